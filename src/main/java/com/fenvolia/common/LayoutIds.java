/*
 * Holds layout resource ids under shorter names; each field only copies an R.layout id, so code
 * that inflates these screens, dialogs and list rows can refer to them through this one class.
 */
package com.fenvolia.common;

public abstract class LayoutIds {
    public static final int activityLogTabs = R.layout.activity_log_tabs;
    public static final int activitySelectImages = R.layout.activity_select_images;
    public static final int bottomSheetOption = R.layout.control_bottom_sheet_option_with_binding;
    public static final int controlSelectedImage = R.layout.control_selected_image;
    public static final int infoDialog = R.layout.info_dialog;
    public static final int itemAd = R.layout.item_ad;
    public static final int logEntryItem = R.layout.log_entry_item;
}
