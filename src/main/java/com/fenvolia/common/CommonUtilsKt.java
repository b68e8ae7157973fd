/*
 * Static helpers, mostly for Android, sit in one holder class: preference-screen layout,
 * permission prompts, intents and receivers, strings and CSV, content queries and bitmaps. The
 * preference path runs from applyToActivityScreen through buildPreferenceTree to
 * applyFitsSystemWindows for each screen, which finds the screen's list view by reflection or
 * through its dialog. Where that view is not yet reachable, it inserts blank spacer preferences,
 * and a later pass removes them once the frame exists. Permission helpers keep a per-permission
 * "asked" flag in a boolean preference under a prefixed key, and shouldShowPermissionRationale
 * reads it back. The propertyRefs array and the App instance are the state these helpers share.
 */
package com.fenvolia.common;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import activityresult.ActivityResultRequest;
import activityresult.ActivityResultRx;
import activityresult.IntentStarter;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.fenvolia.common82.AndroidVersion;
import com.fenvolia.log.ActivityLogTabs;
import com.fenvolia.reactive.rx.util.DialogRx;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Every member is static; the class is abstract, so it cannot be instantiated directly.
 */
public abstract class CommonUtilsKt {
    /**
     * Property references passed as the KProperty argument to delegate getValue/setValue calls:
     * index 0 is used by getBooleanPref, 1 by setBooleanPref and 2 by setFieldFitsSystemWindows,
     * so the order here must match those indices.
     */
    static final KProperty[] propertyRefs =
            {Reflection.property0(new PropertyReference0Impl(CommonUtilsKt.class, "wasUserAskedPermission", "<v#0>", 1)), Reflection.mutableProperty0(new MutablePropertyReference0Impl(CommonUtilsKt.class, "pref", "<v#1>", 1)), Reflection.mutableProperty0(new MutablePropertyReference0Impl(CommonUtilsKt.class, "fieldFitsSystemWindows", "<v#2>", 1))};

    /**
     * An activity with no preference screen yet is left untouched.
     */
    public static final void applyToActivityScreen(PreferenceActivity preferenceActivity) {
        Intrinsics.checkNotNullParameter(preferenceActivity, "<this>");
        PreferenceScreen preferenceScreen = preferenceActivity.getPreferenceScreen();
        if (preferenceScreen == null) {
            return;
        }
        applyToAllScreens(preferenceScreen);
    }

    /**
     * The root group is handled first; applyFitsSystemWindows returns at once unless it is a
     * PreferenceScreen. Then every nested screen found in the tree gets the same treatment, with
     * spacers allowed.
     */
    public static final void applyToAllScreens(PreferenceGroup preferenceGroup) {
        applyFitsSystemWindows(preferenceGroup, true);
        PreferenceTree preferenceTree = buildPreferenceTree(preferenceGroup);
        // A null tree only occurs for a null group, so the traversal is skipped in that case.
        Iterable iterableCollectPreferences = preferenceTree != null ? preferenceTree.collectPreferences() : null;
        if (iterableCollectPreferences != null) {
            ArrayList arrayList = new ArrayList();
            Iterator it = iterableCollectPreferences.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // Only nested PreferenceScreen nodes are kept, because applyFitsSystemWindows does
                // nothing for other preference types.
                if (((Preference) next) instanceof PreferenceScreen) {
                    arrayList.add(next);
                }
            }
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                applyFitsSystemWindows((Preference) it2.next(), true);
            }
        }
    }

    /**
     * When the screen's list view sits in a FrameLayout, that frame is marked to fit system
     * windows and any spacers added earlier are removed. When it does not, two spacers are
     * appended if addSpacers is set. In both cases the hidden dialog field is then forced to true
     * through reflection.
     */
    public static final void applyFitsSystemWindows(Preference prefFitsSystemWindows, boolean addSpacers) {
        Intrinsics.checkNotNullParameter(prefFitsSystemWindows, "<this>");
        if (!(prefFitsSystemWindows instanceof PreferenceScreen)) {
            return;
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) prefFitsSystemWindows;
        View listViewParentFrame = getListViewParentFrame(preferenceScreen);
        Object obj = null;
        if (listViewParentFrame != null) {
            logToActivityLog("Root: " + listViewParentFrame);
            listViewParentFrame.setFitsSystemWindows(true);
            Iterable spacerPreferences = getSpacerPreferences(preferenceScreen);
            if (spacerPreferences != null) {
                Iterator it = spacerPreferences.iterator();
                while (it.hasNext()) {
                    preferenceScreen.removePreference((Preference) it.next());
                }
            }
        } else if (addSpacers) {
            // The first spacer gets order 0 so it sorts to the top, and the second keeps the
            // default order. Calling this again before the frame appears adds another pair, and
            // the removal pass later deletes every pair.
            preferenceScreen.addPreference(createSpacerPreference(0));
            preferenceScreen.addPreference(createSpacerPreference(null));
        }
        // This scan only looks for the field so it can be logged; the write below is attempted
        // whether or not it was found.
        Field[] declaredFields = ReflectionHelper.getAllFields(PreferenceScreen.class);
        int length = declaredFields.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Field field = declaredFields[i];
            if (Intrinsics.areEqual(field.getName(), "mDialogFitsSystemWindows")) {
                obj = field;
                break;
            }
            i++;
        }
        Field field2 = (Field) obj;
        if (field2 != null) {
            logToActivityLog(field2.getName() + " exists for " + preferenceScreen.getTitle());
        }
        // The delegate wraps the named field on this preference, and setFieldFitsSystemWindows
        // writes Boolean.TRUE into it.
        ReflectiveFieldDelegate reflectiveFieldDelegate = new ReflectiveFieldDelegate(prefFitsSystemWindows, "mDialogFitsSystemWindows");
        setFieldFitsSystemWindows(reflectiveFieldDelegate, Boolean.TRUE);
    }

    /**
     * The receiver is null because the delegate already holds the target object; propertyRefs[2]
     * only supplies the KProperty argument.
     */
    private static final void setFieldFitsSystemWindows(ReflectiveFieldDelegate reflectiveFieldDelegate, Boolean value) {
        reflectiveFieldDelegate.setValue(null, propertyRefs[2], value);
    }

    // Spacer preferences are recognised by their blank title and summary
    private static final List getSpacerPreferences(PreferenceGroup preferenceGroup) {
        List<Preference> childPreferences = getChildPreferences(preferenceGroup);
        if (childPreferences == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        // A child counts as a spacer only if its title and summary equal exactly the strings set
        // in createSpacerPreference, so the two places must stay in sync.
        for (Object obj : childPreferences) {
            CharSequence title = ((Preference) obj).getTitle();
            if (Intrinsics.areEqual(title, "    ")) {
                Preference preference = (Preference) obj;
                CharSequence summary = preference.getSummary();
                if (Intrinsics.areEqual(summary, "\n\n\n")) {
                    arrayList.add(obj);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns null for a null group, and otherwise a new list of the direct children in index
     * order, with no recursion.
     */
    public static final List getChildPreferences(PreferenceGroup preferenceGroup) {
        if (preferenceGroup == null) {
            return null;
        }
        // Indices run from 0 to count minus 1, so an empty group yields an empty list.
        Iterable indices = RangesKt.until(0, preferenceGroup.getPreferenceCount());
        ArrayList arrayList = new ArrayList();
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            Preference preference = preferenceGroup.getPreference(((IntIterator) it).nextInt());
            // Null entries returned by getPreference are dropped rather than kept as gaps.
            if (preference != null) {
                arrayList.add(preference);
            }
        }
        return arrayList;
    }

    /**
     * Builds the tree recursively: a non-group becomes a leaf node, and a group becomes a node
     * whose children are its subtrees in index order. Null input returns null.
     */
    public static final PreferenceTree buildPreferenceTree(Preference preference) {
        if (preference == null) {
            return null;
        }
        if (!(preference instanceof PreferenceGroup)) {
            return new PreferenceTree(preference, null, 2, null);
        }
        PreferenceGroup preferenceGroup = (PreferenceGroup) preference;
        Iterable indices = RangesKt.until(0, preferenceGroup.getPreferenceCount());
        ArrayList arrayList = new ArrayList();
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            // A null child returns a null subtree, and the check below skips it.
            PreferenceTree childTree = buildPreferenceTree(preferenceGroup.getPreference(((IntIterator) it).nextInt()));
            if (childTree != null) {
                arrayList.add(childTree);
            }
        }
        return new PreferenceTree(preference, arrayList);
    }

    /**
     * The reflected mListView field is tried first; only if it is absent or null is the screen's
     * dialog searched.
     */
    public static final ListView getListView(PreferenceScreen preferenceScreen) {
        Intrinsics.checkNotNullParameter(preferenceScreen, "<this>");
        ListView listViewFromField = getListViewFromField(preferenceScreen);
        return listViewFromField == null ? getListViewFromDialog(preferenceScreen) : listViewFromField;
    }

    /**
     * Looks up a field named mListView among the fields ReflectionHelper reports for
     * PreferenceScreen. Returns null if there is no such field or if its value is null.
     */
    private static final ListView getListViewFromField(PreferenceScreen preferenceScreen) {
        Object obj;
        Field[] declaredFields = ReflectionHelper.getAllFields(PreferenceScreen.class);
        int length = declaredFields.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                obj = null;
                break;
            }
            obj = declaredFields[i];
            if (Intrinsics.areEqual(((Field) obj).getName(), "mListView")) {
                break;
            }
            i++;
        }
        Field field = (Field) obj;
        if (field == null) {
            return null;
        }
        // Without setAccessible, reading the non-public field would throw IllegalAccessException.
        field.setAccessible(true);
        ListView listView;
        try {
            listView = (ListView) field.get(preferenceScreen);
        } catch (IllegalAccessException e) {
            // rethrow lets the checked exception escape this method unchanged.
            throw rethrow(e);
        }
        if (listView == null) {
            return null;
        }
        logToActivityLog("Via Field for " + preferenceScreen.getTitle() + ": " + listView);
        return listView;
    }

    /**
     * Works only while the screen's dialog exists; before the screen is opened getDialog returns
     * null and so does this method.
     */
    private static final ListView getListViewFromDialog(PreferenceScreen preferenceScreen) {
        View viewFindViewById;
        Dialog dialog = preferenceScreen.getDialog();
        if (dialog == null || (viewFindViewById = dialog.findViewById(android.R.id.list)) == null) {
            return null;
        }
        logToActivityLog("Via Dialog for " + preferenceScreen.getTitle() + ": " + viewFindViewById);
        // The cast throws ClassCastException if the view with android.R.id.list is not a ListView.
        return (ListView) viewFindViewById;
    }

    /**
     * Returns the list view's direct parent only when it is a FrameLayout. A missing list view or
     * any other parent type gives null, which makes applyFitsSystemWindows fall back to spacers.
     */
    public static final FrameLayout getListViewParentFrame(PreferenceScreen preferenceScreen) {
        Intrinsics.checkNotNullParameter(preferenceScreen, "<this>");
        ListView listView = getListView(preferenceScreen);
        ViewParent parent = listView != null ? listView.getParent() : null;
        if (parent instanceof FrameLayout) {
            return (FrameLayout) parent;
        }
        return null;
    }

    /**
     * Built from the application context; a null order leaves the preference's default ordering.
     */
    private static final Preference createSpacerPreference(Integer num) {
        Preference preference = new Preference(getAppContext());
        preference.setTitle("    ");
        preference.setSummary("\n\n\n");
        if (num != null) {
            preference.setOrder(num);
        }
        return preference;
    }

    /**
     * Mask bit 1 replaces the order argument with null.
     */
    static Preference createSpacerPreference$default(Integer num, int i, Object obj) {
        if ((i & 1) != 0) {
            num = null;
        }
        return createSpacerPreference(num);
    }

    /**
     * Every permission key is stored under this fixed prefix, so these flags do not clash with
     * other preference keys.
     */
    private static final String toPrefixedKey(String str) {
        return "peramsmds:" + str;
    }

    /**
     * Creates a boolean preference delegate for the prefixed key, passing false to its
     * constructor; each call makes a new delegate over the same key.
     */
    public static final BooleanPrefDelegate createPermissionPref(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return new BooleanPrefDelegate(false, null, toPrefixedKey(key), null, 10, null);
    }

    /**
     * On Android Q and later two permission names are returned; below Q the array is empty.
     */
    private static final String[] getActivityRecognitionPermissions() {
        return AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.Q) ? new String[]{"android.permission.ACTIVITY_RECOGNITION", "com.google.android.gms.permission.ACTIVITY_RECOGNITION"} : new String[0];
    }

    /**
     * Falls back to "Unknown App" when the context is null or Util.getAppName returns null.
     */
    public static final String getAppName(Context context) {
        if (context != null) {
            String appName = Util.getAppName(context, context.getPackageName(), null);
            if (appName != null) {
                return appName;
            }
        }
        return "Unknown App";
    }

    /**
     * Reads the static App.instance; the null check throws if it is still null, so this must not
     * run before the application object sets it.
     */
    public static final Context getAppContext() {
        Context context = App.instance;
        Intrinsics.checkNotNullExpressionValue(context, "context");
        return context;
    }

    /**
     * Uses the application context, so the resolver is not tied to any activity's lifecycle.
     */
    public static final ContentResolver getAppContentResolver() {
        Context appContext = getAppContext();
        ContentResolver contentResolver = appContext.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        return contentResolver;
    }

    /**
     * Asks the package manager which activities handle a VIEW intent for an https URI, limited to
     * default-category matches. The first entry of the returned list is taken, and an empty list
     * gives null.
     */
    public static final ComponentName getDefaultBrowserComponent(Context context) {
        List<ResolveInfo> mList = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse("https://browser-probe.example")), PackageManager.MATCH_DEFAULT_ONLY);
        Intrinsics.checkNotNullExpressionValue(mList, "queryIntentActivities(...)");
        if (mList.size() == 0) {
            return null;
        }
        // The component is built from the matching activity's package and class name, so the
        // result can be set directly on an explicit intent.
        ResolveInfo resolveInfo = mList.get(0);
        return new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
    }

    public static final Drawable getDrawableCompat(int i, Resources.Theme theme) {
        Resources resources = App.getInstance().getResources();
        // From Lollipop on, the themed overload is used and a null theme is allowed; older
        // versions call the theme-less overload and ignore the theme.
        if (AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            Drawable drawable = resources.getDrawable(i, theme);
            Intrinsics.checkNotNull(drawable);
            return drawable;
        }
        Drawable drawable2 = resources.getDrawable(i);
        Intrinsics.checkNotNull(drawable2);
        return drawable2;
    }

    /**
     * Mask bit 1 replaces the theme with null.
     */
    public static Drawable getDrawableCompat$default(int i, Resources.Theme theme, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            theme = null;
        }
        return getDrawableCompat(i, theme);
    }

    /**
     * A null class leaves the intent built by Util.toIntent unchanged; otherwise the component is
     * pinned to that class in this app's package.
     */
    public static final Intent createIntentFor(Object obj, Class<?> cls) {
        Intent intent = Util.toIntent(obj);
        if (cls != null) {
            intent.setComponent(new ComponentName(App.getInstance(), cls));
        }
        return intent;
    }

    public static final void openWithApp(String str) {
        Util.openWithApp(App.getInstance(), str);
    }

    /**
     * Wraps the intent in a request that carries the request code and the result transformer, and
     * returns the Single from ActivityResultRx.
     */
    public static final Single startActivityForResultRx(Intent intent, int requestCode, Function1 transformer) {
        Intrinsics.checkNotNullParameter(intent, "<this>");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        return ActivityResultRx.request(new ActivityResultRequest(requestCode, new IntentStarter(intent), transformer, null, 8, null));
    }

    public static Single startActivityForResultRx$default(Intent intent, int requestCode, Function1 transformer, int mask, Object marker) {
        // Mask bit 1 picks a random request code; nextInt(255) yields 0 to 254, so two requests in
        // flight can still draw the same code.
        return startActivityForResultRx(intent, (mask & 1) != 0 ? new Random().nextInt(255) : requestCode, transformer);
    }

    public static final void startForegroundCompat(Service service, int id, Notification notification) {
        Intrinsics.checkNotNullParameter(service, "<this>");
        Intrinsics.checkNotNullParameter(notification, "notification");
        // Mask 4 marks the type as defaulted, so the four-argument overload receives null.
        startForegroundCompat$default(service, id, notification, null, 4, null);
    }

    public static final void startForegroundCompat(Service service, int id, Notification notification, Integer type) {
        Intrinsics.checkNotNullParameter(service, "<this>");
        Intrinsics.checkNotNullParameter(notification, "notification");
        // Below API 34 the two-argument call is used and the type is ignored.
        if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
            service.startForeground(id, notification);
            return;
        }
        // From API 34 on, a type is always passed; a null type becomes
        // FOREGROUND_SERVICE_TYPE_SPECIAL_USE.
        service.startForeground(id, notification, type != null ? type : ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }

    public static void startForegroundCompat$default(Service service, int id, Notification notification, Integer type, int mask, Object marker) {
        // Mask bit 4 replaces the type with null.
        startForegroundCompat(service, id, notification, (mask & 4) != 0 ? null : type);
    }

    /**
     * Only builds the path and creates nothing on disk. For example, name "a.bin" with subfolder
     * "img" gives the cache directory, then "/img/a.bin".
     */
    public static final File getCacheFile(Context context, String name, String subfolder) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        if (subfolder != null) {
            return new File(context.getCacheDir() + "/" + subfolder, name);
        }
        return new File(context.getCacheDir(), name);
    }

    /**
     * Each item is turned into text by toStringFunc and joined by Util.getCsvFromArrayListObject
     * with the given separator.
     */
    public static final String toCsvString(List list, String separator, Function1 toStringFunc) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(separator, "separator");
        Intrinsics.checkNotNullParameter(toStringFunc, "toStringFunc");
        String csv = Util.getCsvFromArrayListObject(list, separator, item -> applyToStringFunc(toStringFunc, item));
        Intrinsics.checkNotNullExpressionValue(csv, "getCsvFromArrayListObject(...)");
        return csv;
    }

    public static String toCsvString$default(List list, String separator, Function1 toStringFunc, int mask, Object marker) {
        // Mask bit 1 defaults the separator to ","; mask bit 2 defaults the converter to
        // String.valueOf, which renders null items as "null".
        return toCsvString(list, (mask & 1) != 0 ? "," : separator, (mask & 2) != 0 ? (item -> defaultToString(item)) : toStringFunc);
    }

    private static final String defaultToString(Object obj) {
        return String.valueOf(obj);
    }

    private static final String applyToStringFunc(Function1 toStringFunc, Object obj) {
        return (String) toStringFunc.invoke(obj);
    }

    /**
     * A null Boolean counts as false.
     */
    public static final boolean isTrue(Boolean bool) {
        return bool != null && bool.booleanValue();
    }

    public static final boolean isEnabledString(String str) {
        return Util.isEnabledString(str);
    }

    private static final void invokeAction(Function0 func) {
        func.invoke();
    }

    /**
     * Runs block on obj for its side effects and returns obj itself, so calls can be chained.
     */
    public static final Object applyAndReturn(Object obj, Function1 block) {
        Intrinsics.checkNotNullParameter(block, "block");
        block.invoke(obj);
        return obj;
    }

    /**
     * Splits on each underscore or space, capitalizes the first letter of each piece with the
     * default locale, and joins with single spaces. For example, "hello_world test" gives "Hello
     * World Test".
     */
    public static final String toTitleCase(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Limit 0 means no split limit. Adjacent separators produce empty pieces, so "a__b"
        // becomes "A  B" with two spaces.
        List words = new Regex("[_ ]").split(str, 0);
        return CollectionsKt.joinToString(words, " ", "", "", -1, "...", given -> capitalizeWord((String) given));
    }

    private static final CharSequence capitalizeWord(String str) {
        Intrinsics.checkNotNullParameter(str, "it");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        return StringsKt.capitalize(str, locale);
    }

    /**
     * Underscores become spaces, the first character is upper-cased, and the text is split
     * wherever a lowercase letter is followed by an uppercase one. For example, "myValue_name"
     * becomes "MyValue name" and then ["My", "Value name"].
     */
    public static final String[] splitCamelCase(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        List<String> list = new Regex("(?<=[a-z])(?=[A-Z])").split(capitalizeDefaultLocale(StringsKt.replace(str, "_", " ", false)), 0);
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * Joins the pieces from splitCamelCase with single spaces, so "myValue_name" gives "My Value
     * name".
     */
    public static final String splitCamelCaseWords(String str) throws IOException {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return ArraysKt.joinToString(splitCamelCase(str), " ", "", "", -1, "...", null);
    }

    public static final String capitalizeDefaultLocale(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        return capitalizeWithLocale(str, locale, false);
    }

    /**
     * Upper-cases only the first char. With toLowerCase set, the rest is lower-cased as well, so
     * "hELLO" gives "Hello"; without it the result is "HELLO".
     */
    public static final String capitalizeWithLocale(String str, Locale locale, boolean toLowerCase) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(locale, "locale");
        // An empty string is returned as is, since substring(0, 1) would throw on it.
        if (str.length() == 0) {
            return str;
        }
        String strSubstring = str.substring(0, 1);
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        String strToUpperCase = strSubstring.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(strToUpperCase, "toUpperCase(...)");
        String strSubstring2 = str.substring(1);
        Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
        if (toLowerCase) {
            strSubstring2 = strSubstring2.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(strSubstring2, "toLowerCase(...)");
        }
        return strToUpperCase + strSubstring2;
    }

    /**
     * True for an implicit intent, meaning no explicit component is set.
     */
    public static final boolean hasNoComponent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "<this>");
        return intent.getComponent() == null;
    }

    // From Android 12 on, implicit intents get the immutable flag and explicit ones the mutable flag
    public static final int getPendingIntentFlags(int flags, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.S)) {
            return flags;
        }
        // The caller's flags are kept and one flag is ORed in. For example, flags 0 with an
        // explicit intent on Android 12 returns FLAG_MUTABLE.
        return flags | (hasNoComponent(intent) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_MUTABLE);
    }

    public static final Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(intentFilter, "intentFilter");
        // Mask 4 marks the handler as defaulted, so receiver callbacks run on the main thread.
        return registerReceiverCompat$default(context, receiver, intentFilter, null, 4, null);
    }

    public static final Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, Handler handler) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(intentFilter, "intentFilter");
        // Below Android O the two-argument registration is used and the handler is ignored.
        if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.O)) {
            return context.registerReceiver(receiver, intentFilter);
        }
        // From O on, the flags overload is used with no broadcast permission, the given handler,
        // and RECEIVER_EXPORTED, so the receiver is registered as exported.
        return context.registerReceiver(receiver, intentFilter, null, handler, Context.RECEIVER_EXPORTED);
    }

    public static Intent registerReceiverCompat$default(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, Handler handler, int mask, Object marker) {
        return registerReceiverCompat(context, receiver, intentFilter, (mask & 4) != 0 ? null : handler);
    }

    /**
     * Removes every case-sensitive occurrence, so "a-b-c" with "-" gives "abc".
     */
    public static final String removeSubstring(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(str2, "string");
        return StringsKt.replace(str, str2, "", false);
    }

    /**
     * A null input gives "", and a missing delimiter returns the input unchanged.
     */
    public static final String substringAfter(String str, String str2) {
        Intrinsics.checkNotNullParameter(str2, "str");
        if (str == null) {
            return "";
        }
        if (!StringsKt.contains(str, str2, false)) {
            return str;
        }
        // Cuts after the first occurrence only, so "k=v=x" with "=" gives "v=x". An empty
        // delimiter is found at index 0 and returns the whole string.
        String strSubstring = str.substring(StringsKt.indexOf(str, str2, 0, false) + str2.length());
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        return strSubstring;
    }

    /**
     * Any Throwable thrown by Uri.parse is swallowed and gives null, as does a null input.
     */
    public static final Uri parseUri(String str) {
        Uri uri = null;
        if (str != null) {
            try {
                uri = Uri.parse(str);
            } catch (Throwable ignored) {
            }
        }
        return uri;
    }

    /**
     * Unlike parseUri, exceptions from Uri.parse propagate here.
     */
    public static final Uri parseNullableUri(String str) {
        if (str != null) {
            return Uri.parse(str);
        }
        return null;
    }

    /**
     * Decodes percent escapes as UTF-8 and turns '+' into a space. Malformed escapes make
     * URLDecoder throw IllegalArgumentException.
     */
    public static final String urlDecode(String str) throws UnsupportedEncodingException {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return URLDecoder.decode(str, Charsets.UTF_8.name());
    }

    /**
     * The stream reads from the given array directly.
     */
    public static final ByteArrayInputStream toInputStream(byte[] bArr) {
        Intrinsics.checkNotNullParameter(bArr, "<this>");
        return new ByteArrayInputStream(bArr);
    }

    /**
     * Encodes the bitmap into memory with the given format and quality and returns the bytes; the
     * result of compress is not checked.
     */
    public static final byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int i) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, i, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Mask bit 1 defaults the format to PNG, and mask bit 2 defaults the quality to 100.
     */
    public static byte[] compressBitmap$default(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        if ((i2 & 2) != 0) {
            i = 100;
        }
        return compressBitmap(bitmap, compressFormat, i);
    }

    public static final byte[] toPngBytes(Bitmap bitmap) {
        // Mask 3 applies both defaults, so the null and 0 arguments are replaced. PNG is lossless
        // and ignores the quality value.
        return compressBitmap$default(bitmap, null, 0, 3, null);
    }

    /**
     * Uses null-safe equality, so a null obj matches a null element. An empty list of candidates
     * returns false.
     */
    public static final boolean isAnyOf(Object obj, Object... objArr) {
        for (Object obj2 : objArr) {
            if (Intrinsics.areEqual(obj, obj2)) {
                return true;
            }
        }
        return false;
    }

    public static final void runWhenPreferenceSet(String controlPref, Function0 func) {
        Intrinsics.checkNotNullParameter(controlPref, "controlPref");
        Intrinsics.checkNotNullParameter(func, "func");
        // The Kotlin function is adapted into the callback type that Util.runWhenPreferenceSet
        // expects, with the application instance as context.
        Util.runWhenPreferenceSet(App.getInstance(), controlPref, () -> invokeAction(func));
    }

    /**
     * Catches every Throwable, errors included. With an onError handler its return value becomes
     * the result; without one the result is null.
     */
    public static final Object runCatchingOrNull(Function1 onError, Function0 block) {
        try {
            return block.invoke();
        } catch (Throwable th) {
            if (onError != null) {
                return onError.invoke(th);
            }
            return null;
        }
    }

    /**
     * Mask bit 1 drops the error handler, so failures just yield null.
     */
    public static Object runCatchingOrNull$default(Function1 onError, Function0 block, int i, Object obj) {
        if ((i & 1) != 0) {
            onError = null;
        }
        return runCatchingOrNull(onError, block);
    }

    /**
     * Queries the content provider with no sort order and turns each row into a map from column
     * name to value. Duplicate column names keep the last value read.
     */
    public static final ArrayList queryToMaps(Context context, Uri uri, String selection, String[] selectionArgs, String[] projection, int limit) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(uri, "uri");
        ArrayList list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        // A null cursor, for example from an unknown provider, yields an empty list instead of an
        // exception.
        if (cursor == null) {
            return list;
        }
        try {
            int count = 0;
            // The cursor is advanced before the limit is checked. Only rows read without an
            // exception are added and counted toward the limit; a row whose read failed is skipped.
            while (cursor.moveToNext() && count < limit) {
                Map map = new HashMap<>();
                try {
                    int columnCount = cursor.getColumnCount();
                    for (int column = 0; column < columnCount; column++) {
                        String columnName = cursor.getColumnName(column);
                        int type = cursor.getType(column);
                        Object value;
                        // Type codes follow Cursor.FIELD_TYPE_*: 0 null, 1 integer, 2 float, 3
                        // string, 4 blob. Integers are read with getLong and floats with getDouble,
                        // the full 64 bits a provider stores; any other code falls back to
                        // getString.
                        if (type == Cursor.FIELD_TYPE_NULL) {
                            value = null;
                        } else if (type == Cursor.FIELD_TYPE_INTEGER) {
                            value = Long.valueOf(cursor.getLong(column));
                        } else if (type == Cursor.FIELD_TYPE_FLOAT) {
                            value = Double.valueOf(cursor.getDouble(column));
                        } else if (type == Cursor.FIELD_TYPE_STRING) {
                            value = cursor.getString(column);
                        } else if (type == Cursor.FIELD_TYPE_BLOB) {
                            value = cursor.getBlob(column);
                        } else {
                            value = cursor.getString(column);
                        }
                        // Values are boxed as Long, Double, String or byte[] per column type, so
                        // readers must cast to match.
                        map.put(columnName, value);
                    }
                    count++;
                    list.add(map);
                } catch (Exception ignored) {
                }
            }
        } finally {
            // The cursor is closed even if a read outside the per-row catch throws.
            cursor.close();
        }
        return list;
    }

    public static ArrayList queryToMaps$default(Context context, Uri uri, String selection, String[] selectionArgs, String[] projection, int limit, int mask, Object marker) {
        // Mask bits 2, 4 and 8 null out selection, selection arguments and projection; bit 16 sets
        // the limit to Integer.MAX_VALUE, which means no practical row cap.
        return queryToMaps(context, uri, (mask & 2) != 0 ? null : selection, (mask & 4) != 0 ? null : selectionArgs, (mask & 8) != 0 ? null : projection,
                (mask & 0x10) != 0 ? Integer.MAX_VALUE : limit);
    }

    /**
     * Stores true under the prefixed key for this permission, which shouldShowPermissionRationale
     * later reads.
     */
    public static final void markPermissionAsked(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        setBooleanPref(createPermissionPref(key), true);
    }

    /**
     * Marks each key in turn; an empty array does nothing.
     */
    public static final void markPermissionsAsked(String... keys) {
        Intrinsics.checkNotNullParameter(keys, "keys");
        for (String key : keys) {
            markPermissionAsked(key);
        }
    }

    /**
     * Delegates to Util.getArrayListFromCsv with the separator and trim flag.
     */
    public static final ArrayList getListFromCsv(String csv, String separator, boolean trim) {
        Intrinsics.checkNotNullParameter(separator, "separator");
        ArrayList list = Util.getArrayListFromCsv(csv, separator, trim);
        Intrinsics.checkNotNullExpressionValue(list, "getArrayListFromCsv(...)");
        return list;
    }

    public static ArrayList getListFromCsv$default(String csv, String separator, boolean trim, int mask, Object marker) {
        // Mask bit 1 defaults the separator to ","; mask bit 2 defaults trim to false.
        return getListFromCsv(csv, (mask & 1) != 0 ? "," : separator, (mask & 2) != 0 ? false : trim);
    }

    /**
     * Adds the subscriber only when it is non-null and returns the same composite, so calls can be
     * chained.
     */
    public static final CompositeDisposable withSubscriberIfNotNull(CompositeDisposable composite, Disposable subscriber) {
        Intrinsics.checkNotNullParameter(composite, "<this>");
        if (subscriber != null) {
            composite.add(subscriber);
        }
        return composite;
    }

    /**
     * Below Android R there is no all-files permission, so this reports true; from R on the
     * platform's external storage manager check decides.
     */
    public static final boolean isAllFilesAccessGranted() {
        return AndroidVersion.isSdkBelow(Build.VERSION_CODES.R) || Environment.isExternalStorageManager();
    }

    /**
     * Checks the whole array from getLocationPermissions, so on Q and later background location
     * must be granted as well as fine and coarse location.
     */
    public static final boolean hasBackgroundLocationPermission(Context context) {
        String[] locationPermissions = getLocationPermissions(context);
        return Util.hasPermissions(context, (String[]) Arrays.copyOf(locationPermissions, locationPermissions.length));
    }

    /**
     * Fine and coarse location are always included, and ACCESS_BACKGROUND_LOCATION is appended on
     * Q and later.
     */
    public static final String[] getLocationPermissions(Context context) {
        String[] strArr = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        return AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.Q) ? (String[]) ArraysKt.plus(strArr, "android.permission.ACCESS_BACKGROUND_LOCATION") : strArr;
    }

    /**
     * Current wall-clock time in milliseconds since the epoch.
     */
    public static final long getTime() {
        return new Date().getTime();
    }

    /**
     * Resolves the string resource through the application instance.
     */
    public static final String getStringRes(int i) {
        String string = App.getInstance().getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    /**
     * Returns an error Single for a null activity and an immediate true when the permissions are
     * already held. Otherwise it shows a confirmation dialog and emits whatever that dialog's
     * Single emits.
     */
    public static final Single requestBackgroundLocation(Activity activity, String reasons, String fullSentence) {
        Intrinsics.checkNotNullParameter(reasons, "reasons");
        Intrinsics.checkNotNullParameter(fullSentence, "fullSentence");
        if (activity == null) {
            return Single.error(new RuntimeException("No activity"));
        }
        if (hasBackgroundLocationPermission(activity)) {
            return Single.just(Boolean.TRUE);
        }
        // The permission request is made from doOnSuccess, so it runs only after the dialog Single
        // succeeds, and only once something subscribes.
        return DialogRx.askConfirmation(activity, "Background Location Permission", fullSentence).doOnSuccess(confirmed -> requestLocationPermissions(activity));
    }

    /**
     * Follows the same flow as requestBackgroundLocation, with the activity-recognition permission
     * list.
     */
    public static final Single requestActivityRecognition(Activity activity, String reasons, String fullSentence) {
        Intrinsics.checkNotNullParameter(reasons, "reasons");
        Intrinsics.checkNotNullParameter(fullSentence, "fullSentence");
        if (activity == null) {
            return Single.error(new RuntimeException("No activity"));
        }
        if (hasActivityRecognitionPermission(activity)) {
            return Single.just(Boolean.TRUE);
        }
        return DialogRx.askConfirmation(activity, "Activity Recognition Permission", fullSentence).doOnSuccess(confirmed -> requestActivityRecognitionPermissions(activity));
    }

    /**
     * Mask bit 2 builds the default explanation from the app name and the reasons text.
     */
    public static Single requestActivityRecognition$default(Activity activity, String str, String str2, int i, Object obj) {
        if ((i & 2) != 0) {
            str2 = getAppName(activity) + " checks your physical activity to enable certain features like the ability to " + str + ", even when the app is closed or not in use so that it can automate whatever you need.\n\n" + getAppName(activity) + " will never get your phsyical activity data unless you explicitly set it up to do so in your profiles/tasks.";
        }
        return requestActivityRecognition(activity, str, str2);
    }

    /**
     * Checks the list from getActivityRecognitionPermissions, which is empty below Q.
     */
    public static final boolean hasActivityRecognitionPermission(Context context) {
        Object[] activityRecognitionPermissions = getActivityRecognitionPermissions();
        return Util.hasPermissions(context, (String[]) Arrays.copyOf(activityRecognitionPermissions, activityRecognitionPermissions.length));
    }

    /**
     * A null receiver and propertyRefs[0] are passed; the delegate reads its own key.
     */
    private static final boolean getBooleanPref(BooleanPrefDelegate booleanPrefDelegate) {
        return booleanPrefDelegate.getValue(null, propertyRefs[0]);
    }

    /**
     * Uses propertyRefs[1] as the KProperty argument when writing through the delegate.
     */
    private static final void setBooleanPref(BooleanPrefDelegate booleanPrefDelegate, boolean value) {
        booleanPrefDelegate.setValue(null, propertyRefs[1], value);
    }

    /**
     * Returns false below Android M, when the permission is already granted, or when it has never
     * been marked as asked.
     */
    public static final boolean shouldShowPermissionRationale(Activity activity, String str) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(str, "permission");
        if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.M) || Util.hasPermissions(activity, str)) {
            return false;
        }
        BooleanPrefDelegate permissionPref = createPermissionPref(str);
        if (!getBooleanPref(permissionPref)) {
            return false;
        }
        // At this point the stored flag is true, so the result is the negation of the system's
        // answer. If the system says no rationale after an earlier ask, this returns true.
        boolean shouldShowRationale = activity.shouldShowRequestPermissionRationale(str);
        return getBooleanPref(permissionPref) != shouldShowRationale;
    }

    /**
     * Requests the same permission list that hasActivityRecognitionPermission checks.
     */
    private static final void requestActivityRecognitionPermissions(Activity activity) {
        Object[] activityRecognitionPermissions = getActivityRecognitionPermissions();
        Util.requestPermissions(activity, (String[]) Arrays.copyOf(activityRecognitionPermissions, activityRecognitionPermissions.length));
    }

    /**
     * Requests the full location list, including background on Q and later.
     */
    private static final void requestLocationPermissions(Activity activity) {
        String[] locationPermissions = getLocationPermissions(activity);
        Util.requestPermissions(activity, (String[]) Arrays.copyOf(locationPermissions, locationPermissions.length));
    }

    /**
     * Sends the message to ActivityLogTabs under the SETTINGS category with a fixed tag, using the
     * application instance.
     */
    private static final void logToActivityLog(String str) {
        ActivityLogTabs.logIfResourceEnabled(App.getInstance(), str, true, LogCategory.SETTINGS, "SettingsList");
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception object is thrown as is. The
        // declared return type only lets callers write "throw rethrow(e)", and that return is
        // never reached.
        throw (T) thrown;
    }
}
