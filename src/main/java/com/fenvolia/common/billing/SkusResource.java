/*
 * Loads Skus through RawResource from the resource id held by ResourceIdHolderP under the name
 * "skus"; shouldGetRemote answers false on every call.
 */
package com.fenvolia.common.billing;

import android.content.Context;

import com.fenvolia.fenrotix.RawResource;
import com.fenvolia.common.ResourceIdHolderP;

public class SkusResource extends RawResource<Skus> {

    public SkusResource(Context context, Class<Skus> clazz) {
        super(context, clazz);
    }

    @Override
    protected boolean shouldGetRemote() {
        return false;
    }

    @Override
    public int getResourceId() {
        return ResourceIdHolderP.resourceId;
    }

    @Override
    public String getResourceName() {
        return "skus";
    }


}
