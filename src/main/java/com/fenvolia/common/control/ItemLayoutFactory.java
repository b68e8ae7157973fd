/*
 * Builds one row view for an entity; each implementation picks which ItemLayout subclass to
 * construct and passes the host through.
 */
package com.fenvolia.common.control;

import android.app.Activity;

import com.fenvolia.common.adapter.ControlItemHost;
import com.fenvolia.common.entities.BaseEntity;

public interface ItemLayoutFactory {
    public ItemLayout create(Activity activity, BaseEntity item, ControlItemHost adapter);
}
