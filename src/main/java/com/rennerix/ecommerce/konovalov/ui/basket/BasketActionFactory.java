/*
 * Builds the generated navigation action that opens the goods info screen for one goods item and
 * consignee, so basket code such as the long-click listener creates that action in one place.
 */
package com.rennerix.ecommerce.konovalov.ui.basket;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

public class BasketActionFactory {
    public static ConsigneeNavigationDirections.ActionGlobalToGoodsInfoFragment createGoodsInfoAction(
            Goods goods, Consignee consignee) {
        return ConsigneeNavigationDirections.toGoodsInfoFragment(goods, consignee);
    }
}
