package com.fenvolia.common;

public abstract class DrawableIds {
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int permissionIcon = R.drawable.permission_icon;
    public static final int edit = R.drawable.edit;
    public static final int defaultPurchaseIcon = R.drawable.default_purchase_icon;
}
