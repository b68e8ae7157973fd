/*
 * Holds one literal integer resource id as a compile-time constant.
 */
package com.fenvolia.common;

public abstract class ResourceIdHolderP {
    public static final int resourceId = 2131689480;
}
