/*
 * Drives the basket tab of MainActivity with a signed-in user and TestSupport's reference goods.
 * It covers row display, amount and weight totals, plus, remove and clear, per-type order
 * minimums, pickup and shipping-date rules, the veterinary flag, the consignee choice, and sending
 * the order. setUp fixes the three minimums before any screen opens. openBasket starts the main
 * screen, selects the basket tab and keeps the shown BasketFragment in a field that view, text,
 * click and row all read. Goods are added with TestSupport.putInBasket before openBasket; once the
 * basket is open, a tab switch follows so that the fragment is rebuilt.
 */
package com.rennerix.ecommerce.konovalov.ui.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.config.AppConfig;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.App;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.TestSupport;
import com.rennerix.ecommerce.konovalov.data.sqlite.BasketMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.model.primitives.Basket;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Order;
import com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory.OrderListLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/** The basket tab: rows and totals, its rules, and sending the order. */
@RunWith(RobolectricTestRunner.class)
public class BasketFragmentTest {
    private MainActivity activity;
    /**
     * Null when the last tab opened is not the basket, and the view helpers then throw
     * NullPointerException.
     */
    private BasketFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestSupport.signInWithReferenceData();
        // The limits of client 101 as its card stores them.
        AppConfig.Preferences.MIN_ORDER_AMOUNT = 2500;
        AppConfig.Preferences.MIN_FROZEN_TYPES_AMOUNT = 2500;
        AppConfig.Preferences.MIN_FRESH_TYPES_AMOUNT = 1250;
    }

    private void openTab(int id) {
        Fragment shown = TestSupport.tapTab(activity, id);
        fragment = shown instanceof BasketFragment ? (BasketFragment) shown : null;
    }

    private void openBasket() {
        activity = TestSupport.startMain();
        openTab(R.id.basketFragment);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private String text(int id) {
        return TestSupport.text(fragment.getView(), id);
    }

    private void click(int id) {
        view(id).performClick();
        // A click may post its effects to the main looper; idling runs them before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // The list is laid out first so its view holders exist; for a position that has not been
        // laid out, findViewHolderForAdapterPosition gives null and itemView throws. Position 0 is
        // not goods: the first goods row is at 1.
        RecyclerView list = TestSupport.laidOut((RecyclerView) view(R.id.basket_list));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void basketShowsRowsTotalsRemovesClearsAndOpensDetails() {
        TestSupport.putInBasket(5001, 5009);
        openBasket();
        // 5001 costs 84.5 and 5009 costs 295, so the amount starts at 379.5 and the weight at 1.7
        // kg.
        View first = row(1);
        assertEquals("Крупа гречневая ядрица 900 г", TestSupport.text(first, R.id.basket_title));
        assertEquals("1 шт", TestSupport.text(first, R.id.basket_total_count));
        assertEquals(Formatter.formatPrice(84.5f + 295f), text(R.id.fragment_basket_amount));
        assertEquals(Formatter.formatWeight(1.7f) + " кг.", text(R.id.fragment_basket_weight));

        // One more piece of 5001 gives 2 × 84.5 + 295 = 464 and 2.6 kg, so a piece of 5001 weighs
        // 0.9 kg.
        first.findViewById(R.id.basket_plus).performClick();
        assertEquals("2 шт", TestSupport.text(first, R.id.basket_total_count));
        assertEquals(Formatter.formatPrice(2 * 84.5f + 295f), text(R.id.fragment_basket_amount));
        assertEquals(Formatter.formatWeight(2.6f) + " кг.", text(R.id.fragment_basket_weight));

        // Removing 5009 leaves 2 × 84.5 = 169.
        row(2).findViewById(R.id.basket_remove_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, BasketManager.getCurrentBasket().getItemCount());
        assertEquals(Formatter.formatPrice(169f), text(R.id.fragment_basket_amount));

        // A long click opens goods info; after going back, the tab is opened again so that
        // fragment refers to the new BasketFragment.
        row(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.goodsInfoFragment, TestSupport.destination(activity));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        openTab(R.id.basketFragment);

        click(R.id.fragment_basket_clear_order_list);
        // Clearing asks first, and only the positive answer empties the basket.
        TestSupport.answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, BasketManager.getCurrentBasket().getItemCount());
        assertEquals(Formatter.formatPrice(0f), text(R.id.fragment_basket_amount));
    }

    /** Picks a day in the shipping-date dialog; answers the date the basket then shows. */
    private String pickDate(Calendar day) {
        click(R.id.fragment_basket_date);
        TestSupport.pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return text(R.id.fragment_basket_date);
    }

    /**
     * Formats the day the given number of days from now with shortDateFormat, the form the date
     * field shows.
     */
    private static String inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return Formatter.shortDateFormat.format(day.getTime());
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void minimumsPickupShippingDateAndControlsFollowTheRules() {
        TestSupport.putInBasket(5001, 5006, 5009);
        openBasket();
        // The three types hold 84.5 (5001), 88 (5006) and 295 (5009). The frozen warning names the
        // shortfall 2500 − 295 = 2205, and the general one names 1250 − 88 = 1162 and 2500 − 84.5
        // = 2415.5.
        assertTrue(text(R.id.fragment_basket_freezing_warning_message).contains(Formatter.formatPrice(2500f - 295f)));
        String general = text(R.id.fragment_basket_general_warning_message);
        assertTrue(general.contains(Formatter.formatPrice(1250f - 88f)));
        assertTrue(general.contains(Formatter.formatPrice(2500f - 84.5f)));
        assertTrue(shown(R.id.fragment_basket_freezing_warning_message) && shown(R.id.fragment_basket_general_warning_message));
        assertFalse(view(R.id.fragment_basket_send_order).isEnabled());
        // Frozen goods above the perishable minimum leave the other minimums unmet.
        for (int i = 0; i < 4; i++) {
            // Four more pieces make five: 5 × 295 = 1475, above the 1250 minimum but under the
            // 2500 frozen one.
            row(3).findViewById(R.id.basket_plus).performClick();
        }
        assertTrue(shown(R.id.fragment_basket_freezing_warning_message) && shown(R.id.fragment_basket_general_warning_message));
        assertFalse(view(R.id.fragment_basket_send_order).isEnabled());
        // A box of ten reaches the frozen minimum.
        ((Spinner) row(3).findViewById(R.id.basket_spinner)).setSelection(1);
        // Calling row(3) again lays the list out so the spinner change is handled; a box of ten
        // gives 10 × 295 = 2950, which reaches 2500.
        row(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2950f, BasketManager.getCurrentBasket().getThirdTypeAmount(), 0.01f);
        assertFalse(shown(R.id.fragment_basket_freezing_warning_message));
        assertTrue(view(R.id.fragment_basket_send_order).isEnabled());
        ((Spinner) row(3).findViewById(R.id.basket_spinner)).setSelection(0);
        // Back on single pieces, the frozen amount falls under 2500 and sending is blocked again.
        row(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view(R.id.fragment_basket_send_order).isEnabled());

        // Pickup lifts the minimums: both warnings hide, sending is allowed, and today may be
        // picked.
        click(R.id.cb_pickup);
        assertFalse(shown(R.id.fragment_basket_freezing_warning_message) || shown(R.id.fragment_basket_general_warning_message));
        assertTrue(view(R.id.fragment_basket_send_order).isEnabled());
        assertEquals(inDays(0), pickDate(Calendar.getInstance()));
        click(R.id.cb_pickup);
        // Without pickup, picking today shows tomorrow, or the day after from hour 17 on, and a
        // toast warns.
        assertEquals(inDays(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 17 ? 2 : 1), pickDate(Calendar.getInstance()));
        assertEquals(App.getContext().getString(R.string.warn_check_selfdeilivery), ShadowToast.getTextOfLatestToast());
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 5);
        // A day five days ahead is accepted as picked.
        assertEquals(inDays(5), pickDate(later));

        click(R.id.cb_veterinary);
        // Consignee 102 is stored, and leaving and reopening the tab rebuilds the fragment. The
        // new fragment must keep the veterinary flag and the date, and must list both consignees
        // with 101 selected.
        ConsigneeMapper.insert(DatabaseManager.getInstance().getWritableDatabase(), 102, "ИП Смирнов А. В.", (byte) 1, "", false);
        openTab(R.id.cabinetFragment);
        openTab(R.id.basketFragment);
        assertTrue(((CheckBox) view(R.id.cb_veterinary)).isChecked());
        assertEquals(inDays(5), text(R.id.fragment_basket_date));
        Spinner consignees = (Spinner) view(R.id.fragment_basket_select_consignee);
        assertEquals(101, ((Consignee) consignees.getSelectedItem()).id());
        // The choice of 102 is saved as the current consignee, so it survives another rebuild and
        // reads back from ConsigneeMapper.
        consignees.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        openTab(R.id.cabinetFragment);
        openTab(R.id.basketFragment);
        assertEquals(102, ((Consignee) ((Spinner) view(R.id.fragment_basket_select_consignee)).getSelectedItem()).id());
        assertEquals(102, ConsigneeMapper.getCurrent(DatabaseManager.getInstance().getReadableDatabase()).id());
    }

    @Test
    public void perTypeAmountsAreStoredWithTheBasket() {
        TestSupport.putInBasket(5001, 5006, 5009);
        // Reads the stored basket straight from its table; each type's amount is kept with it:
        // 84.5, 88 and 295.
        Basket stored = BasketMapper.query(DatabaseManager.getInstance().getReadableDatabase(), null, null, null, null).get(0);
        assertEquals(84.5f, stored.getFirstTypeAmount(), 0.01f);
        assertEquals(88f, stored.getSecondTypeAmount(), 0.01f);
        assertEquals(295f, stored.getThirdTypeAmount(), 0.01f);
    }

    @Test
    public void weighedGoodsWithAShortUnitNameIsSent() {
        // Pickup is ticked so the minimums cannot block sending; the button being enabled again
        // marks the end of the send, and 1001 is the order number the test server assigns.
        TestSupport.putInBasket(5011);
        openBasket();
        click(R.id.cb_pickup);
        click(R.id.fragment_basket_send_order);
        TestSupport.waitFor(() -> view(R.id.fragment_basket_send_order).isEnabled());
        assertEquals("Заказ №1001 отправлен", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendingPostsTheOrderClearsTheBasketAndKeepsItOnFailure() {
        TestSupport.putInBasket(5001, 5009);
        openBasket();
        click(R.id.cb_pickup);
        click(R.id.fragment_basket_send_order);
        TestSupport.waitFor(() -> view(R.id.fragment_basket_send_order).isEnabled());
        assertEquals("Заказ №1001 отправлен", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BasketManager.getCurrentBasket().getItemCount());
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -1);
        // Loads the history from one day back to now by calling the loader directly on this
        // thread.
        ArrayList<Order> history = new OrderListLoader(App.getContext(), from.getTimeInMillis(), System.currentTimeMillis()).loadInBackground();
        assertEquals(1, history.size());
        assertEquals(1001, history.get(0).id());

        // Goods no longer sold: the server refuses the order.
        TestSupport.putInBasket(5005);
        openTab(R.id.cabinetFragment);
        openTab(R.id.basketFragment);
        click(R.id.fragment_basket_send_order);
        TestSupport.waitFor(() -> view(R.id.fragment_basket_send_order).isEnabled());
        assertEquals(App.getContext().getString(R.string.error_send_order), ShadowToast.getTextOfLatestToast());
        assertEquals(1, BasketManager.getCurrentBasket().getItemCount());
    }
}
