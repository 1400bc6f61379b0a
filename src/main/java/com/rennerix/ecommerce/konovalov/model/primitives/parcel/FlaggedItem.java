/*
 * A named item with an on/off flag that can travel through an Android Parcel, with
 * FlaggedItemCreator rebuilding it on the receiving side.
 */
package com.rennerix.ecommerce.konovalov.model.primitives.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class FlaggedItem implements Parcelable {

    protected String name;
    protected boolean flagged;

    public static final Parcelable.Creator<FlaggedItem> CREATOR = new FlaggedItemCreator();

    public FlaggedItem(String name, boolean flagged) {
        this.name = name;
        this.flagged = flagged;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: name first, then the flag as
     * text. Boolean.parseBoolean gives true only for "true" in any letter case and false for any
     * other text, including null.
     */
    public FlaggedItem(Parcel parcel) {
        this.name = parcel.readString();
        this.flagged = Boolean.parseBoolean(parcel.readString());
    }

    public String getName() {
        return name;
    }

    public void setFlagged(boolean flag) {
        this.flagged = flag;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void toggleFlagged() {
        this.flagged = !this.flagged;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        // The flag is written as the text from String.valueOf, so true goes out as "true" and
        // comes back as true in the parcel constructor.
        parcel.writeString(String.valueOf(flagged));
    }
}
