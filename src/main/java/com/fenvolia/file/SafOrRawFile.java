/*
 * Wraps one file location that may be reached through a Storage Access Framework DocumentFile, a
 * plain filesystem path, or both, and answers each file question from whichever source is
 * available. resolveDocument lazily turns the path into a DocumentFile through FileUris and caches
 * it once one is found. getFile, getUri, canAccess and openInputStream all consult that document
 * first and fall back to the path. Names, bitmaps, raw paths and comparison are delegated to
 * FileWrapperDefaults, which receives this wrapper and calls back into it.
 */
package com.fenvolia.file;

import filewrapper.FileWrapperDefaults;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.ExternalStorageHelper;

import java.io.File;
import java.io.InputStream;

import kotlin.text.StringsKt;

final class SafOrRawFile implements IFileWrapper {
    /**
     * Only openInputStream reads from it, through the content resolver; getParent passes it on to
     * the parent wrapper.
     */
    private final Context context;

    /**
     * Not final because resolveDocument fills it in lazily; it stays null when the object is built
     * without a document and no permitted URI matches the path.
     */
    private DocumentFile document;

    /**
     * May be null, in which case the document is the only source for every answer.
     */
    private final String path;

    public SafOrRawFile(Context context, DocumentFile document, String path) {
        this.context = context;
        this.document = document;
        this.path = path;
    }

    /**
     * Either read or write permission is enough; canAccess, isReadable and the first branch of
     * getUri all depend on this test.
     */
    private final boolean isDocumentUsable(DocumentFile document) {
        return document.canRead() || document.canWrite();
    }

    /**
     * A found document is cached and reused on later calls. A failed lookup stores null, so the
     * lookup runs again on the next call. With a null path nothing is stored at all.
     */
    private final DocumentFile resolveDocument() {
        DocumentFile cached = this.document;
        if (cached != null) {
            return cached;
        }
        String str = this.path;
        DocumentFile document = null;
        if (str != null) {
            Uri permissionUri = FileUris.getPermissionUri(str);
            if (permissionUri != null) {
                document = FileUris.toDocumentFile(permissionUri);
            }
            this.document = document;
        }
        return document;
    }

    private final Uri buildContentUri() {
        String rawPath = getFile().getPath();
        String value = null;
        if (StringsKt.startsWith(rawPath, "content:/", false)) {
            Uri parseNullableUri = CommonUtilsKt.parseNullableUri(rawPath);
            String path = parseNullableUri != null ? parseNullableUri.getPath() : null;
            if (path != null) {
                // Prepends a slash only when the parsed path lacks one, so "content:/" is always
                // followed by "/".
                if (!StringsKt.startsWith(path, "/", false)) {
                    path = "/" + path;
                }
                value = "content:/" + path;
            }
        } else {
            value = "file://" + getFile().getAbsolutePath();
        }
        return CommonUtilsKt.parseNullableUri(value);
    }

    public int compareFiles(IFileWrapper other) {
        return FileWrapperDefaults.compareFiles(this, other);
    }

    @Override
    public File getFile() {
        String realPath;
        Uri documentUri;
        DocumentFile document = resolveDocument();
        // Prefers the real filesystem path that FileUris derives from the document's URI, so
        // SAF-backed entries still map to a java.io.File where possible.
        if (document != null && (documentUri = document.getUri()) != null && (realPath = FileUris.getRealPath(documentUri)) != null) {
            return new File(realPath);
        }
        String str = this.path;
        if (str != null) {
            return new File(str);
        }
        // Reached only when the path is null, so any document left here has no resolvable real
        // path. Its URI string becomes the file name. With no document either, String.valueOf
        // yields the text "null".
        DocumentFile resolveDocument = resolveDocument();
        return new File(String.valueOf(resolveDocument != null ? resolveDocument.getUri() : null));
    }

    @Override
    public int compareTo(Object obj) {
        // The cast means comparing against anything that is not an IFileWrapper throws
        // ClassCastException.
        return compareFiles((IFileWrapper) obj);
    }

    @Override
    public boolean isLocal() {
        // True only when some URI is found and ExternalStorageHelper classifies it as an external
        // storage document.
        Uri uri = getUri();
        if (uri != null) {
            return ExternalStorageHelper.isExternalStorageDocument(uri);
        }
        return false;
    }

    @Override
    public boolean canAccess() {
        // Without a resolvable document this is false, even when the raw path exists on disk.
        DocumentFile resolveDocument = resolveDocument();
        if (resolveDocument != null) {
            return isDocumentUsable(resolveDocument);
        }
        return false;
    }

    @Override
    public String getName() {
        return FileWrapperDefaults.getName(this);
    }

    @Override
    public Uri getUri() {
        Uri uri;
        // The fallback order is: the URI of a usable document, then a tree URI derived from the
        // path, then the document URI even if unusable, then a tree URI derived from getName(),
        // and last a URI built from getFile().
        DocumentFile resolveDocument = resolveDocument();
        if (resolveDocument != null && isDocumentUsable(resolveDocument)) {
            return resolveDocument.getUri();
        }
        String str = this.path;
        if (str != null && (uri = FileUris.getTreeUri(str)) != null) {
            return uri;
        }
        // Reached when the document is missing or has neither read nor write permission.
        DocumentFile resolveDocument2 = resolveDocument();
        Uri documentUri = resolveDocument2 != null ? resolveDocument2.getUri() : null;
        if (documentUri == null) {
            documentUri = FileUris.getTreeUri(getName());
            if (documentUri == null) {
                documentUri = buildContentUri();
            }
        }
        return documentUri;
    }

    @Override
    public Bitmap getBitmap() {
        return FileWrapperDefaults.getBitmap(this);
    }

    @Override
    public InputStream openInputStream() {
        try {
            // Only the document's URI is opened. A wrapper with just a raw path returns null here
            // rather than reading the file directly.
            DocumentFile resolveDocument = resolveDocument();
            Uri documentUri = resolveDocument != null ? resolveDocument.getUri() : null;
            if (documentUri != null) {
                return this.context.getContentResolver().openInputStream(documentUri);
            }
            return null;
        } catch (Throwable throwable) {
            // Checked exceptions from the resolver, such as FileNotFoundException, reach the
            // caller unchanged and undeclared.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean isReadable() {
        // Shares canAccess's test, so a document that is writable but not readable also counts as
        // readable.
        return canAccess();
    }

    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        return FileWrapperDefaults.decodeBitmap(this, options);
    }

    @Override
    public SafOrRawFile getParent() {
        File rawFile = getRawFile();
        // The parent is built from the raw path alone, with no document, so it resolves its own
        // document lazily from that parent path. With no raw file or no parent, the new wrapper
        // has a null path.
        return new SafOrRawFile(this.context, null, rawFile != null ? rawFile.getParent() : null);
    }

    public File getRawFile() {
        return FileWrapperDefaults.getRawFile(this);
    }

    public boolean isDocumentFile() {
        DocumentFile resolveDocument = resolveDocument();
        if (resolveDocument != null) {
            // Directories and unresolvable documents both report false.
            return resolveDocument.isFile();
        }
        return false;
    }

    public String getRawPath() {
        return FileWrapperDefaults.getRawPath(this);
    }

    @Override
    public String toString() {
        // Accessible documents print as "SAF File" or "SAF Folder" with their URI. Everything else
        // is described from java.io.File checks as "RAW" followed by the raw path.
        boolean canAccess = canAccess();
        String str = "Folder";
        if (canAccess) {
            if (isDocumentFile()) {
                str = "File";
            }
            StringBuilder sb = new StringBuilder();
            sb.append("SAF ");
            sb.append(str);
            sb.append(": ");
            Uri uri = getUri();
            sb.append(uri != null ? uri.toString() : null);
            return sb.toString();
        }
        File file = getFile();
        StringBuilder sb2 = new StringBuilder();
        sb2.append("RAW ");
        if (file.canRead()) {
            if (file.isFile()) {
                str = "File";
            } else if (!file.isDirectory()) {
                str = "Unknown";
            }
        } else {
            str = "Inaccessible";
        }
        sb2.append(str);
        sb2.append(": ");
        sb2.append(getRawPath());
        return sb2.toString();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
