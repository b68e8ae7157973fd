package com.fenvolia.common.browseforstuff;

import com.fenvolia.common.FileHelper;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One image of the list: its path (or URI) and the name it is shown under.
 */
public class SelectedImage {
    private String path;
    private final String name;

    // The Kotlin default-argument form: bit 2 of mask names the image after its file
    public SelectedImage(String path, String name, int mask, DefaultConstructorMarker marker) {
        this.path = path;
        this.name = (mask & 2) != 0 ? new File(FileHelper.removeFilePrefixNotNull(path)).getName() : name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }
}
