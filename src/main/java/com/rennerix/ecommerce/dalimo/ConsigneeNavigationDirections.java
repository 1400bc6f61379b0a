/*
 * Builds the navigation requests for four global actions. Each static factory checks its required
 * arguments and stores them in a private map inside a NavDirections object. getArguments later
 * copies that map into a Bundle under the same key strings, so the Bundle exists only once it is
 * asked for. Optional values get defaults in the constructor and change only through chained
 * setters such as setHasHeader and setMode. equals, hashCode and toString work from the map
 * contents plus the action id.
 */
package com.rennerix.ecommerce.dalimo;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.rennerix.ecommerce.konovalov.model.primitives.Category;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Callers go through the static factories, because every nested action constructor is private.
 */
public class ConsigneeNavigationDirections {
  /**
   * A null Category or Consignee throws IllegalArgumentException from the constructor. BreadCrumbs
   * may be null and is then stored and written as a null array.
   */
  @NonNull
  public static ActionGlobalToCategoryListFragment toCategoryListFragment(
      @NonNull Category Category, @NonNull Consignee Consignee, Category[] BreadCrumbs) {
    return new ActionGlobalToCategoryListFragment(Category, Consignee, BreadCrumbs);
  }

  /**
   * The SQLQuery text is passed on unchanged. hasHeader starts false and Parent starts 0, and only
   * hasHeader can be changed afterwards, via setHasHeader on the result.
   */
  @NonNull
  public static ActionGlobalToGoodsList toGoodsList(@NonNull String SQLQuery,
      Category[] BreadCrumbs) {
    return new ActionGlobalToGoodsList(SQLQuery, BreadCrumbs);
  }

  /**
   * Mode starts at 0; chain setMode on the returned object to change it before navigating.
   */
  @NonNull
  public static ActionGlobalToSearchResult toSearchResult(@NonNull Consignee Consignee,
      @NonNull String SQLQuery) {
    return new ActionGlobalToSearchResult(Consignee, SQLQuery);
  }

  /**
   * Both arguments are required, and a null for either throws IllegalArgumentException before any
   * navigation can happen.
   */
  @NonNull
  public static ActionGlobalToGoodsInfoFragment toGoodsInfoFragment(@NonNull Goods Goods,
      @NonNull Consignee Consignee) {
    return new ActionGlobalToGoodsInfoFragment(Goods, Consignee);
  }

  /**
   * Carries a Category, a Consignee and an optional breadcrumb array of categories for the
   * category list action.
   */
  public static class ActionGlobalToCategoryListFragment implements NavDirections {
    /**
     * Maps argument name to value. Every getter, getArguments and equals read through these string
     * keys, so a key spelled differently in one place reads as absent and yields null.
     */
    private final HashMap arguments = new HashMap();

    private ActionGlobalToCategoryListFragment(@NonNull Category Category,
        @NonNull Consignee Consignee, Category[] BreadCrumbs) {
      // Each check runs just before that argument is stored. A null Consignee therefore still
      // aborts construction after Category was already put in the map, and the half-filled object
      // is discarded with the exception.
      if (Category == null) {
        throw new IllegalArgumentException("Argument \"Category\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("Category", Category);
      if (Consignee == null) {
        throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("Consignee", Consignee);
      this.arguments.put("BreadCrumbs", BreadCrumbs);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("Category")) {
        Category Category = (Category) this.arguments.get("Category");
        // The branch is chosen from the declared class, not from the runtime value, so every
        // instance takes the same path. Null cannot arrive here because the constructor rejects
        // it, and Parcelable.class.cast(null) would return null anyway.
        if (Parcelable.class.isAssignableFrom(Category.class) || Category == null) {
          __outBundle.putParcelable("Category", Parcelable.class.cast(Category));
        } else if (Serializable.class.isAssignableFrom(Category.class)) {
          __outBundle.putSerializable("Category", Serializable.class.cast(Category));
        } else {
          // Reached only if Category is neither Parcelable nor Serializable. The exception
          // surfaces when getArguments runs at navigation time, not at construction.
          throw new UnsupportedOperationException(Category.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (this.arguments.containsKey("Consignee")) {
        Consignee Consignee = (Consignee) this.arguments.get("Consignee");
        if (Parcelable.class.isAssignableFrom(Consignee.class) || Consignee == null) {
          __outBundle.putParcelable("Consignee", Parcelable.class.cast(Consignee));
        } else if (Serializable.class.isAssignableFrom(Consignee.class)) {
          __outBundle.putSerializable("Consignee", Serializable.class.cast(Consignee));
        } else {
          throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (this.arguments.containsKey("BreadCrumbs")) {
        // The array is written as it is, including a null array when no breadcrumbs were given.
        __outBundle.putParcelableArray("BreadCrumbs", (Category[]) this.arguments.get("BreadCrumbs"));
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // NavController uses this action id from the navigation resources to pick where to go.
      return R.id.action_global_to_categoryListFragment;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Category getCategory() {
      return (Category) this.arguments.get("Category");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Consignee getConsignee() {
      return (Consignee) this.arguments.get("Consignee");
    }

    /**
     * May return null, because the constructor stores BreadCrumbs without a check, unlike the two
     * annotated getters.
     */
    public Category[] getBreadCrumbs() {
      return (Category[]) this.arguments.get("BreadCrumbs");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalToCategoryListFragment that = (ActionGlobalToCategoryListFragment) object;
      // Key presence is compared before the value. An argument missing on one side makes the
      // objects unequal, even where its getter would return null on both.
      if (arguments.containsKey("Category") != that.arguments.containsKey("Category")) {
        return false;
      }
      if (getCategory() != null ? !getCategory().equals(that.getCategory()) : that.getCategory() != null) {
        return false;
      }
      if (arguments.containsKey("Consignee") != that.arguments.containsKey("Consignee")) {
        return false;
      }
      if (getConsignee() != null ? !getConsignee().equals(that.getConsignee()) : that.getConsignee() != null) {
        return false;
      }
      if (arguments.containsKey("BreadCrumbs") != that.arguments.containsKey("BreadCrumbs")) {
        return false;
      }
      // Arrays.equals compares element by element. Two distinct arrays holding equal categories in
      // the same order count as equal, and two null arrays are equal.
      if (!Arrays.equals(getBreadCrumbs(), that.getBreadCrumbs())) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds each field in with the multiplier 31, using the same fields as equals so that equal
      // objects share a hash. Arrays.hashCode gives 0 for a null array, and int overflow wraps
      // silently.
      int result = 1;
      result = 31 * result + (getCategory() != null ? getCategory().hashCode() : 0);
      result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
      result = 31 * result + Arrays.hashCode(getBreadCrumbs());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalToCategoryListFragment(actionId=" + getActionId() + "){" + "Category=" + getCategory() + ", Consignee=" + getConsignee() + ", BreadCrumbs=" + getBreadCrumbs() + "}";
    }
  }

  /**
   * Carries a query string and optional breadcrumbs for the goods list action, plus a header flag
   * and a Parent value that the constructor fills with defaults.
   */
  public static class ActionGlobalToGoodsList implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionGlobalToGoodsList(@NonNull String SQLQuery, Category[] BreadCrumbs) {
      if (SQLQuery == null) {
        throw new IllegalArgumentException("Argument \"SQLQuery\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("SQLQuery", SQLQuery);
      this.arguments.put("BreadCrumbs", BreadCrumbs);
      // Defaults are stored boxed, so getArguments and the unboxing getters always find a key.
      // Parent has no setter, so it stays 0.
      this.arguments.put("hasHeader", false);
      this.arguments.put("Parent", 0);
    }

    @NonNull
    public ActionGlobalToGoodsList setHasHeader(boolean hasHeader) {
      // Returns this, so the call chains onto the factory before navigating, e.g. toGoodsList(q,
      // null).setHasHeader(true).
      this.arguments.put("hasHeader", hasHeader);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Only keys placed in the map are written; the optional ones hold their defaults until set.
      if (this.arguments.containsKey("hasHeader")) {
        // Unboxing cast: the constructor and setHasHeader only ever store a Boolean here, so it
        // never meets null.
        boolean hasHeader = (boolean) this.arguments.get("hasHeader");
        __outBundle.putBoolean("hasHeader", hasHeader);
      }
      if (this.arguments.containsKey("Parent")) {
        int Parent = (int) this.arguments.get("Parent");
        __outBundle.putInt("Parent", Parent);
      }
      if (this.arguments.containsKey("SQLQuery")) {
        String SQLQuery = (String) this.arguments.get("SQLQuery");
        __outBundle.putString("SQLQuery", SQLQuery);
      }
      if (this.arguments.containsKey("BreadCrumbs")) {
        __outBundle.putParcelableArray("BreadCrumbs", (Category[]) this.arguments.get("BreadCrumbs"));
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_to_goodsList;
    }

    public boolean getHasHeader() {
      return (boolean) this.arguments.get("hasHeader");
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) this.arguments.get("Parent");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getSQLQuery() {
      return (String) this.arguments.get("SQLQuery");
    }

    public Category[] getBreadCrumbs() {
      return (Category[]) this.arguments.get("BreadCrumbs");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalToGoodsList that = (ActionGlobalToGoodsList) object;
      if (arguments.containsKey("hasHeader") != that.arguments.containsKey("hasHeader")) {
        return false;
      }
      // Primitive values are compared with !=, and reference values with equals or Arrays.equals.
      if (getHasHeader() != that.getHasHeader()) {
        return false;
      }
      if (arguments.containsKey("Parent") != that.arguments.containsKey("Parent")) {
        return false;
      }
      if (getParent() != that.getParent()) {
        return false;
      }
      if (arguments.containsKey("SQLQuery") != that.arguments.containsKey("SQLQuery")) {
        return false;
      }
      if (getSQLQuery() != null ? !getSQLQuery().equals(that.getSQLQuery()) : that.getSQLQuery() != null) {
        return false;
      }
      if (arguments.containsKey("BreadCrumbs") != that.arguments.containsKey("BreadCrumbs")) {
        return false;
      }
      if (!Arrays.equals(getBreadCrumbs(), that.getBreadCrumbs())) {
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
      // Worked example: hasHeader true and Parent 0 give 31*1+1 = 32, then 32*31+0 = 992, before
      // the query hash and the breadcrumbs are folded in.
      result = 31 * result + (getHasHeader() ? 1 : 0);
      result = 31 * result + getParent();
      result = 31 * result + (getSQLQuery() != null ? getSQLQuery().hashCode() : 0);
      result = 31 * result + Arrays.hashCode(getBreadCrumbs());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalToGoodsList(actionId=" + getActionId() + "){" + "hasHeader=" + getHasHeader() + ", Parent=" + getParent() + ", SQLQuery=" + getSQLQuery() + ", BreadCrumbs=" + getBreadCrumbs() + "}";
    }
  }

  /**
   * Holds the arguments for the global action to search results. Consignee and SQLQuery are always
   * present; Mode is 0 until setMode.
   */
  public static class ActionGlobalToSearchResult implements NavDirections {
    /**
     * Same map-backed storage as the other actions; Mode is held boxed as an Integer.
     */
    private final HashMap arguments = new HashMap();

    private ActionGlobalToSearchResult(@NonNull Consignee Consignee, @NonNull String SQLQuery) {
      if (Consignee == null) {
        throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("Consignee", Consignee);
      if (SQLQuery == null) {
        throw new IllegalArgumentException("Argument \"SQLQuery\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("SQLQuery", SQLQuery);
      // Storing the default means getMode and getArguments can unbox without the key ever being
      // missing.
      this.arguments.put("Mode", 0);
    }

    @NonNull
    public ActionGlobalToSearchResult setMode(int Mode) {
      // Any int is accepted; no range check is made before storing.
      this.arguments.put("Mode", Mode);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("Consignee")) {
        Consignee Consignee = (Consignee) this.arguments.get("Consignee");
        // Same declared-class dispatch as in the category action: Parcelable first, then
        // Serializable, otherwise UnsupportedOperationException when the Bundle is built.
        if (Parcelable.class.isAssignableFrom(Consignee.class) || Consignee == null) {
          __outBundle.putParcelable("Consignee", Parcelable.class.cast(Consignee));
        } else if (Serializable.class.isAssignableFrom(Consignee.class)) {
          __outBundle.putSerializable("Consignee", Serializable.class.cast(Consignee));
        } else {
          throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (this.arguments.containsKey("SQLQuery")) {
        String SQLQuery = (String) this.arguments.get("SQLQuery");
        __outBundle.putString("SQLQuery", SQLQuery);
      }
      // Mode is always written, as 0 when setMode was never called.
      if (this.arguments.containsKey("Mode")) {
        int Mode = (int) this.arguments.get("Mode");
        __outBundle.putInt("Mode", Mode);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_to_searchResult;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Consignee getConsignee() {
      return (Consignee) this.arguments.get("Consignee");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getSQLQuery() {
      return (String) this.arguments.get("SQLQuery");
    }

    @SuppressWarnings("unchecked")
    public int getMode() {
      return (int) this.arguments.get("Mode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalToSearchResult that = (ActionGlobalToSearchResult) object;
      if (arguments.containsKey("Consignee") != that.arguments.containsKey("Consignee")) {
        return false;
      }
      if (getConsignee() != null ? !getConsignee().equals(that.getConsignee()) : that.getConsignee() != null) {
        return false;
      }
      if (arguments.containsKey("SQLQuery") != that.arguments.containsKey("SQLQuery")) {
        return false;
      }
      if (getSQLQuery() != null ? !getSQLQuery().equals(that.getSQLQuery()) : that.getSQLQuery() != null) {
        return false;
      }
      if (arguments.containsKey("Mode") != that.arguments.containsKey("Mode")) {
        return false;
      }
      if (getMode() != that.getMode()) {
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
      result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
      result = 31 * result + (getSQLQuery() != null ? getSQLQuery().hashCode() : 0);
      // An unset Mode and an explicit setMode(0) both store 0, so they hash alike and also compare
      // equal.
      result = 31 * result + getMode();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalToSearchResult(actionId=" + getActionId() + "){" + "Consignee=" + getConsignee() + ", SQLQuery=" + getSQLQuery() + ", Mode=" + getMode() + "}";
    }
  }

  /**
   * Carries one Goods item and its Consignee for the goods info action. It has no optional
   * arguments and no setters.
   */
  public static class ActionGlobalToGoodsInfoFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionGlobalToGoodsInfoFragment(@NonNull Goods Goods,
        @NonNull Consignee Consignee) {
      if (Goods == null) {
        throw new IllegalArgumentException("Argument \"Goods\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("Goods", Goods);
      if (Consignee == null) {
        throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("Consignee", Consignee);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("Goods")) {
        Goods Goods = (Goods) this.arguments.get("Goods");
        // A Goods class that is neither Parcelable nor Serializable fails only here, when the
        // Bundle is built, not when the action is created.
        if (Parcelable.class.isAssignableFrom(Goods.class) || Goods == null) {
          __outBundle.putParcelable("Goods", Parcelable.class.cast(Goods));
        } else if (Serializable.class.isAssignableFrom(Goods.class)) {
          __outBundle.putSerializable("Goods", Serializable.class.cast(Goods));
        } else {
          throw new UnsupportedOperationException(Goods.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (this.arguments.containsKey("Consignee")) {
        Consignee Consignee = (Consignee) this.arguments.get("Consignee");
        if (Parcelable.class.isAssignableFrom(Consignee.class) || Consignee == null) {
          __outBundle.putParcelable("Consignee", Parcelable.class.cast(Consignee));
        } else if (Serializable.class.isAssignableFrom(Consignee.class)) {
          __outBundle.putSerializable("Consignee", Serializable.class.cast(Consignee));
        } else {
          throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_to_goodsInfoFragment;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Goods getGoods() {
      return (Goods) this.arguments.get("Goods");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Consignee getConsignee() {
      return (Consignee) this.arguments.get("Consignee");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalToGoodsInfoFragment that = (ActionGlobalToGoodsInfoFragment) object;
      // The presence checks always agree here, since the constructor stores both keys and nothing
      // removes them. They keep the same compare order as the other actions.
      if (arguments.containsKey("Goods") != that.arguments.containsKey("Goods")) {
        return false;
      }
      if (getGoods() != null ? !getGoods().equals(that.getGoods()) : that.getGoods() != null) {
        return false;
      }
      if (arguments.containsKey("Consignee") != that.arguments.containsKey("Consignee")) {
        return false;
      }
      if (getConsignee() != null ? !getConsignee().equals(that.getConsignee()) : that.getConsignee() != null) {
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
      result = 31 * result + (getGoods() != null ? getGoods().hashCode() : 0);
      result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalToGoodsInfoFragment(actionId=" + getActionId() + "){" + "Goods=" + getGoods() + ", Consignee=" + getConsignee() + "}";
    }
  }
}
