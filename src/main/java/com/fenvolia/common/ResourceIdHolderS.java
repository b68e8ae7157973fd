/*
 * Holds one literal integer resource id as a compile-time constant.
 */
package com.fenvolia.common;

public abstract class ResourceIdHolderS {
    public static final int resourceId = 2131820553;
}
