/*
 * Opens the goods info screen for a tapped list row, passing the row's goods and the fragment's
 * consignee, read at click time, to the action built by GoodsDetailsActions.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist;

import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

class GoodsItemClickListener implements ItemClickSupport.OnItemClickListener {

    final GoodsListFragment fragment;

    GoodsItemClickListener(GoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {

        // The adapter must be a GoodsListAdapter, or the cast throws; the position indexes its
        // live list, header marker included.
        Goods goods = ((GoodsListAdapter) recyclerView.getAdapter()).getGoods().get(position);

        // The header's null entry at position 0 leads to no navigation.
        if (goods != null) {
            ConsigneeNavigationDirections.ActionGlobalToGoodsInfoFragment action = GoodsDetailsActions.createDetailsAction(goods, fragment.consignee);
            Navigation.findNavController(recyclerView).navigate(action);
        }
    }
}
