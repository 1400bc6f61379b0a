/*
 * Click handler that, on every click, builds a result-to-capture navigation action from the result
 * fragment's current consignee and navigates with the controller found from the clicked view; a
 * null consignee makes toCaptureAction throw IllegalArgumentException.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

import androidx.navigation.Navigation;

import android.view.View;

class ResultToCaptureClickListener implements View.OnClickListener  {
    final SearchResultFragment searchResultFragment;

    ResultToCaptureClickListener(SearchResultFragment fragment) {
        searchResultFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SearchResultDirections.ResultToCaptureAction action
                = SearchResultDirections.toCaptureAction(searchResultFragment.consignee);
        Navigation.findNavController(v).navigate(action);
    }

}
