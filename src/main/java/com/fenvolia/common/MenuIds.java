/*
 * Integer resource ids kept as constants: two come from the generated R class and two are literal
 * values.
 */
package com.fenvolia.common;

public abstract class MenuIds {
    public static final int listOptionsMenu = R.menu.list_options;
    public static final int secondResourceId = 2131558410;
    public static final int thirdResourceId = 2131558411;
    public static final int logTabsMenu = R.menu.log_tabs;
}
