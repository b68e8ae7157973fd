package com.fenvolia.common;

public abstract class ResourceIdsTriple {
    /**
     * These are fixed integer constants. Nothing here recomputes them.
     */
    public static final int firstResourceId = 2131558403;
    public static final int secondResourceId = 2131558410;
    public static final int thirdResourceId = 2131558411;
    public static final int logTabsMenu = R.menu.log_tabs;
}
