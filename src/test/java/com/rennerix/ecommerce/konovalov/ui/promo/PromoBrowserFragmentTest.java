/*
 * Tests the promotion list MainActivity shows first, under Robolectric, after signing in with
 * reference data. promoList starts the activity and stores it in the shared field, so each test
 * calls it or builds its own controller before reading views. The tests cover the listing, a
 * failed load and its retry driven by the saved city, opening a promotion's goods and adding one
 * to the basket, recreation, and exit on a second back press.
 */
package com.rennerix.ecommerce.konovalov.ui.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.konovalov.App;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromoBrowserFragmentTest {
    /**
     * Replaced whenever promoList runs or the activity is recreated. waitForGoods reads it, so it
     * must point at the live instance.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.signInWithReferenceData();
    }

    /**
     * Starts a new MainActivity on every call, so it should run once per test.
     */
    private RecyclerView promoList() {
        activity = TestSupport.startMain();
        return activity.findViewById(R.id.list);
    }

    @Test
    public void startDestinationListsTheCitysPromotionsWithCoverTitleAndText() {
        RecyclerView list = promoList();
        // The wait also requires the second row's image drawable, not just two rows, so the cover
        // is checked as loaded.
        TestSupport.waitFor(() -> list.getChildCount() == 2
                && ((ImageView) list.getChildAt(1).findViewById(R.id.item_promo_image)).getDrawable() != null);
        assertEquals("Молочная неделя", TestSupport.text(list.getChildAt(0), R.id.item_promo_title));
        assertEquals("Гречка, рис и пшено по сниженным ценам весь месяц.", TestSupport.text(list.getChildAt(1), R.id.item_promo_description));
    }

    @Test
    public void failedLoadShowsMessageAndRetryWhichLoadsAgain() {
        // The stand-in answers 500 to a query it cannot decode.
        PreferenceStore.saveString(App.getContext(), TestSupport.CITY_KEY, "%");
        RecyclerView list = promoList();
        View retry = activity.findViewById(R.id.empty_view_refresh);
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view_text).getVisibility());
        assertEquals(0, list.getChildCount());

        // A valid city is saved before retry, so the same screen reloads. Success fills the list
        // and hides the retry button.
        PreferenceStore.saveString(App.getContext(), TestSupport.CITY_KEY, "1");
        retry.performClick();
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, retry.getVisibility());
    }

    private void waitForGoods(int count) {
        TestSupport.waitForRows(activity, R.id.recycler_view_light, count);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void promotionOpensItsGoodsWhichGoToTheBasket() {
        RecyclerView list = promoList();
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        waitForGoods(2);
        assertEquals("Молочная неделя", ((TextView) activity.findViewById(R.id.detail_stock_activity_title)).getText().toString());
        RecyclerView goods = activity.findViewById(R.id.recycler_view_light);
        assertEquals("Молоко 3,2% 1 л", TestSupport.text(goods.getChildAt(0), R.id.product_title));

        goods.getChildAt(0).findViewById(R.id.product_btn_add).performClick();
        assertEquals(1, BasketManager.getCurrentBasket().getItems().size());

        activity.onBackPressed();
        // Back returns to the promotion list. The second promotion then shows three goods, so the
        // goods list is built per promotion.
        TestSupport.waitForRows(activity, R.id.list, 2).getChildAt(1).performClick();
        waitForGoods(3);
    }

    /** A promotion screen made again (e.g. on rotation) keeps its goods and hides its progress. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void recreatedPromotionShowsItsGoodsAndNoProgress() {
        // Builds its own controller because recreate needs one. The field is reassigned after
        // recreate, so waitForGoods reads the new activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        waitForGoods(2);
        activity = controller.recreate().get();
        waitForGoods(2);
        TestSupport.waitFor(() -> activity.getProgressBar().getVisibility() != View.VISIBLE);
    }

    @Test
    public void backOnTheStartDestinationAsksForASecondPress() {
        promoList();
        // The first back only shows the exit toast and leaves the activity running. The second
        // back finishes it.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_confirmation), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
