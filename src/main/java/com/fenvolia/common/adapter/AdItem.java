/*
 * Holds one ad entry (package name, display name, description and icon URL) for use in the
 * entity-based list framework. Its identity is the package name, and its binder is whatever row
 * control has been attached to it.
 */
package com.fenvolia.common.adapter;

import com.fenvolia.common.entities.BaseEntity;
import com.fenvolia.common.entities.EntityBinder;
import com.fenvolia.common.entities.EntityInfo;

public class AdItem extends BaseEntity implements EntityInfo{

	@Override
	public Object getIdObject() {
		// The package name serves as the id, so ControlAdapter.getItemId hashes it; a null package
		// name gives row id 0.
		return getPackageName();
	}
	
	@Override
	public EntityBinder getBinder() {
		// This cast throws ClassCastException if the attached control is not an EntityBinder.
		// AdItemView implements it.
		return (EntityBinder) getControl();
	}
	private String packageName;
	private String name;
	private String description;
	private String iconUrl;
	public String getDescription() {
		return description;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	@Override
	public String getName() {
		return name;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	
}
