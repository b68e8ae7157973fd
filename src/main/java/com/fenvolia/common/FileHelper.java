/*
 * Collects file and URL helpers: reading raw resources as text, recognising HTTP URLs, turning
 * plain paths into file URIs and back, and resolving content URIs to file paths. It also chooses
 * the app's folder in public Downloads and downloads a URL into a file there. The folder helpers
 * build on one another: getFileInAppFolder calls getAppFolder, which calls getDefaultDownloadDir,
 * which is getSaveFileLocationFolder with the suffix.
 */
package com.fenvolia.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import callbacks.ResultCallback;
import kotlin.io.ByteStreamsKt;

public abstract class FileHelper {
    private static final String FILE_PREFIX = "file://";

    public static String readRawTextResource(Context context, int resId) {
        try (InputStream stream = context.getResources().openRawResource(resId)) {
            return Util.readText(stream);
        } catch (IOException e) {
            // An IO failure becomes unchecked, so callers don't declare it; the stream is closed
            // either way.
            throw new RuntimeException(e);
        }
    }

    public static boolean isHttpUrl(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static String removeFilePrefixNotNull(String path) {
        return path == null ? "" : Util.stripFilePrefix(path);
    }

    // A plain absolute path becomes a file:// URI; anything else stays as it is
    public static String fixFilePathNonNull(String path) {
        if (path == null) {
            return "";
        }
        return path.startsWith("/") ? FILE_PREFIX + path : path;
    }

    // Resolves "." and ".." and double slashes of a plain path; URIs stay as they are
    public static String normalizePath(String path) {
        if (path == null || !path.startsWith("/")) {
            return path;
        }
        // For example, "/a/./b/../c" becomes "/a/c".
        return new File(path).toPath().normalize().toString();
    }

    // The file path behind a file:// or content:// URI, or null when there is none
    public static String getPathFromUri(Context context, String uriText) {
        if (uriText == null) {
            return null;
        }
        Uri uri = Uri.parse(uriText);
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && DocumentsContract.isDocumentUri(context, uri)) {
            // The limit of 2 keeps colons inside the path. "primary:Download/x.pdf" gives volume
            // "primary" and path "Download/x.pdf", which resolves under the external storage
            // directory.
            String[] volumeAndPath = DocumentsContract.getDocumentId(uri).split(":", 2);
            if ("primary".equals(volumeAndPath[0]) && volumeAndPath.length == 2) {
                return new File(Environment.getExternalStorageDirectory(), volumeAndPath[1]).getPath();
            }
            // Documents on volumes other than primary have no path here.
            return null;
        }
        // Other content URIs are asked for their _data column. A null cursor, an empty result or a
        // null value all fall through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // A provider that rejects the query is logged, and the method returns null instead of
            // throwing.
            Util.logException(context, e);
        }
        return null;
    }

    // Where files were saved before: a folder named after the app at the storage root
    public static File getLegacyDownloadDir(Context context) {
        return new File(Environment.getExternalStorageDirectory(), Util.getAppName(context, context.getPackageName(), context.getPackageName()));
    }

    public static File getDefaultDownloadDir(Context context) {
        return getSaveFileLocationFolder(context, true);
    }

    // A folder named after the app in Downloads, with the numbered suffix ExternalStorageHelper saved
    public static File getSaveFileLocationFolder(Context context, boolean withSuffix) {
        String name = Util.getAppName(context, context.getPackageName(), context.getPackageName());
        // The saved suffix is appended directly with no separator. With no saved suffix, or
        // withSuffix false, the folder is just the app name.
        String suffix = withSuffix ? SharedPreferencesHelper.getString(context, "saveFileLocationSuffix") : null;
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new File(downloads, suffix == null ? name : name + suffix);
    }

    public static File getAppFolder(Context context) {
        File folder = getDefaultDownloadDir(context);
        // Creates the folder and any parents when missing on each call, then returns it.
        folder.mkdirs();
        return folder;
    }

    public static File getFileInAppFolder(Context context, String fileName) {
        return new File(getAppFolder(context), fileName);
    }

    /**
     * Downloads the URL into the file, the folder taken from the storage root (the app folder when
     * null). Returns the file, or null after handing the error to onError.
     */
    public static File downloadToFile(Context context, String url, String directory, String fileName, ResultCallback onError) {
        // A given directory is taken relative to the external storage root, so "Docs" means a Docs
        // folder at that root.
        File folder = directory == null ? getAppFolder(context) : new File(Environment.getExternalStorageDirectory(), directory);
        File file = new File(folder, fileName);
        try {
            URL address = new URL(url);
            // A URL whose connection is not HTTP fails this cast. The ClassCastException is caught
            // below like any IO error.
            HttpURLConnection connection = (HttpURLConnection) address.openConnection();
            Util.configureConnection(address, connection);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 is treated as a failure and goes to onError.
                throw new IOException("Couldn't download " + url + ": " + connection.getResponseCode());
            }
            // With an explicit directory, the folder is created only after a 200 response.
            folder.mkdirs();
            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                // Copies in 8192-byte chunks; both streams are closed when the copy ends or fails.
                ByteStreamsKt.copyTo(input, output, 8192);
            }
            return file;
        } catch (IOException | RuntimeException e) {
            // onError may be null, in which case the failure just yields null.
            if (onError != null) {
                onError.run(e);
            }
            return null;
        }
    }
}
