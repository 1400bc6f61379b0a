/*
 * Identifies an item by a long id, a code and a consignee id, with package-private fields that are
 * readable within this package. Parceling writes and reads these three values in a fixed order
 * that differs from the order of the field declarations.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennerix.ecommerce.konovalov.database.GoodsContract;

public class Reference extends GoodsContract implements android.os.Parcelable {
    /**
     * Android reads this static field to rebuild Reference instances from a Parcel.
     */
    public static final Parcelable.Creator<Reference> CREATOR = new ReferenceCreator();
    long id;
    String code;
    int consigneeId;

    public Reference(long id, String code, int consigneeId) {
        this.id = id;
        this.code = code;
        this.consigneeId = consigneeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, consigneeId, code. The Parcel constructor must read in exactly this order, which
        // differs from the field order.
        dest.writeLong(id);
        dest.writeInt(consigneeId);
        dest.writeString(code);
    }

    /**
     * Reads the values in writeToParcel's order of long, int, String. Reading them in declaration
     * order would misalign the data.
     */
    protected Reference(Parcel in) {
        id = in.readLong();
        consigneeId = in.readInt();
        code = in.readString();
    }
}
