/*
 * List control wrapping one AutoApp; it narrows ControlItem's item and arguments to AutoApp and
 * TArgs by casting, so the stored item must be an AutoApp.
 */
package com.fenvolia.fenrotix;

import com.fenvolia.common.adapter.ControlItem;

public abstract class AutoAppControl<TArgs extends AutoAppArgs> extends ControlItem {

	public AutoAppControl(AutoApp autoApp) {
		super(autoApp);
	}

	public AutoApp getAutoApp() {
		return getItem();
	}

	public void setAutoApp(AutoApp autoApp) {
		setItem(autoApp);
	}

	@Override
	public AutoApp getItem() {
		return (AutoApp) super.getItem();
	}

	@SuppressWarnings("unchecked")
	@Override
	public TArgs getArgs() {
		return (TArgs) super.getArgs();
	}
}
