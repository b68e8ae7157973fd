/*
 * Supplies ControlAdapter with a new AdItemView whenever a list row has no recycled view to reuse.
 */
package com.fenvolia.common.adapter;

import android.app.Activity;

import com.fenvolia.common.control.ItemLayout;
import com.fenvolia.common.control.ItemLayoutFactory;
import com.fenvolia.common.entities.BaseEntity;

public class AdItemViewFactory implements ItemLayoutFactory {

	@Override
	public ItemLayout create(Activity activity,BaseEntity add, ControlItemHost host) {
		// The entity must be an AdItem, or this cast throws ClassCastException.
		return createAdView(activity,(AdItem) add, host);
	}

	public AdItemView createAdView(Activity activity, AdItem add,
			ControlItemHost host) {
		return new AdItemView(activity,add, host);
	}

}
