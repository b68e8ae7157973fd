/*
 * Binds a Logs list to a ListView by passing the activity, entries, row factory and view unchanged
 * to ControlAdapter.
 */
package com.fenvolia.log;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.adapter.ControlAdapter;
import com.fenvolia.common.control.ItemLayoutFactory;

public class LogEntryAdapter extends ControlAdapter {

	public LogEntryAdapter(Activity activity, Logs logs, ItemLayoutFactory factory, ListView listview) {
		super(activity, logs, factory, listview);
	}
}
