/*
 * Editor-action listener that turns the keyboard's Next or Done action into a text search on the
 * fragment's callback, passing the input text untrimmed with 0.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

class SearchEditorActionListener
        implements TextView.OnEditorActionListener {

    final SearchFragment searchFragment;
    final AutoCompleteTextView searchInput;

    SearchEditorActionListener(SearchFragment fragment, AutoCompleteTextView input) {
        searchFragment = fragment;
        searchInput = input;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_NEXT)
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
            if (searchFragment.searchCallback != null) {
                searchFragment.searchCallback.onTextSearch(searchInput.getText().toString(), 0);
            }
            // The action counts as handled even when no callback is set; every other action id
            // returns false and is left to default handling.
            return true;
        }
        return false;
    }
}
