/*
 * Hides the fragment's keyboard whenever the watched view loses focus; gaining focus does nothing.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

import android.view.View;

class SearchFocusListener
        implements View.OnFocusChangeListener {
    final SearchFragment searchFragment;
        SearchFocusListener(SearchFragment fragment) {
        searchFragment = fragment;
        }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) searchFragment.hideKeyboard();
    }

}
