/*
 * Static alias for the sku_item layout resource id.
 */
package resources;

public abstract class Layouts {
    public static final int skuItem = R.layout.sku_item;
}
