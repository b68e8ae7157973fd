/*
 * Holds the view and menu ids of the layouts as static int constants, each copied from the
 * matching R.id value when the class is initialised. Code that needs these ids can refer to them
 * here rather than to R.id directly.
 */
package com.fenvolia.common;

/**
 * Being abstract, the class cannot be instantiated directly and serves only as a holder of
 * constants.
 */
public abstract class ViewIds {
    public static final int categorySpinner = R.id.categorySpinner;
    public static final int dontShowAgain = R.id.dontShowAgain;
    public static final int imageViewAdd = R.id.imageViewAdd;
    public static final int listModeMenu = R.id.listModeMenu;
    public static final int logDate = R.id.logDate;
    public static final int logList = R.id.logList;
    public static final int logMessage = R.id.logMessage;
    public static final int menuClearLogs = R.id.menuClearLogs;
    public static final int menuCopyLogs = R.id.menuCopyLogs;
    public static final int menuToggleLogs = R.id.menuToggleLogs;
    public static final int messageView = R.id.messageView;
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshMenu = R.id.refreshMenu;
    public static final int stopMenu = R.id.stopMenu;
    public static final int textViewDescription = R.id.textViewDescription;
    public static final int textViewName = R.id.textViewName;
}
