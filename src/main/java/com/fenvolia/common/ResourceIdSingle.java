package com.fenvolia.common;

/**
 * This is a fixed integer constant. Nothing here recomputes it.
 */
public abstract class ResourceIdSingle {
    public static final int resourceId = 2131165420;
    public static final int imageWidth = R.dimen.image_width;
}
