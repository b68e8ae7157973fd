package com.fenvolia.common.billing;

import java.util.ArrayList;

/**
 * The products of the raw "skus" file (SkusResource).
 */
public class Skus extends ArrayList<PurchaseInfo> {
}
