/*
 * Base row view. The constructor stores the activity, entity and host, inflates the subclass's
 * layout into this LinearLayout and then calls bindItem, so subclasses fill their views during
 * construction. setItem only replaces the stored entity and does not rebind, and getImageView
 * returns null unless a subclass overrides it.
 */
package com.fenvolia.common.control;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvolia.common.adapter.ControlItemHost;
import com.fenvolia.common.entities.BaseEntity;

public abstract class ItemLayout extends LinearLayout {
    protected Activity activity;
    protected BaseEntity item;
    protected ControlItemHost adapter;

    /**
     * Called from the superclass constructor, before any subclass field initializers have run, so
     * it must not depend on subclass fields.
     */
    protected abstract int getLayoutResId();

    public ItemLayout(Activity context, BaseEntity item, ControlItemHost adapter) {
        super(context);
        init(context, item, adapter);
    }

    private void init(Activity context, BaseEntity item, ControlItemHost adapter) {
        this.activity = context;
        this.item = item;
        this.adapter = adapter;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated views directly under this layout.
        inflater.inflate(getLayoutResId(), this);
        // Runs before the subclass constructor body, so subclass fields still hold their defaults
        // here.
        bindItem(item);
    }

    public BaseEntity getItem() {
        return item;
    }

    public void setItem(BaseEntity item) {
        this.item = item;
    }

    public abstract void bindItem(BaseEntity appEntity);

    /**
     * The row's icon view; rows without one have none.
     */
    public ImageView getImageView() {
        return null;
    }
}
