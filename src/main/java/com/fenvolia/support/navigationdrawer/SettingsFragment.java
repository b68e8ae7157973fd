/*
 * Settings screen for lite mode, ads cookies and the trial. onCreate inflates the preference XML,
 * finds the cookie, trial, lite-mode switch and category entries by key, then wires each one up
 * through its setup method. The license check and the trial start run on worker threads and post
 * their UI changes back through MainThreadRunner. onResume asks the PurchasePreferences presenter
 * to refresh, and onDestroy hands off to it. setBillingEnabled keeps the stored lite flag, the
 * switch and the ads broadcast in step.
 */
package com.fenvolia.support.navigationdrawer;

import dialogs.ConfirmationDialog;
import dialogs.ProgressSpinner;
import resources.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;

import com.fenvolia.common.App;
import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.billing.BillingHelper;
import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.tasker.ActionFireResultPayload;
import com.fenvolia.common82.AndroidVersion;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

public class SettingsFragment extends preferences.PreferenceFragmentBase {
	App app;
	boolean enabled = false;
	/**
	 * Built with this fragment; onResume and onDestroy forward to it.
	 */
	private final PurchasePreferences presenter = new PurchasePreferences(this);

	Preference cookiesPreference;
	Preference upgradePreference;
	SwitchPreference billingSwitch;
	PreferenceCategory adsCategory;
	PreferenceCategory otherCategory;

	private void setupBillingSwitch() {
		// Each toggle broadcasts the new value; returning true lets the preference keep the
		// change.
		billingSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
            BillingHelper.broadcastAdsChanged((boolean)newValue);
            return true;
        });
		// The license lookup runs off the main thread, and only its result is posted back, because
		// preference views must be changed on the main thread.
		new Thread(){
			private void updateLicenseState(boolean isLicensed) {
				if (isLicensed) {
					PreferenceGroup screen = SettingsFragment.this.getPreferenceScreen();
					// Returns early if the screen or the "trial" entry is gone, for example when
					// the entry was removed on an earlier pass; in that case the switch is left
					// unchanged.
					if (screen == null)
						return;
					Preference trial = findPreference("trial");
					if (trial == null)
						return;
					screen.removePreference(trial);
					billingSwitch.setEnabled(true);
					billingSwitch.setSummary(app.getString(R.string.lite_mode_summary));
				} else {
					// When unlicensed, the switch is locked and lite mode is forced on through
					// setBillingEnabled(true), which also checks the switch and sends the
					// broadcast.
					billingSwitch.setEnabled(false);
					setBillingEnabled(true);
					billingSwitch.setSummary(R.string.lite_mode_summary_unlicensed);
				}
			}

			@Override
			public void run() {
				// Copied into a final local so the posted lambda can read it.
				final boolean licensed = BillingHelper.isLicensed();
				new MainThreadRunner().post(() -> updateLicenseState(licensed));
			}

		}.start();
	}

	private void setupCookiesPreference() {
		// Once "COOKIES" is true, the cookie entry is removed from the "ads" category. Until then,
		// clicking the entry sets the flag and opens the info page, so the entry is gone the next
		// time the screen is created.
		if (cookiesPreference != null) {
			if (SharedPreferencesHelper.getBooleanOrDefault(app, "COOKIES", false))
				((PreferenceCategory) findPreference("ads")).removePreference(cookiesPreference);
			else {
				cookiesPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						SharedPreferencesHelper.putBoolean(app, "COOKIES", true);
						startActivity(new Intent(Intent.ACTION_VIEW,	Uri.parse("https://developer.example/more-info-cookies/")));
						return true;
					}
				});
	
			}

		}
	}

	private void setupUpgradePreference() {
		// Posted to the main thread because refreshUpgradePreference calls this method from the
		// trial worker thread.
		new MainThreadRunner().post(new Runnable() {

			@Override
			public void run() {
				// If no trial start is recorded, the entry stays clickable and starts a trial.
				// Otherwise it is disabled and shows either the expired text or the trial end
				// text.
				if (BillingHelper.getTrialStart() == null) {
					upgradePreference.setEnabled(true);
					upgradePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference preference) {
							// Runs on its own thread because confirm and waitForResult return
							// their answers directly, so each one waits for the user or the host.
							new Thread() {
								@Override
								public void run() {
									ProgressSpinner spinner = null;
									try {
										spinner = ProgressSpinner.create(getActivity(), app.getString(R.string.starting_trial), app.getString(R.string.please_wait));
										Boolean resultConfirmation = ConfirmationDialog.confirm(getActivity(), app.getString(R.string.start_trial), MessageFormat.format(app.getString(R.string.start_trial_confirmation), 30));
										// A null answer is treated like No; the finally block
										// still dismisses the spinner.
										if (resultConfirmation == null || !resultConfirmation)
											return;
										final ActionFireResultPayload<Long> result = getHost(SettingsFragment.this).getResultProvider().waitForResult();
										spinner.dismiss();
										// A non-null start time from the payload is stored even
										// when success is false.
										Long trialStart = result.getPayload();
										if (trialStart != null)
											BillingHelper.setTrialStart(new Date(trialStart));
										if (!result.success) {
											Util.showToast(app, MessageFormat.format(app.getString(R.string.error_starting_trial), result.errorMessage));
										} else {
											String message = app.getString(R.string.trial_started);
											// On success, a non-null errorMessage replaces the
											// default "trial started" text.
											if (result.errorMessage != null)
												message = result.errorMessage;
                                            Util.showToast(app, message);
										}
										// Runs setup again so that, once a start date is stored,
										// the entry becomes disabled and shows its end text.
										refreshUpgradePreference(SettingsFragment.this);
									} catch (IOException e) {
										e.printStackTrace();
                                        Util.showToast(app, MessageFormat.format(app.getString(R.string.error_starting_trial), e.toString()));
                                    } finally {
										// Covers the early return and exception paths; on the
										// success path dismiss has already been called once.
										if (spinner != null)
											spinner.dismiss();
									}

								}

							}.start();
							return true;
						}
					});
				} else {
					upgradePreference.setEnabled(false);
					String trialEndText;
					if (!BillingHelper.isTrialActive())
						trialEndText = app.getString(R.string.trial_expired);
					else
						trialEndText = MessageFormat.format(app.getString(R.string.trial_ends_at), BillingHelper.getTrialEndText());
					upgradePreference.setTitle(R.string.start_trial);
					upgradePreference.setSummary(trialEndText);

				}
			}
		});
	}


	/**
	 * Synchronized on the fragment, so it shares a lock with releaseResources.
	 */
	private synchronized void refreshState() {
		presenter.refreshPreferences();
	}

	private NavigationDrawerActivity getHostActivity() {
		return (NavigationDrawerActivity) getActivity();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = App.getInstance();
		addPreferencesFromResource(R.xml.preferences_licensing);
		cookiesPreference = findPreference(app.getString(com.fenvolia.common.R.string.pref_cookies_info));
		upgradePreference = findPreference(app.getString(com.fenvolia.common.R.string.pref_start_trial));
		billingSwitch = (SwitchPreference) findPreference(app.getString(com.fenvolia.common.R.string.pref_lite_mode));
		adsCategory = (PreferenceCategory) findPreference(app.getString(com.fenvolia.common.R.string.pref_category_ads));
		otherCategory = (PreferenceCategory) findPreference(app.getString(com.fenvolia.common.R.string.pref_category_other));
		setupBillingSwitch();
		setupCookiesPreference();
		setupUpgradePreference();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.onDestroy();
		releaseResources();
	}

	private synchronized void releaseResources() {
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {

		super.onResume();
		// Fetched again on every resume, before the presenter refresh.
		app = App.getInstance();
		refreshState();
	}

	static void refreshUpgradePreference(SettingsFragment settingsLicensing) {
		settingsLicensing.setupUpgradePreference();
	}

	public void setBillingEnabled(Boolean enabled) {
		// A null argument counts as true, so lite mode is turned on.
		if (enabled==null){
		    enabled = true;
        }
		BillingHelper.setLite(enabled);
		// The switch is checked only from SDK 14, while the stored flag and the broadcast are
		// applied on every version.
		if (AndroidVersion.isSdkAtLeast(14))
			billingSwitch.setChecked(enabled);
		BillingHelper.broadcastAdsChanged(enabled);

	}
	
	static NavigationDrawerActivity getHost(SettingsFragment settingsLicensing) {
		return settingsLicensing.getHostActivity();
	}

}
