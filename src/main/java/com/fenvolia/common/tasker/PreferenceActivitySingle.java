/*
 * Adds a helper that fills a list preference's labels and stored values from any collection.
 */
package com.fenvolia.common.tasker;

import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import java.util.ArrayList;
import java.util.Collection;

import functions.Functions;

/**
 * A preference screen without headers.
 */
public abstract class PreferenceActivitySingle extends PreferenceActivity {
    /**
     * One label and one value per item, in iteration order, so the two arrays stay index-aligned;
     * both mapper results go through String.valueOf.
     */
    public static <T> void setListPreferenceValues(ListPreference preference, Collection<T> items, Functions.Mapper<T, ?> entry, Functions.Mapper<T, ?> value) {
        ArrayList<CharSequence> entries = new ArrayList<>();
        ArrayList<CharSequence> values = new ArrayList<>();
        for (T item : items) {
            entries.add(String.valueOf(entry.run(item)));
            values.add(String.valueOf(value.run(item)));
        }
        preference.setEntries(entries.toArray(new CharSequence[0]));
        preference.setEntryValues(values.toArray(new CharSequence[0]));
    }
}
