/*
 * Reads the two navigation arguments of the order goods screen, a Consignee and an Order, out of a
 * Bundle and exposes them through typed getters. fromBundle is the only way to build an instance,
 * since the constructor is private. It fills a private map keyed by the same strings the Bundle
 * uses, and the getters, equals, hashCode and toString all read back through that map. Both keys
 * are required: a missing key or a null value makes fromBundle throw, so an instance it returns
 * holds two non-null values.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory.ordergoods;

import android.os.Bundle;
import android.os.Parcelable;

import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Order;

import java.io.Serializable;
import java.util.HashMap;

public class OrderGoodsFragmentArgs implements androidx.navigation.NavArgs {
    /**
     * Keyed by "Consignee" and "Order"; the map is raw, so each getter casts its value back to the
     * expected type.
     */
    private final HashMap arguments = new HashMap();

    private OrderGoodsFragmentArgs() {
    }

    public static OrderGoodsFragmentArgs fromBundle(Bundle bundle) {
        OrderGoodsFragmentArgs __result = new OrderGoodsFragmentArgs();
        // The class loader is set before any get call so that the Bundle can rebuild the app's own
        // model classes when it unparcels them.
        bundle.setClassLoader(OrderGoodsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("Consignee")) {
            // Checks the Consignee type, not the value, so it passes or fails the same way on
            // every call.
            if (!Parcelable.class.isAssignableFrom(Consignee.class) && !Serializable.class.isAssignableFrom(Consignee.class)) {
                throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }

            // Class.cast throws ClassCastException if the stored value has another type; a null
            // value passes the cast and is rejected by the next check.
            __result.arguments.put("Consignee", Consignee.class.cast(bundle.get("Consignee")));

            if (__result.arguments.get("Consignee") == null) {
                throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"Consignee\" is missing and does not have an android:defaultValue");
        }

        // Same rule as for Consignee: the key must exist, the type must be storable in a Bundle,
        // and the value must not be null.
        if (bundle.containsKey("Order")) {
            if (!Parcelable.class.isAssignableFrom(Order.class) && !Serializable.class.isAssignableFrom(Order.class)) {
                throw new UnsupportedOperationException(Order.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }

            __result.arguments.put("Order", Order.class.cast(bundle.get("Order")));

            if (__result.arguments.get("Order") == null) {
                throw new IllegalArgumentException("Argument \"Order\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"Order\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    /**
     * Gets the value of the "Consignee" argument.
     *
     * @return The value of the "Consignee" argument, which is guaranteed not to be {@code null}.
     */
    public Consignee getConsignee() {
        return (Consignee)arguments.get("Consignee");
    }

    /**
     * Gets the value of the "Order" argument.
     *
     * @return The value of the "Order" argument, which is guaranteed not to be {@code null}.
     */
    public Order getOrder() {
        return (Order)arguments.get("Order");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        OrderGoodsFragmentArgs that = (OrderGoodsFragmentArgs) object;
        // Key presence is compared before the values, so a missing key and a key mapped to null
        // never count as equal.
        if (arguments.containsKey("Consignee") != that.arguments.containsKey("Consignee")) {
            return false;
        }
        if (getConsignee() != null ? !getConsignee().equals(that.getConsignee()) : that.getConsignee() != null) {
            return false;
        }
        if (arguments.containsKey("Order") != that.arguments.containsKey("Order")) {
            return false;
        }
        if (getOrder() != null ? !getOrder().equals(that.getOrder()) : that.getOrder() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Values are combined in a fixed order with multiplier 31, which gives 961 + 31 *
        // consignee hash + order hash, and a null value counts as 0. Equal arguments therefore
        // give equal hashes, as equals requires.
        result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
        result = 31 * result + (getOrder() != null ? getOrder().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OrderGoodsFragmentArgs{"
                + "Consignee=" + getConsignee()
                + ", Order=" + getOrder()
                + "}";
    }
}
