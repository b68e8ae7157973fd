package skus;

import com.android.billingclient.api.f_2;

/**
 * details is null when no product in the inventory matched the sku.
 */
public final class SkuEntry {
    public final f_2 details;
    public final int iconResId;

    public SkuEntry(int iconResId, f_2 details) {
        this.iconResId = iconResId;
        this.details = details;
    }
}
