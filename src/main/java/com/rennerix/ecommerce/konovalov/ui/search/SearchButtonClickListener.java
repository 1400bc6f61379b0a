package com.rennerix.ecommerce.konovalov.ui.search;

import android.text.TextUtils;
import android.view.View;

import com.rennerix.ecommerce.dalimo.util.Formatter;

/**
 * Listener class to start search requests
 */
class SearchButtonClickListener
        implements View.OnClickListener {

    /**
     * Reads searchText and searchCallback at click time, so onCreate and onViewCreated must have
     * set them.
     */
    final SearchFragment fragment;

    /**
     * Creates new search button click listener
     */
    SearchButtonClickListener(SearchFragment nFragment) {
        fragment = nFragment;
    }

    @Override
    public void onClick(View view) {
        // we have received a type & query to start search request
        if (!TextUtils.isEmpty(fragment.searchText.getText().toString())) {
            // The emptiness check uses the raw text; the sanitized text is what gets sent, with
            // type 1.
            fragment.searchCallback.onTextSearch(
                        Formatter.sanitize(fragment.searchText.getText().toString()),
                        1);
        }
    }

}
