/*
 * Pairs one billing ProductDetails, which may be null, with the drawable resource shown as its
 * list icon.
 */
package skus;

import com.android.billingclient.api.ProductDetails;

public final class SkuEntry {
    public final ProductDetails details;
    public final int iconResId;

    public SkuEntry(int iconResId, ProductDetails details) {
        this.iconResId = iconResId;
        this.details = details;
    }
}
