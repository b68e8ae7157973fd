/*
 * Sets up a drawer activity in onCreate: inflates the layout, locks the end drawer closed, asks
 * the subclass to fill drawerItems, then builds parallel titles and icons lists with two fixed
 * rows added after the subclass entries. A row's position decides its content: below
 * drawerItems.size() an androidx fragment from the item, at that size the SettingsFragment, past
 * it the SupportFragment. selectItem swaps these in content_frame, clearing the other fragment
 * manager's occupant first. toggleEndDrawer fills the end drawer with the settings fragment the
 * current ActivityFragmentBase screen offers. The drawer toggle is synced in onPostCreate and gets
 * first claim on options-menu clicks.
 */
package com.fenvolia.support.navigationdrawer;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.fenvolia.autoappshub.activity.ActivityFragmentBase;
import com.fenvolia.common.tasker.ActionFireResultPayload;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import drawer.DrawerItem;
import resources.R;

/**
 * An activity with a navigation drawer: the entries a subclass builds, then Settings and Support.
 * Each entry shows its fragment in the content frame; the end drawer shows the settings fragment
 * of the current screen.
 */
public abstract class NavigationDrawerActivity extends AppCompatActivity {
    /**
     * Filled once by buildDrawerItems in onCreate; its size is the boundary selectItem uses
     * between subclass entries and the two fixed rows.
     */
    private final NavigationDrawerItems drawerItems = new NavigationDrawerItems();
    /**
     * Parallel to icons index by index, one title per list row, so titles.get(position) also
     * serves as the screen title in selectItem.
     */
    private final List<String> titles = new ArrayList<>();
    /**
     * The icon resource of each row, at the same index as its title; the adapter reads it by
     * position.
     */
    private final List<Integer> icons = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Created lazily by getResultProvider and reused after that.
     */
    private ResultPayloadProvider resultProvider;

    /**
     * Hands out a result payload that the screens wait for, e.g. the start of a trial.
     */
    public abstract static class ResultPayloadProvider {
        /**
         * May return null, which waitForResult turns into an IOException.
         */
        protected abstract ActionFireResultPayload getResultPayload();

        /**
         * The raw payload from getResultPayload is handed out as a Long payload with no check,
         * hence the suppressed warning.
         */
        @SuppressWarnings("unchecked")
        public ActionFireResultPayload<Long> waitForResult() throws IOException {
            ActionFireResultPayload<Long> payload = getResultPayload();
            // A missing payload fails the wait instead of handing null to the caller.
            if (payload == null)
                throw new IOException("No result");
            return payload;
        }
    }

    protected abstract boolean shouldRunStartupTasks();

    protected abstract boolean hasDrawerMenu();

    protected abstract void appendExtraInfo(StringBuilder extras);

    protected abstract int getSettingsIconRes();

    protected abstract int getUpgradeIconRes();

    protected abstract String[] getRequiredPermissions();

    protected abstract ResultPayloadProvider createResultProvider();

    public abstract boolean hasExtraDrawerItem();

    protected abstract boolean showsAds();

    protected abstract boolean hasClickableContent();

    protected abstract void buildDrawerItems(NavigationDrawerItems items);

    /**
     * Synchronized so two threads can't both see null and create two providers; a null from
     * createResultProvider leaves the field empty, so the next call tries again.
     */
    public synchronized ResultPayloadProvider getResultProvider() {
        if (resultProvider == null)
            resultProvider = createResultProvider();
        return resultProvider;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Stops the end drawer from being swiped open; toggleEndDrawer can still open it from code
        // once it has a settings fragment to show.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Shows the home button that drawerToggle draws as the drawer indicator; its clicks arrive
        // in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must come before the loop, because titles and icons are built from drawerItems only
        // here.
        buildDrawerItems(drawerItems);
        for (DrawerItem item : drawerItems) {
            titles.add(getString(item.getTitleRes()));
            icons.add(item.getIconRes());
        }
        // The fixed rows go after every subclass entry, so Settings sits at drawerItems.size() and
        // Support one past it; with 3 entries, Settings is row 3 and Support row 4.
        titles.add(getString(R.string.drawer_settings));
        icons.add(getSettingsIconRes());
        titles.add(getString(R.string.drawer_support));
        icons.add(getUpgradeIconRes());
        ListView list = findViewById(R.id.left_drawer);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock simple_list_item_1 row is a TextView; the icon is set at its start,
                // spaced by the row's own start padding.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(icons.get(position), 0, 0, 0);
                view.setCompoundDrawablePadding(view.getPaddingStart());
                return view;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> selectItem(position));
        // Shows the first row on each creation; with no subclass entries, position 0 equals
        // drawerItems.size() and opens Settings.
        selectItem(0);
        requestMissingPermissions();
    }

    /**
     * Collects the required permissions not yet granted and asks for all of them in one request
     * with request code 0; nothing is asked when all are granted.
     */
    private void requestMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 0);
    }

    // The drawer entries hold androidx fragments; Settings and Support are framework preference
    // fragments, so the content frame holds one kind at a time.
    private void selectItem(int position) {
        // A subclass entry: any framework preference fragment is removed first, since the support
        // manager's replace does not see fragments of the framework manager.
        if (position < drawerItems.size()) {
            android.app.Fragment preferences = getFragmentManager().findFragmentById(R.id.content_frame);
            if (preferences != null)
                getFragmentManager().beginTransaction().remove(preferences).commit();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, drawerItems.get(position).getFragment()).commit();
        } else {
            // A fixed row: the androidx fragment is removed first, then position == size picks
            // Settings and any later position Support.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (current != null)
                getSupportFragmentManager().beginTransaction().remove(current).commit();
            android.app.Fragment preferences = position == drawerItems.size() ? new SettingsFragment() : new SupportFragment();
            getFragmentManager().beginTransaction().replace(R.id.content_frame, preferences).commit();
        }
        // titles has an entry for every position, so both branches set the title this way.
        setTitle(titles.get(position));
        drawerLayout.closeDrawers();
    }

    public boolean isEndDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.END);
    }

    public void toggleEndDrawer() {
        if (isEndDrawerOpen()) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return;
        }
        // Opens the end drawer only when the current content is an ActivityFragmentBase with a
        // non-null settings fragment; otherwise it stays closed.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Fragment settings = current instanceof ActivityFragmentBase ? ((ActivityFragmentBase) current).getSettingsFragment() : null;
        if (settings == null)
            return;
        // The settings fragment is placed before the drawer opens, so the drawer opens with its
        // content.
        getSupportFragmentManager().beginTransaction().replace(R.id.end_drawer, settings).commit();
        drawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the indicator with the drawer state once restored state has been applied, which is
        // done by this point of the lifecycle.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home-button clicks to open or close the drawer; other items fall
        // through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
