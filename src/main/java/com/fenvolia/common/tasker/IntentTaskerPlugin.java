/*
 * Wraps the plug-in intent. The settings bundle is read once in the constructor, and subclasses
 * register which setting keys hold strings and which hold booleans. Those key lists drive editing
 * in both directions: writeToPreferences copies bundle values into the shared preferences, and
 * getResultIntent builds a new bundle from the preferences plus a blurb. Static helpers turn
 * variable maps and TaskerVariable getters into the form Tasker reads, send results to its
 * receiver, and broadcast query requests that carry a random message id.
 */
package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.Util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * A plug-in instance as Tasker (the Locale plug-in protocol) hands it over: its settings travel in
 * the bundle extra, under the keys the subclass lists. The config activities edit those keys as
 * preferences of the same name.
 */
public abstract class IntentTaskerPlugin {
    /**
     * Intent actions and extra keys of the plug-in protocol; these strings have to match what the
     * host app sends and reads.
     */
    public static final String ACTION_REQUEST_QUERY = "com.twofortyfouram.locale.intent.action.REQUEST_QUERY";
    public static final String EXTRA_ACTIVITY = "com.twofortyfouram.locale.intent.extra.ACTIVITY";
    public static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    public static final String EXTRA_BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";
    public static final String EXTRA_VARIABLES = "net.dinglisch.android.tasker.extras.VARIABLES";
    public static final String EXTRA_RELEVANT_VARIABLES = "net.dinglisch.android.tasker.RELEVANT_VARIABLES";
    public static final String EXTRA_VARIABLE_REPLACE_KEYS = "net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS";
    public static final String EXTRA_PASS_THROUGH_DATA = "net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA";
    public static final String EXTRA_MESSAGE_ID = "net.dinglisch.android.tasker.MESSAGE_ID";
    public static final String EXTRA_RESULT_RECEIVER = "net.dinglisch.android.tasker.extras.RESULT_RECEIVER";

    protected Context context;
    protected Intent intent;
    /**
     * Null when the intent has no settings extra, in which case every getter yields null or false.
     */
    private Bundle taskerBundle;
    private final ArrayList<String> stringKeys = new ArrayList<>();
    private final ArrayList<String> booleanKeys = new ArrayList<>();

    public IntentTaskerPlugin(Context context) {
        // Supplies an empty settings bundle, so hasTaskerBundle is true while every value is
        // unset.
        this(context, new Intent().putExtra(EXTRA_BUNDLE, new Bundle()));
    }

    public IntentTaskerPlugin(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        // The bundle is read before addKeysToList runs. That call happens inside the base
        // constructor, before any subclass field initialiser, so overrides may use only context,
        // intent and inherited state.
        this.taskerBundle = intent.getBundleExtra(EXTRA_BUNDLE);
        addKeysToList();
    }

    protected abstract Class getConfigActivity();

    protected abstract void addKeysToList();

    protected void addStringKey(int keyRes) {
        stringKeys.add(context.getString(keyRes));
    }

    protected void addStringKey(String key) {
        stringKeys.add(key);
    }

    protected void addBooleanKey(int keyRes) {
        booleanKeys.add(context.getString(keyRes));
    }

    public Context getContext() {
        return context;
    }

    protected boolean hasTaskerBundle() {
        return taskerBundle != null;
    }

    public String getTaskerValue(int keyRes) {
        return getTaskerValue(context.getString(keyRes));
    }

    protected String getTaskerValue(String key) {
        return taskerBundle == null ? null : taskerBundle.getString(key);
    }

    protected boolean getTaskerBoolean(int keyRes) {
        return getTaskerBoolean(context.getString(keyRes));
    }

    protected boolean getTaskerBoolean(String key) {
        // A missing key reads as false, because Bundle.getBoolean defaults to false.
        return taskerBundle != null && taskerBundle.getBoolean(key);
    }

    protected abstract void appendToStringBlurb(StringBuilder blurb);

    protected void appendIfNotNull(StringBuilder blurb, String name, String value) {
        // Values that Util.isEmpty rejects are left out, and entries are joined by newlines. For
        // example: Command: on, then a newline, then Variables: a,b.
        if (Util.isEmpty(value)) {
            return;
        }
        if (blurb.length() > 0) {
            blurb.append("\n");
        }
        blurb.append(name).append(": ").append(value);
    }

    // The editor shows the stored settings: each key's preference takes its value, or none
    public void writeToPreferences(Context context) {
        SharedPreferences.Editor editor = SharedPreferencesHelper.getPreferences(context).edit();
        for (String key : stringKeys) {
            String value = getTaskerValue(key);
            // A key without a value is removed, so a value left over from an earlier edit does not
            // show up.
            if (value == null) {
                editor.remove(key);
            } else {
                editor.putString(key, value);
            }
        }
        for (String key : booleanKeys) {
            editor.putBoolean(key, getTaskerBoolean(key));
        }
        // commit writes synchronously, so the preferences are in place before the editor builds
        // its screen.
        editor.commit();
    }

    /**
     * The editor's result for Tasker: the settings from the preferences and the blurb Tasker shows.
     * Tasker replaces variables in the string settings.
     */
    public Intent getResultIntent(Context context) {
        SharedPreferences preferences = SharedPreferencesHelper.getPreferences(context);
        // The bundle is replaced first so that appendToStringBlurb, which reads through
        // getTaskerValue, describes the edited settings rather than the incoming ones.
        taskerBundle = new Bundle();
        for (String key : stringKeys) {
            taskerBundle.putString(key, preferences.getString(key, null));
        }
        for (String key : booleanKeys) {
            taskerBundle.putBoolean(key, preferences.getBoolean(key, false));
        }
        // Only string keys are listed, separated by spaces; boolean settings never have variables
        // replaced.
        taskerBundle.putString(EXTRA_VARIABLE_REPLACE_KEYS, Util.joinArray(stringKeys.toArray(new String[0]), " "));
        StringBuilder blurb = new StringBuilder();
        appendToStringBlurb(blurb);
        return new Intent().putExtra(EXTRA_BUNDLE, taskerBundle).putExtra(EXTRA_BLURB, blurb.toString());
    }

    // Tasker's local variables: each name gets a leading %
    public static Bundle getVariablesBundle(Map<String, String> localVars) {
        Bundle variables = new Bundle();
        for (Map.Entry<String, String> entry : localVars.entrySet()) {
            String name = entry.getKey();
            // The % is added only when missing: errmsg becomes %errmsg, while %x stays %x.
            variables.putString(name.startsWith("%") ? name : "%" + name, entry.getValue());
        }
        return variables;
    }

    // "%name\nLabel" for each TaskerVariable getter of the class, as Tasker lists relevant variables
    public static void addRelevantVariables(ArrayList<String> varNames, String prefix, Class objectClass) {
        // getMethods returns public methods, inherited ones included, in no fixed order, so the
        // order of the added entries is not defined. For example, prefix cmd, Name text and Label
        // Text give %cmdtext, a newline, then Text.
        for (Method method : objectClass.getMethods()) {
            TaskerVariable variable = method.getAnnotation(TaskerVariable.class);
            if (variable != null) {
                varNames.add("%" + prefix + variable.Name() + "\n" + variable.Label());
            }
        }
    }

    /**
     * Each key is id plus the annotation's Name, without a %. Getters that return null are
     * skipped, and a getter that throws is logged while the rest still run.
     */
    public static Map<String, String> getLocalVarAndValues(Context context, String id, Object object) {
        HashMap<String, String> values = new HashMap<>();
        for (Method method : object.getClass().getMethods()) {
            TaskerVariable variable = method.getAnnotation(TaskerVariable.class);
            if (variable == null) {
                continue;
            }
            try {
                Object value = method.invoke(object);
                if (value != null) {
                    values.put(id + variable.Name(), value.toString());
                }
            } catch (Exception e) {
                Util.logException(context, e);
            }
        }
        return values;
    }

    // Tasker's result receiver, when the plug-in was started as a service, gets the answer
    public static void sendToResultReceiver(Intent intent, int resultCode, Bundle resultExtras) {
        // When the intent carries no receiver, nothing is sent.
        ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
        if (receiver != null) {
            receiver.send(resultCode, resultExtras);
        }
    }

    public static int RequestQuerySetOk(Context context, Class configActivity) {
        return requestQuery(context, configActivity, new Bundle());
    }

    // The update travels with the request, so the query can read it back
    public static int RequestQuerySetOkWithPassthroughData(Context context, Class configActivity, Object update) {
        return requestQuery(context, configActivity, Util.toBundle(update));
    }

    // Asks Tasker to query the conditions edited by configActivity; the query carries the message id back
    private static int requestQuery(Context context, Class configActivity, Bundle passThroughData) {
        // nextInt returns 0 to MAX_VALUE - 2, so the id lies in 1 to MAX_VALUE - 1 and never
        // equals the -1 that getMessageId uses for no id.
        int messageId = new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        passThroughData.putInt(EXTRA_MESSAGE_ID, messageId);
        // The activity class name tells the host which conditions to query, and the pass-through
        // bundle comes back in the query intent.
        context.sendBroadcast(new Intent(ACTION_REQUEST_QUERY)
                .putExtra(EXTRA_ACTIVITY, configActivity.getName())
                .putExtra(EXTRA_PASS_THROUGH_DATA, passThroughData));
        return messageId;
    }
}
