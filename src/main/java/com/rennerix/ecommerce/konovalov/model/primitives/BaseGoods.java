/*
 * Goods record that can be written to a Parcel and rebuilt from one. writeToParcel and the
 * protected Parcel constructor must handle the same fields in the same order, ending with the
 * measure list, and BaseGoodsCreator calls that constructor. After construction, methods can
 * change only the id, the price and the measure list.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BaseGoods implements Parcelable {
    //region Поля
    public static String EXTRA = "com.rennerix.mall.item";

    protected long mID;
    protected boolean mIsWeight;
    /**
     * Stored as given: any byte is accepted, while the constants below name only 1 to 3.
     */
    protected byte mType;

    protected String mCode;
    protected String mName;
    /**
     * The constructor and the Parcel reader store the price as given, so only values set through
     * price() are sure to have two decimals.
     */
    protected float mPrice;
    protected float mWeight;

    /**
     * BasketItem looks up and selects measures from this list by index.
     */
    protected ArrayList<Measure> mMeasures;

    public static final byte GOODS_TYPE_MAIN = 1;
    public static final byte GOODS_TYPE_PERISHABLE = 2;
    public static final byte GOODS_TYPE_FROZEN = 3;

    public static final Creator<BaseGoods> CREATOR = new BaseGoodsCreator();

    //endregion

    //region Конструкторы
    public BaseGoods(long id, String code, String name, boolean isWeight, byte type, float price, float weight) {
        mID = id;
        mCode = code;
        mName = name;
        mIsWeight = isWeight;
        mType = type;
        mPrice = price;
        mWeight = weight;

        // Starts empty, so this constructor never leaves it null.
        mMeasures= new ArrayList<>();
    }
    //endregion

    //region Пакетное представление
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match BaseGoods(Parcel). BasketItem appends its fields after this, so any change
        // here shifts its layout too.
        dest.writeLong(mID);

        dest.writeString(mCode);
        dest.writeString(mName);

        // Any non-zero byte reads back as true.
        dest.writeByte((byte) (mIsWeight ? 1 : 0));
        dest.writeByte(mType);

        dest.writeFloat(mPrice);
        dest.writeFloat(mWeight);

        // A null list is written as length -1, and createTypedArrayList then reads back null, so
        // setMeasureList(null) survives a round trip.
        dest.writeTypedList(mMeasures);
    }

    protected BaseGoods(Parcel in) {
        mID = in.readLong();

        mCode = in.readString();
        mName = in.readString();

        mIsWeight = in.readByte() != 0;
        mType = in.readByte();

        mPrice = in.readFloat();
        mWeight = in.readFloat();

        mMeasures = in.createTypedArrayList(Measure.CREATOR);
    }
    //endregion

    //region Аксессоры
    public void addMeasure(Measure measure) {
        // Throws NullPointerException if setMeasureList stored null, since the field is used as
        // is.
        this.mMeasures.add(measure);
    }

    public String getCode() {
        return mCode;
    }

    public long getId() {
        return mID;
    }

    public ArrayList<Measure> getMeasureList() {
        // Returns the live list, so changes made by a caller affect this goods.
        return this.mMeasures;
    }

    public String getName() {
        return mName;
    }

    public float getPrice() {
        return mPrice;
    }

    public byte getType() {
        return mType;
    }

    public float getWeight() {
        return mWeight;
    }

    public void id(long id) {
        this.mID = id;
    }

    public boolean isWeight() {
        return mIsWeight;
    }

    public void price(float price) {
        // Rounds to two decimals: 12.3456 becomes 12.35. setPrice stores the value unrounded.
        mPrice = Math.round(price * 100.0f) / 100.0f;
    }

    /**
     * The given list is stored, not copied, so the caller and this goods share it from then on.
     */
    public void setMeasureList(ArrayList measureList) {
        this.mMeasures = measureList;
    }

    public void setPrice(float mPrice) {
        this.mPrice = mPrice;
    }
    //endregion

}
