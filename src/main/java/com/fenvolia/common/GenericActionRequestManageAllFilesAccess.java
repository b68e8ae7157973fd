/*
 * Sends the user to the system all-files-access settings screen, and posts a notification leading
 * there when that access is missing. The static check returns true without side effects when
 * isAllFilesAccessGranted holds. Otherwise it posts the notification, whose tap runs execute, and
 * returns false.
 */
package com.fenvolia.common;

import actions.GenericAction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.fenvolia.common82.AndroidVersion;
import com.fenvolia.common82.NotificationInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GenericActionRequestManageAllFilesAccess extends GenericAction {
    public static final Companion Companion = new Companion(null);

    @Override
    public void execute(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // On releases below R, execute does nothing.
        if (!AndroidVersion.isSdkBelow(Build.VERSION_CODES.R)) {
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", Uri.parse("package:" + context.getPackageName()));
            // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an
            // Activity, and starting an activity from a non-Activity context requires it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static final boolean checkPermissionNotifiyIfNot(String notificationText) {
        return Companion.checkAndNotify(notificationText);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final boolean checkAndNotify(String notificationText) {
            Intrinsics.checkNotNullParameter(notificationText, "notificationText");
            if (CommonUtilsKt.isAllFilesAccessGranted()) {
                return true;
            }
            // The id is fixed, so repeated failed checks share one notification id rather than
            // adding new ones.
            new NotificationInfo(CommonUtilsKt.getAppContext()).setTitle("Manage All Files").setText(notificationText).setId("manageallfilespermission").setChannelId("manageallfilespermission").setChannelName("Manage All Files Permission").setStatusBarIcon(DrawableIds.notificationIcon).setIconResource(DrawableIds.notificationIcon).setPriority(2).setVibrationPattern("0,200,100,200").setDismissOnTouch(true).setActionActivity(new GenericActionRequestManageAllFilesAccess()).notifyAutomaticType();
            return false;
        }
    }
}
