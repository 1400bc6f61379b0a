/*
 * End-to-end check of choosing a client on the client card. It goes from the cabinet tab through
 * ClientActivity and a storage-permission grant back to MainActivity. It then checks the limits,
 * arrears, prices and current consignee that result. The limits are static fields, so they are
 * zeroed first, and any values seen afterwards must come from this run.
 */
package com.rennerix.ecommerce.dalimo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennerix.ecommerce.dalimo.config.AppConfig;
import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.App;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.TestSupport;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The client card: the chosen consignee's limits, arrears and basket prices. */
@RunWith(RobolectricTestRunner.class)
public class ClientActivityTest {

    @Test
    public void clientCardStoresLimitsArrearsAndBasketPrices() throws Exception {
        TestSupport.serverUp();
        TestSupport.signIn(102, "ИП Смирнов А. В.");
        TestSupport.importReferenceData();
        // No limits loaded yet in this process.
        AppConfig.Preferences.MIN_ORDER_AMOUNT = 0;
        AppConfig.Preferences.MIN_FROZEN_TYPES_AMOUNT = 0;
        AppConfig.Preferences.MIN_FRESH_TYPES_AMOUNT = 0;
        // Consignee 101 is added locally; the last assertion checks that the flow made it the
        // current one.
        ConsigneeMapper.insert(DatabaseManager.getInstance().getWritableDatabase(), 101, "ООО «Ромашка»", (byte) 1, "", false);
        TestSupport.putInBasket(5001);

        MainActivity main = TestSupport.startMain();
        // Row 5 of the cabinet list must open ClientActivity, as the next assertion checks.
        TestSupport.tapRow(TestSupport.tapTab(main, R.id.cabinetFragment).getView().findViewById(android.R.id.list), 5);
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), card.getComponent().getClassName());

        // Robolectric only records the intent that main started, so the card is built from that
        // intent by hand.
        ClientActivity client = Robolectric.buildActivity(ClientActivity.class, card).setup().get();
        ((Spinner) client.findViewById(R.id.client_activity_spinner)).setSelection(1);
        // Idling lets the spinner's selection callbacks run before the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        client.findViewById(R.id.client_activity_btn_accept).performClick();
        // Accept first requests storage permission under code 10001; the test grants it and calls
        // onRequestPermissionsResult itself.
        assertEquals(10001, shadowOf(client).getLastRequestedPermission().requestCode);
        shadowOf(client).getNextStartedActivity(); // the permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        client.onRequestPermissionsResult(10001, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The work after the grant finishes the activity later, so the test polls isFinishing
        // instead of checking at once.
        TestSupport.waitFor(client::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(client).getNextStartedActivity().getComponent().getClassName());

        // Client 101: limits 2500 / 2500 / 1250, arrears 15340.50, buckwheat at 82.00.
        assertEquals(2500f, AppConfig.Preferences.MIN_ORDER_AMOUNT, 0f);
        assertEquals(2500f, AppConfig.Preferences.MIN_FROZEN_TYPES_AMOUNT, 0f);
        assertEquals(1250f, AppConfig.Preferences.MIN_FRESH_TYPES_AMOUNT, 0f);
        assertEquals(15340.5f, PreferenceStore.getFloat(App.getContext(), AppConfig.Preferences.prefsName), 0.001f);
        // Basket item, basket total and goods row all read 82, so the price reached both the
        // basket and the database.
        assertEquals(82f, BasketManager.getCurrentBasket().getItems().get(0).getPrice(), 0.001f);
        assertEquals(82f, BasketManager.getCurrentBasket().getTotalAmount(), 0.001f);
        assertEquals(82f, GoodsQueries.findGoods(DatabaseManager.getInstance().getReadableDatabase(), 5001).getPrice(), 0.001f);
        // Going to the basket tab and back makes the cabinet fragment show again before its
        // arrears text is read.
        TestSupport.tapTab(main, R.id.basketFragment);
        TextView arrears = TestSupport.tapTab(main, R.id.cabinetFragment).getView().findViewById(R.id.navigation_btn_cabinet_arrears);
        assertEquals("Задолженность: " + Formatter.formatPrice(15340.5f), arrears.getText().toString());
        assertEquals(101, ConsigneeMapper.getCurrent(DatabaseManager.getInstance().getReadableDatabase()).id());
    }
}
