/*
 * Static aliases for the view ids in an sku row: card, image, title, subtitle and price.
 */
package resources;

public abstract class Ids {
    public static final int cardSku = R.id.cardSku;
    public static final int imageSku = R.id.imageSku;
    public static final int textTitle = R.id.textTitle;
    public static final int textSubtitle = R.id.textSubtitle;
    public static final int textPrice = R.id.textPrice;
}
