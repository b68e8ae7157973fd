/*
 * Shows the apps in a grid. onCreateView inflates the layout and calls loadApps, which waits for
 * the unlock handler's observable to deliver the app container. The controls are then built once,
 * an adapter is attached and a compatibility check starts. Each compatibility result updates that
 * app's compatible and unlocked flags, records its unlock state and redraws the grid.
 * onAppsChanged drops the controls and adapter, resets the unlock handler and loads again, and
 * onResume triggers it when a stored package-changed flag is set. The options menu opens a
 * community page or a chooser of allowed third-party apps.
 */
package fenrotix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.fenrotix.FenroTix;
import com.fenvolia.fenrotix.FenroTixContainer;
import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityFragmentBase;
import com.fenvolia.autoappshub.activity.ActivityMain;
import com.fenvolia.autoappshub.util.CompatibilityChecker;
import com.fenvolia.autoappshub.util.CompatibilityInfo;
import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.FileInfo;
import com.fenvolia.common.Util;
import com.fenvolia.reactive.rx.util.DialogRx;

import app.fenrotix.ThirdPartyAppAuth;
import dialogs.MultiChoiceDialog;
import dialogs.ProgressSpinner;
import dialogs.ThirdPartyAppItem;
import threading.Background;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Base fragment for the FenroTix grid. Subclasses choose the adapter and the controls type.
 */
public abstract class FenroTixBaseFragment extends ActivityFragmentBase {

    /**
     * Assigned in onCreateView; setupAdapter uses it, so it must be set before an adapter is
     * built.
     */
    protected GridView gridView;
    BaseAppsAdapter adapter;
    /**
     * Null until the first container arrives, and again after onAppsChanged; initControls fills it
     * only while it is null.
     */
    AppControlsBase controls;
    /**
     * Reset at each compatibility load, then counts installed apps that report isInstalledFull.
     */
    int fullInstalledCount = 0;

    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    public Integer getMenuId() {
        return R.menu.main;
    }

    @Override
    public void onAppsChanged() {
        // Clearing both first lets the next initControls build fresh controls instead of keeping
        // the old list.
        adapter = null;
        controls = null;
        getFragmentActivity().getUnlockHandler().reset();
        loadApps();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Integer menuId = getMenuId();
        // A subclass returning null from getMenuId gets no menu of its own but still reaches the
        // superclass handling.
        if (menuId != null)
            inflater.inflate(menuId, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);

        View view = inflater.inflate(getLayoutId(), container, false);

        gridView = (GridView) view.findViewById(R.id.gridView);

        // Runs after gridView is found, because the load ends in setupAdapter, which uses it.
        loadApps();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection ResourceType
        final Context activity = getFragmentActivity();
        if (item.getItemId() == R.id.menu_take_picture) {
            // The community page opens only after the confirmation emits; errors go to the shared
            // error consumer.
            DialogRx.askConfirmation(getActivity(), "Online Community", "FenroTix' online community will now open. Please ask your question there.").subscribe(this::onCommunityDialogDone, DialogRx.errorConsumer());
            return true;
        } else if (item.getItemId() == R.id.action_allow_apps) {
            // Uses a plain thread because listing the installed apps and waiting on the dialog's
            // selection both block.
            new Thread() {
                @Override
                public void run() {
                    ProgressSpinner progress = ProgressSpinner.create(activity, "Getting Apps", "Please Wait...");
                    Set<String> selectedApps = ThirdPartyAppAuth.getAllowedApps(activity);
                    ArrayList<ThirdPartyAppItem> allapps = new ArrayList<>();
                    for (FileInfo app : Util.getInstalledApps(activity)) {
                        String path = app.getPath();
                        // Each installed app path starts checked if it is already in the allowed
                        // set.
                        allapps.add(new ThirdPartyAppItem(path, app.getTitle(), selectedApps.contains(path)));
                    }
                    progress.dismiss();
                    MultiChoiceDialog multiChoiceDialog = new MultiChoiceDialog(activity, "Allowed Third Party Apps", allapps);
                    try {
                        ArrayList<ThirdPartyAppItem> selectedAppsUpdated = multiChoiceDialog.getSelectedItems(activity);
                        // A null result leaves the stored allowed list unchanged.
                        if (selectedAppsUpdated != null) {
                            ThirdPartyAppAuth.setAllowedAppsFromList(activity, selectedAppsUpdated);
                        }
                    } catch (TimeoutException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        Util.handleException(activity, e);
                    }

                }
            }.start();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    CompatibilityChecker compatibilityChecker = new CompatibilityChecker() {
        @Override
        protected void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
            FragmentActivity activity = FenroTixBaseFragment.this.getActivity();
            // The fragment may be detached when the checker registers or unregisters, so both
            // methods skip a null activity.
            if (activity == null) return;
            CommonUtilsKt.registerReceiverCompat(activity, broadcastReceiver, intentFilter);
        }

        @Override
        protected void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
            Context activity = FenroTixBaseFragment.this.getActivity();
            if (activity == null) return;
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // Ignoring it makes repeated unregister calls harmless.
            try {
                activity.unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException ignored) {

            }
        }
    };

    private void onCommunityDialogDone(Boolean result) {
        Util.openCommunity(getActivity());
    }

    @Override
    public void onPause() {
        // Stops compatibility broadcasts while the fragment is paused.
        compatibilityChecker.unregister();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the reload starts, so later resumes do not reload again unless
        // the flag is set anew.
        if (ThirdPartyAppAuth.isPackageChanged(getFragmentActivity())) {
            onAppsChanged();
            ThirdPartyAppAuth.setPackageChanged(getFragmentActivity(), false);
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used for compatibility updates: it builds controls only if none exist, then redraws the
     * existing adapter without replacing it.
     */
    private void onAppsLoaded(FenroTixContainer fenroTixList) {
        initControls(fenroTixList);
        refreshAdapter();
    }

    private void onAppsLoadedWithDialog(ProgressSpinner progress, AppCompatActivity activity, FenroTixContainer fenroTixList) {
        // progress is null when the fragment had no activity at load time.
        if (progress != null)
            progress.dismiss();
        // Order matters. Controls must exist before setupAdapter, which returns early without
        // them, and the compatibility check runs only after the adapter is attached.
        initControls(fenroTixList);
        setupAdapter(activity);
        loadCompatibility();
    }
    public void loadCompatibility() {

        // Restarts from zero so repeated loads do not add to the previous count.
        fullInstalledCount = 0;

        final ActivityMain activity = getFragmentActivity();
        if (activity == null) return;
        // Results are observed on the IO scheduler, so the handler below runs off the main thread.
        compatibilityChecker.checkCompatibility(activity, activity.getUnlockHandler())
                .observeOn(Background.ioScheduler())
                .subscribe((CompatibilityInfo compatibilityInfo) -> {
                    Context context = compatibilityInfo.getContext();
                    String packageName = compatibilityInfo.getPackageName();
                    boolean isUnlocked = compatibilityInfo.isUnlocked();
                    // A package that is not in the current list, or that answers while
                    // onAppsChanged has cleared the controls, gets a new AutoApp built from the
                    // context.
                    AppControlsBase currentControls = controls;
                    // Reading controls once into a local keeps the null check and the lookup on
                    // the same value, even if onAppsChanged clears the field meanwhile.
                    AutoApp currentApp = currentControls == null ? null : currentControls.getItems().getByPackage(packageName);
                    if (currentApp == null)
                        currentApp = new AutoApp(context, packageName);
                    // Every package the checker reports is marked compatible.
                    Boolean isCompatible = true;
                    boolean isAlpha = false;
                    currentApp.setFenroTixCompatible(isCompatible);
                    // Unlock state is recorded, and the full-install count raised, only for
                    // installed apps.
                    if (currentApp.isInstalled()) {
                        UnlockState.setUnlocked(packageName, isUnlocked);
                        if (currentApp.isAlpha())
                            isAlpha = true;
                        if (currentApp.isInstalledFull())
                            fullInstalledCount++;
                    }
                    // Applied whether or not the app is installed.
                    currentApp.setUnlockedByItself(isUnlocked);
                    // Each result subscribes to the unlock handler's observable again and redraws
                    // through onAppsLoaded rather than building a new adapter.
                    activity.getUnlockHandler().getObservable().subscribe(result -> {
                        onAppsLoaded(result);
                    },
                            error -> {
                                DialogRx.handleError(error);
                            });
                }, error -> DialogRx.handleError(error));
    }

    private ProgressSpinner createProgressDialog() {
        ActivityMain activity = getFragmentActivity();
        if (activity == null)
            return null;
        // The spinner is tied to the activity and is dismissed in onAppsLoadedWithDialog.
        return ProgressSpinner.createForActivity(activity, "Getting FenroTix...");
    }

    public void loadApps() {
        // appActivity is dereferenced directly, so this must run while the fragment is attached.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActivityMain appActivity = getFragmentActivity();
        ProgressSpinner progress = createProgressDialog();
        appActivity.getUnlockHandler().getObservable()
                .subscribe(result -> onAppsLoadedWithDialog(progress, activity, result),
                error -> DialogRx.handleError(error));

    }


    /**
     * Synchronized because it is reached from both the initial load and the compatibility results
     * on the IO scheduler. The null check makes the first non-null container win.
     */
    public synchronized void initControls(FenroTixContainer fenroTixList) {
        if (controls == null && fenroTixList != null)
            controls = createControls(fenroTixList.getApps(), new HubArgs(getFragmentActivity()));
    }

    public void setupAdapter(FragmentActivity activity) {
        // No adapter is created while controls are missing, for example after a null container.
        if (controls == null)
            return;
        adapter = createAdapter(activity, gridView, controls);
        gridView.setAdapter(adapter);
    }

    /**
     * Subclasses pick the adapter class; setupAdapter attaches its result to gridView.
     */
    public abstract BaseAppsAdapter createAdapter(FragmentActivity activity, GridView gridView, AppControlsBase controls);

    /**
     * Subclasses pick the controls class; initControls calls this at most once per load.
     */
    public abstract AppControlsBase createControls(FenroTix fenroTixList, HubArgs argsBase);


}
