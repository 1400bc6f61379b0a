package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class PromoCreator implements Parcelable.Creator<Promo> {
    @Override
    public Promo createFromParcel(Parcel source) {
        // Rebuilds a Promo through its Parcel constructor and also sizes typed arrays.
        return new Promo(source);
    }

    @Override
    public Promo[] newArray(int size) {
        return new Promo[size];
    }
}
