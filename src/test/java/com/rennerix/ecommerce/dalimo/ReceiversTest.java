/*
 * Exercises the two broadcast paths MainActivity listens to. The first is a connectivity change
 * delivered straight to every receiver registered for it. The second is a price-status broadcast
 * sent through the activity, whose boolean status extra first leaves the search button disabled
 * with an error toast and then enables it. Both tests reset ShopServer and sign in first, so
 * MainActivity stays on its main screen.
 */
package com.rennerix.ecommerce.dalimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.rennerix.ecommerce.konovalov.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The receivers MainActivity registers, reached by their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /** MainActivity that counts the connectivity receiver's calls. */
    public static class CountingActivity extends MainActivity {
        /**
         * Starts at zero for each activity instance and is only ever incremented.
         */
        int feedbackCalls;

        /**
         * The override does not call super, so only the dispatch is counted and MainActivity's own
         * reaction does not run.
         */
        @Override
        public void onConnectivityChanged() {
            feedbackCalls++;
        }
    }

    @Test
    public void connectivityChangeReachesMainActivity() {
        TestSupport.serverUp();
        TestSupport.signIn();
        CountingActivity activity = Robolectric.buildActivity(CountingActivity.class).setup().get();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Android hands a receiver that an activity registered that activity as its context;
        // Robolectric hands it the activity's ContextImpl, so the receiver is called as Android calls it.
        for (BroadcastReceiver receiver : shadowOf(activity.getApplication()).getReceiversForIntent(change)) {
            receiver.onReceive(activity, change);
        }
        // Exactly one call means one delivery of the intent reaches the activity once; a receiver
        // registered twice would make this 2.
        assertEquals(1, activity.feedbackCalls);
    }

    @Test
    public void priceStatusReachesSearchResults() {
        TestSupport.serverUp();
        TestSupport.signIn();
        MainActivity activity = TestSupport.startMain();
        TestSupport.tapTab(activity, R.id.searchFragment);
        // Searches for the same query that the status broadcast names below, so the search results
        // screen is the one being addressed.
        TestSupport.search(activity, "Крупа");

        Intent status = new Intent("com.rennerix.mall.mall. SERVICE_BROADCAST_GET_PRICE")
                .putExtra("com.rennerix.mall.mall. SERVICE_BROADCAST_GET_CATEGORY", "search")
                .putExtra("com.rennerix.mall.mall. SERVICE_BROADCAST_GET_PRODUCT_QUERY", "Крупа");
        // The Intent is reused, and putExtra overwrites the status extra, so the second send
        // differs from the first only in that flag.
        activity.sendBroadcast(status.putExtra("com.rennerix.mall.mall. SERVICE_BROADCAST_GET_STATUS", false));
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Не удалось загрузить цены, проверьте подключение", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.start_search_btn).isEnabled());

        activity.sendBroadcast(status.putExtra("com.rennerix.mall.mall. SERVICE_BROADCAST_GET_STATUS", true));
        shadowOf(Looper.getMainLooper()).idle();
        // A true status re-enables the button on the same screen.
        assertTrue(activity.findViewById(R.id.start_search_btn).isEnabled());
    }
}
