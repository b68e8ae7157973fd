/*
 * Maps file paths and content URIs to storage-access URIs, real filesystem paths and file
 * wrappers. A path lookup finds the storage volume that contains the path and splits off the part
 * inside that volume. It then either builds an external-storage document URI or finds a persisted
 * URI permission covering the path. Media document URIs are converted to external-storage ones
 * through MediaStore on Android Q and newer. fromPath returns a direct local wrapper when the path
 * is local and passes canAccessFile, and a SafOrRawFile for everything else.
 */
package com.fenvolia.file;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.ExternalStorageHelper;
import com.fenvolia.common.FileHelper;
import com.fenvolia.common.VolumeNameAndPath;
import com.fenvolia.common82.AndroidVersion;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class FileUris {
    /**
     * Builds a document URI from the volume name and relative path, without checking any granted
     * permission.
     */
    private static final Uri resolveTreeUri(String str) {
        return resolveUri(str, (storageVolumeName, realPathAfterExternalStorageBase) -> buildTreeUri(storageVolumeName, realPathAfterExternalStorageBase));
    }

    /**
     * Resolves the path through a persisted URI permission, and gives null when no permission
     * covers it.
     */
    private static final Uri resolvePermissionUri(String str) {
        return resolveUri(str, (storageVolumeName, realPathAfterExternalStorageBase) -> findPermissionUri(storageVolumeName, realPathAfterExternalStorageBase));
    }

    /**
     * A string that does not parse gives null. An external-storage document URI is returned as is,
     * and a media document URI is converted. Anything else is treated as a filesystem path: its
     * volume is found, the volume root plus "/" is cut off, and the builder receives the volume
     * name and the remainder. For example, /storage/emulated/0/Download/a.txt on a volume rooted
     * at /storage/emulated/0 passes Download/a.txt.
     */
    private static final Uri resolveUri(String str, Function2<? super String, ? super String, ? extends Uri> uriBuilder) {
        Uri parseNullableUri = CommonUtilsKt.parseNullableUri(str);
        if (parseNullableUri != null) {
            if (ExternalStorageHelper.isExternalStorageDocument(parseNullableUri)) {
                return parseNullableUri;
            }
            if (ExternalStorageHelper.isMediaDocument(parseNullableUri)) {
                // Gives null below Android Q or when either MediaStore step yields null.
                return getDocumentUriFromMedia(parseNullableUri);
            }
            StorageVolume findVolumeByPath = ExternalStorageHelper.findVolumeByPath(CommonUtilsKt.getAppContext(), str);
            if (findVolumeByPath == null) {
                return null;
            }
            String volumeName = ExternalStorageHelper.getVolumeName(findVolumeByPath);
            String volumePathString = ExternalStorageHelper.getVolumePathString(findVolumeByPath);
            if (volumePathString != null) {
                String concat = volumePathString.concat("/");
                if (concat != null) {
                    // If the path does not start with the volume root plus "/", substringAfter
                    // returns the whole string unchanged.
                    String pathInVolume = StringsKt.substringAfter(str, concat, str);
                    return uriBuilder.invoke(volumeName, pathInVolume);
                }
            }
            return null;
        }
        return null;
    }

    private static final Uri findPermissionUri(String storageVolumeName, String realPathAfterExternalStorageBase) {
        Intrinsics.checkNotNullParameter(storageVolumeName, "storageVolumeName");
        Intrinsics.checkNotNullParameter(realPathAfterExternalStorageBase, "realPathAfterExternalStorageBase");
        // Looks for a persisted permission that matches this volume and relative path.
        UriPermission findPersistedUriPermission = ExternalStorageHelper.findPersistedUriPermission(CommonUtilsKt.getAppContext(), realPathAfterExternalStorageBase, storageVolumeName);
        if (findPersistedUriPermission == null) {
            return null;
        }
        Uri uri = findPersistedUriPermission.getUri();
        Intrinsics.checkNotNull(uri);
        // A document URI from the permission is returned exactly as granted, not narrowed to the
        // requested path.
        if (ExternalStorageHelper.isDocumentUri(uri)) {
            return uri;
        }
        if (ExternalStorageHelper.isTreeUri(uri)) {
            // For a tree grant, a document under that tree is addressed by the id volume:path, for
            // example V:Download/a.txt for volume V.
            Uri buildTreeDocumentUri = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", ExternalStorageHelper.getTreeId(uri));
            return DocumentsContract.buildDocumentUriUsingTree(buildTreeDocumentUri, storageVolumeName + ":" + realPathAfterExternalStorageBase);
        }
        return null;
    }

    private static final Uri buildTreeUri(String storageVolumeName, String realPathAfterExternalStorageBase) {
        Intrinsics.checkNotNullParameter(storageVolumeName, "storageVolumeName");
        Intrinsics.checkNotNullParameter(realPathAfterExternalStorageBase, "realPathAfterExternalStorageBase");
        VolumeNameAndPath volumeNameAndPath = new VolumeNameAndPath(storageVolumeName, realPathAfterExternalStorageBase);
        // The full path serves as both tree id and document id, so the URI names the root document
        // of its own tree.
        Uri buildTreeDocumentUri = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", volumeNameAndPath.getFullPath());
        return DocumentsContract.buildDocumentUriUsingTree(buildTreeDocumentUri, volumeNameAndPath.getFullPath());
    }

    private static final Uri getMediaUri(Uri uri) {
        return MediaStore.getMediaUri(CommonUtilsKt.getAppContext(), uri);
    }

    private static final Uri getDocumentUriFromMedia(Uri uri) {
        if (!ExternalStorageHelper.isMediaDocument(uri)) return null;
        // MediaStore.getMediaUri and getDocumentUri are called only on Android Q and newer; older
        // versions get null.
        if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.Q)) return null;
        // Each MediaStore call goes through runCatchingOrNull, and a null from the first step ends
        // the conversion with null.
        Uri mediaUri = (Uri) CommonUtilsKt.runCatchingOrNull$default(null, () -> getMediaUri(uri), 1, null);
        if (mediaUri == null) return null;
        return (Uri) CommonUtilsKt.runCatchingOrNull$default(null, () -> getMediaDocumentUri(mediaUri), 1, null);
    }

    private static final Uri getMediaDocumentUri(Uri uri) {
        return MediaStore.getDocumentUri(CommonUtilsKt.getAppContext(), uri);
    }

    public static final Intent createOpenDocumentTreeIntent(Context context, String str, IFileWrapper.FileAccessMode mode, IFileWrapper.FileAccessType type) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(type, "type");
        // Builds a folder-picker intent. The local-only extra is set in every case, while the
        // initial location is set only under the conditions checked next.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        Uri uri = null;
        // The initial-URI extra is added only on Android O and newer with a non-null path. Its
        // value can still be null, for example when writing a file whose wrapper has no parent.
        if (AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.O) && str != null) {
            IFileWrapper fromPath = fromPath(CommonUtilsKt.getAppContext(), str);
            switch (mode) {
                case Read:
                    uri = fromPath.getUri();
                    break;
                case Write:
                    switch (type) {
                        case File:
                            // To write a file, the picker starts at the folder that contains it
                            // rather than at the file itself.
                            IFileWrapper parent = fromPath.getParent();
                            if (parent != null) {
                                uri = parent.getUri();
                                break;
                            } else {
                                uri = null;
                                break;
                            }
                        case Directory:
                            uri = fromPath.getUri();
                            break;
                        default:
                            // Thrown only for an enum value outside the listed cases.
                            throw new NoWhenBranchMatchedException();
                    }
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        }
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        return intent;
    }

    public static final Uri getPermissionUri(String str) {
        return resolvePermissionUri(str);
    }

    public static final Uri getTreeUri(String str) {
        return resolveTreeUri(str);
    }

    private static final DocumentFile toDocumentFileFromUri(Uri uri) {
        // Only external-storage document URIs are wrapped; any other URI gives null. If the real
        // path is an existing directory, the result is a tree DocumentFile. An unresolved path, a
        // file or a missing path gives a single-document one.
        if (!ExternalStorageHelper.isExternalStorageDocument(uri)) {
            return null;
        }
        String realPathFromUri = getRealPathFromUri(uri);
        if (realPathFromUri == null || !new File(realPathFromUri).isDirectory()) {
            return DocumentFile.fromSingleUri(CommonUtilsKt.getAppContext(), uri);
        }
        return DocumentFile.fromTreeUri(CommonUtilsKt.getAppContext(), uri);
    }

    private static final String getRealPathFromUri(Uri uri) {
        Uri documentUriFromMedia;
        VolumeNameAndPath toTreeVolumeDocument;
        if (ExternalStorageHelper.isMediaDocument(uri)) {
            // A media URI is converted first. If conversion fails, the original URI is used and
            // must then pass the external-storage check below.
            documentUriFromMedia = getDocumentUriFromMedia(uri);
        } else {
            documentUriFromMedia = uri;
        }
        if (documentUriFromMedia == null) {
            documentUriFromMedia = uri;
        }
        if (!ExternalStorageHelper.isExternalStorageDocument(documentUriFromMedia)) return null;
        // Document URIs are parsed as volume documents and tree URIs as tree volume documents.
        // Either form yields a volume name and a relative path.
        if (DocumentFile.isDocumentUri(CommonUtilsKt.getAppContext(), documentUriFromMedia)) {
            toTreeVolumeDocument = ExternalStorageHelper.toVolumeDocument(documentUriFromMedia);
        } else {
            toTreeVolumeDocument = ExternalStorageHelper.toTreeVolumeDocument(documentUriFromMedia);
        }
        if (toTreeVolumeDocument == null) return null;
        StorageVolume findVolumeByName = ExternalStorageHelper.findVolumeByName(CommonUtilsKt.getAppContext(), toTreeVolumeDocument.getVolumeName());
        if (findVolumeByName == null) return null;
        // Joins the volume directory with the relative path. For example, a volume at
        // /storage/emulated/0 and path Download/a.txt give /storage/emulated/0/Download/a.txt.
        return new File(ExternalStorageHelper.getVolumeDirectory(findVolumeByName), toTreeVolumeDocument.getPath()).getAbsolutePath();
    }

    public static final DocumentFile toDocumentFile(Uri uri) {
        return toDocumentFileFromUri(uri);
    }

    public static final IFileWrapper fromFile(Context context, File file) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(file, "file");
        return fromFileWithContext(file, context);
    }

    public static final String getRealPath(Uri uri) {
        return getRealPathFromUri(uri);
    }

    /**
     * Decides whether a File can be used directly instead of through a storage URI. Full external
     * storage access allows everything, and a directory inside the download area is allowed.
     * Outside that area, a directory needs both read and write access and anything else needs read
     * access.
     */
    public static final boolean canAccessFile(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        if (AndroidVersion.canAccessExternalStorage()) {
            return true;
        }
        if (isInsideStorageDirectory(file)) {
            return true;
        }
        if (!isSafeFile(file)) {
            if (file.isDirectory()) {
                return file.canRead() && file.canWrite();
            }
            return file.canRead();
        }
        // Inside the download area, a file that does not exist yet passes, so a new target can be
        // created. An existing unreadable file fails.
        if (!file.canRead() && file.exists()) {
            return false;
        }
        return true;
    }

    public static final IFileWrapper fromFileWithContext(File file, Context context) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        return fromPath(context, absolutePath);
    }

    /**
     * True for paths in the download area that are regular files or do not exist yet.
     */
    public static final boolean isSafeFile(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        if (isInsideStorageRoot(file)) {
            return !file.exists() || file.isFile();
        }
        return false;
    }

    public static final IFileWrapper fromPath(Context context, String path) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(path, "path");
        boolean isLocalPath = StringsKt.startsWith(path, "/", false) || StringsKt.startsWith(path, "file://", false);
        String filePath = StringsKt.removePrefix(path, "file://");
        File file = new File(filePath);
        if (isLocalPath && canAccessFile(file)) {
            return new LocalFileWrapper(file);
        }
        // The fallback receives the stripped string, which for a content URI is the string
        // unchanged.
        return new SafOrRawFile(context, null, filePath);
    }

    /**
     * Walks up the parents of file and compares each with directory using File.equals, which
     * compares path names without resolving them. A file is never its own child, and relative or
     * ".." forms do not match absolute ones.
     */
    public static final boolean isChildOf(File file, File directory) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        Intrinsics.checkNotNullParameter(directory, "directory");
        File parentFile = file.getParentFile();
        while (parentFile != null) {
            if (Intrinsics.areEqual(parentFile, directory)) {
                return true;
            }
            parentFile = parentFile.getParentFile();
        }
        return false;
    }

    /**
     * True when file equals the app's default download directory or lies below it.
     */
    public static final boolean isInsideStorageRoot(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        File defaultDownloadDir = FileHelper.getDefaultDownloadDir(CommonUtilsKt.getAppContext());
        if (Intrinsics.areEqual(file, defaultDownloadDir)) {
            return true;
        }
        // Reached only when file is not the download directory itself. A null download directory
        // throws here.
        Intrinsics.checkNotNull(defaultDownloadDir);
        if (isChildOf(file, defaultDownloadDir)) {
            return true;
        }
        return false;
    }

    /**
     * Checks the filesystem, so a folder in the download area that does not exist yet gives false.
     */
    public static final boolean isInsideStorageDirectory(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        return isInsideStorageRoot(file) && file.isDirectory();
    }
}
