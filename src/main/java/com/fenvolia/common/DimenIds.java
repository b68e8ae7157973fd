/*
 * Exposes the image width dimension resource id outside the R class.
 */
package com.fenvolia.common;

public abstract class DimenIds {
    public static final int imageWidth = R.dimen.image_width;
}
