/*
 * Static aliases for the ids of three sku icon drawable resources.
 */
package resources;

public abstract class Drawables {
    public static final int skuIcon1 = R.drawable.sku_icon1;
    public static final int skuIcon2 = R.drawable.sku_icon2;
    public static final int skuIcon3 = R.drawable.sku_icon3;
}
