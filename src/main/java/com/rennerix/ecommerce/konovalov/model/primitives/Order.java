/*
 * Holds one order: id, date, status, total amount and weight, a consignee and the goods in it. The
 * shown constructors set the consignee to null, and only the Parcel constructor fills it.
 * Parceling writes the plain fields, then the consignee, then the goods list, and the Parcel
 * constructor reads them back in that order.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.database.OrderHistoryContract;

import java.util.ArrayList;

@Keep
public class Order extends OrderHistoryContract implements Parcelable {

    public static final String EXTRA = "com.rennerix.mall.konovalov.model.primitives.order";
    public static final Parcelable.Creator<Order> CREATOR = new OrderCreator();
    // Связи
    private Consignee mConsignee;
    private ArrayList<Goods> mOrderItems;
    // Поля
    private long id, mOrderDate;
    private String mStatus;
    private float mTotalAmount, mTotalWeight;

    /**
     * An empty order has id and date -1, an empty status and zero totals.
     */
    public Order() {
        this(-1, -1, "", 0, 0);
    }

    public Order(long id, long date, String status, float amount, float weight) {
        this.id = id;
        mOrderDate = date;
        mStatus = status;
        mTotalAmount = amount;
        mTotalWeight = weight;
        // Связи
        mConsignee = null;
        mOrderItems = new ArrayList<>();
    }

    protected Order(Parcel in) {
        id = in.readLong();
        mOrderDate = in.readLong();
        mStatus = in.readString();
        mTotalAmount = in.readFloat();
        mTotalWeight = in.readFloat();
        mConsignee = in.readParcelable(Consignee.class.getClassLoader());
        // Items are rebuilt with Goods.CREATOR, which goes through the Goods Parcel constructor
        // for each one.
        mOrderItems = in.createTypedArrayList(Goods.CREATOR);
    }

    public float amount() {
        return mTotalAmount;
    }

    public long date() {
        return mOrderDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<Goods> getItems() {
        return mOrderItems;
    }

    public long id() {
        return id;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setItems(ArrayList<Goods> items) {
        mOrderItems = items;
    }

    public String status() {
        return mStatus;
    }

    @Override
    public String toString() {
        return String.format("Order %s от %s", id, Formatter.formatDate(mOrderDate));
    }

    public float weight() {
        return mTotalWeight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(mOrderDate);
        dest.writeString(mStatus);
        dest.writeFloat(mTotalAmount);
        dest.writeFloat(mTotalWeight);
        dest.writeParcelable(mConsignee, flags);
        dest.writeTypedList(mOrderItems);
    }
}
