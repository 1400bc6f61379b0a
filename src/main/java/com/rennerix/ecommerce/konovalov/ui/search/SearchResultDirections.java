/*
 * Navigation directions from the search-result screen to continuous capture. The single factory
 * wraps a required consignee in a ResultToCaptureAction, which keeps it in a map, packs it into a
 * Bundle when the navigation controller asks and reports a fixed action id.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

import androidx.navigation.NavDirections;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.io.Serializable;
import java.util.HashMap;

public class SearchResultDirections {
  @NonNull
  public static ResultToCaptureAction toCaptureAction(@NonNull Consignee Consignee) {
    return new ResultToCaptureAction(Consignee);
  }

  /**
   * Holds one required Consignee. Equality and hash depend on it and on the action id returned by
   * getActionId().
   */
  public static class ResultToCaptureAction implements NavDirections {
    /**
     * Holds only the Consignee key, written once by the constructor.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so toCaptureAction is the only way to build one; null is rejected before the map is
     * written.
     */
    private ResultToCaptureAction(@NonNull Consignee Consignee) {
            if (Consignee == null) {
                throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("Consignee", Consignee);
        }

    @NonNull
    @Override
    public Bundle getArguments() {
      // Builds a new Bundle on every call from the stored consignee.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("Consignee")) {
        Consignee Consignee = (Consignee) arguments.get("Consignee");
        // Decided by the declared Consignee class rather than the instance, so the same branch is
        // taken for every action; Parcelable is preferred when both interfaces apply.
        if (Parcelable.class.isAssignableFrom(Consignee.class) || Consignee == null) {
          __outBundle.putParcelable("Consignee", Parcelable.class.cast(Consignee));
        } else if (Serializable.class.isAssignableFrom(Consignee.class)) {
          __outBundle.putSerializable("Consignee", Serializable.class.cast(Consignee));
        } else {
          // Reached only if the Consignee class implements neither interface; since the test is on
          // the class, the outcome is the same for every instance.
          throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // A fixed resource id, so two instances can differ only by their consignee.
      return R.id.action_searchResultFragment_to_continuousCaptureFragment;
    }

        @NonNull
        public Consignee getConsignee() {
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

        ResultToCaptureAction that = (ResultToCaptureAction) object;
      if (arguments.containsKey("Consignee") != that.arguments.containsKey("Consignee")) {
        return false;
      }
      // Consignees are compared with their equals method rather than by reference.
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
      // Example: a consignee hash of 10 gives 31*1+10=41, and the result is 31*41 plus the action
      // id.
      result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSearchResultFragmentToContinuousCaptureFragment(actionId=" + getActionId() + "){"
          + "Consignee=" + getConsignee()
          + "}";
    }
  }
}
