package com.fenvolia.common;

public abstract class StringIds {
    public static final int pickImageFromPathNotShortcuts = R.string.pick_image_from_path_not_shortcuts;
}
