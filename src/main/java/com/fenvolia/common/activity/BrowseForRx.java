package com.fenvolia.common.activity;

import android.app.Activity;
import android.preference.EditTextPreference;

import com.fenvolia.reactive.rx.util.DialogRx;

import async.AsyncRunner;
import io.reactivex.Single;

/**
 * Lets a text preference be filled by browsing: a click on it runs createRxTask and stores the
 * label of what was chosen as the preference's text. While isEnabled is false the preference is
 * edited as plain text.
 */
public abstract class BrowseForRx<T> {
    protected Activity context;
    protected int requestCode;
    private final EditTextPreference preference;

    public BrowseForRx(Activity context, int requestCode, EditTextPreference preference) {
        this.context = context;
        this.requestCode = requestCode;
        this.preference = preference;
        if (preference != null) {
            preference.setOnPreferenceClickListener(clicked -> browse());
        }
    }

    public abstract Single createRxTask();

    public abstract String getItemLabel(T item);

    public abstract String getHelpText();

    public abstract String getTitle();

    public EditTextPreference getPreference() {
        return preference;
    }

    protected boolean isEnabled() {
        return true;
    }

    private boolean browse() {
        if (!isEnabled()) {
            return false;
        }
        AsyncRunner.applySchedulers(createRxTask()).subscribe(item -> {
            String label = getItemLabel((T) item);
            preference.setText(label);
        }, DialogRx.errorConsumer());
        return true;
    }
}
