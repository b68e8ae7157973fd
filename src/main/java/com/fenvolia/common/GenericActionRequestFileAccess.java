/*
 * Checks and requests access to files. The static checks decide whether a file can be read or
 * written. When it cannot, they post a notification whose tap action is a new instance of this
 * class, holding the file's path, mode and type. Executing that action opens a blank activity. It
 * shows a hint dialog and a confirmation dialog, then starts a document-tree picker for the path.
 * Finally it takes persistable read and write grants on every URI the picker returns. The
 * checkPermissionNotifiyIfNot overloads differ only in how they turn their argument into an
 * IFileWrapper before the same check runs.
 */
package com.fenvolia.common;

import actions.GenericAction;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.common82.AndroidVersion;
import com.fenvolia.common82.NotificationInfo;
import com.fenvolia.file.FileUris;
import com.fenvolia.file.IFileWrapper;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.ActivityRunner;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.io.File;
import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GenericActionRequestFileAccess extends GenericAction {
    public static final Companion Companion = new Companion(null);
    /**
     * Read or Write. It is passed unchanged to the picker intent built in requestAccess.
     */
    private final IFileWrapper.FileAccessMode mode;
    /**
     * Path of the file that could not be accessed. It is shown in the confirmation text and handed
     * to createOpenDocumentTreeIntent.
     */
    private final String path;
    private final IFileWrapper.FileAccessType type;

    public GenericActionRequestFileAccess(String path, IFileWrapper.FileAccessMode mode, IFileWrapper.FileAccessType type) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(type, "type");
        this.path = path;
        this.mode = mode;
        this.type = type;
    }

    /**
     * Takes a ready IFileWrapper; the File and String overloads below convert first through
     * FileUris.
     */
    public static final boolean checkPermissionNotifiyIfNot(Context context, IFileWrapper iFileWrapper, IFileWrapper.FileAccessMode fileAccessMode, IFileWrapper.FileAccessType fileAccessType) {
        return Companion.checkAndNotify(context, iFileWrapper, fileAccessMode, fileAccessType);
    }

    /**
     * The steps run strictly in order because each blockingGet waits. The picker starts only after
     * the user has closed both dialogs. Permissions are taken only after the picker returns.
     */
    private static Unit requestAccess(Context context, GenericActionRequestFileAccess access, ActivityBlankRx activity) {
        Intent intent = FileUris.createOpenDocumentTreeIntent(context, access.path, access.mode, access.type);
        DialogRx.showButtonsDialog(new DialogRx.DialogRequest(activity, "pickimagefrompathnotshortcuts", CommonUtilsKt.getStringRes(LogCategory.pickFileHint))).blockingGet();
        DialogRx.askConfirmation(activity, "Picking Folder",
                "Please select the folder where " + access.path + " resides from the following screen.").blockingGet();
        // The returned Intent is mapped through getPickedUris. If the user cancels, that method
        // throws out of blockingGet, so no permission is taken and Unit is never returned.
        Iterable pickedUris = (ArrayList) CommonUtilsKt.startActivityForResultRx$default(intent, 0, result -> getPickedUris((Intent) result), 1, null).blockingGet();
        Intrinsics.checkNotNull(pickedUris);
        for (String uriString : (Iterable<String>) pickedUris) {
            if (uriString != null) {
                Uri uri = CommonUtilsKt.parseUri(uriString);
                if (uri != null) {
                    // Both read and write grants are requested whatever mode was asked for. Null
                    // strings and strings that parseUri cannot turn into a Uri are skipped.
                    CommonUtilsKt.getAppContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * A single data string wins, giving a one-element list. Otherwise each item of the clip data
     * is read, so a clip with three URI items gives three strings. A null intent, or no data and
     * no clip, counts as cancelled.
     */
    private static ArrayList getPickedUris(Intent intent) {
        if (intent == null) {
            throw BrowseForFiles.helper.getCancelledException();
        }
        if (intent.getDataString() != null) {
            return CollectionsKt.arrayListOf(new String[]{intent.getDataString()});
        }
        // Below JELLY_BEAN_MR2 the clip data is not consulted, so a result without a data string
        // counts as cancelled.
        if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            throw BrowseForFiles.helper.getCancelledException();
        }
        ClipData clipData = intent.getClipData();
        if (clipData == null) {
            throw BrowseForFiles.helper.getCancelledException();
        }
        // Items without a URI are dropped. Clip data whose items all lack a URI gives an empty
        // list rather than a cancellation.
        ArrayList list = new ArrayList<>();
        int itemCount = clipData.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Uri uri = clipData.getItemAt(i).getUri();
            if (uri != null) {
                String uriString = uri.toString();
                if (uriString != null) {
                    list.add(uriString);
                }
            }
        }
        return list;
    }

    @Override
    public void execute(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Runs off the main thread; the activity is finished once the callback returns.
        ActivityRunner.runOnActivity(activityBlankRx -> {
            Intrinsics.checkNotNullParameter(activityBlankRx, "it");
            return requestAccess(context, this, activityBlankRx);
        });
    }

    public final IFileWrapper.FileAccessMode getMode() {
        return this.mode;
    }

    public final String getPath() {
        return this.path;
    }

    public final IFileWrapper.FileAccessType getType() {
        return this.type;
    }

    /**
     * Wraps the File with FileUris.fromFile, then makes the same check as the wrapper overload.
     */
    public static final boolean checkPermissionNotifiyIfNot(Context context, File file, IFileWrapper.FileAccessMode fileAccessMode, IFileWrapper.FileAccessType fileAccessType) {
        return Companion.checkAndNotifyFile(context, file, fileAccessMode, fileAccessType);
    }

    /**
     * Resolves the path with FileUris.fromPath, then makes the same check.
     */
    public static final boolean checkPermissionNotifiyIfNot(Context context, String path, IFileWrapper.FileAccessMode fileAccessMode, IFileWrapper.FileAccessType fileAccessType) {
        return Companion.checkAndNotifyPath(context, path, fileAccessMode, fileAccessType);
    }

    public static final boolean checkPermissionNotifiyIfNot(IFileWrapper iFileWrapper, IFileWrapper.FileAccessMode fileAccessMode, IFileWrapper.FileAccessType fileAccessType) {
        return Companion.checkAndNotifyWrapper(iFileWrapper, fileAccessMode, fileAccessType);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The id depends only on the file name, so two files with the same name share one
         * notification id.
         */
        private final String notificationTag(IFileWrapper iFileWrapper) {
            return "GenericActionRequestFileAccess" + iFileWrapper.getName();
        }

        /**
         * Files that are not local always count as accessible. For Read, the file itself must be
         * readable. For Write, the parent is checked with canAccess, and a file with no parent
         * counts as not writable.
         */
        public final boolean hasAccess(IFileWrapper fileWrapper, IFileWrapper.FileAccessMode mode, IFileWrapper.FileAccessType type) {
            Intrinsics.checkNotNullParameter(fileWrapper, "fileWrapper");
            Intrinsics.checkNotNullParameter(mode, "mode");
            Intrinsics.checkNotNullParameter(type, "type");
            if (!fileWrapper.isLocal()) {
                return true;
            }
            switch (mode) {
                case Read:
                    return fileWrapper.isReadable();
                case Write:
                    IFileWrapper parent = fileWrapper.getParent();
                    return parent != null ? parent.canAccess() : false;
                default:
                    // Kotlin's exhaustive-when guard; it throws for any mode other than Read and
                    // Write.
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * The context is only null-checked; the decision is made by checkAndNotifyWrapper on the
         * wrapper as given.
         */
        public final boolean checkAndNotify(Context context, IFileWrapper file, IFileWrapper.FileAccessMode mode, IFileWrapper.FileAccessType type) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(file, "file");
            Intrinsics.checkNotNullParameter(mode, "mode");
            Intrinsics.checkNotNullParameter(type, "type");
            return checkAndNotifyWrapper(file, mode, type);
        }

        public final boolean checkAndNotifyFile(Context context, File file, IFileWrapper.FileAccessMode mode, IFileWrapper.FileAccessType type) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(file, "file");
            Intrinsics.checkNotNullParameter(mode, "mode");
            Intrinsics.checkNotNullParameter(type, "type");
            return checkAndNotifyWrapper(FileUris.fromFile(context, file), mode, type);
        }

        public final boolean checkAndNotifyPath(Context context, String path, IFileWrapper.FileAccessMode mode, IFileWrapper.FileAccessType type) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(path, "path");
            Intrinsics.checkNotNullParameter(mode, "mode");
            Intrinsics.checkNotNullParameter(type, "type");
            return checkAndNotifyWrapper(FileUris.fromPath(context, path), mode, type);
        }

        /**
         * Returns true with no side effect when access exists. Otherwise it posts a notification
         * and returns false right away, so callers learn the result without waiting for the user.
         */
        public final boolean checkAndNotifyWrapper(IFileWrapper fileWrapper, IFileWrapper.FileAccessMode mode, IFileWrapper.FileAccessType type) {
            Intrinsics.checkNotNullParameter(fileWrapper, "fileWrapper");
            Intrinsics.checkNotNullParameter(mode, "mode");
            Intrinsics.checkNotNullParameter(type, "type");
            if (hasAccess(fileWrapper, mode, type)) {
                return true;
            }
            String name = fileWrapper.getName();
            // The notification is dismissed on touch, and its id comes from notificationTag, so it
            // is keyed by the file's name.
            NotificationInfo info = new NotificationInfo(CommonUtilsKt.getAppContext()).setTitle("Can't Access File").setText("Tap here to give " + Util.getAppName() + " permission to access " + name + ". Uninstall and re-install the app if permission granting is not working.").setId(notificationTag(fileWrapper)).setChannelId("nofileaccess").setChannelName("No File Access").setStatusBarIcon(DrawableIds.notificationIcon).setIconResource(DrawableIds.notificationIcon).setPriority(2).setVibrationPattern("0,200,100,200").setDismissOnTouch(true);
            // The action carries the file's path, which requestAccess later resolves through
            // FileUris.fromPath.
            info.setActionActivity(new GenericActionRequestFileAccess(fileWrapper.getFile().getPath(), mode, type));
            // Posting happens here; the method still returns false whether or not the user ever
            // taps.
            info.notifyAutomaticType();
            return false;
        }
    }
}
