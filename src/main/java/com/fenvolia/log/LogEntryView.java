/*
 * A list row that shows one log entry's date and message; tapping the row shares the message text.
 * The adapter machinery calls bindItem, which casts to LogEntry, and getLayoutResId names the row
 * layout.
 */
package com.fenvolia.log;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenvolia.common.LayoutIds;
import com.fenvolia.common.Util;
import com.fenvolia.common.ViewIds;
import com.fenvolia.common.adapter.ControlItemHost;
import com.fenvolia.common.control.ItemLayout;
import com.fenvolia.common.entities.BaseEntity;

public class LogEntryView extends ItemLayout {

	public LogEntryView(Activity activity, LogEntry entry, ControlItemHost host) {
		super(activity, entry, host);
	}

	public void bindLog(final LogEntry entry) {
		// The listener is replaced on every bind, so a reused row shares the entry it was most
		// recently bound to.
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the message is shared; the date and category are left out.
				Util.shareText(activity, "Sharing Log", Util.getAppName() + " Log", entry.getMessage());
			}
		});
		TextView tvDate = (TextView) findViewById(ViewIds.logDate);
		TextView tvMsg = (TextView) findViewById(ViewIds.logMessage);

		tvDate.setText(entry.getDate());
		tvMsg.setText(entry.getMessage());
	}

	@Override
	public void bindItem(BaseEntity item) {
		bindLog((LogEntry) item);
	}

	@Override
	protected int getLayoutResId() {
		return LayoutIds.logEntryItem;
	}

}
