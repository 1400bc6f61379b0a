/*
 * Builds the navigation request that goes from the order list to the order goods screen and
 * carries a consignee and an order. The static factory passes both values to a private
 * constructor, which rejects nulls and stores them in a map. getArguments later copies that map
 * into a Bundle, and getActionId names the navigation action. equals and hashCode compare the two
 * values plus the action id, so two requests for the same pair are interchangeable.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory;

import androidx.navigation.NavDirections;

import android.os.Bundle;
import android.os.Parcelable;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Order;

import java.io.Serializable;
import java.util.HashMap;

public class OrderListFragmentDirections {
  /**
   * This is the only public way to build the action. Both arguments are required, and a null
   * throws IllegalArgumentException here rather than at navigation time.
   */
  public static ActionOrderListFragmentToOrderGoodsFragment toOrderGoodsFragment(
      Consignee Consignee, Order Order) {
    return new ActionOrderListFragmentToOrderGoodsFragment(Consignee, Order);
  }

  public static class ActionOrderListFragmentToOrderGoodsFragment implements NavDirections {
    /**
     * Raw map keyed by the argument names. The constructor fills both keys and nothing removes
     * them, so every instance holds both.
     */
    private final HashMap arguments = new HashMap();

    private ActionOrderListFragmentToOrderGoodsFragment(Consignee Consignee, Order Order) {
      if (Consignee == null) {
        throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("Consignee", Consignee);
      if (Order == null) {
        throw new IllegalArgumentException("Argument \"Order\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("Order", Order);
    }

    /**
     * Navigation arguments packed into a bundle.
     */
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("Consignee")) {
        Consignee Consignee = (Consignee) arguments.get("Consignee");
        // The choice depends on the declared class Consignee, not on the runtime object, so it is
        // fixed per type. Parcelable wins over Serializable, and a type that is neither throws
        // UnsupportedOperationException when the bundle is built, not in the constructor. The null
        // test sends a null value through putParcelable.
        if (Parcelable.class.isAssignableFrom(Consignee.class) || Consignee == null) {
          __outBundle.putParcelable("Consignee", (Parcelable) Parcelable.class.cast(Consignee));
        } else if (Serializable.class.isAssignableFrom(Consignee.class)) {
          __outBundle.putSerializable("Consignee", (Serializable) Serializable.class.cast(Consignee));
        } else {
          throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("Order")) {
        Order Order = (Order) arguments.get("Order");
        // Same selection as for the consignee, under the key "Order".
        if (Parcelable.class.isAssignableFrom(Order.class) || Order == null) {
          __outBundle.putParcelable("Order", (Parcelable) Parcelable.class.cast(Order));
        } else if (Serializable.class.isAssignableFrom(Order.class)) {
          __outBundle.putSerializable("Order", (Serializable) Serializable.class.cast(Order));
        } else {
          throw new UnsupportedOperationException(Order.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    /**
     * Id of the navigation action.
     */
    @Override
    public int getActionId() {
      return R.id.action_orderListFragment_to_orderGoodsFragment;
    }

    public Consignee getConsignee() {
      return (Consignee) arguments.get("Consignee");
    }

    public Order getOrder() {
      return (Order) arguments.get("Order");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionOrderListFragmentToOrderGoodsFragment that = (ActionOrderListFragmentToOrderGoodsFragment) object;
      // Presence is compared before the values so that a missing key and a stored null are told
      // apart. With this constructor both keys are always present.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Combines the values as 31*(31*(31*1 + consigneeHash) + orderHash) + actionId, using 0 for
      // a null value, so it matches the fields that equals compares.
      result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
      result = 31 * result + (getOrder() != null ? getOrder().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionOrderListFragmentToOrderGoodsFragment(actionId=" + getActionId() + "){"
          + "Consignee=" + getConsignee()
          + ", Order=" + getOrder()
          + "}";
    }
  }
}
