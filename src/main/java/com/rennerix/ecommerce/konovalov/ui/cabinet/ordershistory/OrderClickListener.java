/*
 * Opens the goods of a tapped order: it looks up the order at the clicked position and navigates
 * to the order goods screen with the fragment's consignee and that order.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory;

import androidx.navigation.Navigation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.model.primitives.Order;

class OrderClickListener implements ItemClickSupport.OnItemClickListener {

    final OrderListFragment fragment;

    OrderClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View v) {
        // The RecyclerView must carry an OrderAdapter; any other adapter makes this cast throw.
        OrderAdapter adapter = (OrderAdapter) parent.getAdapter();
        Order order = adapter.getOrder(position);
        if (order == null) return; // the two header rows hold no order

        OrderListFragmentDirections.ActionOrderListFragmentToOrderGoodsFragment action =
                OrderListFragmentDirections.toOrderGoodsFragment(fragment.consignee,
                        order);
        Navigation.findNavController(v).navigate(action);
    }
}
