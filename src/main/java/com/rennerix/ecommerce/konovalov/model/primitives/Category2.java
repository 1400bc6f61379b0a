package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennerix.ecommerce.konovalov.database.PatternContract;

public class Category2 extends PatternContract implements Parcelable {
    public static final Parcelable.Creator<Category2> CREATOR = new CategoryCreator();

    /**
     * The -1 default is always overwritten by both constructors.
     */
    private long id = -1;
    private String name;
    private short type;

    public Category2(long id, String name, short type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    //region Акссесоры
    public short getType() {
        return type;
    }

    public String getName() {
        return name;
    }
    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type goes out as an int and is narrowed back to short on read. Keep the id, name, type
        // order in step with the reader.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(type);
    }

    protected Category2(Parcel in) {
        id = in.readLong();
        name = in.readString();
        type = (short) in.readInt();
    }
}
