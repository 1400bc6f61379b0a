/*
 * Holds the navigation arguments of the goods list screen, read from a Bundle by fromBundle, the
 * only way to create an instance. Values sit in an untyped map under their bundle keys, and the
 * getters cast them back. hasHeader and Parent fall back to false and 0 when absent, while
 * SQLQuery and BreadCrumbs must be present. equals and hashCode compare all four values, with
 * BreadCrumbs compared by content.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.rennerix.ecommerce.konovalov.model.primitives.Category;

import java.util.Arrays;
import java.util.HashMap;

public class GoodsListFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; fromBundle puts all four keys, so the getters' unboxing casts never
   * meet a missing entry.
   */
  private final HashMap values = new HashMap();

  private GoodsListFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static GoodsListFragmentArgs fromBundle(Bundle bundle) {
    GoodsListFragmentArgs __result = new GoodsListFragmentArgs();
    // Lets the bundle unparcel the Category objects with this class's loader.
    bundle.setClassLoader(GoodsListFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("hasHeader")) {
      boolean hasHeader = bundle.getBoolean("hasHeader");
      __result.values.put("hasHeader", hasHeader);
    }
    else __result.values.put("hasHeader", false);
    if (bundle.containsKey("Parent")) {
      int Parent = bundle.getInt("Parent");
      __result.values.put("Parent", Parent);
    }
    else __result.values.put("Parent", 0);
    if (bundle.containsKey("SQLQuery")) {
      String SQLQuery = bundle.getString("SQLQuery");
      // A present but null SQLQuery is rejected just like a missing one.
      if (SQLQuery == null) {
        throw new IllegalArgumentException("Argument \"SQLQuery\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("SQLQuery", SQLQuery);
    }
    else {
      throw new IllegalArgumentException("Required argument \"SQLQuery\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("BreadCrumbs")) {
      Category[] BreadCrumbs;
      // The BreadCrumbs value may be null; only a missing key throws.
      Parcelable[] __breadCrumbs = bundle.getParcelableArray("BreadCrumbs");
      if (__breadCrumbs != null) {
        BreadCrumbs = new Category[__breadCrumbs.length];
        // Copies into a Category array; any element that is not a Category makes arraycopy throw
        // ArrayStoreException.
        System.arraycopy(__breadCrumbs, 0, BreadCrumbs, 0, __breadCrumbs.length);
      }
      else {
        BreadCrumbs = null;
      }
      __result.values.put("BreadCrumbs", BreadCrumbs);
    }
    else {
      throw new IllegalArgumentException("Required argument \"BreadCrumbs\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public Category[] getBreadCrumbs() {
    return (Category[]) values.get("BreadCrumbs");
  }

  /**
   * False when hasHeader was absent from the bundle, as getParent gives 0 for an absent Parent.
   */
  public boolean getHasHeader() {
    return (boolean) values.get("hasHeader");
  }

  public int getParent() {
    return (int) values.get("Parent");
  }

  @SuppressWarnings("unchecked")
  public String getSQLQuery() {
    return (String) values.get("SQLQuery");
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
    GoodsListFragmentArgs that = (GoodsListFragmentArgs) object;
    // Every instance comes from fromBundle, which puts all four keys, so these presence checks
    // always agree and only the value checks can differ.
    if (values.containsKey("hasHeader") != that.values.containsKey("hasHeader")) {
      return false;
    }
    if (getHasHeader() != that.getHasHeader()) {
      return false;
    }
    if (values.containsKey("Parent") != that.values.containsKey("Parent")) {
      return false;
    }
    if (getParent() != that.getParent()) {
      return false;
    }
    if (values.containsKey("SQLQuery") != that.values.containsKey("SQLQuery")) {
      return false;
    }
    if (getSQLQuery() != null ? !getSQLQuery().equals(that.getSQLQuery()) : that.getSQLQuery() != null) {
      return false;
    }
    if (values.containsKey("BreadCrumbs") != that.values.containsKey("BreadCrumbs")) {
      return false;
    }
    if (!Arrays.equals(getBreadCrumbs(), that.getBreadCrumbs())) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the same four values equals compares with a multiplier of 31; Arrays.hashCode
    // matches the Arrays.equals comparison of BreadCrumbs.
    result = 31 * result + (getHasHeader() ? 1 : 0);
    result = 31 * result + getParent();
    result = 31 * result + (getSQLQuery() != null ? getSQLQuery().hashCode() : 0);
    result = 31 * result + Arrays.hashCode(getBreadCrumbs());
    return result;
  }

  @Override
  public String toString() {
    return "GoodsListFragmentArgs{"
        + "hasHeader=" + getHasHeader()
        + ", Parent=" + getParent()
        + ", SQLQuery=" + getSQLQuery()
        + ", BreadCrumbs=" + getBreadCrumbs()
        + "}";
  }
}
