/*
 * Serves cached image files through a content provider that handles only read-mode openFile.
 * GetContentUri(context, url, bytes) writes the bytes to the cache path that
 * ImageManager.getCachedImage gives for the URL, keeping any file already there, and returns a
 * content URI made of the package name and the bare file name. openFile later passes the URI's
 * last path segment back through getCachedImage and opens that file read-only. Query, type,
 * insert, delete and update return null or 0.
 */
package com.fenvolia.common.web;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.fenvolia.common.ExternalStorageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ContentProviderImageManager extends ContentProvider {

    public static Uri GetContentUri(Context context, String cachedFilePath) {
        return Uri.parse("content://" + context.getPackageName() + String.format("/%s", cachedFilePath));
    }

    /**
     * Returns null only when the content URI is null; I/O errors from writing the file propagate.
     */
    public static String GetContentUriString(Context context, String urlOfImage, byte[] theImageContent) throws IOException {
        Uri contentUri = GetContentUri(context, urlOfImage, theImageContent);
        if (contentUri != null)
            return contentUri.toString();
        else
            return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if ("r".equals(mode)) {
            // Only the last segment is looked up, which matches the single-name path that
            // GetContentUri builds from file.getName().
            String filePath = uri.getLastPathSegment();
            Context context = getContext();
            String cachedImage = ImageManager.getCachedImage(context, filePath);
            File file = new File(cachedImage);
            if (file.exists()) {
                ParcelFileDescriptor open = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                return open;
            }
        }
        // Reached for any mode other than "r" or when the cached file does not exist.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    public static Uri GetContentUri(Context context, String urlPath, byte[] imageContent) throws IOException {
        String cachedImage = ImageManager.getCachedImage(context,urlPath);
        File file =new File(cachedImage);
        File parentFile = file.getParentFile();
        // Creates missing parent directories before the write, so the FileOutputStream does not
        // fail on a fresh cache.
        if (parentFile!=null)
            ExternalStorageHelper.ensureDirectoryExists(parentFile);
        // An existing file is kept unchanged and imageContent is then not written at all.
        if (!file.exists()) {
            FileOutputStream output = new FileOutputStream(file);
            try {
                output.write(imageContent);
                output.flush();
            } finally {
                output.close();
            }
        }

        // Only the file name goes into the URI, not the cache directory path.
        return GetContentUri(context, file.getName());
    }

}
