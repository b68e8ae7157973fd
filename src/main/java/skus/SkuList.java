/*
 * Builds the list of SKU entries that SkuAdapter shows, from the stored Skus records and a product
 * query result. Only records marked as trial become entries. Each is paired with the
 * ProductDetails whose product id equals its sku, and with an icon chosen by its position among
 * trial records. The Object overloads route to the SkuEntry ones, and size goes through count,
 * which reads the size from ArrayList.
 */
package skus;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.ProductDetails;
import com.fenvolia.common.App;
import com.fenvolia.common.billing.PurchaseInfo;
import com.fenvolia.common.billing.Skus;
import com.fenvolia.common.billing.SkusResource;

import billing.ProductDetailsResult;

import resources.Drawables;

import java.util.ArrayList;
import java.util.Iterator;

public final class SkuList extends ArrayList {
    public static final Companion companion = new Companion(null);
    /**
     * Icons are handed out in this order to successive trial entries.
     */
    private static final int[] iconIds = {Drawables.skuIcon1, Drawables.skuIcon2, Drawables.skuIcon3};

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SkuList(ProductDetailsResult inventory) {
        Intrinsics.checkNotNullParameter(inventory, "inventory");
        // The result is cast to Skus, matching the class passed to SkusResource.
        Object localAndRefresh = new SkusResource(App.getInstance(), Skus.class).getLocalAndRefresh();
        Intrinsics.checkNotNullExpressionValue(localAndRefresh, "getLocalAndRefresh(...)");
        Iterator<PurchaseInfo> it = ((Skus) localAndRefresh).iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        // index counts only trial records, so non-trial ones use up no icon; resourceId carries
        // over between iterations.
        int index = 0;
        int resourceId = 0;
        while (it.hasNext()) {
            PurchaseInfo purchaseInfo = it.next();
            if (purchaseInfo.isTrial()) {
                // once all icons are used, the last one is kept
                if (index < iconIds.length) {
                    // For four trial records the icons are skuIcon1, skuIcon2, skuIcon3, then
                    // skuIcon3 again.
                    resourceId = iconIds[index];
                }
                // A null product list, or no product with a matching id, leaves details null; the
                // entry is still added.
                Iterable productDetailsList = inventory.getProductDetailsList();
                ProductDetails details = null;
                if (productDetailsList != null) {
                    for (Object candidate : productDetailsList) {
                        // The first product whose id equals the sku wins; areEqual also counts two
                        // nulls as equal.
                        if (Intrinsics.areEqual(((ProductDetails) candidate).getProductId(), purchaseInfo.getSku())) {
                            details = (ProductDetails) candidate;
                            break;
                        }
                    }
                }
                add(new SkuEntry(resourceId, details));
                index++;
            }
        }
    }

    public boolean contains(SkuEntry element) {
        return super.contains(element);
    }

    @Override
    public final boolean contains(Object obj) {
        // Null or a SkuEntry goes to the typed overload; any other type cannot be in the list, so
        // the answer is false without a search.
        return (obj == null || obj instanceof SkuEntry) ? contains((SkuEntry) obj) : false;
    }

    public int count() {
        return super.size();
    }

    public int indexOf(SkuEntry element) {
        return super.indexOf(element);
    }

    @Override
    public final int indexOf(Object obj) {
        // Same routing as contains; an argument that is not a SkuEntry gives -1 without a search.
        return (obj == null || obj instanceof SkuEntry) ? indexOf((SkuEntry) obj) : -1;
    }

    public int lastIndexOf(SkuEntry element) {
        return super.lastIndexOf(element);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        // Routes like indexOf, so any other type gives -1.
        return (obj == null || obj instanceof SkuEntry) ? lastIndexOf((SkuEntry) obj) : -1;
    }

    public boolean remove(SkuEntry element) {
        return super.remove(element);
    }

    @Override
    public final boolean remove(Object obj) {
        // An argument that is not a SkuEntry returns false and leaves the list unchanged.
        return (obj == null || obj instanceof SkuEntry) ? remove((SkuEntry) obj) : false;
    }

    @Override
    public final int size() {
        // count must read super.size(); if it called size(), these two methods would call each
        // other without end.
        return count();
    }
}
