/*
 * Wraps one data object as a list entry that draws itself into a row view and reacts to clicks.
 * Equality and hash code delegate to the wrapped object, so two entries that wrap equal objects
 * are equal. The adapter reference, set by ControlArrayAdapter, lets subclasses ask for a redraw
 * through notifyItemsChanged.
 */
package com.fenvolia.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.fenvolia.common.MainThreadRunner;

public abstract class ControlItem {
	private transient Object item;
	private transient Object args;
	private transient ArrayAdapter<?> adapter;

	public ControlItem(Object itemToSet) {
		setItem(itemToSet);
	}

	private void notifyAdapterChanged() {
		getAdapter().notifyDataSetChanged();
	}

	@Override
	public boolean equals(Object other) {
		// The cast has no type check, and a null wrapped item throws NullPointerException here and
		// in hashCode.
		ControlItem otherAsControlItem = (ControlItem) other;
		return getItem().equals(otherAsControlItem.getItem());
	}

	public ArrayAdapter<?> getAdapter() {
		return adapter;
	}

	public Object getArgs() {
		return args;
	}

	public Object getItem() {
		return item;
	}

	@Override
	public int hashCode() {
		return getItem().hashCode();
	}

	public abstract void handleClick(View view);

	public abstract void updateItem(Context context, View view);

	protected void notifyItemsChanged() {
		final ControlItem thisClass=this;
		// The notification runs later through MainThreadRunner, not inside this call. setAdapter
		// must have been called by the time it runs.
		new MainThreadRunner().post(new Runnable() {
			
			@Override
			public void run() {
				thisClass.notifyAdapterChanged();

			}
		});
	}

	public void setAdapter(ArrayAdapter<?> adapter) {
		this.adapter = adapter;
	}

	public void setArgs(Object args) {
		this.args = args;
	}

	public void setItem(Object item) {
		this.item = item;
	}
}
