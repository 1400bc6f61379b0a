/*
 * Drives the catalogue screens of MainActivity under Robolectric. Before each test it signs in
 * with reference data and opens the catalogue tab. Tests move by tapping visible texts. find
 * searches the current fragment's view tree for a TextView with exactly that text. row climbs from
 * that TextView to the RecyclerView child holding it, and tapIn climbs to the nearest ancestor
 * with a click listener before clicking. Every click or menu action is followed by a
 * TestSupport.waitFor call before views are read. Assertions then check crumbs, list texts, the
 * in-memory basket and database rows.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.BasketMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.FavoriteGoodsMapper;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.ui.GoodsInfoFragment;
import com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.GoodsListAdapter;
import com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.GoodsListFragment;
import com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.GoodsListFragmentArgs;
import com.rennerix.ecommerce.konovalov.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The tall-screen qualifier applies to every test unless a test sets its own, as
 * imageDialogOnLargeScreens does with large.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CatalogTest {
    /**
     * Goods titles exactly as list rows show them. row, priced and tap match by full text
     * equality, so any difference in spacing or punctuation makes a lookup fail.
     */
    private static final String BUCKWHEAT = "Крупа гречневая ядрица 900 г";
    private static final String RICE = "Рис круглозёрный 900 г";
    private static final String MILLET = "Пшено шлифованное 800 г";
    private static final String SPAGHETTI = "Спагетти 450 г";
    private static final String MILK = "Молоко 3,2% 1 л";
    private static final String KEFIR = "Кефир 2,5% 1 л";
    /**
     * Set afresh by openCatalogue before each test. screen, destination and the menu clicks all
     * read it.
     */
    private MainActivity activity;

    /**
     * Waits until the root category text is in the current fragment's view, so every test starts
     * with the top-level categories listed.
     */
    @Before
    public void openCatalogue() throws Exception {
        TestSupport.signInWithReferenceData();
        activity = TestSupport.startMain();
        TestSupport.tapTab(activity, R.id.catalogListFragment);
        TestSupport.waitFor(() -> find(screen(), "Бакалея") != null);
    }

    /**
     * A category with children opens another CategoryListFragment, while a leaf opens
     * GoodsListFragment. Crumbs hold the path taken, so a leaf two levels down shows two crumbs.
     */
    @Test
    public void categoryLevelsAndCrumbs() {
        tap("Бакалея");
        assertTrue(TestSupport.currentFragment(activity) instanceof CategoryListFragment);
        assertEquals(List.of("Бакалея", "Крупы", "Макароны"), texts(R.id.catalog_fragment_recycler_view));
        assertEquals(List.of("Бакалея"), texts(R.id.catalog_fragment_navigation));
        tap("Крупы");
        assertTrue(TestSupport.currentFragment(activity) instanceof GoodsListFragment);
        TestSupport.waitFor(() -> find(screen(), MILLET) != null);
        assertEquals(List.of("Бакалея", "Крупы"), texts(R.id.product_fragment_navigation));
        // The goods list has no catalog_fragment_recycler_view, so tap searches the whole screen
        // here and hits the first crumb. That returns to the category's own list.
        tap("Бакалея");
        assertEquals(List.of("Бакалея", "Крупы", "Макароны"), texts(R.id.catalog_fragment_recycler_view));
        tap("Макароны");
        TestSupport.waitFor(() -> find(screen(), SPAGHETTI) != null);
        assertEquals(List.of("Бакалея", "Макароны"), texts(R.id.product_fragment_navigation));
    }

    /**
     * Back from goods shows the middle level with one crumb. Back again shows the root with none.
     * Opening a different root category then starts a one-crumb trail instead of extending the old
     * one.
     */
    @Test
    public void eachLevelKeepsItsOwnCrumbsAfterBack() {
        tap("Бакалея");
        tap("Крупы");
        TestSupport.waitFor(() -> find(screen(), MILLET) != null);
        activity.onBackPressed();
        TestSupport.waitFor(() -> find(screen(), "Макароны") != null);
        assertEquals(List.of("Бакалея"), texts(R.id.catalog_fragment_navigation));
        activity.onBackPressed();
        TestSupport.waitFor(() -> find(screen(), "Молочные продукты") != null);
        assertEquals(List.of(), texts(R.id.catalog_fragment_navigation));
        tap("Молочные продукты");
        assertEquals(List.of("Молочные продукты"), texts(R.id.catalog_fragment_navigation));
    }

    /**
     * Exercises the add, plus, minus, measure and remove controls on goods-list rows, and checks
     * that the basket outlives leaving the list.
     */
    @Test
    public void goodsListBasketControls() {
        tap("Бакалея");
        tap("Макароны");
        TestSupport.waitFor(() -> priced(SPAGHETTI) && priced("Рожки 450 г"));
        // A priced row shows the formatted price. The out-of-stock row puts a text in the price
        // slot and hides its add button.
        assertEquals(Formatter.formatPrice(58.0f), TestSupport.text(row(SPAGHETTI), R.id.product_price));
        assertEquals("Нет в наличии", TestSupport.text(row("Рожки 450 г"), R.id.product_price));
        assertFalse(shown(row("Рожки 450 г"), R.id.product_btn_add));

        // Adding creates a basket item with quantity 1 in its first measure. Plus, plus, minus
        // then nets 1 + 1 + 1 − 1 = 2, and the row counter shows the same.
        click(row(SPAGHETTI), R.id.product_btn_add);
        BasketItem item = BasketManager.getCurrentBasket().findItemByCode("100201");
        assertEquals("шт", item.getMeasure().getName());
        assertEquals(1, item.getQuantity());
        click(row(SPAGHETTI), R.id.product_plus);
        click(row(SPAGHETTI), R.id.product_plus);
        click(row(SPAGHETTI), R.id.product_minus);
        assertEquals(2, item.getQuantity());
        assertEquals("2", TestSupport.text(row(SPAGHETTI), R.id.product_count));

        // Back to the list later: the row shows the basket's quantity, not a fresh one.
        activity.onBackPressed();
        TestSupport.waitFor(() -> find(screen(), "Макароны") != null);
        tap("Макароны");
        TestSupport.waitFor(() -> priced(SPAGHETTI) && priced("Рожки 450 г"));
        // The same BasketItem object is still in the basket, and the rebuilt row binds to its
        // quantity.
        assertEquals(2, item.getQuantity());
        assertEquals("2", TestSupport.text(row(SPAGHETTI), R.id.product_count));

        ((Spinner) row(SPAGHETTI).findViewById(R.id.product_spinner)).setSelection(1);
        TestSupport.waitFor(() -> "упак".equals(item.getMeasure().getName()));
        assertEquals("20", TestSupport.text(row(SPAGHETTI), R.id.product_count));

        // Remove drops the item from the in-memory basket and brings the add button back.
        click(row(SPAGHETTI), R.id.product_btn_remove);
        assertEquals(null, BasketManager.getCurrentBasket().findItemByCode("100201"));
        assertTrue(shown(row(SPAGHETTI), R.id.product_btn_add));
        // Stored at once: the basket read back after a restart no longer holds it.
        assertTrue(BasketMapper.query(DatabaseManager.getInstance().getReadableDatabase(), null, null, null, null).get(0).getItems().isEmpty());
    }

    /**
     * Covers price sorting, then the producer and trademark filters, each applied through its list
     * dialog's accept button.
     */
    @Test
    public void sortAndFilters() {
        tap("Бакалея");
        tap("Крупы");
        TestSupport.waitFor(() -> priced(BUCKWHEAT) && priced(RICE) && priced(MILLET));
        // The first price-sort click gives one order and the second reverses it, so the sort
        // toggles direction.
        shadowOf(activity).clickMenuItem(R.id.menu_sort_by_price);
        // The condition is already true; the call only gives the re-sort a turn before the titles
        // are read.
        TestSupport.waitFor(() -> true);
        assertEquals(List.of(BUCKWHEAT, RICE, MILLET), titles());
        shadowOf(activity).clickMenuItem(R.id.menu_sort_by_price);
        TestSupport.waitFor(() -> true);
        assertEquals(List.of(MILLET, RICE, BUCKWHEAT), titles());

        // All producers by the box, then one taken off: the other's goods remain.
        shadowOf(activity).clickMenuItem(R.id.menu_filter_producer);
        TestSupport.waitFor(() -> find(activity.findViewById(R.id.producer_list), "ООО «Увелка»") != null);
        // The all box is checked first, so every producer starts selected before one is cleared.
        activity.findViewById(R.id.producer_cbAll).performClick();
        assertTrue(((CheckBox) activity.findViewById(R.id.producer_cbAll)).isChecked());
        TestSupport.waitFor(() -> true);
        find(activity.findViewById(R.id.producer_list), "АО «Мистраль Трейдинг»").performClick();
        // A row shown again for the other producer leaves the first one's choice as it was.
        ListView producers = activity.findViewById(R.id.producer_list);
        // Passing row 0's view as convertView for position 1 imitates list recycling. After
        // accepting, only MILLET must remain.
        producers.getAdapter().getView(1, producers.getChildAt(0), producers);
        activity.findViewById(R.id.producer_btAccept).performClick();
        TestSupport.waitFor(() -> titles().equals(List.of(MILLET)));

        // menu_all clears the producer filter and shows all three goods again. A single trademark
        // then leaves two of them, in their current order.
        shadowOf(activity).clickMenuItem(R.id.menu_all);
        TestSupport.waitFor(() -> titles().size() == 3);
        shadowOf(activity).clickMenuItem(R.id.menu_filter_trademark);
        TestSupport.waitFor(() -> find(activity.findViewById(R.id.producer_list), "Мистраль") != null);
        find(activity.findViewById(R.id.producer_list), "Мистраль").performClick();
        activity.findViewById(R.id.producer_btAccept).performClick();
        TestSupport.waitFor(() -> titles().size() == 2);
        assertEquals(List.of(BUCKWHEAT, RICE), titles());
    }

    /**
     * Reads the goods RecyclerView of the current fragment, so it only works while a goods list is
     * on screen.
     */
    private List<String> titles() {
        return TestSupport.goodsTitles(screen().findViewById(R.id.recycler_view_light));
    }

    /**
     * Checks the image view, the details screen's fields and counter, the favourite toggle, the
     * details measure spinner and the groups dialog.
     */
    @Test
    public void goodsDetails() {
        tap("Молочные продукты");
        tap("Молоко и кефир");
        TestSupport.waitFor(() -> priced(MILK) && priced(KEFIR));
        // Tapping the logo must put the image view somewhere in the activity's hierarchy.
        click(row(MILK), R.id.product_logo);
        assertNotNull(activity.findViewById(R.id.dialog_image_src));
        click(row(MILK), R.id.product_btn_add);
        click(row(MILK), R.id.product_plus);
        // Looked up after add and plus, so its quantity is already 2 when the details open.
        BasketItem item = BasketManager.getCurrentBasket().findItemByCode("200101");

        // Tapping the title opens GoodsInfoFragment, which must show each listed field and the
        // basket's count for this item.
        tap(MILK);
        assertTrue(TestSupport.currentFragment(activity) instanceof GoodsInfoFragment);
        for (String shown : new String[]{MILK, "200101", "Россия", "АО «Вимм-Билль-Данн»", "Домик в деревне",
                "Молоко ультрапастеризованное.", Formatter.formatPrice(86.5f)}) {
            assertNotNull(shown, find(screen(), shown));
        }
        assertEquals(2, item.getQuantity());
        assertEquals("2", TestSupport.text(screen(), R.id.detail_product_count));

        // The star toggles the stored favourite. The first click creates the record and the second
        // deletes it, as favourite reads it straight from the database.
        click(screen(), R.id.favourites_product_layout_top);
        assertNotNull(favourite());
        click(screen(), R.id.favourites_product_layout_top);
        assertEquals(null, favourite());

        // Goods added on this screen take the measure picked after it.
        activity.onBackPressed();
        TestSupport.waitFor(() -> priced(KEFIR));
        tap(KEFIR);
        click(screen(), R.id.detail_btn_add_product);
        ((Spinner) screen().findViewById(R.id.detail_product_spinner)).setSelection(1);
        // The wait reads the item under its code again rather than keeping a reference, and ends
        // once its measure name matches.
        TestSupport.waitFor(() -> "упак".equals(BasketManager.getCurrentBasket().findItemByCode("200102").getMeasure().getName()));

        // The groups button opens a category dialog. Picking the top category navigates to
        // catalogListFragment listing that category's children.
        click(screen(), R.id.detail_btn_groups);
        tapIn(activity.findViewById(R.id.dlg_cat_list), "Молочные продукты");
        assertEquals(R.id.catalogListFragment, destination());
        assertEquals(List.of("Молочные продукты", "Молоко и кефир", "Сыры"), texts(R.id.catalog_fragment_recycler_view));
    }

    /** Goods at a zero price show no basket controls, before or after their star is tapped. */
    @Test
    public void zeroPricedGoodsDetails() {
        // Prices are zeroed on the adapter's Goods objects before opening the details, so the
        // details screen receives zero-priced goods. Null entries in the adapter's list are
        // skipped.
        tap("Молочные продукты");
        tap("Молоко и кефир");
        TestSupport.waitFor(() -> priced(MILK));
        RecyclerView list = screen().findViewById(R.id.recycler_view_light);
        for (Goods goods : ((GoodsListAdapter) list.getAdapter()).getGoods()) {
            if (goods != null) goods.price(0f);
        }
        tap(MILK);
        assertFalse(shown(screen(), R.id.add_button_layout));
        click(screen(), R.id.favourites_product_layout_top);
        assertNotNull(favourite());
        assertFalse(shown(screen(), R.id.add_button_layout));
    }

    /** Navigation actions and arguments without their optional values take the graph's defaults. */
    @Test
    public void actionsAndArgumentsWithoutOptionalValues() {
        // Two actions built from the same arguments must be equal and have equal hash codes.
        // toString must show the unset values as hasHeader=false and Parent=0.
        CatalogListFragmentDirections.ActionCatalogListFragmentToGoodsListFragment action =
                CatalogListFragmentDirections.actionToGoodsListWithQuery("q", null);
        CatalogListFragmentDirections.ActionCatalogListFragmentToGoodsListFragment same =
                CatalogListFragmentDirections.actionToGoodsListWithQuery("q", null);
        assertEquals(action, same);
        assertEquals(action.hashCode(), same.hashCode());
        assertTrue(action.toString(), action.toString().contains("hasHeader=false, Parent=0"));

        // A bundle with only SQLQuery and a null BreadCrumbs array gives args holding the
        // defaults. Reading the same bundle twice gives equal args.
        Bundle bundle = new Bundle();
        bundle.putString("SQLQuery", "q");
        bundle.putParcelableArray("BreadCrumbs", null);
        GoodsListFragmentArgs args = GoodsListFragmentArgs.fromBundle(bundle);
        assertFalse(args.getHasHeader());
        assertEquals(0, args.getParent());
        assertEquals(args, GoodsListFragmentArgs.fromBundle(bundle));

        ConsigneeNavigationDirections.ActionGlobalToGoodsList goods = ConsigneeNavigationDirections.toGoodsList("q", null);
        assertEquals(goods, ConsigneeNavigationDirections.toGoodsList("q", null));
        assertEquals(goods.hashCode(), ConsigneeNavigationDirections.toGoodsList("q", null).hashCode());
        // The same consignee instance is passed to each toSearchResult call, so the equality
        // checks compare actions with equal arguments.
        Consignee consignee = new Consignee(101, "Ромашка", (byte) 1, "", true);
        ConsigneeNavigationDirections.ActionGlobalToSearchResult search = ConsigneeNavigationDirections.toSearchResult(consignee, "q");
        assertEquals(search, ConsigneeNavigationDirections.toSearchResult(consignee, "q"));
        assertEquals(search.hashCode(), ConsigneeNavigationDirections.toSearchResult(consignee, "q").hashCode());
    }

    /**
     * Returns the favourite record for one fixed goods code, or null when there is none. Each
     * getReadableDatabase is paired with releaseDatabase before returning.
     */
    private static Object favourite() {
        Object found = FavoriteGoodsMapper.get(DatabaseManager.getInstance().getReadableDatabase(), "200101", 101);
        DatabaseManager.releaseDatabase();
        return found;
    }

    /** On large screens the goods image opens as a floating dialog. */
    @Test
    @Config(qualifiers = "large")
    public void imageDialogOnLargeScreens() {
        // The large qualifier replaces the class-level one. The latest dialog must be showing and
        // must hold the image view.
        tap("Молочные продукты");
        tap("Молоко и кефир");
        TestSupport.waitFor(() -> priced(MILK));
        click(row(MILK), R.id.product_logo);
        Dialog image = ShadowDialog.getLatestDialog();
        assertTrue(image.isShowing());
        assertNotNull(image.findViewById(R.id.dialog_image_src));
    }

    @Test
    public void searchBoxAndBarcodeHandOver() {
        // A search starts both from the button and from the keyboard's Done action. Each time it
        // reaches searchResultFragment, and back returns to the catalogue.
        AutoCompleteTextView box = screen().findViewById(R.id.search_text_view);
        box.setText("гречка");
        screen().findViewById(R.id.start_search_btn).performClick();
        TestSupport.waitFor(() -> destination() == R.id.searchResultFragment);
        activity.onBackPressed();
        TestSupport.waitFor(() -> destination() == R.id.catalogListFragment);
        // Looked up again after back, since the catalogue screen's view may be a new instance.
        box = screen().findViewById(R.id.search_text_view);
        box.setText("рис");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.waitFor(() -> destination() == R.id.searchResultFragment);
        activity.onBackPressed();
        TestSupport.waitFor(() -> destination() == R.id.catalogListFragment);
        // The barcode button leads to the capture destination.
        screen().findViewById(R.id.start_search_barcode).performClick();
        TestSupport.waitFor(() -> destination() == R.id.continuousCaptureFragment);
    }

    private int destination() {
        return TestSupport.destination(activity);
    }

    /** The list row showing the goods name. */
    private View row(String name) {
        View view = find(screen(), name);
        assertNotNull(name, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The row is listed and its price has come from the server. */
    private boolean priced(String name) {
        return find(screen(), name) != null && shown(row(name), R.id.product_price);
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden. The id must exist
     * inside the given view.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Returns null when no fragment is current. Callers dereference the result directly, so they
     * assume a fragment is showing.
     */
    private View screen() {
        Fragment f = TestSupport.currentFragment(activity);
        return f == null ? null : f.getView();
    }

    /** The texts of the TextViews inside the view with the given id, in order. */
    private List<String> texts(int id) {
        return TestSupport.texts(screen().findViewById(id));
    }

    /**
     * Depth-first, pre-order search comparing whole text. The first match in child order wins, so
     * which of two identical labels is found depends on view order.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a user would, a category row before a crumb; a row is tapped as a whole. */
    private void tap(String text) {
        View list = screen().findViewById(R.id.catalog_fragment_recycler_view);
        tapIn(list != null && find(list, text) != null ? list : screen(), text);
    }

    /**
     * Climbs to the first ancestor with a click listener, stopping early at a RecyclerView child
     * or the view root even without one. It then clicks and waits.
     */
    private static void tapIn(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestSupport.waitFor(() -> true);
    }
}
