package com.fenvolia.common;

public abstract class LayoutIds {
    public static final int activityLogTabs = R.layout.activity_log_tabs;
    public static final int activitySelectImages = R.layout.activity_select_images;
    public static final int activity_adapter_binding = R.layout.activity_adapter_binding;
    public static final int activity_select_images = R.layout.activity_select_images;
    public static final int bottomSheetOption = R.layout.control_bottom_sheet_option_with_binding;
    public static final int control_bottom_sheet_option_with_binding = R.layout.control_bottom_sheet_option_with_binding;
    public static final int control_selected_image = R.layout.control_selected_image;
    public static final int dialog_ad_consent = R.layout.dialog_ad_consent;
    public static final int infoDialog = R.layout.info_dialog;
    public static final int item_ad = R.layout.item_ad;
    public static final int logEntryItem = R.layout.log_entry_item;
}
