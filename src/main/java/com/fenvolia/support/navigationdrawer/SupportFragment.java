/*
 * Support screen built from a preference XML. onCreate caches the host activity, then attaches
 * click handlers by key to six entries: get-started, FAQ, Google+, email, changelog and feature
 * suggestions. Each handler opens a link, a dialog or an email. Every handler except changelog and
 * feature suggestions logs a "Support" analytics event with the clicked key, and all of them
 * return true so the click counts as handled.
 */
package com.fenvolia.support.navigationdrawer;

import analytics.Analytics;
import dialogs.ChangelogHelper;
import helpers.Links;
import resources.R;

import android.os.Bundle;
import android.preference.Preference;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;

public class SupportFragment extends preferences.PreferenceFragmentBase {
	/**
	 * Set in onCreate. EmailIssueThread uses it to show its spinner, collect extra info and send
	 * the email, so the activity must be a NavigationDrawerActivity.
	 */
	NavigationDrawerActivity host;

	private boolean onGooglePlusClick(final App app, Preference preference) {
		Analytics.logEvent(app, "Support", preference.getKey());
		Util.openGooglePlus(getActivity());
		return true;
	}

	private boolean onEmailClick(final App app, final String appName, Preference preference) {
		Analytics.logEvent(app, "Support", preference.getKey());
		// Gathering runs on a new thread so the click handler returns at once.
		new EmailIssueThread(this, appName).start();
		return true;
	}

	private boolean onChangelogClick(Preference preference) {
		ChangelogHelper.showChangelog(getActivity(), null);
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		host = (NavigationDrawerActivity) getActivity();
		addPreferencesFromResource(R.xml.preferences_support);
		final App app = App.getInstance();
		// Resolved once and captured by the email handler for the subject tag.
		final String appName = Util.getAppName(app, app.getPackageName());
		// Each key must exist in preferences_support, because the lookups below are used without
		// null checks.
		Preference preference = findPreference("getstarted");
		preference.setSummary(App.getInstance().getString(R.string.version) + " " + Util.getAppVersion());
		preference.setOnPreferenceClickListener(clicked -> {
            Analytics.logEvent(app, "Support", clicked.getKey());
            Util.openUrl(app, Links.getStarted());
            return true;
        });

		preference = findPreference("faq");
		preference.setOnPreferenceClickListener(clicked -> {
            Analytics.logEvent(app, "Support", clicked.getKey());
            Util.openUrl(app, Util.getHelpUrl("faq"));
            return true;
        });

		preference = findPreference("googleplus");
		preference.setOnPreferenceClickListener(clicked -> onGooglePlusClick(app, clicked));

		preference = findPreference("email");
		preference.setOnPreferenceClickListener(clicked -> onEmailClick(app, appName, clicked));

		preference = findPreference("changelog");
		preference.setOnPreferenceClickListener(clicked -> onChangelogClick(clicked));

		preference = findPreference("featuressuggestions");
		preference.setOnPreferenceClickListener(clicked -> {
            Util.openUrl(app, App.getInstance().getString(R.string.feature_suggestions_url));
            return true;
        });
	}
}
