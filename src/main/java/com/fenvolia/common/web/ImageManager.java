package com.fenvolia.common.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

// Images by URL (http(s), file, content or android.resource) through Picasso; they block, so call them off the main thread
public class ImageManager {
    public static Picasso getPicasso() {
        return Picasso.with(App.getInstance());
    }

    public static Bitmap getImage(Context context, String url) {
        return getImage(context, url, 0, 0);
    }

    // No URL gives no image; a width and height scale it to fit inside them
    public static Bitmap getImage(Context context, String url, int width, int height) {
        if (Util.isNullOrEmpty(url)) {
            return null;
        }
        try {
            RequestCreator request = Picasso.with(context).load(url);
            return width > 0 && height > 0 ? request.resize(width, height).centerInside().get() : request.get();
        } catch (IOException e) {
            Util.logException(context, e);
            return null;
        }
    }

    public static Icon getIcon(Context context, String url, int width, int height) {
        Bitmap bitmap = getImage(context, url, width, height);
        return bitmap == null ? null : Icon.createWithBitmap(bitmap);
    }

    // The cache file of a URL, named by its hash; a bare file name (as the content provider gets it) is that file
    public static String getCachedImage(Context context, String urlOrName) {
        String name = urlOrName.contains("/") ? Integer.toHexString(urlOrName.hashCode()) : urlOrName;
        return new File(context.getCacheDir(), name).getPath();
    }

    // A content:// URI of the image that other apps (the system's notification shade) can read
    public static Uri getImageLocalDataUri(Context context, String url) {
        Bitmap bitmap = getImage(context, url);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        try {
            return ContentProviderImageManager.GetContentUri(context, url, bytes.toByteArray());
        } catch (IOException e) {
            Util.logException(context, e);
            return null;
        }
    }
}
