/*
 * Immutable pair of a volume name and a path within it, with value equality and a combined
 * "volume:path" form.
 */
package com.fenvolia.common;

public final class VolumeNameAndPath {
    private final String path;
    private final String volumeName;

    public VolumeNameAndPath(String volumeName, String path) {
        this.volumeName = volumeName;
        this.path = path;
    }

    public final String getFullPath() {
        // For example, volume "primary" and path "docs/a.txt" give "primary:docs/a.txt".
        return this.volumeName + ":" + this.path;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getVolumeName() {
        return this.volumeName;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VolumeNameAndPath)) {
            return false;
        }
        VolumeNameAndPath volumeNameAndPath = (VolumeNameAndPath) other;
        // Intrinsics.areEqual compares null-safely, so two nulls count as equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.volumeName, volumeNameAndPath.volumeName)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.path, volumeNameAndPath.path)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Weighting volumeName by 31 keeps swapped pairs from always colliding, so ("a","b") and
        // ("b","a") usually hash differently.
        return this.path.hashCode() + (this.volumeName.hashCode() * 31);
    }

    public String toString() {
        return "VolumeNameAndPath(volumeName=" + this.volumeName + ", path=" + this.path + ")";
    }
}
