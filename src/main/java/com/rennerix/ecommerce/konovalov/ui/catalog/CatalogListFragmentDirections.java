/*
 * Builds the navigation actions that leave the catalog list: to the goods list with an SQL query
 * and a category breadcrumb array, to the continuous capture screen with a consignee, and to the
 * category list through ConsigneeNavigationDirections. Each action class keeps its arguments in a
 * HashMap keyed by Bundle key name. Its private constructor, reached only through the static
 * factories, fills that map, and getArguments turns it into the Bundle the NavController delivers.
 * equals and hashCode cover every argument plus the action id, so two actions built from equal
 * values compare equal.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import android.os.Bundle;
import android.os.Parcelable;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class CatalogListFragmentDirections {

  /**
   * A null SQLQuery fails with IllegalArgumentException in the constructor, while BreadCrumbs may
   * be null. The result can still be changed with setHasHeader before it is passed to navigate.
   */
  @NonNull
  public static ActionCatalogListFragmentToGoodsListFragment actionToGoodsListWithQuery(
      @NonNull String SQLQuery, Category[] BreadCrumbs) {
    return new ActionCatalogListFragmentToGoodsListFragment(SQLQuery, BreadCrumbs);
  }

  /**
   * Only forwards the three values; the returned action type belongs to
   * ConsigneeNavigationDirections, and any checks on the values happen there.
   */
  @NonNull
  public static ConsigneeNavigationDirections.ActionGlobalToCategoryListFragment actionToCategoryList(
      @NonNull Category category, @NonNull Consignee consignee, @NonNull Category[] breadCrumbs) {
    return ConsigneeNavigationDirections.toCategoryListFragment(category,consignee,breadCrumbs);
  }

  /**
   * A null consignee fails with IllegalArgumentException in the constructor, before any argument
   * is stored.
   */
  @NonNull
  public static ActionCatalogListFragmentToContinuousCaptureFragment actionToContinuousCapture(
      @NonNull Consignee Consignee) {
    return new ActionCatalogListFragmentToContinuousCaptureFragment(Consignee);
  }

  public static class ActionCatalogListFragmentToGoodsListFragment implements NavDirections {
    /**
     * The keys are the Bundle key names. getArguments copies the keys present here; the optional
     * arguments start at the navigation graph's defaults.
     */
    private final HashMap arguments = new HashMap();

    /**
     * The null check runs before any put. hasHeader and Parent are seeded with false and 0 and no
     * key is ever removed, so the unboxing getters always find a value.
     */
    private ActionCatalogListFragmentToGoodsListFragment(@NonNull String SQLQuery,
        Category[] BreadCrumbs) {
      if (SQLQuery == null) {
        throw new IllegalArgumentException("Argument \"SQLQuery\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("SQLQuery", SQLQuery);
      this.arguments.put("BreadCrumbs", BreadCrumbs);
      this.arguments.put("hasHeader", false);
      this.arguments.put("Parent", 0);
    }

    /**
     * Returns the same instance so calls chain; for example, actionToGoodsListWithQuery(q,
     * crumbs).setHasHeader(true) yields an action whose Bundle carries hasHeader=true.
     */
    @NonNull
    public ActionCatalogListFragmentToGoodsListFragment setHasHeader(boolean HasHeader) {
      this.arguments.put("hasHeader", HasHeader);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("hasHeader")) {
        __result.putBoolean("hasHeader", (boolean) arguments.get("hasHeader"));
      }
      if (arguments.containsKey("Parent")) {
        __result.putInt("Parent", (int) arguments.get("Parent"));
      }
      if (arguments.containsKey("SQLQuery")) {
        __result.putString("SQLQuery", (String) arguments.get("SQLQuery"));
      }
      if (arguments.containsKey("BreadCrumbs")) {
        __result.putParcelableArray("BreadCrumbs", (Category[]) arguments.get("BreadCrumbs"));
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_catalogListFragment_to_goodsListFragment;
    }

    public boolean getHasHeader() {
      return (boolean) arguments.get("hasHeader");
    }

    /**
     * GoodsListFragment casts this to its byte source, so the default 0 gives source 0 there:
     * options menu on and breadcrumb bar filled.
     */
    public int getParent() {
      return (int) arguments.get("Parent");
    }

    @NonNull
    public String getSQLQuery() {
      return (String) arguments.get("SQLQuery");
    }

    @SuppressWarnings("unchecked")
    public Category[] getBreadCrumbs() {
      return (Category[]) arguments.get("BreadCrumbs");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCatalogListFragmentToGoodsListFragment that = (ActionCatalogListFragmentToGoodsListFragment) object;
      // Key presence is compared before the values.
      if (arguments.containsKey("hasHeader") != that.arguments.containsKey("hasHeader")) {
        return false;
      }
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
      // Arrays.equals compares element by element, so two separately built arrays holding equal
      // categories match, and two null arrays also match.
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
      // Each step multiplies by 31 and adds the next field; with hasHeader true the first step
      // gives 31*1+1 = 32, and a null BreadCrumbs array adds 0 through Arrays.hashCode.
      int result = 1;
      result = 31 * result + (getHasHeader() ? 1 : 0);
      result = 31 * result + getParent();
      result = 31 * result + (getSQLQuery() != null ? getSQLQuery().hashCode() : 0);
      result = 31 * result + java.util.Arrays.hashCode(getBreadCrumbs());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // BreadCrumbs is concatenated as an array, so Java prints its type and identity hash rather
      // than the category names.
      return "ActionCatalogListFragmentToGoodsListFragment(actionId=" + getActionId() + "){" + "hasHeader=" + getHasHeader() + ", " + "Parent=" + getParent() + ", " + "SQLQuery=" + getSQLQuery() + ", " + "BreadCrumbs=" + getBreadCrumbs() + "}";
    }
  }

  public static class ActionCatalogListFragmentToContinuousCaptureFragment implements NavDirections {
    /**
     * Holds only the Consignee key, which the constructor always sets to a non-null value.
     */
    private final HashMap arguments = new HashMap();

    private ActionCatalogListFragmentToContinuousCaptureFragment(
        @NonNull Consignee Consignee) {
      if (Consignee == null) {
        throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("Consignee", Consignee);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Consignee.class is fixed, so the isAssignableFrom checks choose the same branch on every
      // call. A null value is routed to putParcelable, and a class that is neither Parcelable nor
      // Serializable throws UnsupportedOperationException.
      Bundle __result = new Bundle();
      if (arguments.containsKey("Consignee")) {
        Consignee Consignee = (Consignee) arguments.get("Consignee");
        if (Parcelable.class.isAssignableFrom(Consignee.class) || Consignee == null) {
          __result.putParcelable("Consignee", Parcelable.class.cast(Consignee));
        } else if (Serializable.class.isAssignableFrom(Consignee.class)) {
          __result.putSerializable("Consignee", Serializable.class.cast(Consignee));
        } else {
          throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_catalogListFragment_to_continuousCaptureFragment;
    }

    @NonNull
    public Consignee getConsignee() {
      // The cast returns the object stored by the constructor, which is non-null by its check.
      return (Consignee) arguments.get("Consignee");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCatalogListFragmentToContinuousCaptureFragment that = (ActionCatalogListFragmentToContinuousCaptureFragment) object;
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
      // Uses the same 31-based scheme as the goods-list action: the consignee's hash, or 0 for
      // null, then the action id.
      result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCatalogListFragmentToContinuousCaptureFragment(actionId=" + getActionId() + "){" + "Consignee=" + getConsignee() + "}";
    }
  }
}
