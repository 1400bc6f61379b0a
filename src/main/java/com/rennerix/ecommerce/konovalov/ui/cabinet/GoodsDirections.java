/*
 * Gives the cabinet screens one entry point for the goods details action by delegating to
 * ConsigneeNavigationDirections.toGoodsInfoFragment with the given goods and consignee.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet;

import androidx.annotation.NonNull;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

public class GoodsDirections {
    @NonNull
    public static ConsigneeNavigationDirections.ActionGlobalToGoodsInfoFragment actionToGoodsDetails(@NonNull Goods goods, @NonNull Consignee consignee) {
        return  ConsigneeNavigationDirections.toGoodsInfoFragment(goods, consignee);
    }
}
