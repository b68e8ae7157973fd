/*
 * Finds external storage volumes, matches document and tree URIs to volumes and to persisted URI
 * grants, and manages the folder where save files are kept. URIs from the external storage
 * provider carry ids of the form volume:path. parseVolumeDocumentId splits such an id into a
 * VolumeNameAndPath, and findPersistedUriPermission compares that volume name with getVolumeName
 * and that path with a file path. Volumes come from getMountedVolumes, and their root folders come
 * from StorageVolume.getDirectory or, below Android R, from a reflective read. The save folder is
 * a base folder plus a numeric suffix chosen by findFreeSuffix and stored through two preference
 * delegates, while moveFilesInto moves existing files from one folder to another.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import com.fenvolia.common82.AndroidVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public abstract class ExternalStorageHelper {
    /**
     * Property references passed to the two preference delegates on every get and set: index 0
     * goes with the saved flag and index 1 with the suffix.
     */
    static final KProperty[] propertyDelegates = {
            Reflection.mutableProperty0(new MutablePropertyReference0Impl(ExternalStorageHelper.class, "saveFileLocationSuffixSaved",
                    "getSaveFileLocationSuffixSaved()Z", 1)),
            Reflection.mutableProperty0(new MutablePropertyReference0Impl(ExternalStorageHelper.class, "saveFileLocationSuffix",
                    "getSaveFileLocationSuffix()Ljava/lang/String;", 1))};
    /**
     * Downloads folder, resolved once when the class loads and returned by
     * getCachedDownloadsDirectory, so later changes in the environment are not picked up.
     */
    private static final File downloadsDirectory;
    private static final BooleanPrefDelegate savedFlagPreference;
    private static final StringPrefDelegate saveFileLocationSuffixPreference;

    static {
        downloadsDirectory = getDownloadsDirectory();
        savedFlagPreference = new BooleanPrefDelegate(false, null, "saveFileLocationSuffixSaved", null, 11, null);
        saveFileLocationSuffixPreference = new StringPrefDelegate(null, null, "saveFileLocationSuffix", null, 11, null);
    }

    public static final boolean isDocumentUri(Uri uri) {
        return DocumentsContract.isDocumentUri(CommonUtilsKt.getAppContext(), uri);
    }

    public static final boolean isExternalStorageDocument(Uri uri) {
        return Intrinsics.areEqual("com.android.externalstorage.documents", uri.getAuthority());
    }

    public static final boolean isMediaDocument(Uri uri) {
        return Intrinsics.areEqual("com.android.providers.media.documents", uri.getAuthority());
    }

    public static final boolean isTreeUri(Uri uri) {
        // From Android N the platform check is used. Below it, a URI counts as a tree when its
        // text contains "tree" (case-sensitive) and its authority is the external storage
        // provider.
        if (AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.N)) {
            return DocumentsContract.isTreeUri(uri);
        }
        String text = uri.toString();
        return StringsKt.contains(text, "tree", false) && isExternalStorageDocument(uri);
    }

    /**
     * Returns false without touching the disk when either argument is null or the source is
     * missing. Otherwise it returns the result of moveRecursively, which is true when at least one
     * file moved.
     */
    public static final boolean moveFilesInto(File sourceFile, File destFolder) {
        if (sourceFile == null) {
            return false;
        }
        if (!sourceFile.exists()) {
            return false;
        }
        if (destFolder == null) {
            return false;
        }
        // The result of mkdirs is ignored. If the folder can't be made, the failure shows up
        // later, when moveRecursively can't create a file's parent folder and throws.
        destFolder.mkdirs();
        return moveRecursively(sourceFile, destFolder);
    }

    /**
     * Moves everything from the legacy download folder into the default one, as FileHelper
     * resolves them for this context.
     */
    public static final boolean moveSaveFileLocation(Context context) {
        return moveFilesInto(FileHelper.getLegacyDownloadDir(context), FileHelper.getDefaultDownloadDir(context));
    }

    // Returns true if at least one file was moved
    private static final boolean moveRecursively(File source, File dest) {
        if (dest == null) {
            return false;
        }
        if (!source.exists()) {
            return false;
        }
        if (source.isDirectory()) {
            // listFiles gives null when the directory can't be read. That case and an empty
            // directory both return false, meaning nothing moved.
            File[] files = source.listFiles();
            if (files == null) {
                files = new File[0];
            }
            if (files.length == 0) {
                return false;
            }
            // Every child is moved before any result is checked, so one child returning true never
            // stops the others from being moved. An exception from any child ends the whole move.
            List<Boolean> results = new ArrayList<>(files.length);
            for (File file : files) {
                results.add(moveRecursively(file, new File(dest, file.getName())));
            }
            if (results.isEmpty()) {
                return false;
            }
            for (Boolean moved : results) {
                if (moved) {
                    return true;
                }
            }
            return false;
        }
        // A single file needs its target's parent folder, which is created when missing. A null
        // parent, or a missing parent whose mkdirs fails, throws a RuntimeException.
        File parentFile = dest.getParentFile();
        if ((parentFile == null || !parentFile.exists()) && (parentFile == null || !parentFile.mkdirs())) {
            throw new RuntimeException("Can't create dir " + parentFile);
        }
        // A false from renameTo becomes an exception here. Files already moved stay at their new
        // place.
        if (!source.renameTo(dest)) {
            throw new RuntimeException("Can't rename " + source + " to " + dest);
        }
        return true;
    }

    /**
     * Ignores any stored suffix and scans the disk again. It then stores the suffix text, for
     * example "2", or "" when findFreeSuffix returns null or 1, and sets the saved flag.
     */
    public static final void resetSaveFileLocation(Context context) {
        setSaveFileLocationSuffix(suffixFor(findFreeSuffix(context, true)));
        setSaveFileLocationSuffixSaved(true);
    }

    private static final void setSaveFileLocationSuffix(String value) {
        saveFileLocationSuffixPreference.setValue(null, propertyDelegates[1], value);
    }

    private static final void setSaveFileLocationSuffixSaved(boolean value) {
        savedFlagPreference.setValue(null, propertyDelegates[0], value);
    }

    // Reads the hidden mPath field of a volume on versions without StorageVolume.getDirectory()
    private static final File getVolumePath(StorageVolume volume) {
        try {
            if (volume == null) {
                throw new ReflectionException("reflection instance is null");
            }
            return (File) ReflectionHelper.getField(volume.getClass(), "mPath", null, true).get(volume);
        } catch (Throwable throwable) {
            // Any failure, including the ReflectionException for a null volume, is rethrown
            // unchanged. sneakyThrow never returns, so this throw only marks that the path ends
            // here.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * A directory counts as empty when it holds no regular file at any depth: a tree of empty
     * subfolders is empty, and one file anywhere makes it non-empty.
     */
    public static final boolean isDirectoryEmpty(File directory) {
        // null comes back for a missing path, a plain file or an unreadable folder, and all of
        // these count as empty.
        File[] files = directory.listFiles();
        if (files == null) {
            return true;
        }
        if (files.length == 0) {
            return true;
        }
        ArrayList<File> fileList = new ArrayList<>();
        ArrayList<File> folderList = new ArrayList<>();
        for (File file : files) {
            if (file.isFile()) {
                fileList.add(file);
            } else {
                folderList.add(file);
            }
        }
        // Files are checked before any recursion, so a folder with a file at its top level returns
        // without walking its subfolders.
        if (!fileList.isEmpty()) {
            return false;
        }
        if (folderList.isEmpty()) {
            return true;
        }
        for (File folder : folderList) {
            if (!isDirectoryEmpty(folder)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the directory together with any missing parents. The result of mkdirs is not
     * checked.
     */
    public static final void ensureDirectoryExists(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * When a suffix is saved and ignoreSaved is false, the stored text is parsed, so a missing or
     * non-numeric value gives null.
     */
    private static final Integer findFreeSuffix(Context context, boolean ignoreSaved) {
        if (getSaveFileLocationSuffixSaved() && !ignoreSaved) {
            String savedSuffix = getSaveFileLocationSuffix();
            if (savedSuffix != null) {
                return StringsKt.toIntOrNull(savedSuffix);
            }
            return null;
        }
        // Without a saved value the base folder is checked first. Any content in it means no
        // suffix: null, which suffixFor turns into "".
        File folder = FileHelper.getSaveFileLocationFolder(context, false);
        if (!isDirectoryEmpty(folder)) {
            return null;
        }
        // Candidate n is the base path plus suffixFor(n), so n=1 is the base folder itself. The
        // first candidate that is missing or has content wins.
        int suffix = 1;
        while (true) {
            String suffixText = suffixFor(suffix);
            File candidate = new File(folder.getAbsolutePath() + suffixText);
            // Example: base Save exists and is empty, Save2 is missing, so the result is 2. If the
            // base folder is missing, the result is 1.
            if (!candidate.exists() || !isDirectoryEmpty(candidate)) {
                return suffix;
            }
            suffix++;
        }
    }

    /**
     * Returns an empty array below Android N or when the storage service is missing. Otherwise
     * only volumes in the mounted or read-only mounted state are kept.
     */
    public static final StorageVolume[] getMountedVolumes(Context context) {
        if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.N)) {
            return new StorageVolume[0];
        }
        StorageManager manager = getStorageManager(context);
        if (manager == null) {
            return new StorageVolume[0];
        }
        List<StorageVolume> storageVolumes;
        // From Android S the list of recent volumes is used instead.
        if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.S)) {
            storageVolumes = manager.getStorageVolumes();
        } else {
            storageVolumes = manager.getRecentStorageVolumes();
        }
        // Null entries are dropped before each volume's state is read.
        Iterable iterable = CollectionsKt.filterNotNull(storageVolumes);
        Collection collection = new ArrayList<>();
        for (Object volume : iterable) {
            if (CommonUtilsKt.isAnyOf(((StorageVolume) volume).getState(), "mounted", "mounted_ro")) {
                collection.add(volume);
            }
        }
        return (StorageVolume[]) collection.toArray(new StorageVolume[0]);
    }

    /**
     * Returns the folder captured at class load instead of asking Environment again.
     */
    public static final File getCachedDownloadsDirectory() {
        return downloadsDirectory;
    }

    public static final String getDocumentId(Uri uri) {
        return DocumentsContract.getDocumentId(uri);
    }

    /**
     * Splits the document id of uri into volume and path. Returns null when the id has no colon.
     */
    public static final VolumeNameAndPath toVolumeDocument(Uri uri) {
        String documentId = getDocumentId(uri);
        return parseVolumeDocumentId(documentId);
    }

    public static final File getDownloadsDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Below Android R the folder is read through getVolumePath. From R on,
     * StorageVolume.getDirectory can itself return null for a volume that isn't mounted.
     */
    public static final File getVolumeDirectory(StorageVolume volume) {
        if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.R)) {
            return (File) CommonUtilsKt.runCatchingOrNull$default(null, () -> getVolumePath(volume), 1, null);
        }
        return volume.getDirectory();
    }

    /**
     * Gives the volume's root path as text, or null when no folder is known for it.
     */
    public static final String getVolumePathString(StorageVolume volume) {
        File directory = getVolumeDirectory(volume);
        if (directory != null) {
            return directory.toString();
        }
        return null;
    }

    /**
     * Returns the first persisted grant whose URI resolves to the given volume name and whose path
     * appears inside path. Returns null when none matches.
     */
    public static final UriPermission findPersistedUriPermission(Context context, String path, String volumeName) {
        Iterable<UriPermission> persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();
        for (UriPermission permission : persistedUriPermissions) {
            Uri uri = permission.getUri();
            boolean isTree = isTreeUri(uri);
            // A URI whose id has no colon gives null here and is skipped.
            VolumeNameAndPath volumeDocument = (VolumeNameAndPath) CommonUtilsKt.runCatchingOrNull$default(null, () -> resolveVolumeDocument(isTree, uri), 1, null);
            if (volumeDocument == null) {
                continue;
            }
            // A tree grant covers a whole folder, so a slash is appended. Tree id primary:Download
            // gives "Download/", which /storage/emulated/0/Download/a.txt contains and
            // .../Downloads/x does not.
            String documentPath = isTree ? volumeDocument.getPath() + "/" : volumeDocument.getPath();
            // The path check is a substring test, not a prefix test. The volume name must match
            // exactly.
            if (!Intrinsics.areEqual(volumeDocument.getVolumeName(), volumeName) || !StringsKt.contains(path, documentPath, false)) {
                continue;
            }
            return permission;
        }
        return null;
    }

    /**
     * Tree URIs are read by their tree id, all others by their document id.
     */
    private static final VolumeNameAndPath resolveVolumeDocument(boolean isTreeUri, Uri uri) {
        if (isTreeUri) {
            return toTreeVolumeDocument(uri);
        }
        return toVolumeDocument(uri);
    }

    private static final String getSaveFileLocationSuffix() {
        return saveFileLocationSuffixPreference.getValue(null, propertyDelegates[1]);
    }

    // The first folder has no suffix, the following ones are numbered from 2
    private static final String suffixFor(Integer suffix) {
        // null, 0 and 1 all give ""; 2 gives "2".
        if (suffix != null && suffix.intValue() > 1) {
            return suffix.toString();
        }
        return "";
    }

    private static final boolean getSaveFileLocationSuffixSaved() {
        return savedFlagPreference.getValue(null, propertyDelegates[0]);
    }

    public static final String getCurrentSaveFileLocationSuffix() {
        return getSaveFileLocationSuffix();
    }

    public static final StorageManager getStorageManager(Context context) {
        return (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    }

    /**
     * Compares against getVolumeName, so "primary" matches the primary volume and also any volume
     * without a UUID.
     */
    public static final StorageVolume findVolumeByName(Context context, String volumeName) {
        for (StorageVolume volume : getMountedVolumes(context)) {
            if (Intrinsics.areEqual(volumeName, getVolumeName(volume))) {
                return volume;
            }
        }
        return null;
    }

    /**
     * Returns the first mounted volume whose root path is a case-sensitive prefix of path, in the
     * order the storage service lists them. Volumes without a known root are skipped.
     */
    public static final StorageVolume findVolumeByPath(Context context, String path) {
        for (StorageVolume volume : getMountedVolumes(context)) {
            String volumePath = getVolumePathString(volume);
            if (volumePath == null ? false : StringsKt.startsWith(path, volumePath, false)) {
                return volume;
            }
        }
        return null;
    }

    public static final String getTreeId(Uri uri) {
        return DocumentsContract.getTreeDocumentId(uri);
    }

    /**
     * Same as toVolumeDocument, but it parses the tree id.
     */
    public static final VolumeNameAndPath toTreeVolumeDocument(Uri uri) {
        String treeId = getTreeId(uri);
        return parseVolumeDocumentId(treeId);
    }

    // Document ids have the form "<volume>:<path>"
    private static final VolumeNameAndPath parseVolumeDocumentId(String id) {
        // An id without a colon gives null instead of reaching the split.
        if (!StringsKt.contains(id, ":", false)) {
            return null;
        }
        // Kotlin's split with limit 0 splits at every colon and keeps empty parts: "primary:"
        // gives the path "", and "primary:a:b" gives the path "a".
        List<String> components = StringsKt.split(id, new String[]{":"}, false, 0);
        String volumeName = components.get(0);
        String path = components.get(1);
        return new VolumeNameAndPath(volumeName, path);
    }

    /**
     * Gives "primary" for a null volume, below Android N, for the primary volume and for a volume
     * without a UUID. Any other volume gives its UUID.
     */
    public static final String getVolumeName(StorageVolume volume) {
        if (volume == null) {
            return "primary";
        }
        if (AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.N)) {
            if (volume.isPrimary()) {
                return "primary";
            }
            String uuid = volume.getUuid();
            if (uuid == null) {
                return "primary";
            }
            return uuid;
        }
        return "primary";
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so a checked throwable escapes
        // without a throws clause. The declared return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
