/*
 * Base list adapter that shows each BaseEntity in a backing list as an ItemLayout row. New rows
 * come from the ItemLayoutFactory, and recycled rows are rebound to the entity at their new
 * position. In both cases the entity records its current row through setControl, and that row is
 * what an entity such as AdItem returns from getBinder. The list is held by reference, so changes
 * to it appear after notifyDataSetChanged.
 */
package com.fenvolia.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenvolia.common.control.ItemLayout;
import com.fenvolia.common.control.ItemLayoutFactory;
import com.fenvolia.common.entities.BaseEntity;

import java.util.ArrayList;

public abstract class ControlAdapter extends BaseAdapter implements
		ControlItemHost {
	private Activity activity;
	@SuppressWarnings("rawtypes")
	private ArrayList items;
	private ItemLayoutFactory controlFactory;
	@SuppressWarnings("unused")
	private ListView listView;
	@SuppressWarnings("rawtypes")
	public ControlAdapter(Activity activity,ArrayList items,
			ItemLayoutFactory controlFactory,ListView listView) {
		super();
		this.activity = activity;
		this.items = items;
		this.controlFactory = controlFactory;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A position past the end returns 0 instead of throwing. Otherwise the id is the hash of
		// the entity's id object, so equal ids give equal row ids, and different ids can collide.
		if (items.size() > position) {
			Object idObject = ((BaseEntity) this.items.get(position))
					.getIdObject();
			if (idObject == null)
				return 0;
			else
				return idObject.hashCode();
		} else
			return 0;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public View getView(int position, View itemLayout, ViewGroup parent) {
		ItemLayout layoutToReturn = null;
		// A new row gets this adapter as its host. setItem and bindItem are not called here, so
		// filling the new row is left to the factory and the ItemLayout constructor.
		if (itemLayout == null) {
			BaseEntity entity = (BaseEntity) items.get(position);
			layoutToReturn = controlFactory.create(activity, entity, this);
			entity.setControl(layoutToReturn);
		} else {
			layoutToReturn = (ItemLayout) itemLayout;
			BaseEntity entity = (BaseEntity) this.items.get(position);
			// The recycled row is rebound so it stops showing the previous entity's data. The
			// entity that was shown there before still keeps this row as its control.
			entity.setControl(layoutToReturn);
			layoutToReturn.setItem(entity);
			layoutToReturn.bindItem(entity);
		}
		return layoutToReturn;
	}

}
