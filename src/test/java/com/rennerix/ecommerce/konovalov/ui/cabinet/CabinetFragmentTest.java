/*
 * Drives the personal cabinet of MainActivity for signed-in client 101 with the reference data:
 * order history, settlements, patterns, favourites, auto-order, guest access, menu links, and
 * parsing and storing patterns. The server state the screens read is created with postOrder, which
 * sends an order through the app's HttpClient as the basket does, and it is checked with
 * serverPatterns, which asks the server directly. Cabinet rows are tapped by position: 0 history,
 * 1 settlements, 2 auto-order, 3 favourites, 4 patterns, 5 sign-in for a guest. Many loads run
 * asynchronously, so results are awaited with TestSupport.waitFor, and lists are read through
 * laidOut so their rows exist.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.App;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.TestSupport;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.model.primitives.Pattern;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.network.HttpClient;
import com.rennerix.ecommerce.konovalov.model.primitives.OrderItem;
import com.rennerix.ecommerce.konovalov.ui.auth.LoginActivity;
import com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory.OrderListFragment;
import com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory.ordergoods.OrderGoodsFragment;
import com.rennerix.ecommerce.konovalov.ui.cabinet.payments.PaymentsFragment;
import com.rennerix.ecommerce.konovalov.ui.cabinet.patterns.PatternRepository;
import com.rennerix.ecommerce.konovalov.ui.cabinet.patterns.PatternsLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** The personal cabinet's rows, as a signed-in user with the reference data meets them. */
@RunWith(RobolectricTestRunner.class)
public class CabinetFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.signInWithReferenceData();
    }

    private void start() {
        activity = TestSupport.startMain();
        TestSupport.tapTab(activity, R.id.cabinetFragment);
    }

    private Fragment current() {
        return TestSupport.currentFragment(activity);
    }

    /** Taps the cabinet's row at the given position. */
    private void row(int position) {
        TestSupport.tapRow(current().getView().findViewById(android.R.id.list), position);
    }

    /** The list laid out as on a screen. */
    private RecyclerView laidOut(int id) {
        return TestSupport.laidOut(current().getView().findViewById(id));
    }

    /** The texts the view shows, each ended by a line break. */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // Each text is ended by a line break so a check can anchor on the start of a line, as the
        // settlements period check does.
        for (String text : TestSupport.texts(view)) all.append(text).append('\n');
        return all.toString();
    }

    private static String basket() {
        StringBuilder ids = new StringBuilder();
        // Ids in basket order, each followed by a space, e.g. "5001 5006 ".
        for (BasketItem item : BasketManager.getCurrentBasket().getItems()) ids.append(item.getId()).append(' ');
        return ids.toString();
    }

    /** Posts an order for client 101 as the basket sends it; the client that sent it. */
    private static HttpClient postOrder(String items) throws Exception {
        // The body is built as text with items spliced in unchanged, so items must be a valid JSON
        // array.
        org.json.JSONObject order = new org.json.JSONObject("{\"order_id\":\"x\",\"self_pickup\":\"0\",\"comment\":\"\",\"date_delivered\":\"01.01.2030\",\"items\":" + items + "}");
        // A one-slot array lets the lambda hand back the client TestSupport.request used, since a
        // lambda may only capture effectively final locals.
        HttpClient[] sent = new HttpClient[1];
        String answer = TestSupport.request("https://api.shop.example/api/v1/clients/101/orders", client -> {
            sent[0] = client;
            client.addHeader("Authorization", "Bearer " + AuthManager.getInstance().getAuthData().getToken());
            client.setJsonBody(order);
        });
        // The answer must contain "id", and the answer itself serves as the failure message.
        assertTrue(answer, answer.contains("\"id\""));
        return sent[0];
    }

    /** The server's list of client 101's patterns. */
    private static String serverPatterns(String token) {
        try {
            // A separate OkHttp call, not the app's code, so the answer reflects the server alone;
            // IOException is wrapped unchecked so the method fits inside waitFor lambdas.
            return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url("https://api.shop.example/api/v1/clients/101/templates").header("Authorization", "Bearer " + token).build()).execute().body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void orderHistoryListsOrdersAndPutsTheirGoodsInTheBasket() throws Exception {
        // Two pieces of 5001 and one of 5006 become order 1001.
        postOrder("[{\"id\":5001,\"count\":2,\"quantum\":\"шт\"},{\"id\":5006,\"count\":1,\"quantum\":\"шт\"}]");
        start();
        row(0);
        TestSupport.waitFor(() -> current() instanceof OrderListFragment);
        // The list holds three entries; "250" is only a substring check.
        TestSupport.waitFor(() -> laidOut(R.id.order_list_fragment_recycler_view).getAdapter().getItemCount() == 3);
        RecyclerView list = laidOut(R.id.order_list_fragment_recycler_view);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Сформирован") && shown.contains("250") && shown.matches("(?s).*№1001 от \\d\\d\\.\\d\\d\\.\\d\\d.*"));
        list.getChildAt(0).performClick(); // the date header is no order
        shadowOf(Looper.getMainLooper()).idle();
        // Child 2 is the order itself, and opening it lists its two goods.
        list.getChildAt(2).performClick();
        TestSupport.waitFor(() -> current() instanceof OrderGoodsFragment);
        TestSupport.waitFor(() -> laidOut(R.id.fragment_order_product_recycler_view).getAdapter().getItemCount() == 2);
        shown = texts(laidOut(R.id.fragment_order_product_recycler_view));
        assertTrue(shown, shown.contains("Крупа гречневая ядрица 900 г") && shown.contains("Молоко 3,2% 1 л"));
        // The menu action puts the order's goods in the basket in the order's sequence.
        shadowOf(activity).clickMenuItem(R.id.mi_order_product_add);
        assertEquals("5001 5006 ", basket());
    }

    @Test
    public void settlementsShowEntriesAndTotalAfterRefreshingAStaleToken() throws Exception {
        String stale = AuthManager.getInstance().getAuthData().getToken();
        TestSupport.serverUp(); // the server forgets its sessions: the app's token is stale now
        // A fresh token is needed to post the order. The stale one is then put back, so the
        // settlements screen meets a refused token and must refresh it itself, which the final
        // check confirms.
        AuthManager.getInstance().refreshToken();
        postOrder("[{\"id\":5009,\"count\":2,\"quantum\":\"шт\"}]");
        AuthManager.getInstance().getAuthData().setToken(stale);
        start();
        row(1);
        TestSupport.waitFor(() -> current() instanceof PaymentsFragment);
        TestSupport.waitFor(() -> laidOut(R.id.recycler_view_dark).getAdapter().getItemCount() == 3);
        String shown = texts(laidOut(R.id.recycler_view_dark));
        assertTrue(shown, shown.contains("Реализация товаров № 1001") && shown.contains("15918.50 руб."));
        assertNotEquals(stale, AuthManager.getInstance().getAuthData().getToken());
    }

    @Test
    public void patternsLoadAgainOnRetryGoToTheBasketAndAreDeleted() throws Exception {
        String token = AuthManager.getInstance().getAuthData().getToken();
        // "refused" makes the first load fail so the retry control shows; the real token is
        // restored before tapping, so the retry succeeds.
        AuthManager.getInstance().getAuthData().setToken("refused");
        start();
        row(4);
        View retry = current().getView().findViewById(R.id.empty_view_refresh);
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        AuthManager.getInstance().getAuthData().setToken(token);
        retry.performClick();
        TestSupport.waitFor(() -> laidOut(R.id.pattern_list).getAdapter().getItemCount() == 1);
        RecyclerView list = laidOut(R.id.pattern_list);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Еженедельный заказ") && shown.contains("3"));
        Fragment patterns = current();
        // Keeps the loaded list object, read by reflection from the field "patterns"; finding a
        // different object after returning shows the list was loaded again.
        Object loaded = ReflectionHelpers.getField(patterns, "patterns");
        list.getChildAt(0).performClick();
        // Confirming puts the pattern's goods in the basket at the server's prices and opens the
        // basket.
        TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.basketFragment, TestSupport.destination(activity));
        StringBuilder prices = new StringBuilder();
        for (BasketItem item : BasketManager.getCurrentBasket().getItems()) prices.append(item.getId()).append('=').append(item.getPrice()).append(' ');
        assertEquals("5001=82.0 5006=86.5 5009=289.0 ", prices.toString());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor(() -> ReflectionHelpers.getField(patterns, "patterns") != loaded); // loaded anew on return
        RecyclerView again = laidOut(R.id.pattern_list);
        // Works on the newly laid-out list. Delete asks first, and confirmation ends with a toast
        // starting with the success text. After that the list, the local Pattern table and the
        // server's list must all be empty.
        again.getChildAt(0).findViewById(R.id.image_remove).performClick();
        TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
        String deleted = activity.getString(R.string.mes_delete_pattern_successfull);
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(deleted));
        assertEquals(0, again.getAdapter().getItemCount());
        android.database.Cursor rows = DatabaseManager.getInstance().getReadableDatabase().rawQuery("SELECT * FROM Pattern", null);
        assertEquals(0, rows.getCount());
        rows.close();
        assertEquals("{\"data\":[]}", serverPatterns(token));
    }

    @Test
    public void aClientResetAfterSendingAnOrderDeletesAPatternAlone() throws Exception {
        HttpClient client = postOrder("[{\"id\":5001,\"count\":1,\"quantum\":\"шт\"}]");
        // reset drops what the order request set up, then the same client sends to pattern 1, and
        // waitFor polls until the server's list is empty.
        client.reset();
        client.send("https://api.shop.example/api/v1/clients/101/templates/1");
        TestSupport.waitFor(() -> serverPatterns(AuthManager.getInstance().getAuthData().getToken()).equals("{\"data\":[]}"));
    }

    @Test
    public void patternTimesAreReadAndShownOnTheTwentyFourHourClock() throws Exception {
        // 16:05 must keep hour 16 rather than a twelve-hour 04, and 12:30 checks the noon hour;
        // the output is day-month-year followed by 24-hour time.
        for (String time : new String[]{"16:05", "12:30"}) {
            Pattern pattern = PatternRepository.parsePattern(new org.json.JSONObject("{\"id\":7,\"title\":\"Т\","
                    + "\"is_global\":false,\"created_at\":{\"date\":\"2024-03-01 " + time + ":00\"}}"));
            assertEquals("01-03-2024, " + time, Formatter.formatDateTime(pattern.getTime()));
        }
    }

    @Test
    public void favouritesListTheStarredGoodsAndPutThemInTheBasket() {
        start();
        Consignee consignee = ConsigneeMapper.getCurrent(DatabaseManager.getInstance().getReadableDatabase());
        Goods goods = GoodsQueries.findGoods(DatabaseManager.getInstance().getReadableDatabase(), 5006);
        // Navigates straight to goods info for 5006 with the current consignee, where the top
        // favourites control stars it.
        Navigation.findNavController(activity, R.id.nav_host_fragment)
                .navigate(ConsigneeNavigationDirections.toGoodsInfoFragment(goods, consignee));
        shadowOf(Looper.getMainLooper()).idle();
        current().getView().findViewById(R.id.favourites_product_layout_top).performClick();
        TestSupport.tapTab(activity, R.id.cabinetFragment);
        row(3);
        RecyclerView list = laidOut(R.id.recycler_view_light);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list), texts(list).contains("Молоко 3,2% 1 л"));
        // Adds, then removes, through the favourites row; idling and a new laidOut in between let
        // the row rebind before its remove button is looked up.
        list.getChildAt(0).findViewById(R.id.product_btn_add).performClick();
        assertEquals(5006, BasketManager.getCurrentBasket().getItems().get(0).getId());
        shadowOf(Looper.getMainLooper()).idle();
        laidOut(R.id.recycler_view_light).getChildAt(0).findViewById(R.id.product_btn_remove).performClick();
        assertEquals(0, BasketManager.getCurrentBasket().getItems().size());
    }

    /** Taps the auto-order row and, when the basket is not empty, the given button of its dialog. */
    private void autoOrder(int button) {
        row(2);
        if (button != 0) {
            TestSupport.answerDialog(button);
        }
        // The progress bar going away marks the end of the load.
        TestSupport.waitFor(() -> activity.getProgressBar().getVisibility() != View.VISIBLE);
    }

    @Test
    public void autoOrderFillsTheBasketAsTheDialogSays() throws Exception {
        // Built through a controller so that the activity can be recreated later in the test.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        TestSupport.tapTab(activity, R.id.cabinetFragment);
        // No order has been posted yet, so the auto-order is empty and no dialog is answered.
        autoOrder(0);
        assertEquals(activity.getString(R.string.autoorder_is_empty), ShadowToast.getTextOfLatestToast());
        activity = main.recreate().get(); // turned after the load: no progress is left showing
        assertEquals(View.GONE, activity.getProgressBar().getVisibility());
        String token = AuthManager.getInstance().getAuthData().getToken();
        // With a refused token the basket is still empty, so again no dialog is answered.
        AuthManager.getInstance().getAuthData().setToken("refused");
        autoOrder(0); // the refusal is reported, not taken for an empty auto-order
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Unauthenticated."));
        AuthManager.getInstance().getAuthData().setToken(token);

        // Twelve packs of 5001 and two pieces of 5009 make up the auto-order; 5006 in the basket
        // makes the dialog appear.
        postOrder("[{\"id\":5001,\"count\":12,\"quantum\":\"упак\"},{\"id\":5009,\"count\":2,\"quantum\":\"шт\"}]");
        TestSupport.putInBasket(5006);
        autoOrder(DialogInterface.BUTTON_NEUTRAL); // cancel leaves the basket
        assertEquals("5006 ", basket());
        autoOrder(DialogInterface.BUTTON_NEGATIVE); // no merges
        // The negative answer appends after 5006, the pack measure carries over, and the basket is
        // opened.
        assertEquals("5006 5001 5009 ", basket());
        assertEquals(R.id.basketFragment, TestSupport.destination(activity));
        BasketItem box = BasketManager.getCurrentBasket().getItems().get(1);
        assertEquals("упак", box.getMeasure().getName());

        TestSupport.tapTab(activity, R.id.cabinetFragment);
        // The positive answer clears the basket first, leaving only the auto-order's goods.
        autoOrder(DialogInterface.BUTTON_POSITIVE); // yes clears first
        assertEquals("5001 5009 ", basket());
    }

    @Test
    public void guestMeetsNeedAuthAndTheSignInRow() {
        // Saving the login "anonymous" with an empty hash, an empty token and time 0 makes a guest
        // session.
        AuthManager.getInstance().saveAuthData("anonymous", "", "", 0);
        start();
        row(0);
        assertEquals(activity.getString(R.string.need_auth), ShadowToast.getTextOfLatestToast());
        ListView list = current().getView().findViewById(android.R.id.list);
        // For a guest, position 5 of the list is the sign-in row.
        assertEquals(activity.getString(R.string.action_sign_in), list.getItemAtPosition(5));
        row(5);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateAndFeedbackItemsSendTheirLinks() {
        start();
        // The update item opens this package's store page through a market URI.
        shadowOf(activity).clickMenuItem(R.id.navigation_menu_updateAPP);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());

        shadowOf(activity).clickMenuItem(R.id.feedback);
        // The feedback item opens a messaging link whose text carries the consignee's name and the
        // app label.
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("api.whatsapp.com", whatsApp.getData().getHost());
        String text = whatsApp.getData().getQueryParameter("text");
        assertTrue(text, text.contains("Ромашка ()") && text.contains(App.getAppLabel()));
    }

    @Test
    public void settlementsWithoutDataLoadThePickedPeriod() throws Exception {
        start();
        row(1);
        // With no orders, the screen reports "Нет данных".
        TestSupport.waitFor(() -> "Нет данных".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = laidOut(R.id.recycler_view_dark);
        list.getChildAt(0).findViewById(R.id.fragment_order_header_from).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The month is zero-based, as in Calendar, and the picked start day then becomes the
        // list's first line.
        TestSupport.pickDate(2026, 0, 5);
        assertTrue(texts(laidOut(R.id.recycler_view_dark)).startsWith("05.01.26\n"));
        postOrder("[{\"id\":5009,\"count\":1,\"quantum\":\"шт\"}]");
        // After posting, reload fetches the period again and must show three entries including
        // 1001, while the header stays usable.
        laidOut(R.id.recycler_view_dark).getChildAt(0).findViewById(R.id.fragment_order_header_reload).performClick();
        TestSupport.waitFor(() -> laidOut(R.id.recycler_view_dark).getAdapter().getItemCount() == 3);
        assertTrue(texts(laidOut(R.id.recycler_view_dark)).contains("Реализация товаров № 1001"));
        View header = laidOut(R.id.recycler_view_dark).getChildAt(0); // the period can be picked again
        assertTrue(header.findViewById(R.id.fragment_order_header_from).isEnabled());
        assertEquals(View.VISIBLE, header.findViewById(R.id.fragment_order_header_reload).getVisibility());
    }

    @Test
    public void patternsAnsweredWithErrorsKeepTheirStoredItemsAndPrices() {
        // Client 103 is unknown to the server, which answers its templates and prices with an error.
        ArrayList<OrderItem> items = new ArrayList<>();
        items.add(new OrderItem(5001, 1, "шт"));
        // Pattern 9 is stored locally for client 103 with one piece of 5001.
        PatternRepository.savePattern(DatabaseManager.getInstance().getWritableDatabase(), new Pattern(9, "Т", 0, false), items, 103);
        // The loader runs on this thread; with errors for both the templates and the prices, it
        // keeps the stored pattern and the local price of 5001, 84.5.
        ArrayList<Pattern> loaded = new PatternsLoader(App.getContext(), "https://api.shop.example/api/v1/clients/103/templates",
                new Consignee(103, "ИП Петров", (byte) 1, "", true)).loadInBackground();
        assertEquals(1, loaded.size());
        assertEquals(84.5f, loaded.get(0).getItems().get(0).getPrice(), 0.01f);
    }
}
