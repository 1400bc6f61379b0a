/*
 * Navigation directions leaving the search screen. One factory forwards a consignee and query to
 * the global search-result action; the other wraps a required consignee in a ToCaptureAction. That
 * action keeps its argument in a map, converts it into a Bundle when asked and reports a fixed
 * action id. Its equality, hash and text form all derive from that consignee and id.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

import androidx.navigation.NavDirections;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.io.Serializable;
import java.util.HashMap;

public class SearchFragmentDirections {
  /**
   * Delegates straight to the shared ConsigneeNavigationDirections factory; nothing is checked
   * here.
   */
  @NonNull
  public static ConsigneeNavigationDirections.ActionGlobalToSearchResult toSearchQuery(
      @NonNull Consignee Consignee, @NonNull String query) {
    return ConsigneeNavigationDirections.toSearchResult(Consignee, query);
  }

  @NonNull
  public static ToCaptureAction toCaptureAction(@NonNull Consignee Consignee) {
    return new ToCaptureAction(Consignee);
  }

  /**
   * Instances come only from toCaptureAction, because the constructor is private.
   */
  public static class ToCaptureAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * A null consignee fails here, so every instance holds the Consignee key with a non-null
     * value.
     */
    private ToCaptureAction(@NonNull Consignee Consignee) {
            if (Consignee == null) {
                throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("Consignee", Consignee);
        }

    @NonNull
    @Override
    public Bundle getArguments() {
      // A fresh Bundle is built on each call; the map itself is not changed.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("Consignee")) {
        Consignee Consignee = (Consignee) arguments.get("Consignee");
        // The branch is picked by the declared Consignee class, not by the object, so every call
        // takes the same one; Parcelable wins if the class implements both interfaces.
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
      return R.id.action_searchFragment_to_continuousCaptureFragment;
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

        ToCaptureAction that = (ToCaptureAction) object;
      if (arguments.containsKey("Consignee") != that.arguments.containsKey("Consignee")) {
        return false;
      }
      // Consignees are compared with their own equals, so two actions built from equal but
      // distinct consignee objects are equal.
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
      // Example: a consignee hash of 5 gives 31*1+5=36, and the result is 31*36 plus the action
      // id.
      result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSearchFragmentToContinuousCaptureFragment(actionId=" + getActionId() + "){"
          + "Consignee=" + getConsignee()
          + "}";
    }
  }
}
