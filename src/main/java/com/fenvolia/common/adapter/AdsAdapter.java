/*
 * Shows an Ads list in a ListView and builds each row with the given factory. All of the adapter
 * behaviour comes from ControlAdapter.
 */
package com.fenvolia.common.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.control.ItemLayoutFactory;

public class AdsAdapter extends ControlAdapter {

	public AdsAdapter(Activity activity, Ads ads,
			ItemLayoutFactory controlFactory,ListView listView) {
		super(activity, ads, controlFactory,listView);
	}

}
