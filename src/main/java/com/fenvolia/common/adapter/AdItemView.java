/*
 * Renders one AdItem as a list row whose layout comes from LayoutIds.itemAd through ItemLayout.
 * Binding looks up the name and description text views and the image view, fills the text, and
 * loads the icon URL into the image through Picasso. ControlAdapter calls bindItem whenever it
 * recycles a row for another entity.
 */
package com.fenvolia.common.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.common.ViewIds;
import com.fenvolia.common.LayoutIds;
import com.fenvolia.common.control.ItemLayout;
import com.fenvolia.common.entities.BaseEntity;
import com.fenvolia.common.entities.EntityBinder;
import com.fenvolia.common.web.ImageManager;

public class AdItemView extends ItemLayout implements EntityBinder{

	public AdItemView(Activity activity,AdItem add,ControlItemHost host) {
		super(activity,add, host);
	}

	@Override
	public void bindItem(BaseEntity item) {
		// Only AdItem entities can be bound here; any other entity throws ClassCastException.
		bindAd((AdItem)item);
	}

	@Override
	public ImageView getImageView() {
		return (ImageView) findViewById(ViewIds.imageViewAdd);
	}
	@Override
	protected int getLayoutResId() {
		return LayoutIds.itemAd;
	}

	public void bindAd(AdItem add) {
		TextView textViewDescription = (TextView) findViewById(ViewIds.textViewDescription);
		ImageView imageViewAdd = (ImageView) findViewById(ViewIds.imageViewAdd);
		TextView textViewName = (TextView) findViewById(ViewIds.textViewName);
		textViewDescription.setText(add.getDescription());
		// Picasso loads the image asynchronously, so the icon can appear after the text is already
		// shown.
		ImageManager.getPicasso().load(add.getIconUrl()).into(imageViewAdd);
		textViewName.setText(add.getName());
	}

}
