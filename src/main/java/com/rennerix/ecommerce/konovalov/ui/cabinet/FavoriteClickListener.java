/*
 * Opens the goods details screen for a tapped favorite row. It pairs the goods at that position in
 * the fragment's goods list with the fragment's consignee and navigates through the NavController
 * that owns the RecyclerView.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet;

import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;

class FavoriteClickListener implements ItemClickSupport.OnItemClickListener {
    final FavoriteFragment fragment;

    FavoriteClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View v) {
        ConsigneeNavigationDirections.ActionGlobalToGoodsInfoFragment action =
                GoodsDirections.actionToGoodsDetails(fragment.goods.get(position), fragment.consignee);
        Navigation.findNavController(parent).navigate(action);
    }
}
