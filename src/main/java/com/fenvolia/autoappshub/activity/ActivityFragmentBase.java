/*
 * Base fragment for pages hosted by ActivityMain. Activity results are first offered to the
 * activity's billing manager and reach the default handling only when the manager doesn't consume
 * them. It also caches a settings fragment that subclasses supply, creating it on first request.
 */
package com.fenvolia.autoappshub.activity;

import app.fenrotix.BillingManager;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public abstract class ActivityFragmentBase extends Fragment{
    private Fragment settingsFragment;

    public void onAppsChanged() {

    }

    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // When the fragment is detached, getIapHandler returns null and this call throws
        // NullPointerException.
        return getIapHandler().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public BillingManager getIapHandler() {
        ActivityMain fragmentActivity = getFragmentActivity();
        if (fragmentActivity == null){
            return null;
        }
        return fragmentActivity.getIapHandler();
    }

    public ActivityMain getFragmentActivity() {
        // The cast throws ClassCastException if the host activity is anything other than
        // ActivityMain.
        return ((ActivityMain) getActivity());
    }

    protected Fragment getSettingsFragmentSpecific() {
        return null;
    }

    public final Fragment getSettingsFragment() {
        // A subclass that returns null is asked again on every call, since null is never cached.
        if (settingsFragment == null){
            settingsFragment = getSettingsFragmentSpecific();
        }
        return settingsFragment;
    }
}
