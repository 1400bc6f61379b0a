/*
 * Argument holder for the search-result screen, built from a navigation Bundle. fromBundle reads a
 * required Consignee and a required SQLQuery string, throwing IllegalArgumentException when either
 * is absent or null, plus an optional int Mode. The values go into a private map that the getters
 * cast back out. Equality, hash and the text form cover all three values.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

import androidx.navigation.NavArgs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.io.Serializable;
import java.util.HashMap;

public class SearchResultFragmentArgs implements NavArgs {
  /**
   * Keys are Consignee, SQLQuery and Mode; once fromBundle returns, all three are present.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Private, so fromBundle is the only way to get an instance.
   */
  private SearchResultFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SearchResultFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchResultFragmentArgs __result = new SearchResultFragmentArgs();
    // Set before any read so that Parcelable values such as the consignee are unmarshalled with
    // this app's class loader.
    bundle.setClassLoader(SearchResultFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("Consignee")) {
      // A check on the declared class, so its outcome is the same for every bundle.
      if (!Parcelable.class.isAssignableFrom(Consignee.class) && !Serializable.class.isAssignableFrom(Consignee.class)) {
        throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      Consignee Consignee;
      // Read as a plain object and cast, so a stored value of another type fails with
      // ClassCastException.
      Consignee = (Consignee) bundle.get("Consignee");
            if (Consignee == null) {
                throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("Consignee", Consignee);
    } else {
      throw new IllegalArgumentException("Required argument \"Consignee\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("SQLQuery")) {
      String SQLQuery;
      // Bundle.getString returns null both for a stored null and for a value that is not a String,
      // so both end in the exception below.
      SQLQuery = bundle.getString("SQLQuery");
      if (SQLQuery == null) {
        throw new IllegalArgumentException("Argument \"SQLQuery\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("SQLQuery", SQLQuery);
    } else {
      throw new IllegalArgumentException("Required argument \"SQLQuery\" is missing and does not have an android:defaultValue");
    }
    // An absent Mode is stored as the navigation graph's default, 0.
    if (bundle.containsKey("Mode")) {
      // Bundle.getInt yields 0 when the stored value is not an int.
      int Mode = bundle.getInt("Mode");
      __result.arguments.put("Mode", Mode);
    } else __result.arguments.put("Mode", 0);
    return __result;
  }

    @NonNull
    public Consignee getConsignee() {
        return (Consignee) arguments.get("Consignee");
    }

    @NonNull
    public String getSQLQuery() {
    return (String) arguments.get("SQLQuery");
  }

  @SuppressWarnings("unchecked")
  public int getMode() {
    // Unboxes the stored Integer; fromBundle always stores Mode, so the value is never null here.
    return (int) arguments.get("Mode");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
      }
    if (object == null || getClass() != object.getClass()) {
        return false;
      }

      SearchResultFragmentArgs that = (SearchResultFragmentArgs) object;
    if (arguments.containsKey("Consignee") != that.arguments.containsKey("Consignee")) {
      return false;
    }
    // Consignee and query are compared with equals, Mode by value.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: consignee hash 2, query hash 3 and Mode 1 give 31*1+2=33, then 31*33+3=1026, then
    // 31*1026+1=31807.
    result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
    result = 31 * result + (getSQLQuery() != null ? getSQLQuery().hashCode() : 0);
    result = 31 * result + getMode();
    return result;
  }

  @Override
  public String toString() {
    return "SearchResultFragmentArgs{"
        + "Consignee=" + getConsignee()
        + ", SQLQuery=" + getSQLQuery()
        + ", Mode=" + getMode()
        + "}";
  }
}
