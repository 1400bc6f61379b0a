/*
 * Click handler for the result screen's search button: it trims and sanitizes the typed text and
 * sends it to the search callback with 1, but only when the text is non-empty and differs from the
 * last request.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

import android.text.TextUtils;
import android.view.View;

import com.rennerix.ecommerce.dalimo.util.Formatter;

class SearchTextClickListener
        implements View.OnClickListener {
    final SearchResultFragment searchResultFragment;

    SearchTextClickListener(SearchResultFragment fragment) {
        searchResultFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String query = Formatter.sanitize(searchResultFragment.searchText.getText().toString().trim());
        if (!TextUtils.isEmpty(query) && (!searchResultFragment.requestValue.equals(query))) {
            searchResultFragment.searchCallback.onTextSearch(query, 1);
            // Recorded after the callback, so a second click with the same text is ignored; the
            // keyboard is hidden only when a query was sent.
            searchResultFragment.requestValue = query;
            searchResultFragment.hideKeyboard();
        }
    }
}
