/*
 * Base for Gson-mapped entities that are identified by a string id. It gives equality and hashing
 * by that id and holds a transient link to an on-screen ItemLayout, which Gson leaves out.
 */
package com.fenvolia.common.entities;

import com.fenvolia.common.control.ItemLayout;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.UUID;

public abstract class BaseEntity<TArrayList extends ArrayList<TItem>, TItem extends BaseEntity<TArrayList, TItem, TControl>, TControl extends ItemLayout> {
    @SerializedName("name")
    private String entityName;
    @SerializedName("id")
    protected String entityId;
    private transient ItemLayout control;

    protected boolean canGenerateId() {
        return true;
    }

    public Object getIdObject() {
        return getId();
    }

    public ItemLayout getControl() {
        return control;
    }

    /**
     * Creates a random UUID on first access when the id is missing and the subclass allows it;
     * equals and hashCode both go through here, so comparing or hashing an entity also assigns its
     * id.
     */
    public String getId() {
        if (entityId == null && canGenerateId())
            entityId = UUID.randomUUID().toString();
        return entityId;
    }

    @Override
    public boolean equals(Object obj) {
        TItem other = (TItem) obj;
        return other.getId().equals(getId());
    }

    public String getName() {
        return entityName;
    }

    public void setControl(ItemLayout control) {
        this.control = control;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
