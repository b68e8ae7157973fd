/*
 * Builds a list of ControlItem wrappers from a source list of raw objects, so the list starts
 * empty and initFromItems or initFromItemsAsync must be called to fill it. Each source object
 * passes a shouldAdd check and a duplicate check against the objects already wrapped. The
 * subclass's getNewControlSpecific then wraps it, the shared args are attached, the wrapper passes
 * a second shouldAdd check, and the list is re-sorted if a comparator exists. The async path runs
 * the same steps through ResultCallback continuations, so subclasses can answer the checks later.
 */
package com.fenvolia.common.adapter;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class ControlItemList extends ArrayList {
	private static final long serialVersionUID = -4948559472086581230L;
	private Object args;
	private ArrayList<Object> items;
	private Comparator<ControlItem> comparator;

	public ControlItemList(ArrayList items, Object args) {
		this.setItems(items);
		this.setArgs(args);
	}

	private ControlItem createItem(Object eachItems) {
		ControlItem newControl = getNewControlSpecific(eachItems);
		newControl.setArgs(getArgs());
		return newControl;
	}

	/**
	 * The raw object is checked first and the new wrapper second. If either check fails, or the
	 * object is already wrapped, this returns false and the list does not change.
	 */
	public boolean addIfDoesntExist(Object item) {
		if (!shouldAdd(item))
			return false;
		if (!this.contains(item)) {
			ControlItem newItem = createItem(item);
			if (shouldAdd(newItem)) {
				this.add(newItem);
				Comparator<ControlItem> comparatorToUse = getComparator();
				if (comparatorToUse != null)
					Collections.sort(this, comparatorToUse);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean contains(Object object) {
		// This compares the wrapped objects, not ControlItem equality, so passing a raw object
		// finds its wrapper. A null argument is never found.
		if (object != null)
			for (Object eachControlItem : this) {
				if (((ControlItem) eachControlItem).getItem().equals(object))
					return true;
			}
		return false;
	}

	public abstract ControlItem getNewControlSpecific(Object item);

	public abstract int getItemResource();

	public Object getArgs() {
		return args;
	}

	protected Comparator<ControlItem> getComparatorSpecific() {
		return null;
	}

	public Comparator<ControlItem> getComparator() {
		// The subclass comparator is cached on first use. If the subclass returns null, it is
		// asked again on every call.
		if (comparator == null) {
			comparator = getComparatorSpecific();
		}
		return comparator;
	}

	public ArrayList getItems() {
		return items;
	}

	protected boolean shouldAdd(ControlItem item) {
		return true;
	}

	protected boolean shouldAdd(Object item) {
		return true;
	}

	/**
	 * Calling this a second time adds nothing for objects that are already wrapped, because the
	 * contains check skips them.
	 */
	public void initFromItems() {
		for (Object eachItem : getItems()) {
			addIfDoesntExist(eachItem);
		}
	}
	
	/**
	 * By default both async checks call back at once with true. Overrides can call back later.
	 */
	protected void getShouldAddAsync(ControlItem item,Callbacks.ResultCallback callback){
		callback.run(true);
	}
	protected void getShouldAddAsync(Object item,Callbacks.ResultCallback callback){
		callback.run(true);
	}

	public void addIfDoesntExist(Object item,final Callbacks.ResultCallback callback) {
		final Object itemFinal=item;
		// If the object is already wrapped, the callback still gets true and nothing is added. The
		// synchronous addIfDoesntExist returns false in that case.
		getShouldAddAsync(item, new Callbacks.ResultCallback() {
			
			public void onResult(Boolean result) {
				if (!result){
					callback.run(result);
					return;
				}
				if (!ControlItemList.this.contains(itemFinal)) {
					final ControlItem newItem = createItem(itemFinal);
					getShouldAddAsync(newItem, new Callbacks.ResultCallback() {
						
						public void onResult(Boolean result) {
							if (result) {
								ControlItemList.this.add(newItem);
								Comparator<ControlItem> comparatorToUse = getComparator();
								if (comparatorToUse != null)
									Collections.sort(ControlItemList.this, comparatorToUse);
							}
							callback.run(result);
						}

						@Override
						public void run(Object result) {
							onResult((Boolean) result);
						}
					});

				}
				else
					callback.run(result);
			}

			@Override
			public void run(Object result) {
				onResult((Boolean) result);
			}
		});
		
	}

	/**
	 * The callback runs once for each source object, not once at the end, so a caller that needs
	 * to know when the list is complete must count results against getItems().size(). With an
	 * empty source list the callback never runs.
	 */
	public void initFromItemsAsync(final Callbacks.ResultCallback callback) {
		for (Object eachItem : getItems()) {
			addIfDoesntExist(eachItem,new Callbacks.ResultCallback() {
				
				public void onResult(Boolean result) {
					Log.v("CONTROLS", "Result from addIfDoesntExist: " + result);
					callback.run(result);
				}

				@Override
				public void run(Object result) {
					onResult((Boolean) result);
				}
			});
		}
	}

	public void setArgs(Object args) {
		this.args = args;
	}

	/**
	 * This replaces only the source list. Wrappers already created stay in this list.
	 */
	public void setItems(ArrayList<Object> items) {
		this.items = items;
	}

}
