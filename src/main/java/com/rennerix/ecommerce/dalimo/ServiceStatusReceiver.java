/*
 * Handles service status broadcasts for MainActivity. The status flag, the operation name and the
 * search query come from intent extras. For a successful search it reloads matches from the local
 * database for the current consignee's city and passes them to the visible SearchResultFragment.
 * On failure it shows a toast and, for search, still shows the local matches with the flag set to
 * false.
 */
package com.rennerix.ecommerce.dalimo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.Fragment;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.GoodsListFragment;
import com.rennerix.ecommerce.konovalov.ui.search.SearchResultFragment;

/**
 * Получение статуса работы сервиса: обновление результатов поиска
 * и уведомление об ошибке загрузки цен
 */
class ServiceStatusReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ServiceStatusReceiver(MainActivity context) {
        activity = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean status = intent.getBooleanExtra("com.rennerix.mall.mall. SERVICE_BROADCAST_GET_STATUS", false);
        String operation = intent.getStringExtra("com.rennerix.mall.mall. SERVICE_BROADCAST_GET_CATEGORY");

        // Gets the fragment the navigation host is currently showing; only its type decides which
        // screen is refreshed.
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        String product = intent.getStringExtra("com.rennerix.mall.mall. SERVICE_BROADCAST_GET_PRODUCT_QUERY");
        // The readable database is opened up front because both the success and the failure search
        // paths query it.
        SQLiteDatabase db = activity.dbHelper.getReadableDatabase();

        // operation is dereferenced on both branches, and the search paths read
        // activity.consignee, so the broadcast must carry the operation extra and a consignee must
        // be set.
        if (status) {
            if (operation.equals("search")) {
                if (f instanceof SearchResultFragment) {
                    ((SearchResultFragment) f).showResults(GoodsQueries.getGoodsBySearch(db, product,
                            activity.consignee.cityFK()),true);
                }
            } else if (operation.equals("orderProduct") || operation.equals("detailActivity") || operation.equals("stockProduct")) {
                Goods shareProduct = null;
                // Of the three product operations, only stockProduct reads a Goods parcel from the
                // extras.
                if(operation.equals("stockProduct")) {
                    shareProduct = intent.getParcelableExtra("com.rennerix.goodsok - PARAM PRODUCT STOCK PRODUCT");
                }
            }
        } else {
            AppUtils.showToast(activity,"Не удалось загрузить цены, проверьте подключение");
            // The toast appears for every failed operation; results are refreshed only for search.
            if(operation.equals("search") &&
                    f instanceof SearchResultFragment) {
                ((SearchResultFragment) f).showResults(GoodsQueries.getGoodsBySearch(db, product,
                        activity.consignee.cityFK()),false);
            }
        }

        if(f instanceof GoodsListFragment) {

        }
    }
}
