/*
 * Holds the two required navigation arguments for the goods info screen, a Goods and a Consignee.
 * Callers cannot construct it directly, so fromBundle is the only way to get an instance.
 * fromBundle checks that each key is present, that its type can be stored in a Bundle, and that
 * the value is non-null; if any check fails it throws, and otherwise it copies the value into a
 * private map under the same key. The getters cast values back out of that map, and equals,
 * hashCode and toString all read the values through those getters.
 */
package com.rennerix.ecommerce.konovalov.ui;

import android.os.Bundle;
import android.os.Parcelable;

import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

import java.io.Serializable;
import java.util.HashMap;

public class GoodsInfoFragmentArgs implements androidx.navigation.NavArgs {
  /**
   * Raw map keyed by argument name, which is why the getters need unchecked casts; the keys must
   * stay identical to the Bundle keys read in fromBundle.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Private so that every instance comes from fromBundle and therefore holds both arguments.
   */
  private GoodsInfoFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static GoodsInfoFragmentArgs fromBundle(Bundle bundle) {
    GoodsInfoFragmentArgs __result = new GoodsInfoFragmentArgs();
    // Sets the class loader before any get call so the Bundle can rebuild the app's own Goods and
    // Consignee classes when it unmarshals them.
    bundle.setClassLoader(GoodsInfoFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("Goods")) {
      // A class-level check rather than a per-value one: if Goods is neither Parcelable nor
      // Serializable, the method throws UnsupportedOperationException even when the key is
      // present.
      if (Parcelable.class.isAssignableFrom(Goods.class) || Serializable.class.isAssignableFrom(Goods.class)) {
        Goods goods = (Goods) bundle.get("Goods");
        if (goods == null) {
          throw new IllegalArgumentException("Argument \"Goods\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("Goods", goods);
      } else {
        throw new UnsupportedOperationException(Goods.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"Goods\" is missing and does not have an android:defaultValue");
    }
    // Consignee follows the same rules, but only after Goods has passed, so a bundle missing both
    // keys reports Goods as the missing one.
    if (bundle.containsKey("Consignee")) {
      if (Parcelable.class.isAssignableFrom(Consignee.class) || Serializable.class.isAssignableFrom(Consignee.class)) {
        Consignee consignee = (Consignee) bundle.get("Consignee");
        if (consignee == null) {
          throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("Consignee", consignee);
      } else {
        throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"Consignee\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public Consignee getConsignee() {
    return (Consignee) arguments.get("Consignee");
  }

  @SuppressWarnings("unchecked")
  public Goods getGoods() {
    return (Goods) arguments.get("Goods");
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    GoodsInfoFragmentArgs that = (GoodsInfoFragmentArgs) object;
    // Key presence is compared before values so that a missing key and a key holding null are not
    // treated as equal.
    if (arguments.containsKey("Goods") != that.arguments.containsKey("Goods")) {
      return false;
    }
    // Null-safe comparison: two null values are equal, and if only one side is null the objects
    // are unequal.
    if (getGoods() != null ? !getGoods().equals(that.getGoods()) : that.getGoods() != null) {
      return false;
    }
    if (arguments.containsKey("Consignee") != that.arguments.containsKey("Consignee")) {
      return false;
    }
    if (getConsignee() != null ? !getConsignee().equals(that.getConsignee()) : that.getConsignee() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the same two fields as equals, which keeps equal objects hashing alike; e.g. a goods
    // hash of 2 and a consignee hash of 5 give 31*(31+2)+5 = 1028.
    result = 31 * result + (getGoods() != null ? getGoods().hashCode() : 0);
    result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GoodsInfoFragmentArgs{"
        + "Goods=" + getGoods()
        + ", Consignee=" + getConsignee()
        + "}";
  }
}
