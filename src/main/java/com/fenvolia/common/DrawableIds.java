/*
 * Gathers drawable resource ids under names that code in other packages can use without referring
 * to this package's R class directly.
 */
package com.fenvolia.common;

public abstract class DrawableIds {
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int permissionIcon = R.drawable.permission_icon;
    public static final int edit = R.drawable.edit;
    public static final int defaultPurchaseIcon = R.drawable.default_purchase_icon;
    public static final int appIcons = R.drawable.app_icons;
    public static final int ipackIcons = R.drawable.ipack_icons;
    public static final int files = R.drawable.files;
    public static final int url = R.drawable.url;
    public static final int menuIcon = R.drawable.menu_icon;
    public static final int addIcon = R.drawable.add_icon;
    public static final int gridIcon = R.drawable.grid_icon;
    public static final int listIcon = R.drawable.list_icon;
    public static final int refreshIcon = R.drawable.refresh_icon;
}
