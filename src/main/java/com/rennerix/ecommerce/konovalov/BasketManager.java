/*
 * Holds one process-wide basket and keeps it stored in SQLite. The first load reads the current
 * consignee. It then either creates and inserts a new basket or takes the first stored one and
 * fills in each item's measures. Later loads return the cached basket. The manager registers
 * itself as the basket's listener, so each item change rewrites the basket row and all its items
 * in one transaction. Clearing empties the basket before doing the same rewrite. The lock guards
 * loading only; the save paths run without it.
 */
package com.rennerix.ecommerce.konovalov;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.BasketItemMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.BasketMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.Basket;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.util.ArrayList;

public class BasketManager implements Basket.BasketListener {

    private static final BasketManager INSTANCE = new BasketManager();
    private final Object lock = new Object();
    private Basket basket;
    /**
     * Counts loadBasket calls. Only the call that sees 0 reads the database; later calls just
     * increment it.
     */
    private volatile int openCount = 0;

    private BasketManager() {

    }

    public static Basket getBasket(Context context) {
        return INSTANCE.loadBasket(context);
    }

    public static void clearBasket() {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        INSTANCE.clearAndSave(db);
    }

    /**
     * Clears the basket before saving, so clearBasket stores an empty item list and not the current
     * contents.
     */
    private void clearAndSave(SQLiteDatabase db) {
        // With no basket loaded yet, nothing is cleared or written.
        if (basket != null) {
            basket.clear();
            saveItems(db);
        }
    }

    public static Basket getCurrentBasket() {
        // Uses the application context, so App must already have been created.
        return INSTANCE.loadBasket(App.getContext());
    }

    private Basket loadBasket(Context context) {
        synchronized (lock) {
            // only the first call reads the basket from the database
            if (openCount++ > 0) {
                return basket;
            }
            // The consignee supplies the client id for a new row and the city used to look up
            // measures.
            Consignee consignee = ConsigneeMapper.getCurrent(DatabaseManager.getInstance(context).getReadableDatabase());
            ArrayList<Basket> baskets = BasketMapper.query(DatabaseManager.getInstance(context).getReadableDatabase(), null, null, null, null);
            final int count = baskets.size();
            // With no stored basket, a fresh one is inserted with its default values and the
            // consignee's id.
            if (count < 1) {
                basket = new Basket();

                BasketMapper.insert(DatabaseManager.getInstance(context).getWritableDatabase(),
                        basket.getId(),
                        basket.getTotalAmount(),
                        basket.getTotalWeight(),
                        basket.getComment(),
                        basket.isSelfPickup(),
                        basket.isVetCertificate(),
                        basket.getShippingDate(),
                        basket.getFirstTypeAmount(),
                        basket.getSecondTypeAmount(),
                        basket.getThirdTypeAmount(),
                        consignee.id());

            } else {
                // When several baskets are stored, only the first one returned is used.
                basket = baskets.get(0);
                basket.setClientId(consignee.id());

                // loadMeasures sets each item's measure list for the consignee's city and returns
                // the same basket object.
                basket = OrderMapper.loadMeasures(DatabaseManager.getInstance(context).getReadableDatabase(), basket, consignee.cityFK());


            }

            // The listener is added once, because only the first load reaches this line.
            basket.addListener(this);
            return basket;
        }
    }

    @Override
    public void onBasketChanged(Basket basket) {
    }

    private void saveItems(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // Items are replaced only when the basket row update changed a row. Otherwise the
            // transaction ends without being marked successful, and nothing is written. Deleting
            // and then reinserting keeps the stored items equal to the in-memory list.
            if (BasketMapper.update(db, basket) > 0) {
                BasketItemMapper.deleteByOrder(db, basket.getId());
                for (BasketItem item : basket.getItems()) {
                    BasketItemMapper.insertItem(db, item, basket.getId());
                }
                // Without this call, endTransaction rolls back the delete and the inserts.
                db.setTransactionSuccessful();
            }

        } catch (SQLiteException sqle) {
            AppUtils.logError("!->BasketManager", sqle.toString());
        } finally {
            db.endTransaction();
        }
    }

    public static void persistBasket() {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        // saveItems reads basket directly, so a basket must have been loaded first.
        INSTANCE.saveItems(db);
    }

    @Override
    public void onItemChanged(BasketItem item) {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        saveItems(db);
    }
}
