/*
 * Click listener that opens the continuous barcode capture screen, passing along the fragment's
 * consignee.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog;

import androidx.navigation.Navigation;

import android.view.View;

class BarcodeClickListener implements View.OnClickListener {
    final CategoryListFragment fragment;

    BarcodeClickListener(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // consignee is read at click time, so it reflects whatever onCreate assigned.
        CatalogListFragmentDirections.ActionCatalogListFragmentToContinuousCaptureFragment direction = CatalogListFragmentDirections.actionToContinuousCapture(fragment.consignee);
        Navigation.findNavController(view).navigate(direction);
    }
}
