/*
 * Requests runtime permissions and notifies the user about missing ones. The static check returns
 * true when every listed permission is granted. Otherwise it posts one notification per missing
 * permission, each carrying an action for that single permission. Executing an action opens a
 * blank activity. If any of its permissions should show a rationale, it opens the app's details
 * settings. If none should, it requests all of them with Util.PERMISSIONS_REQUEST_CODE and records
 * them as asked.
 */
package com.fenvolia.common;

import actions.GenericAction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvolia.common82.NotificationInfo;
import com.fenvolia.reactive.ActivityRunner;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GenericActionRequestPermissions extends GenericAction {
    public static final Companion Companion = new Companion(null);
    /**
     * All of these are requested together in one requestPermissions call; actions built from
     * notifications hold just one.
     */
    private final String[] permissions;

    public GenericActionRequestPermissions(final String... permissions) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        this.permissions = permissions;
    }

    public static final boolean checkPermissionNotifiyIfNot(String... permissions) {
        return Companion.checkAndNotify(permissions);
    }

    @Override
    public void execute(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ActivityRunner.runOnActivity(activityBlankRx -> {
            Intrinsics.checkNotNullParameter(activityBlankRx, "activityBlankRx");
            String[] permissionsToCheck = permissions;
            int length = permissionsToCheck.length;
            int i = 0;
            // The first permission that needs a rationale ends the loop. With {A, B}, where only B
            // needs a rationale, settings open and A is not requested either.
            while (true) {
                if (i < length) {
                    // Send the user to the app's settings screen instead of asking again
                    if (CommonUtilsKt.shouldShowPermissionRationale(activityBlankRx, permissionsToCheck[i])) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", activityBlankRx.getPackageName(), null));
                        activityBlankRx.startActivity(intent);
                        break;
                    }
                    i++;
                } else {
                    // Reached only when no permission needed a rationale. The request and the
                    // markPermissionsAsked call cover the whole array.
                    activityBlankRx.requestPermissions(permissions, Util.PERMISSIONS_REQUEST_CODE);
                    String[] requestedPermissions = permissions;
                    CommonUtilsKt.markPermissionsAsked((String[]) Arrays.copyOf(requestedPermissions, requestedPermissions.length));
                    break;
                }
            }
            return Unit.INSTANCE;
        });
    }

    public final String[] getPermissions() {
        return this.permissions;
    }

    /**
     * messageGetter may be null; then the built-in notification text is used.
     */
    public static final boolean checkPermissionNotifiyIfNot(String[] permissions, Function1 messageGetter) {
        return Companion.checkAndNotifyWithMessage(permissions, messageGetter);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Keyed by permission name, so each permission has its own notification id and a later
         * check reuses it.
         */
        private final String notificationTag(String permission) {
            return "GenericActionRequestPermissions" + permission;
        }

        // Always with the built-in text
        public final boolean checkAndNotify(String... permissions) {
            Intrinsics.checkNotNullParameter(permissions, "permissions");
            return checkAndNotifyWithMessage(permissions, null);
        }

        public final boolean checkAndNotifyWithMessage(String[] permissions, Function1 messageGetter) {
            Intrinsics.checkNotNullParameter(permissions, "permissions");
            // First an all-or-nothing check on a copy of the array. A single missing permission
            // leads to the per-permission loop below.
            if (Util.hasPermissions(CommonUtilsKt.getAppContext(), (String[]) Arrays.copyOf(permissions, permissions.length))) {
                return true;
            }
            // Otherwise it posts one notification for each missing permission, each under its own
            // id.
            for (String permission : permissions) {
                // Each permission is checked again, so granted ones get no notification.
                if (Util.hasPermissions(CommonUtilsKt.getAppContext(), permission)) continue;
                // The android.permission. prefix is stripped first, so android.permission.CAMERA
                // gives a title built from CAMERA.
                String titleCase = CommonUtilsKt.toTitleCase(CommonUtilsKt.removeSubstring(permission, "android.permission."));
                String text;
                // The getter receives the app name. A null getter or a null result falls back to
                // the built-in text.
                if (messageGetter == null || (text = (String) messageGetter.invoke(CommonUtilsKt.getAppName(CommonUtilsKt.getAppContext()))) == null) {
                    text = "Please click here. " + CommonUtilsKt.getAppName(CommonUtilsKt.getAppContext()) + " needs the " + titleCase + " permission.";
                }
                // Tapping runs an action for this single permission, not for the whole array.
                new NotificationInfo(CommonUtilsKt.getAppContext()).setId(notificationTag(permission)).setTitle("Need " + titleCase + " permission").setText(text).setAction(new GenericActionRequestPermissions(permission)).setChannelId("Permissions Needed").setPriority(2).setStatusBarIcon(DrawableIds.permissionIcon).setDefaultSound().setVibrationPattern("0,1000,0,2000").setDismissOnTouch(true).notifyAutomaticType();
            }
            return false;
        }
    }
}
