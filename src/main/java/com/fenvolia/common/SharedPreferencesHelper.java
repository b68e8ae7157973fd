/*
 * Static shortcuts over the app's default SharedPreferences. Each write opens its own editor and
 * calls commit, so the change is saved synchronously before the method returns. Numbers are stored
 * as strings and parsed back by getInt, getLong and getFloat; times are stored as epoch
 * milliseconds, arrays as one string joined by a separator, and objects as Gson JSON. The check
 * methods compare a stored time plus an interval with the current time and can restamp that time.
 */
package com.fenvolia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;

import java.util.Set;

public abstract class SharedPreferencesHelper {
    /**
     * Default separator between array items. An item that contains it comes back split in two.
     */
    private static String listSeparator = "§§££§";

    /**
     * Stores the time as a native long of epoch milliseconds, unlike putLong below, which stores
     * text. Read it back only with getTime.
     */
    public static void putTime(Context context, String preferenceName, Time time) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong(preferenceName, time.toMillis(false));
        editor.commit();
    }

    public static void putString(Context context, String preferenceName, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(preferenceName, value);
        editor.commit();
    }

    /**
     * The key is removed and written in the same editor, so a single commit replaces the stored
     * set.
     */
    public static void putStringSet(Context context, String preferenceName, Set<String> values) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove(preferenceName);
        editor.putStringSet(preferenceName, values);
        editor.commit();
    }

    public static void putBoolean(Context context, String preferenceName, boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(preferenceName, value);
        editor.commit();
    }

    public static void putStringArray(Context context, String preferenceName, String[] value) {
        putStringArrayWithSeparator(context, preferenceName, value, listSeparator);
    }

    /**
     * Items are joined by Util.joinArray. getStringArrayWithSeparator must be given the same
     * separator to read them back.
     */
    public static void putStringArrayWithSeparator(Context context, String preferenceName, String[] value, String separator) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(preferenceName, Util.joinArray(value, separator));
        editor.commit();
    }

    /**
     * Stamps the current time under the key; the check methods compare against this stamp.
     */
    public static void putNow(Context context, String preferenceName) {
        Time time = new Time();
        time.setToNow();
        putTime(context, preferenceName, time);
    }

    public static void putObject(Context c, String preferenceName, Object object) {
        // A non-null object always becomes JSON, a String included, so "abc" is saved with quotes
        // and should be read back with getObject. A null object is stored as null or as the JSON
        // text null, depending on Util.isSimpleType.
        String value = (String) (Util.isSimpleType(object) && object == null ? object : GsonHolder.getGson().toJson(object));
        putString(c, preferenceName, value);
    }

    public static boolean contains(Context context, String preferenceName) {
        return getPreferences(context).contains(preferenceName);
    }

    /**
     * The int is a string resource whose text is used as the key. The other *Resource methods work
     * the same way.
     */
    public static String getStringResource(Context context, int preferenceName) {
        return getString(context, context.getString(preferenceName));
    }

    public static String getString(Context context, String preferenceName) {
        return getPreferences(context).getString(preferenceName, null);
    }

    public static boolean getBooleanResource(Context context, int preferenceName) {
        return getBooleanResourceOrDefault(context, preferenceName, false);
    }

    public static boolean getBooleanResourceOrDefault(Context context, int preferenceName, boolean valueDefault) {
        return getBooleanOrDefault(context, context.getString(preferenceName), valueDefault);
    }

    public static boolean getBoolean(Context context, String preferenceName) {
        return getBooleanOrDefault(context, preferenceName, false);
    }

    /**
     * SharedPreferences.getBoolean throws ClassCastException when the key holds another type. That
     * exception, like any other, gives the default.
     */
    public static boolean getBooleanOrDefault(Context context, String preferenceName, boolean valueDefault) {
        try {
            return getPreferences(context).getBoolean(preferenceName, valueDefault);
        } catch (Exception e) {
            return valueDefault;
        }
    }

    /**
     * The value must have been stored as text, as putFloat does. An empty string gives the
     * default, and a non-numeric one throws NumberFormatException.
     */
    public static float getFloat(Context context, String preferenceName, float defaultValue) {
        String value = getPreferences(context).getString(preferenceName, null);
        if (value == null || value.equals(""))
            return defaultValue;
        else
            return Float.parseFloat(value);
    }

    /**
     * A null context also gives the default, which the other getters don't allow.
     */
    public static int getInt(Context context, String preferenceName, int defaultValue) {
        if (context != null) {
            String value = getPreferences(context).getString(preferenceName, null);
            if (value == null || value.equals(""))
                return defaultValue;
            else
                return Integer.parseInt(value);
        } else
            return defaultValue;
    }

    public static long getLong(Context context, String preferenceName, long defaultValue) {
        String value = getPreferences(context).getString(preferenceName, null);
        if (value == null || value.equals(""))
            return defaultValue;
        else
            return Long.parseLong(value);
    }

    public static Object getObject(Context c, String preferenceName, Class clazz) {
        return getObjectOrDefault(c, preferenceName, null, clazz);
    }

    /**
     * The stored JSON is parsed into clazz with the shared Gson. The default is returned when
     * Util.isNullOrEmpty accepts the stored text.
     */
    public static Object getObjectOrDefault(Context c, String preferenceName, Object defaultValue, Class clazz) {
        String value = getString(c, preferenceName);
        return Util.isNullOrEmpty(value) ? defaultValue : GsonHolder.getGson().fromJson(value, clazz);
    }

    /**
     * The returned set comes straight from SharedPreferences, whose documentation says not to
     * change it. Write a changed copy back with putStringSet.
     */
    public static Set<String> getStringSet(Context context, String preferenceName, Set<String> defaultValue) {
        return getPreferences(context).getStringSet(preferenceName, defaultValue);
    }

    public static String[] getStringArray(Context context, String preferenceName) {
        return getStringArrayWithSeparator(context, preferenceName, listSeparator);
    }

    /**
     * A null or empty value gives an empty array. String.split treats the separator as a regular
     * expression, so characters such as | or . must be escaped, and trailing empty items are
     * dropped.
     */
    public static String[] getStringArrayWithSeparator(Context context, String preferenceName, String separator) {
        String value = getString(context, preferenceName);
        if (value != null && !value.equals("")) {
            String[] valueArray = value.split(separator);
            return valueArray;
        } else
            return new String[0];
    }

    public static Time getTime(Context context, String preferenceName) {
        // Long.MIN_VALUE marks a missing key, and the Time then keeps its initial 1970 value. As a
        // result, interval checks on a key that was never set report that the time has passed.
        long millis = getPreferences(context).getLong(preferenceName, Long.MIN_VALUE);
        Time t = new Time();
        if (millis != Long.MIN_VALUE) {
            t.set(millis);
        }
        return t;
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean checkDaysPassed(Context context, String preferenceName,
                                          int days, boolean autoReset) {
        return checkDaysPassedReset(context, preferenceName, days, autoReset, false);
    }

    /**
     * The stored time plus days is normalised: Jan 30 plus 3 gives monthDay 33, which becomes Feb
     * 2. The comparison uses the value read before any restamp, so autoReset only affects the next
     * call. after is strict, so exactly the interval does not count as passed.
     */
    public static boolean checkDaysPassedReset(Context context, String preferenceName,
                                               int days, boolean autoReset, boolean resetIfPassed) {
        Time timeLast = getTime(context, preferenceName);
        timeLast.monthDay += days;
        timeLast.normalize(false);
        Time timeNow = new Time();
        timeNow.setToNow();
        if (autoReset)
            putNow(context, preferenceName);
        boolean passed = timeNow.after(timeLast);
        if (resetIfPassed && passed) {
            putNow(context, preferenceName);
        }
        return passed;
    }

    /**
     * autoReset is on, so every call restamps. With 60 seconds, calls at 0s and at 30s give false
     * at 30s and move the stamp to 30s.
     */
    public static boolean checkSecondsPassed(Context context, String preferenceName,
                                             int seconds) {
        return checkSecondsPassedReset(context, preferenceName, seconds, true, false);
    }

    /**
     * Works like checkDaysPassedReset but adds seconds: 12:00:50 plus 20 normalises to 12:01:10.
     */
    public static boolean checkSecondsPassedReset(Context context, String preferenceName,
                                                  int seconds, boolean autoReset, boolean resetIfPassed) {
        Time timeLast = getTime(context, preferenceName);
        timeLast.second += seconds;
        timeLast.normalize(false);
        Time timeNow = new Time();
        timeNow.setToNow();
        if (autoReset)
            putNow(context, preferenceName);
        boolean passed = timeNow.after(timeLast);
        if (resetIfPassed && passed) {
            putNow(context, preferenceName);
        }
        return passed;
    }

    public static void putStringResource(Context context, int preferenceName, String value) {
        putString(context, context.getString(preferenceName), value);
    }

    public static void putBooleanResource(Context context, int preferenceName, boolean value) {
        putBoolean(context, context.getString(preferenceName), value);
    }

    /**
     * Floats, ints and longs are written as text so that getFloat, getInt and getLong can parse
     * them. putInt and putLong below work the same way.
     */
    public static void putFloat(Context context, String preferenceName, float value) {
        putString(context, preferenceName, Float.toString(value));
    }

    public static void putInt(Context context, String preferenceName, int valueInt) {
        putString(context, preferenceName, Integer.toString(valueInt));
    }

    public static void putLong(Context context, String preferenceName, long value) {
        putString(context, preferenceName, Long.toString(value));
    }

}
