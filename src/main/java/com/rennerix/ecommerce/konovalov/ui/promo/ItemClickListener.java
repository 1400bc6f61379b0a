/*
 * Turns a tap on a promo row into navigation to that promo's detail screen. It reads the tapped
 * Promo from the fragment's adapter and navigates from the fragment's RecyclerView, so both fields
 * must already be set by onViewCreated.
 */
package com.rennerix.ecommerce.konovalov.ui.promo;

import androidx.navigation.Navigation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;

class ItemClickListener implements ItemClickSupport.OnItemClickListener {
    final PromoBrowserFragment fragment;

    ItemClickListener(PromoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        // The position indexes the same list the adapter is currently showing.
        PromoBrowserDirections.ToPromoDetailAction action = PromoBrowserDirections.toPromoDetail(fragment.adapter.getPromos().get(position));
        Navigation.findNavController(fragment.recyclerView).navigate(action);
    }
}
