/*
 * Holds a list position as an item index and a top value, with equality and hashing over both
 * fields.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SavedPosition {
    private int index;
    private int top;

    public final int getIndex() {
        return this.index;
    }

    public final int getTop() {
        return this.top;
    }

    public SavedPosition(int index, int top) {
        this.index = index;
        this.top = top;
    }

    public SavedPosition(int index, int top, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 zeroes the index and bit 2 zeroes the top, so mask 3 gives SavedPosition(0, 0).
        this((defaultsMask & 1) != 0 ? 0 : index, (defaultsMask & 2) != 0 ? 0 : top);
    }

    @Override
    public String toString() {
        return "SavedPosition(index=" + this.index + ", top=" + this.top + ")";
    }

    @Override
    public int hashCode() {
        int result = this.index;
        // Example: index 2 and top 5 give 2 * 31 + 5 = 67.
        result = result * 31 + this.top;
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once. Otherwise another SavedPosition must match in both
        // fields, and any other type, including null, is not equal.
        if (this != other) {
            if (other instanceof SavedPosition) {
                SavedPosition position = (SavedPosition)other;
                if (this.index != position.index) {
                    return false;
                }

                if (this.top != position.top) {
                    return false;
                }

                return true;
            }

            return false;
        } else {
            return true;
        }
    }
}
