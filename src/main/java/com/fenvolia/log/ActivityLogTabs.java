/*
 * A log viewer screen, together with the static entry points the rest of the app uses to record
 * log messages. On the write side, the log helpers drop null messages, optionally check a
 * preference flag, echo the message to Logcat, and, while logging is enabled, queue an
 * InsertLogJob. On the read side, onStart registers with EventBus and queues a load job.
 * OnLogsLoaded stores the result and redraws, and every NewLogEvent triggers a full reload.
 * logGroups is a cache derived from logs, so each place that replaces logs also resets logGroups
 * to null.
 */
package com.fenvolia.log;

import com.fenvolia.common.dialogs.Dialog3Choices;
import dialogs.ProgressSpinner;

import functions.Mapper;

import jobs.BaseJob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.birbit.android.jobqueue.JobManager;
import com.fenvolia.common.AdManager;
import com.fenvolia.common.App;
import com.fenvolia.common.LayoutIds;
import com.fenvolia.common.ListPredicates;
import com.fenvolia.common.LogCategory;
import com.fenvolia.common.MenuIds;
import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.ViewIds;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityLogTabs extends FragmentActivity {
    /**
     * Intent extra key; its int value is applied as the theme in onCreate before super.onCreate
     * runs.
     */
    public static String THEME_EXTRA = "theme";
    public static void clearLogStorage(Context context) {
        // Deletes every stored row synchronously on the caller's thread.
        LogDatabase.getInstance(context).clearLogs();
    }
    public static void logError(Context context, String message) {
        // Error messages skip the extra-logs setting; they are stored whenever the message is
        // non-null and logging is enabled.
        logIfResourceEnabled(context, message, false, 0, "Error");
    }
    public static boolean isLogsEnabled(Context context) {
        // Logging counts as enabled when the preference has never been written.
        return SharedPreferencesHelper.getBooleanOrDefault(context, "ENABLE_LOGS", true);
    }
    public static void setLogsEnabled(Context context, boolean enabled) {
        SharedPreferencesHelper.putBoolean(context, "ENABLE_LOGS", enabled);
    }
    public static void logInternal(Context context, String message, String category) {
        // The Logcat echo happens even when storage is disabled.
        Log.v("EXAMPLEDEV",category+"-"+message);
        if(isLogsEnabled(context)) {
            JobManager jobManager = App.getJobManager();
            // Without a JobManager the message reaches only Logcat. The job captures its timestamp
            // when it is created here, not when it later runs, and a null category is stored as
            // "No Category".
            if(jobManager!=null)
                jobManager.addJobInBackground(new InsertLogJob(message, category));
        }
    }
    /**
     * Lazily built cache of logs grouped by category; null means it must be rebuilt.
     */
    private LogGroups logGroups = null;
    /**
     * The most recently loaded entries across all categories; the copy menu exports this full
     * list.
     */
    private Logs logs = null;

    private LogGroups getLogGroups() {
        if (logGroups == null) {
            logGroups = new LogGroups(logs);
        }
        return logGroups;
    }
    public static void logLicensing(Context context, String message) {
        // Stored only when the boolean resource setting LogCategory.extraLogsSetting is on; it
        // defaults to off.
        logIfResourceEnabled(context, message, true, LogCategory.extraLogsSetting, "Licensing");
    }
    public static void logUntagged(Context context, String message) {
        // Has no null-message check and no setting check, and passes a null category.
        logInternal(context,message,null);
    }
    public static void logIfResourceEnabled(Context context, String message, boolean checkIfEnabledEnabled, int resourceKey, String category) {
        // Null messages are dropped before anything else happens, including the Logcat echo.
        if (message == null) {
            return;
        }
        // When checkIfEnabledEnabled is false the message is logged unconditionally. Otherwise the
        // boolean resource named by resourceKey must be true, and it counts as false when unset.
        if (!checkIfEnabledEnabled) {
            logInternal(context, message, category);
        } else if (SharedPreferencesHelper.getBooleanResourceOrDefault(context, resourceKey, false)) {
            logInternal(context, message, category);
        }
    }
    public static void logWithContext(String message, boolean checkIfEnabledEnabled, String category) {
        // Uses the application instance so callers need no Context, and always gates on the
        // extra-logs setting.
        logIfResourceEnabled(App.getInstance(), message, checkIfEnabledEnabled, LogCategory.extraLogsSetting, category);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLogsLoaded(LogsLoadedEvent logsLoadedEvent) {
        logs = logsLoadedEvent.getLogs();
        logGroups = null;
        refreshSpinner();
        if(progressSpinner!=null) {
            progressSpinner.dismiss();
            progressSpinner = null;
        }
    }
    public static void logTagged(String message, String tag)
    {
        // Tagged messages are stored only when the extra-logs setting is on.
        logWithContext(message,true,tag);
    }
    private void reloadLogs() {
        // Empties logs first, so until the LogsLoadedEvent arrives both the copy action and any
        // redraw see no entries.
        logs = new Logs();
        logGroups = null;
        App.getJobManager().addJobInBackground(createLoadJob());
    }
    private boolean logsLoaded = false;
    private void showCategory(int index)
    {
        if(index<0)
            index = 0;
        // Setting the adapter and selection below fires onItemSelected once. This flag makes that
        // callback a no-op instead of recursing into showCategory.
        suppressSelection = true;
        ArrayList<String> categories = ListPredicates.mapNonNullApp(getLogGroups(), new Mapper() {
            public String categoryOf(LogGroup logGroup) {
                return logGroup.getCategory();
            }

            @Override
            public Object call(Object logGroup) {
                return categoryOf((LogGroup) logGroup);
            }
        });
        // With no groups, a placeholder "No Logs" item is shown and the spinner is disabled. The
        // index then clamps to 0, and the lookup below falls back to the category "none".
        if(categories.size()==0) {
            categories.add("No Logs");
            categorySpinner.setEnabled(false);
        }
        else
            categorySpinner.setEnabled(true);
        Logs logs;
        if(categories.size()<=index) {
            index = categories.size()-1;
        }
        categorySpinner.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                categories));
        categorySpinner.setSelection(index);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Consumes the single callback caused by the rebuild; later user selections redraw
                // the list.
                if (suppressSelection) {
                    suppressSelection = false;
                } else {
                    showCategory(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                //nothing to do
            }
        });
        // The bounds check guards the placeholder case, where the spinner has an item but
        // getLogGroups has no group.
        logs = getLogsForCategory(index<getLogGroups().size()?getLogGroups().get(index).getCategory():"none");
        // With the default lookup, an existing group always holds at least one entry, so this
        // placeholder lands in a fresh list rather than in a stored group.
        if(logs.size()==0) {
            LogEntry entry =  new LogEntry();
            entry.setDate("");
            entry.setMessage("No Logs.");
            logs.add(entry);
        }
        ListView lv = (ListView) findViewById(ViewIds.logList);
        LogEntryAdapter logsAdapter = new LogEntryAdapter(this, logs, new LogEntryViewFactory(), lv);
        lv.setAdapter(logsAdapter);
    }

    boolean destroyed = false;
    /**
     * True from the start of showCategory until the next onItemSelected callback consumes it.
     */
    private boolean suppressSelection = false;
    Spinner categorySpinner;
    private Handler handler;

    /**
     * If one is set, OnLogsLoaded dismisses it and clears the field.
     */
    ProgressSpinner progressSpinner;
    AdManager adManager;


    public void clearAllLogs() {
        clearLogStorage(this);
    }
    /**
     * Subclasses can supply a different loader. The screen only redraws when a LogsLoadedEvent
     * arrives, so the replacement must post one.
     */
    protected BaseJob createLoadJob() {
        return new LoadLogsJob();
    }
    /**
     * Hook that runs after super.onCreate and before the layout is inflated.
     */
    protected void onPreCreate() {

    }
    protected Logs getLogsForCategory(String category)
    {
        return getLogGroups().getByLogCategory(category);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnNewLog(NewLogEvent logEvent) {
        reloadLogs();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnLogsLoading(LogsLoadingEvent logsLoadingEvent) {
    }

    public void refreshSpinner() {
        // getSelectedItemPosition returns -1 when nothing is selected, and showCategory clamps
        // that to 0.
        showCategory(categorySpinner != null ? categorySpinner.getSelectedItemPosition() : 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView for it to affect the
        // inflated views.
        if(getIntent().hasExtra(THEME_EXTRA))
            setTheme(getIntent().getIntExtra(THEME_EXTRA, android.R.style.Theme_Black));
        super.onCreate(savedInstanceState);
        onPreCreate();
        setContentView(LayoutIds.activityLogTabs);
        categorySpinner = (Spinner) findViewById(ViewIds.categorySpinner);
        handler = new Handler();
        // The lite flag, false when absent, goes only to the AdManager.
        boolean isLite = getIntent().getBooleanExtra("EXTRA_IS_LITE", false);
        adManager = new AdManager(this, isLite, true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.logTabsMenu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menuClearLogs) {
            // Clears storage and then reloads, so the list redraws as empty once the load
            // completes.
            clearAllLogs();
            reloadLogs();
            return true;
        } else if (item.getItemId() == ViewIds.menuToggleLogs) {
            // Flips the stored preference. This affects only database storage, not the Logcat echo
            // in logInternal.
            boolean enabled = isLogsEnabled(this);
            setLogsEnabled(this, !enabled);
            if (!enabled)
                Util.showToast(this, "Logs enabled");
            else
                Util.showToast(this, "Logs disabled");
            return true;
        } else if (item.getItemId() == ViewIds.menuCopyLogs) {
            StringBuilder builder = new StringBuilder();
            // Device info comes first, then one "category - date - message" line for every loaded
            // entry, not only the entries in the selected category.
            Util.appendDeviceInfo(this, builder);
            builder.append("\n");

            for (LogEntry logEntry : logs) {
                builder.append(String.format("%s - %s - %s\n", logEntry.getCategory(), logEntry.getDate(), logEntry.getMessage()));
            }
            // The first action writes the text to the clipboard; the second starts a share intent
            // titled with the activity title.
            Dialog3Choices.createOnUiThread(this, "Copy Log", "Copy Log to clipboard or share it?", "Clipboard", "Share", null, new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager)
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(builder.toString());
                    Toast.makeText(ActivityLogTabs.this,"Copied logs to clipboard",Toast.LENGTH_SHORT).show();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    startActivity(Util.getShareIntent(ActivityLogTabs.this, getTitle().toString(),builder.toString()));
                }
            }, null, null);
            return true;
        }
        else
            return false;
    }

    @Override
    protected void onPause() {
        // Ads are paused before super.onPause and resumed after super.onResume.
        adManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        tracking.ActivityTracker.onActivityStart(this);
        // Registration comes before reloadLogs so the LogsLoadedEvent reaches this activity.
        // Events posted while stopped are missed, and that is why each start reloads.
        EventBus.getDefault().register(this);
        reloadLogs();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
