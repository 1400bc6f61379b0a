/*
 * On each click, builds a search-to-capture action from the search fragment's current consignee
 * and navigates with the controller found from the clicked view; a null consignee makes
 * toCaptureAction throw IllegalArgumentException.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

import androidx.navigation.Navigation;

import android.view.View;

class ToCaptureClickListener implements View.OnClickListener {
    final SearchFragment searchFragment;

    ToCaptureClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View v) {
        SearchFragmentDirections.ToCaptureAction action = SearchFragmentDirections
                .toCaptureAction(searchFragment.consignee);
        Navigation.findNavController(v).navigate(action);
    }
}
