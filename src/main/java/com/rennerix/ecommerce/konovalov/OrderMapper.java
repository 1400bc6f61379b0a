/*
 * Converts between the basket model, goods and the JSON order sent to the server. loadMeasures
 * fills each basket item's measure list from the database for one city. toOrderItem turns a goods
 * item into a one-unit basket item with its first measure selected. toJson writes the order header
 * plus one entry per non-null item. Failures do not throw: missing measures give null with a log
 * entry, and a JSON error is logged while the partly filled object is returned.
 */
package com.rennerix.ecommerce.konovalov;

import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.data.sqlite.MeasureDao;
import com.rennerix.ecommerce.konovalov.model.primitives.Basket;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.model.primitives.Measure;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderMapper {

    private static final String TAG = OrderMapper.class.getSimpleName();
    /**
     * A fixed item with zero numbers, empty strings and the empty measure.
     */
    public static final BasketItem EMPTY_ITEM = new BasketItem(0l, "", "", false, (byte) -128, 0, 0f, 0f, Measure.EMPTY);

    public static Basket loadMeasures(SQLiteDatabase db, Basket basket, byte city) {
        BasketItem item;
        for (int i = 0; i < basket.getItemCount(); i++) {
            // Items are changed in place; the basket returned is the argument itself.
            item = basket.getItems().get(i);
            item.setMeasureList(MeasureDao.queryByGoodsAndCity(db, item.getCode(), city));
        }
        return basket;
    }

    public static BasketItem toOrderItem(Goods goods) {
        BasketItem item = null;
        // Without at least one measure there is no default to select, so null is returned and
        // callers have to check for it.
        if (goods.getMeasureList() != null && goods.getMeasureList().size() > 0) {
            // The item starts at count 1 with the first measure selected. The full list is kept so
            // that another measure can be chosen later.
            item = new BasketItem(goods.getId(),
                    goods.getCode(),
                    goods.getName(),
                    goods.isWeight(),
                    goods.getType(),
                    1,
                    goods.getPrice(),
                    goods.getWeight(),
                    goods.getMeasureList().get(0));
            item.setMeasureList(goods.getMeasureList());
        } else {
            AppUtils.logError(TAG, "goods.getMeasureList() == null || goods.getMeasureList().size() < 1");
        }
        return item;
    }

    public static JSONObject toJson(Basket basket) {
//        ORDER_FORMAT:
//        {order_id: '',
//        date_delivered : '',
//        comment: '',
//        self_pickup: '0/1',
//        items: []
//        }
        JSONObject result = new JSONObject();
        JSONArray items = new JSONArray();
        try {
            result.put("order_id", basket.getId());
            // self_pickup is sent as the string "1" or "0", taken from isSelfPickup.
            result.put("self_pickup", basket.isSelfPickup() ? "1" : "0");
            result.put("comment", basket.getComment());
            // The shipping date is formatted with Formatter.formatLongDate.
            result.put("date_delivered", Formatter.formatLongDate(basket.getShippingDate()));

            BasketItem item;
            JSONObject jomItem;
            for (int i = 0; i < basket.getItemCount(); i++) {
                item = basket.getItems().get(i);
                // Null entries are skipped, so the items array can be shorter than getItemCount.
                if (item != null) {
                    jomItem = new JSONObject();
                    jomItem.put("id", item.getId());
                    // Weighed goods send their amount, other goods their total count. For example,
                    // a measure named "kilogram" is sent as "kilo" for weighed goods.
                    jomItem.put("count", item.isWeight() ? item.getAmount() : item.getTotalCount());
                    // A weighed goods' measure name is cut to 4 characters; a shorter one is sent
                    // whole.
                    jomItem.put("quantum", item.isWeight()
                            ? item.getMeasure().getName().substring(0, Math.min(4, item.getMeasure().getName().length()))
                            : item.getMeasure().getName());
                    items.put(jomItem);
                }
            }
            // items is attached even when it is empty.
            result.put("items", items);

        } catch (Exception e) {
            AppUtils.logError(TAG, e.toString());
        }

        return result;
    }
}
