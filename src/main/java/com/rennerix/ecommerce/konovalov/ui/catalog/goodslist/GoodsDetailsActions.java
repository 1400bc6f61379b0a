/*
 * Builds the navigation action to the goods info screen, carrying the chosen goods and consignee
 * as its arguments, so list screens share one way to open details.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

public class GoodsDetailsActions {

    public static ConsigneeNavigationDirections.ActionGlobalToGoodsInfoFragment createDetailsAction(Goods g, Consignee consignee) {
        return ConsigneeNavigationDirections.toGoodsInfoFragment(g, consignee);
    }
}
