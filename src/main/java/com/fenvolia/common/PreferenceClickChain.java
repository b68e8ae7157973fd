/*
 * Lets several click listeners share one Preference. The chain collects the preference's current
 * listener and a new one, then installs itself as the preference's only listener. On each click it
 * calls the collected listeners in order.
 */
package com.fenvolia.common;

import android.preference.Preference;

import java.util.ArrayList;
import java.util.Iterator;

public class PreferenceClickChain {
    private ArrayList<Preference.OnPreferenceClickListener> listeners = new ArrayList<>();
    private Preference preference;

    public PreferenceClickChain(Preference preference, Preference.OnPreferenceClickListener onPreferenceClickListener) {
        // The existing listener is read before attachTo replaces it, so it runs first and the new
        // one second.
        addListener(preference.getOnPreferenceClickListener());
        addListener(onPreferenceClickListener);
        attachTo(preference);
    }

    public static PreferenceClickChain create(Preference preference, Preference.OnPreferenceClickListener onPreferenceClickListener) {
        return new PreferenceClickChain(preference, onPreferenceClickListener);
    }

    /**
     * Each listener receives the preference stored by attachTo, and their return values are
     * ignored. The method always returns true, so the click always counts as handled.
     */
    private boolean dispatchClick(Preference clicked) {
        Iterator<Preference.OnPreferenceClickListener> it = getListeners().iterator();
        while (it.hasNext()) {
            Preference.OnPreferenceClickListener next = it.next();
            if (next != null) {
                next.onPreferenceClick(getPreference());
            }
        }
        return true;
    }

    public void addListener(Preference.OnPreferenceClickListener onPreferenceClickListener) {
        // Null listeners are dropped, so a preference with no earlier listener starts the chain
        // with just the new one.
        if (onPreferenceClickListener != null) {
            this.listeners.add(onPreferenceClickListener);
        }
    }

    public ArrayList<Preference.OnPreferenceClickListener> getListeners() {
        return this.listeners;
    }

    public Preference getPreference() {
        return this.preference;
    }

    /**
     * getListeners is read at each click, so a replaced list takes effect on the next click.
     */
    public void setListeners(ArrayList<Preference.OnPreferenceClickListener> listeners) {
        this.listeners = listeners;
    }

    public void attachTo(Preference target) {
        this.preference = target;
        target.setOnPreferenceClickListener(preference -> dispatchClick(preference));
    }
}
