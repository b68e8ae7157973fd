/*
 * Keeps the list of known third-party apps and persists it as JSON in shared preferences through
 * Gson. load reads the saved list, get finds an app by package name or appends a new one, and save
 * writes the whole list back. Changes made through get stay in memory until save is called.
 */
package com.fenvolia.autoappshub.thirdparty;

import callbacks.ResultFunction;

import android.content.Context;

import com.fenvolia.common.GsonHolder;
import com.fenvolia.common.ListPredicates;
import com.fenvolia.common.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class ThirdPartyApps extends ArrayList<ThirdPartyApp> {
    /**
     * Preferences key for the saved JSON; changing it leaves earlier saved data unread.
     */
    public static final String THIRD_PARTY_APPS = "THIRDPartyAppsa";

    public ThirdPartyApps() {
        super();
    }

    public ThirdPartyApps(Collection<? extends ThirdPartyApp> c) {
        super(c);
    }

    public static ThirdPartyApps load(Context context) {
        String json = SharedPreferencesHelper.getString(context, THIRD_PARTY_APPS);
        if (json == null)
            return new ThirdPartyApps();
        // The parsed list is copied through a HashSet, so the order of the result follows the
        // set's iteration order rather than the saved order.
        ThirdPartyApps apps = new ThirdPartyApps(new HashSet<ThirdPartyApp>((ThirdPartyApps) GsonHolder.getGson().fromJson(json, ThirdPartyApps.class)));
        return apps;
    }

    public ThirdPartyApp get(Context context, final String packageNameToGet) {
        if (packageNameToGet == null) return null;
        ThirdPartyApp app = ListPredicates.firstMatch(context, this, new ResultFunction<ThirdPartyApp, Boolean>() {
            @Override
            public Boolean call(ThirdPartyApp thirdPartyApp) throws Exception {
                String packageNameToCompare = thirdPartyApp.getPackageName();
                if (packageNameToCompare == null) return false;
                return packageNameToCompare.equals(packageNameToGet);
            }
        });
        // An unknown package gets a fresh app with no commands, appended to this list. Entries
        // with a null package name never match.
        if (app == null) {
            app = new ThirdPartyApp(packageNameToGet);
            add(app);
        }
        return app;
    }

    public void save(Context aContext) {
        SharedPreferencesHelper.putString(aContext, THIRD_PARTY_APPS, GsonHolder.getGson().toJson(this));
    }
}
