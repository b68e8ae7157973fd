package model;

import A1.c_2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels its three strings under field ids 1, 2 and 3. ProductSummaryCreator reads by the same
 * ids, so both must change together.
 */
public final class ProductSummary extends A1.a_2 {
    public static final Parcelable.Creator<ProductSummary> CREATOR = new ProductSummaryCreator();
    public final String sku;
    public final String summary;
    public final String title;

    public ProductSummary(String sku, String title, String summary) {
        this.sku = sku;
        this.title = title;
        this.summary = summary;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        String sku = this.sku;
        int start = c_2.a(parcel);
        c_2.m(parcel, 1, sku, false);
        c_2.m(parcel, 2, this.title, false);
        c_2.m(parcel, 3, this.summary, false);
        c_2.b(parcel, start);
    }
}
