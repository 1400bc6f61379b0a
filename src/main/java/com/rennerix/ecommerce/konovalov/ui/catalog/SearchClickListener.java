/*
 * Starts a text search from the search button. It does so only when the fragment has a search
 * listener and non-empty text, and passes the text sanitized by Formatter with the argument 1.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog;

import android.text.TextUtils;
import android.view.View;

import com.rennerix.ecommerce.dalimo.util.Formatter;

class SearchClickListener implements View.OnClickListener {
    final CategoryListFragment fragment;

    SearchClickListener(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.searchListener != null && fragment.searchText != null && !TextUtils.isEmpty(fragment.searchText.getText().toString())) {
            fragment.searchListener.onTextSearch(Formatter.sanitize(fragment.searchText.getText().toString()), 1);
        }
    }
}
