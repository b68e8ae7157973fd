package com.fenvolia.common;

public abstract class Drawables {
    public static final int appIcons = R.drawable.app_icons;
    public static final int ipackIcons = R.drawable.ipack_icons;
    public static final int files = R.drawable.files;
    public static final int url = R.drawable.url;
}
