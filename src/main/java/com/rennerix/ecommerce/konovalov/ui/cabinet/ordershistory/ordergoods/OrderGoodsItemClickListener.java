/*
 * Opens the goods info screen for a tapped row of the order goods list.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory.ordergoods;

import androidx.navigation.Navigation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;

/**
 * Order fragment RecyclerView click handler.
 */
class OrderGoodsItemClickListener implements ItemClickSupport.OnItemClickListener {

    final OrderGoodsFragment fragment;

    OrderGoodsItemClickListener(OrderGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        // The row position indexes the fragment's order items directly, so the adapter's rows must
        // follow that list's order and the order must be non-null.
        Navigation.findNavController(recyclerView).navigate(
                GoodsInfoActions.createGoodsInfoAction(
                        fragment.order.getItems().get(position),
                        fragment.consignee
                )
        );
    }
}
