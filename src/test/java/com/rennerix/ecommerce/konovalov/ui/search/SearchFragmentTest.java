/*
 * Robolectric tests of the search tab that drive MainActivity through TestSupport helpers and
 * check four things: the matches a text query gives, the search history shown as suggestions, the
 * empty-result state, and the goods that each filter row opens. Each test starts from the
 * signed-in activity that setUp prepares. The results screen is read through shown(), which waits
 * until the expected number of rows is laid out before reading their titles.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.TestSupport;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.GoodsListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SearchFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.signInWithReferenceData();
        activity = TestSupport.startMain();
    }

    /** The names the results screen shows, once it shows as many as expected. */
    private List<String> shown(int count) {
        // The caller passes the length of the list it expects, so the wait and the later
        // assertEquals agree on how many rows count as a full result.
        return TestSupport.goodsTitles(TestSupport.waitForRows(activity, R.id.recycler_view_light, count));
    }

    private List<String> suggestions() {
        AutoCompleteTextView box = activity.findViewById(R.id.search_text_view);
        List<String> items = new ArrayList<>();
        // The adapter is checked on every pass, so a box with no adapter yet gives an empty list
        // rather than failing. Each item's toString is the text shown in the dropdown.
        for (int i = 0; box.getAdapter() != null && i < box.getAdapter().getCount(); i++) {
            items.add(box.getAdapter().getItem(i).toString());
        }
        return items;
    }

    @Test
    public void textSearchListsMatchingGoodsAndKeepsHistory() {
        TestSupport.tapTab(activity, R.id.searchFragment);
        // The partial stem "гречн" matches only the buckwheat goods, so exactly one row is awaited
        // and the query itself becomes the only history entry.
        TestSupport.search(activity, "гречн");
        assertEquals(Arrays.asList("Крупа гречневая ядрица 900 г"), shown(1));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view_text).getVisibility());
        assertEquals(Arrays.asList("гречн"), suggestions());

        // A second query on the same screen replaces the results and adds to the history.
        TestSupport.search(activity, "Молоко");
        assertEquals(Arrays.asList("Молоко 3,2% 1 л"), shown(1));

        // This search is made from the catalogue tab, yet its query still shows up in the search
        // tab's history below.
        TestSupport.tapTab(activity, R.id.catalogListFragment);
        TestSupport.search(activity, "Рис");
        assertEquals(Arrays.asList("Рис круглозёрный 900 г"), shown(1));

        TestSupport.tapTab(activity, R.id.searchFragment);
        // History is newest first: "Рис" was searched last and "гречн" first.
        assertEquals(Arrays.asList("Рис", "Молоко", "гречн"), suggestions());
        // The results' goods list went with the results screen.
        assertEquals(List.of(), activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof GoodsListFragment).toList());
    }

    @Test
    public void searchWithoutMatchesSaysSoAndOffersRetry() {
        TestSupport.tapTab(activity, R.id.searchFragment);
        TestSupport.search(activity, "ананас");
        // The lookups are scoped to the results container, so views with the same ids elsewhere in
        // the activity are not picked up.
        View results = activity.findViewById(R.id.fragment_container);
        // The progress view may not exist yet right after the search, so the wait first checks
        // that it exists and then that it has stopped showing. Only then is the empty text final.
        TestSupport.waitFor(() -> results.findViewById(R.id.empty_view_progress) != null
                && results.findViewById(R.id.empty_view_progress).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, results.findViewById(R.id.empty_view_text).getVisibility());
        assertEquals(View.VISIBLE, results.findViewById(R.id.empty_view_refresh).getVisibility());
    }

    /** Result arguments without a mode are a text search, the graph's default. */
    @Test
    public void resultArgumentsWithoutModeAreATextSearch() {
        // Only the consignee and the query are put in the bundle. No mode key is set, so getMode
        // must fall back to its default of 0.
        Bundle bundle = new Bundle();
        bundle.putParcelable("Consignee", ConsigneeMapper.getCurrent(DatabaseManager.getInstance().getReadableDatabase()));
        DatabaseManager.releaseDatabase();
        bundle.putString("SQLQuery", "Рис");
        SearchResultFragmentArgs args = SearchResultFragmentArgs.fromBundle(bundle);
        assertEquals(0, args.getMode());
        // Parsing the same bundle twice must give equal argument objects, so equals compares the
        // values and not the identity of the objects.
        assertEquals(args, SearchResultFragmentArgs.fromBundle(bundle));
    }

    @Test
    public void filterRowsOpenTheGoodsFlaggedSo() {
        // Each inner array lists, in sorted order, the goods that the filter row at child index
        // row should open; expected[0] belongs to child 1.
        String[][] expected = {
                {"Кефир 2,5% 1 л", "Молоко 3,2% 1 л", "Мороженое пломбир 80 г", "Рис круглозёрный 900 г"},
                {"Крупа гречневая ядрица 900 г", "Молоко 3,2% 1 л", "Пельмени «Сибирские» 800 г", "Спагетти 450 г"},
                {"Молоко 3,2% 1 л", "Пельмени «Сибирские» 800 г", "Пшено шлифованное 800 г", "Спагетти 450 г"},
                {"Крупа гречневая ядрица 900 г", "Молоко 3,2% 1 л", "Сыр Российский 50% весовой"}};
        for (int row = 1; row <= 4; row++) {
            // Each tap leaves the search screen for the results, so the tab is tapped again at the
            // start of every pass to bring the filter list back.
            TestSupport.tapTab(activity, R.id.searchFragment);
            ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(row).performClick();
            List<String> names = shown(expected[row - 1].length);
            // The names are sorted in natural String order, so the check does not depend on the
            // order in which the results screen lists the goods.
            names.sort(null);
            assertEquals(Arrays.asList(expected[row - 1]), names);
        }
    }
}
