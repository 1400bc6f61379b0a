package com.rennerix.ecommerce.konovalov.ui.catalog;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final CategoryListFragment fragment;

    ResetClickListener(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Shows the loading state before asking the fragment to refresh.
        fragment.setLoading(true);
        fragment.refresh();
    }
}
