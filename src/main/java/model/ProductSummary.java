/*
 * Holds an immutable product record of sku, title and summary. It writes the record as a
 * safe-parcel object whose fields are tagged with numeric ids, so ProductSummaryCreator can read
 * them back in any order.
 */
package model;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProductSummary extends AbstractSafeParcelable {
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
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 1, 2 and 3 must match the reader's cases; with false, a null string is left out
        // rather than written, and the reader then keeps null.
        SafeParcelWriter.writeString(parcel, 1, this.sku, false);
        SafeParcelWriter.writeString(parcel, 2, this.title, false);
        SafeParcelWriter.writeString(parcel, 3, this.summary, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
