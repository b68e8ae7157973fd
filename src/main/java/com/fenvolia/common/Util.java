/*
 * Static helpers used across the app: string and CSV handling, installed-app lookup, threading and
 * retry, toasts, dialogs and notifications, intent launching, JSON bundling of objects, permission
 * checks, downloads and licence checks. Messages reach the user through showToast, which posts via
 * MainThreadRunner, and launches go through the private startActivity, which adds
 * FLAG_ACTIVITY_NEW_TASK outside an activity and turns ActivityNotFoundException into a toast.
 * Objects cross intents as Gson JSON under a single extra, so toBundle and getObjectFromBundle
 * must be used as a pair. The lite, lock and isBadBoy checks all rest on
 * BillingHelper.findCompatibleApp.
 */
package com.fenvolia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.fenvolia.common.billing.BillingHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import callbacks.ResultCallback;
import callbacks.RetryCallable;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function1;

public abstract class Util {
    private static final String TAG = "Util";
    /**
     * The one key every toBundle payload is stored under; toBundle and getObjectFromBundle both
     * use it, so they must agree.
     */
    private static final String EXTRA_JSON_PAYLOAD = "com.fenvolia.common.EXTRA_JSON_PAYLOAD";
    private static final String ERROR_CHANNEL = "errors";
    /**
     * Request code that requestPermissions passes; handlePermissionsResult compares it against the
     * code Android hands back.
     */
    static final int PERMISSIONS_REQUEST_CODE = 123;

    /**
     * Null and "" are both empty; whitespace-only text is not, so " " gives false.
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isNullOrEmpty(String value) {
        return isEmpty(value);
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    // Tasker-style switches: "true", "1", "yes" and "on" count as enabled
    public static boolean isEnabledString(String value) {
        // Null is off.
        if (value == null) {
            return false;
        }
        // Trims and lower-cases with Locale.ROOT, so " ON " counts and the result doesn't depend
        // on the device language.
        String lower = value.trim().toLowerCase(Locale.ROOT);
        return lower.equals("true") || lower.equals("1") || lower.equals("yes") || lower.equals("on");
    }

    /**
     * Null counts as simple, as do String, Character and the boxed numbers and booleans; any other
     * object, including arrays and collections, does not.
     */
    public static boolean isSimpleType(Object value) {
        return value == null || value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character;
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            // Catching RuntimeException covers null input (trim throws NullPointerException) as
            // well as bad digits and overflow: " 42 " gives 42, while "abc" or "3000000000" give
            // defaultValue.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    // Accepts colour names and hex with or without the leading #
    public static int parseColor(String color) {
        // Only a bare string of six or eight hex digits gets a # prefix, so "ff0000" becomes
        // "#ff0000" while "red" reaches Color.parseColor unchanged; a null color throws
        // NullPointerException and an unknown value throws IllegalArgumentException from
        // parseColor.
        if (!color.startsWith("#") && color.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) {
            color = "#" + color;
        }
        return Color.parseColor(color);
    }

    public static String stripFilePrefix(String path) {
        if (path != null && path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        return path;
    }

    // Compares names ignoring case, spaces and punctuation
    public static boolean matchesPermissively(Context context, String value, String other) {
        // context is not used; null on either side is no match, even when both are null.
        if (value == null || other == null) {
            return false;
        }
        return simplify(value).equals(simplify(other));
    }

    private static String simplify(String value) {
        // Lower-cases in the device locale, then drops everything but letters and digits, so
        // "Google Maps!" and "googlemaps" both become "googlemaps".
        return value.toLowerCase(Locale.getDefault()).replaceAll("[^\\p{L}\\p{N}]", "");
    }

    public static String joinArray(String[] values, String separator) {
        // A null array gives null rather than ""; null elements are appended as the text "null".
        if (values == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }

    public static ArrayList<String> getArrayListFromCsv(String csv, String separator, boolean trim) {
        ArrayList<String> list = new ArrayList<>();
        if (isEmpty(csv)) {
            return list;
        }
        // The separator is quoted so "." or "|" split literally; String.split drops trailing empty
        // items, so "a,b,," gives [a, b].
        for (String item : csv.split(Pattern.quote(separator))) {
            list.add(trim ? item.trim() : item);
        }
        return list;
    }

    /**
     * toString decides each item's text; the separator goes between items, so a list of one item
     * gives no separator at all.
     */
    public static String getCsvFromArrayListObject(List list, String separator, Function1<Object, String> toString) {
        StringBuilder builder = new StringBuilder();
        for (Object item : list) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(toString.invoke(item));
        }
        return builder.toString();
    }

    public static String arrayToString(String[] values) {
        return joinArray(values, ",");
    }

    public static String[] toStringArray(Collection<String> values) {
        // Null gives an empty array rather than null, so callers can pass the result straight on.
        if (values == null) {
            return new String[0];
        }
        return values.toArray(new String[0]);
    }

    /**
     * Label of this app, read through the App singleton, so no Context is needed.
     */
    public static String getAppName() {
        App app = App.getInstance();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    // Null when the package isn't installed
    public static String getAppName(Context context, String packageName) {
        return getAppName(context, packageName, null);
    }

    public static String getAppName(Context context, String packageName, String defaultName) {
        // A null packageName and a package the PackageManager can't find both give defaultName.
        if (packageName == null) {
            return defaultName;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return defaultName;
        }
    }

    public static String getAppNameOrDefault(Context context, String packageName, String defaultName) {
        return getAppName(context, packageName, defaultName);
    }

    public static String getAppVersion() {
        App app = App.getInstance();
        try {
            // versionName of this app's own package; null if the lookup fails.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static InstalledApps getInstalledApps(Context context) {
        return getInstalledApps(context, false, false);
    }

    public static InstalledApps getInstalledApps(Context context, boolean includeNonLaunchable) {
        return getInstalledApps(context, includeNonLaunchable, false);
    }

    // One entry per package, sorted by title; system apps only when asked for
    public static InstalledApps getInstalledApps(Context context, boolean includeNonLaunchable, boolean includeSystemApps) {
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> applications = new ArrayList<>();
        // Without includeNonLaunchable only apps that own a launcher activity are collected; an
        // app with several launcher activities is added once per activity, and the seen set below
        // removes the repeats.
        if (includeNonLaunchable) {
            applications.addAll(packageManager.getInstalledApplications(0));
        } else {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
                applications.add(info.activityInfo.applicationInfo);
            }
        }
        InstalledApps apps = new InstalledApps();
        Set<String> seen = new HashSet<>();
        for (ApplicationInfo application : applications) {
            // FLAG_SYSTEM is tested before the duplicate check, so skipped system apps are never
            // marked seen.
            if (!includeSystemApps && (application.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            // Set.add returns false for a package already added, keeping only its first entry.
            if (seen.add(application.packageName)) {
                apps.add(new InstalledApp(application.loadLabel(packageManager).toString(), application.packageName));
            }
        }
        // Case-insensitive title order, so "camera" sorts before "Clock".
        Collections.sort(apps, (first, second) -> first.getTitle().compareToIgnoreCase(second.getTitle()));
        return apps;
    }

    public static boolean isTestMode(Context context) {
        // Reads the debuggable flag of this app's manifest, so debug builds count as test mode.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption; the sleep
            // just ends early.
            Thread.currentThread().interrupt();
        }
    }

    public static void runDelayed(int seconds, Runnable runnable, boolean onMainThread) {
        if (onMainThread) {
            // seconds * 1000L is done in long arithmetic so a large number of seconds can't
            // overflow an int.
            new Handler(Looper.getMainLooper()).postDelayed(runnable, seconds * 1000L);
        } else {
            // Off the main thread each call starts a fresh thread that sleeps and then runs the
            // block on that same thread.
            new Thread(() -> {
                sleep(seconds * 1000L);
                runnable.run();
            }).start();
        }
    }

    // Each try gets timeoutMs; the last failure is thrown once every retry failed
    public static <T> T runWithRetries(RetryCallable<T> callable, int retries, int timeoutMs) throws Exception {
        // A single-thread executor runs one attempt at a time; shutdownNow in finally interrupts
        // any attempt still running once this method returns or throws.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Exception last = null;
            // retries counts extra attempts: retries = 2 means up to three calls, passing 0, 1 and
            // 2 to the callable.
            for (int retry = 0; retry <= retries; retry++) {
                final int current = retry;
                Future<T> future = executor.submit(() -> callable.call(current));
                try {
                    // A timeoutMs of zero or less waits without a limit.
                    return timeoutMs > 0 ? future.get(timeoutMs, TimeUnit.MILLISECONDS) : future.get();
                } catch (java.util.concurrent.ExecutionException e) {
                    // An Exception thrown by the callable is unwrapped from the ExecutionException
                    // so the caller sees the original; any other Throwable stays wrapped.
                    last = e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                } catch (java.util.concurrent.TimeoutException e) {
                    // Cancelling interrupts the timed-out attempt so the single worker thread can
                    // take the next one.
                    future.cancel(true);
                    last = e;
                }
            }
            // Reached only after every attempt failed, with last holding the most recent failure;
            // retries must be zero or more, since with a negative value no attempt runs and last
            // stays null.
            throw last;
        } finally {
            executor.shutdownNow();
        }
    }

    // Runs the block the first time the key is seen, then never again
    public static void runOnce(Context context, String key, Runnable runnable) {
        // The flag is stored before the block runs, so a block that throws is not run again on the
        // next call.
        if (SharedPreferencesHelper.getBooleanOrDefault(context, key, false)) {
            return;
        }
        SharedPreferencesHelper.putBoolean(context, key, true);
        runnable.run();
    }

    public static void runWhenPreferenceSet(Context context, String key, Runnable runnable) {
        // Same as runOnce: the block runs only while the key's boolean is unset or false.
        runOnce(context, key, runnable);
    }

    public static void showToast(Context context, String message) {
        // showMessage, showMessageFromBackground and showDebugMessage all end here, so every
        // message is a long toast posted through MainThreadRunner.
        new MainThreadRunner().setImmediate(true).post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessageFromBackground(Context context, String message) {
        showToast(context, message);
    }

    public static void showDebugMessage(Context context, String message) {
        showToast(context, message);
    }

    // The cache keeps the messages already shown, so the same error is notified once
    public static void showErrorNotification(Context context, HashMap cache, Throwable error, int id, PendingIntent contentIntent, String color, String appName) {
        // The error's message is the cache key, falling back to its toString when the message is
        // null, so errors with the same text share one key.
        String message = String.valueOf(error.getMessage() != null ? error.getMessage() : error);
        // Holding the cache's lock makes the check and the put one step, so two threads reporting
        // the same error here post just one notification.
        synchronized (cache) {
            if (cache.containsKey(message)) {
                return;
            }
            // The stored value is the time of the first report; nothing here removes entries, so a
            // repeat stays silent for as long as the cache lives.
            cache.put(message, System.currentTimeMillis());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; below it the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(ERROR_CHANNEL, "Errors", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ERROR_CHANNEL)
                .setSmallIcon(DrawableIds.notificationIcon)
                .setContentTitle(appName + " Error")
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setColor(parseColor(color))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Notifying again with the same id replaces the shown notification rather than adding
        // another.
        manager.notify(id, builder.build());
    }

    public static AlertDialog showDialog(AlertDialog.Builder builder, Runnable onNotShown) {
        // When show() throws, the error is logged, onNotShown runs if given, and null is returned.
        try {
            return builder.show();
        } catch (RuntimeException e) {
            logException(builder.getContext(), e);
            if (onNotShown != null) {
                onNotShown.run();
            }
            return null;
        }
    }

    public static void dismissDialog(DialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        // The dismiss is posted to the main thread, and a RuntimeException from it is swallowed.
        new MainThreadRunner().setImmediate(true).post(() -> {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // the window is already gone
            }
        });
    }

    public static <T extends Dialog> void onDialogResult(T dialog) {
        dismissDialog(dialog);
    }

    public static void prepareActivity(Activity activity) {
        // Passing 0, 0 turns off the enter and exit animations of the current transition.
        activity.overridePendingTransition(0, 0);
    }

    // Lets the window show over the lock screen and turn the screen on
    public static void prepareWindow(Window window) {
        // FLAG_KEEP_SCREEN_ON also keeps the screen from timing out while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static void handleException(Context context, Throwable throwable) {
        logException(context, throwable);
    }

    public static void logException(Context context, Throwable throwable) {
        // context is not used; every error goes to logcat at error level under the Util tag, and
        // handleException adds nothing to this.
        Log.e(TAG, "Error", throwable);
    }

    public static void appendDeviceInfo(Context context, StringBuilder builder) {
        // Appends three lines; the app name falls back to the package name when no label can be
        // read, and a null version shows as "null".
        builder.append("App: ").append(getAppName(context, context.getPackageName(), context.getPackageName()))
                .append(" ").append(getAppVersion())
                .append("\nAndroid: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")")
                .append("\nDevice: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
    }

    public static void openUrl(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "Can't open " + url);
    }

    // Opens a link with the app that handles it; any other text is shown as a message
    public static void openWithApp(Context context, String text) {
        // Text that Uri.parse finds no scheme in, such as "hello", is toasted instead of opened;
        // null is toasted as "null".
        Uri uri = text == null ? null : Uri.parse(text);
        if (uri == null || uri.getScheme() == null) {
            showToast(context, String.valueOf(text));
            return;
        }
        openUrl(context, text);
    }

    public static void openCommunity(Activity activity) {
        openUrl(activity, activity.getString(R.string.community_url));
    }

    public static void openGooglePlus(Activity activity) {
        openUrl(activity, activity.getString(R.string.googleplus_url));
    }

    public static String getWebsiteUrl(String page) {
        return App.getInstance().getString(R.string.website_url) + page;
    }

    public static String getHelpUrl(String topic) {
        return getWebsiteUrl("help/" + topic);
    }

    public static Intent getShareIntent(Context context, String subject, String text) {
        // context is not used, and subject also serves as the chooser title.
        return createShareChooser(subject, subject, text);
    }

    private static Intent createShareChooser(String chooserTitle, String subject, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, chooserTitle);
    }

    public static void shareText(Activity activity, String chooserTitle, String subject, String text) {
        startActivity(activity, createShareChooser(chooserTitle, subject, text), "Can't share");
    }

    public static void sendEmail(Activity activity, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
        startActivity(activity, intent, "No e-mail app found");
    }

    private static void startActivity(Context context, Intent intent, String errorMessage) {
        // Starting an activity from a context that isn't an activity needs FLAG_ACTIVITY_NEW_TASK,
        // or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, errorMessage);
        }
    }

    public static void sendBroadcast(Activity activity, String action) {
        activity.sendBroadcast(new Intent(action));
    }

    public static void postEvent(String name, Object event) {
        Log.v(TAG, "Event " + name);
        // EventBus delivers the event to subscribers registered for its class; name is only
        // logged.
        EventBus.getDefault().post(event);
    }

    // An object travels as Gson JSON under one extra; getObjectFromBundle reads it back
    public static Bundle toBundle(Object object) {
        Bundle bundle = new Bundle();
        // Gson writes the object's fields as JSON; read it back with getObjectFromBundle and the
        // same class.
        bundle.putString(EXTRA_JSON_PAYLOAD, GsonHolder.getGson().toJson(object));
        return bundle;
    }

    public static Intent toIntent(Object object) {
        return new Intent().putExtras(toBundle(object));
    }

    public static Object getObjectFromBundle(Bundle bundle, Class clazz) {
        String json = bundle == null ? null : bundle.getString(EXTRA_JSON_PAYLOAD);
        // A null bundle, a missing key and an empty string all give null.
        return isEmpty(json) ? null : GsonHolder.getGson().fromJson(json, clazz);
    }

    public static Object getFromIntent(Intent intent, Class clazz) {
        // intent must not be null; an intent without extras gives null.
        return getObjectFromBundle(intent.getExtras(), clazz);
    }

    public static void returnResult(Activity activity, Object result) {
        // The result is set before finish so the calling activity receives RESULT_OK with the JSON
        // extra.
        activity.setResult(Activity.RESULT_OK, toIntent(result));
        activity.finish();
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // With no permissions given the loop doesn't run and the answer is true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        // Below Android M permissions are granted at install, so nothing is requested and no
        // result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
        }
    }

    // True when the result is for this request and every permission was granted
    public static boolean handlePermissionsResult(Context context, int code, int requestCode, String[] permissions, int[] grantResults, boolean notifyDenied) {
        // Matching code to requestCode first lets a shared result handler ignore other requests.
        if (code != requestCode) {
            return false;
        }
        // Stops at the first denied permission, toasting only that one when notifyDenied is set.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (notifyDenied) {
                    showToast(context, "Permission denied: " + permissions[i]);
                }
                return false;
            }
        }
        // An empty grantResults, which Android delivers when the request is interrupted, counts as
        // not granted.
        return grantResults.length > 0;
    }

    // Downloads on a background thread; the callbacks run on the main thread
    public static void downloadString(String url, int timeoutMs, ResultCallback<String> onResult, ResultCallback<Throwable> onError) {
        new Thread(() -> {
            try {
                URL address = new URL(url);
                URLConnection connection = address.openConnection();
                // configureConnection sets 30 s timeouts first; the next two lines then override
                // them with timeoutMs.
                configureConnection(address, connection);
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);
                String text;
                // try-with-resources closes the stream even when reading fails.
                try (InputStream stream = connection.getInputStream()) {
                    text = readText(stream);
                }
                // Each download posts exactly one callback, either with the text or with the
                // exception.
                new MainThreadRunner().post(() -> onResult.run(text));
            } catch (Exception e) {
                new MainThreadRunner().post(() -> onError.run(e));
            }
        }).start();
    }

    static String readText(InputStream stream) throws java.io.IOException {
        // Reads the whole stream into memory and decodes it as UTF-8, whatever charset the server
        // names.
        return new String(ByteStreamsKt.readBytes(stream), StandardCharsets.UTF_8);
    }

    public static void configureConnection(URL url, URLConnection connection) {
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        // Sends the app label, a slash and the versionName, so label "Notes" and version "2.1"
        // give "Notes/2.1".
        connection.setRequestProperty("User-Agent", getAppName() + "/" + getAppVersion());
        // Only HTTP connections get redirects turned on; the url parameter is not used.
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setInstanceFollowRedirects(true);
        }
    }

    public static boolean isOnlineNoSSIDCheck(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    // Unlock keys are verified by the licence server, which isn't reachable here: no key is accepted
    public static boolean checkUnlockKey(Context context, String preferenceName, boolean defaultValue, String base64Properties) {
        return false;
    }

    // The licence server isn't reachable here: no app counts as unlocked
    public static boolean isUnlocked(Context context, String packageName, boolean defaultValue, String publicKey) {
        return false;
    }

    // A licence-patching tool on the device (BillingHelper looks for it)
    public static boolean shouldForceLite(Context context) {
        return BillingHelper.findCompatibleApp() != null;
    }

    /**
     * Same check as shouldForceLite and isBadBoy; the context is not used.
     */
    public static boolean isLockForced(Context context) {
        return BillingHelper.findCompatibleApp() != null;
    }

    public static boolean isBadBoy(Activity activity) {
        return BillingHelper.findCompatibleApp() != null;
    }
}
