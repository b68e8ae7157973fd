/*
 * Wraps one AutoApp as a list control item by passing it straight to the AppControlBase
 * constructor.
 */
package com.fenvolia.autoappshub.projects;

import com.fenvolia.fenrotix.AutoApp;

import fenrotix.ui.AppControlBase;

public class AutoAppProjectControl extends AppControlBase {
    public AutoAppProjectControl(AutoApp autoApp) {
        super(autoApp);
    }

}
