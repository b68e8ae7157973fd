/*
 * ArrayAdapter over a ControlItemList whose ControlItem entries draw their own rows and handle
 * their own clicks. The constructor and setObjects attach every item to this adapter, so an item
 * can trigger notifyDataSetChanged. The constructor also sets a click listener on the given
 * AdapterView that calls the item's handleClick and then an optional outside listener. Rows are
 * inflated from the list's item resource and filled by ControlItem.updateItem.
 */
package com.fenvolia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public abstract class ControlArrayAdapter extends ArrayAdapter {
	protected int getItemResource(){
		// This reads the objects field, which is still null while the super constructor runs. That
		// is why the constructor passes objects.getItemResource from its parameter instead.
		return objects.getItemResource();
	}
	private Callbacks.ItemClickListener onItemClickedListener=null;
	public void setOnItetmClickedListener(Callbacks.ItemClickListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}
	private ControlItemList objects=null;
	public ControlArrayAdapter(Context context,AdapterView view,
			ControlItemList objects) {
		super(context, objects.getItemResource(), objects);
		this.objects = objects;
		for (Object eachControlItem : objects) {
			((ControlItem) eachControlItem).setAdapter(this);
		}
		// This replaces any click listener already set on the view. The outside listener is read
		// at click time, so it can be set after construction.
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ControlItem selectedItem = (ControlItem) getItem(position);
				selectedItem.handleClick(view);
				if (onItemClickedListener != null)
					onItemClickedListener.onItemClicked(ControlArrayAdapter.this.objects, selectedItem);

			}
		});
	}
	public ControlItemList getObjects() {
		return objects;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View layout = view;
		if (layout == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false, so the parent ListView attaches the row itself. Recycled
			// views are reused without inflating, so every row must use the same item resource.
			layout = inflater.inflate(getItemResource(), parent, false);
		}
		((ControlItem) getItem(position)).updateItem(getContext(), layout);
		return layout;
	}
	@Override
	public int getCount() {
		// getCount and getItem read the objects field, so a list passed to setObjects takes effect
		// here even though ArrayAdapter's own stored list is not changed.
		return objects.size();
	}
	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}
	public void setObjects(ControlItemList objects) {
		// The new items are attached to this adapter before the notify call, so their own change
		// notifications reach this adapter.
		this.objects = objects;
		for (Object eachControlItem : objects) {
			((ControlItem) eachControlItem).setAdapter(this);
		}
		notifyDataSetChanged();
	}
	
}
