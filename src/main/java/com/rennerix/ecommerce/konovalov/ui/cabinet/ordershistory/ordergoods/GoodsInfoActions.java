/*
 * Static helper that builds the goods-info navigation action from a goods and a consignee through
 * ConsigneeNavigationDirections, keeping the argument order in one place. Passing the action to a
 * NavController is up to the caller.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory.ordergoods;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

public class GoodsInfoActions {
    /**
     * Only builds the navigation action to the goods info screen. Nothing is navigated here.
     */
    public static ConsigneeNavigationDirections.ActionGlobalToGoodsInfoFragment createGoodsInfoAction(
            Goods goods, Consignee consignee) {
        return ConsigneeNavigationDirections.toGoodsInfoFragment(goods, consignee);
    }
}
