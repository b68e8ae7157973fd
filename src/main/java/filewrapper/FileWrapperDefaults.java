/*
 * Shared helpers that each take an IFileWrapper and work from either its getFile or its
 * openInputStream. Name, description, ordering and paths come from the File, while bitmaps are
 * decoded from the stream.
 */
package filewrapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvolia.file.IFileWrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * What every IFileWrapper does the same way, worked out from its file and its input stream.
 */
public final class FileWrapperDefaults {
    private FileWrapperDefaults() {
    }

    public static String getName(IFileWrapper wrapper) {
        return wrapper.getFile().getName();
    }

    public static Bitmap getBitmap(IFileWrapper wrapper) {
        return decodeBitmap(wrapper, null);
    }

    // Null when the file can't be opened or isn't an image
    public static Bitmap decodeBitmap(IFileWrapper wrapper, BitmapFactory.Options options) {
        try (InputStream input = wrapper.openInputStream()) {
            // A null stream yields null instead of a decode attempt, and decodeStream itself
            // returns null for data that isn't an image; null options mean default decoding.
            return input == null ? null : BitmapFactory.decodeStream(input, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static String describe(IFileWrapper wrapper) {
        File file = wrapper.getFile();
        // For example, a folder at /sdcard/Pics gives "LOCAL Folder: /sdcard/Pics".
        return "LOCAL " + (file.isDirectory() ? "Folder" : "File") + ": " + file.getAbsolutePath();
    }

    public static int compareFiles(IFileWrapper wrapper, IFileWrapper other) {
        // Ordered by File.compareTo, that is, by abstract path name.
        return wrapper.getFile().compareTo(other.getFile());
    }

    public static File getRawFile(IFileWrapper wrapper) {
        return wrapper.getFile();
    }

    public static String getRawPath(IFileWrapper wrapper) {
        File file = getRawFile(wrapper);
        // A wrapper without a file gives a null path here rather than failing.
        return file == null ? null : file.getAbsolutePath();
    }
}
