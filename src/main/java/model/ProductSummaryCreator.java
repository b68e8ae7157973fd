package model;

import A1.b_2;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProductSummaryCreator implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.u(parcel);
        String sku = null;
        String title = null;
        String summary = null;
        while (parcel.dataPosition() < end) {
            int header = b_2.o(parcel);
            int fieldId = b_2.l(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        b_2.t(parcel, header);
                    } else {
                        summary = b_2.f(parcel, header);
                    }
                } else {
                    title = b_2.f(parcel, header);
                }
            } else {
                sku = b_2.f(parcel, header);
            }
        }
        b_2.k(parcel, end);
        return new ProductSummary(sku, title, summary);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ProductSummary[size];
    }
}
