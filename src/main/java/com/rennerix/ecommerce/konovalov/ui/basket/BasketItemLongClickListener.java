/*
 * On a long press on a basket row, loads that row's goods from the fragment's database and
 * navigates to the goods info screen with the fragment's current consignee.
 */
package com.rennerix.ecommerce.konovalov.ui.basket;

import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

class BasketItemLongClickListener implements ItemClickSupport.OnItemLongClickListener {
    final BasketFragment basketFragment;

    BasketItemLongClickListener(BasketFragment fragment) {
        basketFragment = fragment;
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, int position, View v) {
        // Position 0 is the header and is ignored. position - 1 skips the header, so row 3 reads
        // basket item 2.
        if (position > 0) {
            BasketItem basketItem = basketFragment.basket.getItems().get(position - 1);
            Goods goods = GoodsQueries.findGoods(basketFragment.database, basketItem.getId());
            ConsigneeNavigationDirections.ActionGlobalToGoodsInfoFragment action =
                    BasketActionFactory.createGoodsInfoAction(goods, basketFragment.consignee);
            Navigation.findNavController(recyclerView).navigate(action);
        }
        // Returns false in every case, so the long click is not reported as consumed.
        return false;
    }
}
