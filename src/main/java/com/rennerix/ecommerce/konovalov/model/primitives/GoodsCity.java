/*
 * Parcelable link between a goods id, its code and a city, extending PatternContract. The fields
 * are set either from values or from a Parcel, and only the city and code have accessors.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennerix.ecommerce.konovalov.database.PatternContract;

public class GoodsCity extends PatternContract implements Parcelable {
    public static final Parcelable.Creator<GoodsCity> CREATOR = new GoodsCityCreator();

    /**
     * The -1 default is always overwritten by both constructors.
     */
    private long goodsId = -1;
    private String goodsCode;
    private short cityId;

    /**
     * No checks: a null code or any city is taken as given.
     */
    public GoodsCity(long goodsId, String goodsCode, short cityId) {
        this.goodsId = goodsId;
        this.goodsCode = goodsCode;
        this.cityId = cityId;
    }

    //region Акссесоры
    public short getCityId() {
        return cityId;
    }

    public String getGoodsCode() {
        return goodsCode;
    }
    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The city goes out as an int and is narrowed back to short on read. Keep the goods id, code,
        // city order in step with the reader.
        dest.writeLong(goodsId);
        dest.writeString(goodsCode);
        dest.writeInt(cityId);
    }

    protected GoodsCity(Parcel in) {
        goodsId = in.readLong();
        goodsCode = in.readString();
        // Narrowing back is lossless here: the writer stores a short widened to int, so 300, for
        // example, comes back as 300.
        cityId = (short) in.readInt();
    }
}
