/*
 * Gives string resource ids field names of their own; each field holds an R.string id rather than
 * text, so a Context is still needed to turn one into a string.
 */
package com.fenvolia.common;

// String resources: texts, preference keys and the licence settings of a companion app
public abstract class LogCategory {
    public static final int addItem = R.string.add_item;
    /**
     * SETTINGS, billing, extraLogsSetting and lite map to resources whose names start with pref_,
     * so the alias and the resource name differ; look up the resource when changing a value.
     */
    public static final int SETTINGS = R.string.pref_settings_logs;
    public static final int add = R.string.add;
    public static final int billing = R.string.pref_billing_logs;
    public static final int defaultMessage = R.string.default_message;
    public static final int defaultSpinnerTitle = R.string.default_spinner_title;
    public static final int defaultTitle = R.string.default_title;
    /**
     * drawablesPackage and isLiteClass are also plain string ids and must be read through a
     * Context before their text can be used.
     */
    public static final int drawablesPackage = R.string.drawables_package;
    public static final int edit = R.string.edit;
    public static final int extraLogsSetting = R.string.pref_extra_logs;
    public static final int filesTitle = R.string.files_title;
    public static final int iconPackHelp = R.string.icon_pack_help;
    public static final int iconPackTitle = R.string.icon_pack_title;
    public static final int isLiteClass = R.string.is_lite_class;
    public static final int languageHelp = R.string.language_help;
    public static final int languageTitle = R.string.language_title;
    /**
     * licenseIv, licensePublicKey and licenseSalt are only ids here; the values themselves live in
     * the string resources.
     */
    public static final int licenseIv = R.string.license_iv;
    public static final int licensePublicKey = R.string.license_public_key;
    public static final int licenseSalt = R.string.license_salt;
    public static final int lite = R.string.pref_lite;
    public static final int notificationChannelHelp = R.string.notification_channel_help;
    public static final int notificationChannelTitle = R.string.notification_channel_title;
    /**
     * pickFileHint maps to a resource with a quite different name, so search by the resource name
     * when editing its text.
     */
    public static final int pickFileHint = R.string.pick_image_from_path_not_shortcuts;
    public static final int progressMessage = R.string.progress_message;
    public static final int progressTitle = R.string.progress_title;
    public static final int replace = R.string.replace;
    public static final int url = R.string.url;
}
