/*
 * Typed control list built from a FenroTix app list and shared arguments; getItems casts the base
 * list back to FenroTix.
 */
package com.fenvolia.fenrotix;

import com.fenvolia.common.adapter.ControlItemList;

public abstract class AutoAppControls<TArgs extends AutoAppArgs, TAutoAppControl extends AutoAppControl<TArgs>>
        extends ControlItemList {

    private static final long serialVersionUID = -7446631247524655649L;

    public AutoAppControls(FenroTix currentApps, TArgs args) {
        super(currentApps, args);
    }

    @Override
    public FenroTix getItems() {
        return (FenroTix) super.getItems();
    }

}
