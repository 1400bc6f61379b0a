/*
 * Covers the consignee choice after a sign-in whose consignee rows are deleted in setup.
 * SelectConsigneeActivity loads the user's clients into a spinner, and picking one stores it as
 * current and moves on to MainActivity. MainActivity with no stored consignee hands off to the
 * choice and finishes. A load that fails swaps the spinner for a refresh control and writes no
 * rows.
 */
package com.rennerix.ecommerce.dalimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Spinner;

import com.rennerix.ecommerce.konovalov.TestSupport;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The seed user has two clients; the stand-in server offers no way to leave one, so the one-client path is not run. */
@RunWith(RobolectricTestRunner.class)
public class SelectConsigneeActivityTest {

    /** Signed in as after the login form: a token, the city, no consignee chosen yet. */
    @Before
    public void signedInWithoutConsignee() {
        TestSupport.serverUp();
        TestSupport.signIn();
        // signIn inserted client 101; deleting every consignee row leaves the token and the city
        // in place but no chosen client.
        ConsigneeMapper.deleteAll(DatabaseManager.getInstance().getWritableDatabase());
        // The getWritableDatabase call is paired with releaseDatabase, as signIn does.
        DatabaseManager.releaseDatabase();
    }

    @Test
    public void spinnerListsBothClientsAndTheChosenOneBecomesCurrent() {
        SelectConsigneeActivity activity = Robolectric.buildActivity(SelectConsigneeActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.select_consignee);
        // The list is fetched over the network off the main thread, so waitFor idles the main
        // looper until the adapter is set.
        TestSupport.waitFor(() -> spinner.getAdapter() != null);
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("ООО «Ромашка»", ((Consignee) spinner.getAdapter().getItem(0)).name());
        assertEquals("ИП Смирнов А. В.", ((Consignee) spinner.getAdapter().getItem(1)).name());
        // With two clients the activity waits for a choice instead of finishing by itself.
        assertFalse("the user has not chosen yet", activity.isFinishing());

        // Position 1 is the second client, whose id 102 is expected as current below.
        spinner.setSelection(1);
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The setup step left no consignee rows, so finding 102 as current proves the selection
        // was stored.
        assertEquals(102, ConsigneeMapper.getCurrent(DatabaseManager.getInstance().getReadableDatabase()).id());
    }

    @Test
    public void mainScreenWithoutConsigneeOpensTheChoiceAndFinishes() {
        // setup runs the activity through create, start and resume, and with no current consignee
        // it is already finishing by the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals(SelectConsigneeActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Destroys the finishing activity so its teardown runs inside this test.
        controller.destroy();
    }

    @Test
    public void failedLoadShowsTheRefreshButton() {
        // Resetting ShopServer again drops the session that the setup's sign-in created, so the
        // saved token is refused and the client list request fails.
        TestSupport.serverUp();
        SelectConsigneeActivity activity = Robolectric.buildActivity(SelectConsigneeActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Произошла ошибка при получении списка грузополучателей", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_loading_refresh).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.select_consignee).getVisibility());
        // Null selection and arguments query every row, and the empty result shows the failure
        // stored nothing.
        assertTrue(ConsigneeMapper.query(DatabaseManager.getInstance().getReadableDatabase(), null, null, null, null).isEmpty());
    }
}
