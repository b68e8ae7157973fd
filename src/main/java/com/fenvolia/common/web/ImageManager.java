package com.fenvolia.common.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.widget.ImageView;

import com.fenvolia.common.App;
import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.FileHelper;
import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

import async.AsyncRunner;
import callbacks.ResultCallback;
import kotlin.io.ByteStreamsKt;

/**
 * Loads images from web URLs, content URIs and file paths. Web images are kept in the app's cache
 * folder under a name made from their URL, and ContentProviderImageManager serves that folder to
 * other apps.
 */
public abstract class ImageManager {
    private static final String CACHE_FOLDER = "images";

    public static Picasso getPicasso() {
        return Picasso.with(App.getInstance());
    }

    /**
     * The cache file for a URL. A bare file name (no "/" or ":") is taken as the name of a cache
     * file already, so the name of a cache file leads back to that same file.
     */
    public static String getCachedImage(Context context, String urlOrName) {
        String name = urlOrName.contains("/") || urlOrName.contains(":") ? hash(urlOrName) : urlOrName;
        return CommonUtilsKt.getCacheFile(context, name, CACHE_FOLDER).getAbsolutePath();
    }

    public static Bitmap getImage(Context context, String url) {
        return getImage(context, url, null, null, true);
    }

    public static Bitmap getImage(Context context, String url, int width, int height) {
        return getImage(context, url, width, height, true);
    }

    public static void getImage(Context context, String url, ResultCallback<Bitmap> callback, Integer width, Integer height, boolean useCache) {
        AsyncRunner.runInBackground(() -> callback.run(getImage(context, url, width, height, useCache)));
    }

    public static Icon getIcon(Context context, String url, int width, int height) {
        Bitmap bitmap = getImage(context, url, width, height);
        return bitmap == null ? null : Icon.createWithBitmap(bitmap);
    }

    /**
     * A content URI of this app's provider for the image, so that other apps (the notification
     * shade) can read it. Null when the image can't be read.
     */
    public static Uri getImageLocalDataUri(Context context, String url) {
        byte[] bytes = getBytes(context, url, true);
        if (bytes == null) {
            return null;
        }
        try {
            return ContentProviderImageManager.GetContentUri(context, url, bytes);
        } catch (IOException e) {
            Util.logException(context, e);
            return null;
        }
    }

    public static void getCacheImageBitmap(Context context, String url, String fileName, ResultCallback<Bitmap> callback, boolean forceDownload, Integer width, Integer height) {
        AsyncRunner.runInBackground(() -> {
            File file = cacheFile(context, url, fileName, forceDownload);
            callback.run(file == null ? null : decode(readFile(file), width, height));
        });
    }

    public static void getCacheImageContent(Context context, String url, String fileName, ResultCallback<Uri> callback) {
        AsyncRunner.runInBackground(() -> {
            File file = cacheFile(context, url, fileName, false);
            callback.run(file == null ? null : ContentProviderImageManager.GetContentUri(context, file.getName()));
        });
    }

    /**
     * Shows the image in the view once it is in the cache file at path (or the URL's own cache
     * file when path is empty). The view is left alone when the image can't be had.
     */
    public static void getCacheImage(Context context, String path, String url, ImageView imageView) {
        getCacheImageBitmap(context, url, Util.isNullOrEmpty(path) ? null : path, bitmap -> {
            if (bitmap != null) {
                new MainThreadRunner().post(() -> imageView.setImageBitmap(bitmap));
            }
        }, false, null, null);
    }

    private static Bitmap getImage(Context context, String url, Integer width, Integer height, boolean useCache) {
        return decode(getBytes(context, url, useCache), width, height);
    }

    private static Bitmap decode(byte[] bytes, Integer width, Integer height) {
        if (bytes == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null || width == null || height == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    // Web images go through the cache; content URIs and paths are read where they are
    private static byte[] getBytes(Context context, String url, boolean useCache) {
        if (Util.isNullOrEmpty(url)) {
            return null;
        }
        try {
            if (FileHelper.isHttpUrl(url)) {
                File file = cacheFile(context, url, null, !useCache);
                return file == null ? null : readFile(file);
            }
            if (url.startsWith("content:") || url.startsWith("android.resource:")) {
                try (InputStream input = context.getContentResolver().openInputStream(Uri.parse(url))) {
                    return ByteStreamsKt.readBytes(input);
                }
            }
            return readFile(new File(FileHelper.removeFilePrefixNotNull(url)));
        } catch (IOException | RuntimeException e) {
            Util.logException(context, e);
            return null;
        }
    }

    // Downloads the URL into its cache file unless it is there already; null when that fails
    private static File cacheFile(Context context, String url, String fileName, boolean forceDownload) {
        File file = new File(getCachedImage(context, fileName == null ? url : fileName));
        if (file.exists() && !forceDownload) {
            return file;
        }
        try {
            URL address = new URL(url);
            URLConnection connection = address.openConnection();
            Util.configureConnection(address, connection);
            byte[] bytes;
            try (InputStream input = connection.getInputStream()) {
                bytes = ByteStreamsKt.readBytes(input);
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream output = new FileOutputStream(file)) {
                output.write(bytes);
            }
            return file;
        } catch (IOException | RuntimeException e) {
            Util.logException(context, e);
            return null;
        }
    }

    private static byte[] readFile(File file) {
        try (InputStream input = new FileInputStream(file)) {
            return ByteStreamsKt.readBytes(input);
        } catch (IOException e) {
            return null;
        }
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
