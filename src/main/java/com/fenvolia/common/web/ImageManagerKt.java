/*
 * Turns an image URL into an Icon of the given size, with the app instance as context.
 */
package com.fenvolia.common.web;

import android.graphics.drawable.Icon;

import com.fenvolia.common.App;

public final class ImageManagerKt {
    public static final Icon toIcon(String url, int width, int height) {
        return ImageManager.getIcon(App.getInstance(), url, width, height);
    }
}
