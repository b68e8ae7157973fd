/*
 * Creates one LogEntryView per list item for the adapter. create casts each BaseEntity to
 * LogEntry, so a list containing any other entity type throws ClassCastException.
 */
package com.fenvolia.log;

import android.app.Activity;

import com.fenvolia.common.adapter.ControlItemHost;
import com.fenvolia.common.control.ItemLayout;
import com.fenvolia.common.control.ItemLayoutFactory;
import com.fenvolia.common.entities.BaseEntity;

public class LogEntryViewFactory implements ItemLayoutFactory {

	public LogEntryViewFactory() {
	}

	@Override
	public ItemLayout create(Activity activity, BaseEntity item, ControlItemHost host) {
		return createView(activity, (LogEntry) item, host);
	}

	public LogEntryView createView(Activity activity, LogEntry item,
								   ControlItemHost host) {
		return new LogEntryView(activity, item,host);
	}

}
