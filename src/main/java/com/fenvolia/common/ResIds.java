package com.fenvolia.common;

public abstract class ResIds {
    public static final int menuIcon = R.drawable.menu_icon;
    public static final int addIcon = R.drawable.add_icon;
    public static final int gridIcon = R.drawable.grid_icon;
    public static final int listIcon = R.drawable.list_icon;
    public static final int refreshIcon = R.drawable.refresh_icon;
}
