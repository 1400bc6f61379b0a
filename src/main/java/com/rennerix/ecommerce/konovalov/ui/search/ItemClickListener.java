package com.rennerix.ecommerce.konovalov.ui.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;

class ItemClickListener
        implements ItemClickSupport.OnItemClickListener {

    final SearchFragment searchFragment;

    ItemClickListener(SearchFragment fragment) {
        searchFragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        // Clicks are dropped while no search callback is set, and on the header row 0. Otherwise the
        // adapter position is passed on as it is.
        if (searchFragment.searchCallback != null && position > 0) {
            searchFragment.searchCallback.onFilterSearch(position);
        }
    }
}
