/*
 * Reads the category list screen's navigation arguments out of a Bundle and gives typed access to
 * them. fromBundle, the only way to build an instance, checks Category, Consignee and BreadCrumbs
 * in that order and throws on the first one that is missing. Category and Consignee must also be
 * non-null, while the BreadCrumbs value may be null. CategoryListFragment reads it in onCreate
 * when it has arguments.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog;

import android.os.Bundle;
import android.os.Parcelable;

import com.rennerix.ecommerce.konovalov.model.primitives.Category;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class CategoryListFragmentArgs implements androidx.navigation.NavArgs {
    /**
     * Keyed by argument name. After fromBundle all three keys are present, though BreadCrumbs may
     * map to null.
     */
    private final HashMap values;

    private CategoryListFragmentArgs() {
        this.values = new HashMap();
    }

    public static CategoryListFragmentArgs fromBundle(Bundle bundle) {
        CategoryListFragmentArgs categoryListFragmentArgs = new CategoryListFragmentArgs();
        // Needed before get so the Bundle can unparcel Category and Consignee with the app's class
        // loader.
        bundle.setClassLoader(CategoryListFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("Category")) {
            throw new IllegalArgumentException("Required argument \"Category\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(Category.class) || Serializable.class.isAssignableFrom(Category.class)) {
            Category category = (Category) bundle.get("Category");
            if (category == null) {
                throw new IllegalArgumentException("Argument \"Category\" is marked as non-null but was passed a null value.");
            } else {
                // Category is stored before Consignee is checked, but any later failure throws, so
                // no partly filled instance is returned.
                categoryListFragmentArgs.values.put("Category", category);
                if (!bundle.containsKey("Consignee")) {
                    throw new IllegalArgumentException("Required argument \"Consignee\" is missing and does not have an android:defaultValue");
                } else if (Parcelable.class.isAssignableFrom(Consignee.class) || Serializable.class.isAssignableFrom(Consignee.class)) {
                    Consignee consignee = (Consignee) bundle.get("Consignee");
                    if (consignee == null) {
                        throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
                    } else {
                        categoryListFragmentArgs.values.put("Consignee", consignee);
                        if (!bundle.containsKey("BreadCrumbs")) {
                            throw new IllegalArgumentException("Required argument \"BreadCrumbs\" is missing and does not have an android:defaultValue");
                        } else {
                            // The key must exist, but a stored null array is passed through as
                            // null.
                            Parcelable[] parcelableArr = bundle.getParcelableArray("BreadCrumbs");
                            Category[] categoryArr = null;
                            if (parcelableArr != null) {
                                categoryArr = new Category[parcelableArr.length];
                                // The array comes back typed as Parcelable[], so its elements are
                                // copied into a Category[]. System.arraycopy throws
                                // ArrayStoreException if an element is not a Category.
                                System.arraycopy(parcelableArr, 0, categoryArr, 0, parcelableArr.length);
                            }
                            categoryListFragmentArgs.values.put("BreadCrumbs", categoryArr);
                            return categoryListFragmentArgs;
                        }
                    }
                } else {
                    throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
        } else {
            throw new UnsupportedOperationException(Category.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    /**
     * May return null, in which case CategoryListFragment starts with an empty path.
     */
    public Category[] getBreadCrumbs() {
        return (Category[]) this.values.get("BreadCrumbs");
    }

    public Category getCategory() {
        return (Category) this.values.get("Category");
    }

    public Consignee getConsignee() {
        return (Consignee) this.values.get("Consignee");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CategoryListFragmentArgs categoryListFragmentArgs = (CategoryListFragmentArgs) obj;
        if (this.values.containsKey("Category") != categoryListFragmentArgs.values.containsKey("Category")) {
            return false;
        }
        // Category and Consignee are compared with their own equals, and two nulls count as equal.
        if (getCategory() != null) {
            if (!getCategory().equals(categoryListFragmentArgs.getCategory())) {
                return false;
            }
        } else if (categoryListFragmentArgs.getCategory() != null) {
            return false;
        }
        if (this.values.containsKey("Consignee") != categoryListFragmentArgs.values.containsKey("Consignee")) {
            return false;
        }
        if (getConsignee() != null) {
            if (!getConsignee().equals(categoryListFragmentArgs.getConsignee())) {
                return false;
            }
        } else if (categoryListFragmentArgs.getConsignee() != null) {
            return false;
        }
        if (this.values.containsKey("BreadCrumbs") != categoryListFragmentArgs.values.containsKey("BreadCrumbs")) {
            return false;
        }
        if (getBreadCrumbs() != null) {
            if (!getBreadCrumbs().equals(categoryListFragmentArgs.getBreadCrumbs())) {
                return false;
            }
        } else if (categoryListFragmentArgs.getBreadCrumbs() != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Arrays.hashCode hashes the crumbs element by element and gives 0 for null. With
        // Category, Consignee and the crumbs array all null, the result is ((0 + 31) * 31 + 0) *
        // 31 + 0 = 29791.
        return ((((getCategory() != null ? getCategory().hashCode() : 0) + 31) * 31) + (getConsignee() != null ? getConsignee().hashCode() : 0)) * 31 + Arrays.hashCode(getBreadCrumbs());
    }

    public String toString() {
        return "CategoryListFragmentArgs{Category=" + getCategory() + ", Consignee=" + getConsignee() + ", BreadCrumbs=" + getBreadCrumbs() + "}";
    }
}
