/*
 * Rebuilds a ProductSummary from a safe-parcel object by reading tagged fields until it reaches
 * the end offset given by the object header.
 */
package model;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProductSummaryCreator implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String sku = null;
        String title = null;
        String summary = null;
        // Each field is dispatched by its id, so the write order does not matter; ids other than
        // 1, 2 and 3 are skipped, and a field that never appears stays null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        summary = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    title = SafeParcelReader.createString(parcel, header);
                }
            } else {
                sku = SafeParcelReader.createString(parcel, header);
            }
        }
        // Fails when the read position is not exactly at the header's end, for example when a
        // field overran the object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ProductSummary(sku, title, summary);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ProductSummary[size];
    }
}
