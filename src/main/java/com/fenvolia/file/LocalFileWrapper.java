package com.fenvolia.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fenvolia.common.CommonUtilsKt;

import java.io.File;
import java.io.FileInputStream;

import filewrapper.FileWrapperDefaults;

import kotlin.jvm.internal.Intrinsics;

final class LocalFileWrapper implements IFileWrapper {
    private final File file;
    /**
     * Both fields hold the same File. getFile returns this one, and every other operation uses
     * file.
     */
    private final File originalFile;

    public LocalFileWrapper(File raw) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        this.file = raw;
        this.originalFile = raw;
    }

    public int compareWith(IFileWrapper other) {
        return FileWrapperDefaults.compareFiles(this, other);
    }

    @Override
    public IFileWrapper getParent() {
        // getParentFile works on the path name only, so a root path or a single-segment relative
        // path has no parent and yields null.
        File parentFile = this.file.getParentFile();
        if (parentFile != null) {
            // The parent is wrapped directly, without running canAccessFile again.
            return new LocalFileWrapper(parentFile);
        }
        return null;
    }

    @Override
    public File getFile() {
        return this.originalFile;
    }

    @Override
    public int compareTo(Object other) {
        // An argument that is not an IFileWrapper fails with ClassCastException.
        return compareWith((IFileWrapper) other);
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public FileInputStream openInputStream() {
        try {
            // A missing or unreadable file raises FileNotFoundException, which sneakyThrow
            // rethrows unchecked.
            return new FileInputStream(this.file);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean canAccess() {
        // True if either read or write access is allowed, so a write-only file counts as
        // accessible while isReadable reports false.
        return this.file.canRead() || this.file.canWrite();
    }

    @Override
    public String getName() {
        return FileWrapperDefaults.getName(this);
    }

    @Override
    public Uri getUri() {
        return CommonUtilsKt.parseNullableUri("file://" + getFile().getAbsolutePath());
    }

    @Override
    public Bitmap getBitmap() {
        return FileWrapperDefaults.getBitmap(this);
    }

    @Override
    public boolean isReadable() {
        return this.file.canRead();
    }

    public String describe() {
        return FileWrapperDefaults.describe(this);
    }

    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        return FileWrapperDefaults.decodeBitmap(this, options);
    }

    @Override
    public String toString() {
        return describe();
    }

    // Rethrows a checked exception without declaring it, as the interface method declares none.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original exception is thrown unchanged and no value
        // is ever returned.
        throw (T) thrown;
    }
}
