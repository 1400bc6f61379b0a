/*
 * Starts a text search when the keyboard's Done or Next action fires in the search box.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final CategoryListFragment fragment;
    final AutoCompleteTextView searchText;

    SearchEditorActionListener(CategoryListFragment fragment, AutoCompleteTextView searchText) {
        this.fragment = fragment;
        this.searchText = searchText;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Done or Next is consumed even with no listener. The text goes out as typed, empty or
        // not, with the argument 0. Other actions return false, so default handling proceeds.
        if (EditorInfo.IME_ACTION_DONE == actionId || EditorInfo.IME_ACTION_NEXT == actionId) {
            if (fragment.searchListener != null) {
                fragment.searchListener.onTextSearch(searchText.getText().toString(), 0);
            }
            return true;
        }
        return false;
    }

}
