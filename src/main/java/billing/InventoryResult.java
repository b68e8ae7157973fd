package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The owned purchases among the products asked for.
 */
public final class InventoryResult {
    private final List<Purchase> purchases;

    public InventoryResult(List<Purchase> purchases) {
        this.purchases = purchases;
    }
}
