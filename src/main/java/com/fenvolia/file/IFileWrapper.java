/*
 * Common contract for files reached either by direct filesystem access or through storage URIs. It
 * covers name, URI, parent, stream and bitmap access, plus a factory and enums that steer
 * folder-picker behavior. The factory forwards to FileUris.fromPath, which picks the
 * implementation for each path.
 */
package com.fenvolia.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Comparable is raw, and LocalFileWrapper casts the argument to IFileWrapper.
 */
public interface IFileWrapper extends Comparable {
    boolean canAccess();

    Bitmap decodeBitmap(BitmapFactory.Options options);

    Bitmap getBitmap();

    File getFile();

    String getName();

    IFileWrapper getParent();

    Uri getUri();

    boolean isLocal();

    InputStream openInputStream();

    boolean isReadable();

    /**
     * Interface fields are implicitly static and final, so this one shared factory is reachable as
     * IFileWrapper.factory.
     */
    FileWrapperFactory factory = FileWrapperFactory.INSTANCE;

    public static final class FileWrapperFactory {
        static final FileWrapperFactory INSTANCE = new FileWrapperFactory();

        private FileWrapperFactory() {
        }

        public final IFileWrapper create(Context context, String path) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(path, "path");
            return FileUris.fromPath(context, path);
        }
    }

    /**
     * createOpenDocumentTreeIntent uses Read or Write to pick the picker's start location.
     */
    public enum FileAccessMode {
        Read,
        Write;

        /**
         * The entries list is built once from values() when the enum class is initialized.
         */
        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return ENTRIES;
        }
    }

    /**
     * Together with Write mode, decides whether the picker starts at the path itself or at its
     * parent.
     */
    public enum FileAccessType {
        File,
        Directory;

        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return ENTRIES;
        }
    }
}
