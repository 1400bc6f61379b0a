/*
 * Static helpers the job tests use to put the app into a known state and act on its screens. State
 * setup has an order: serverUp resets ShopServer, signIn logs in over HTTP and stores the token,
 * city and consignee, and importReferenceData fills the local catalogue, with each step relying on
 * the ones before it. The UI helpers click views, idle the main looper so posted work runs, and
 * read views back. waitFor bridges work that finishes on background threads.
 */
package com.rennerix.ecommerce.konovalov;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.dalimo.sync.DatabaseImportTask;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.network.HttpClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.ShopServer;

/** What the job tests share: the stand-in server, a signed-in user with a consignee, reference data, UI steps. */
public final class TestSupport {
    /**
     * The seed user's credentials, which signIn sends as form fields and also saves through
     * AuthManager.
     */
    public static final String LOGIN = "ivanov";
    public static final String PASSWORD = "parol123";
    /**
     * The preference key under which signIn stores the city id.
     */
    public static final String CITY_KEY = "com.rennerix.mall.mall.basket.preference-city";

    private TestSupport() {
    }

    /** The stand-in server, back at its seed state. */
    public static void serverUp() {
        ShopServer.reset();
    }

    /** Runs main-looper work until the condition holds (network answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // A 15-second deadline; once it passes with the condition still false, the assert fails
        // with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the callbacks that background work has posted, which is usually what
            // makes the condition true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives other threads time to post before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A final idle runs work queued by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in as the seed user with a token the server issues through the app's HttpClient, in
     * the city of that user, with the given client of the seed as the current consignee.
     */
    public static void signIn(int consigneeId, String consigneeName) {
        String answer = request("https://api.shop.example/api/v1/auth/login", client -> {
            client.addFormField("login", LOGIN);
            client.addFormField("password", PASSWORD);
        });
        String token;
        try {
            // A failure answer is not JSON, so parsing throws and the AssertionError carries the
            // answer text as its message.
            token = new org.json.JSONObject(answer).getString("token");
        } catch (org.json.JSONException e) {
            throw new AssertionError(answer, e);
        }
        // The current time is saved alongside the token.
        AuthManager.getInstance().saveAuthData(LOGIN, PASSWORD, token, System.currentTimeMillis());
        // The city is stored as the string id under CITY_KEY.
        PreferenceStore.saveString(App.getContext(), CITY_KEY, "1");
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        ConsigneeMapper.insert(db, consigneeId, consigneeName, (byte) 1, "", true);
        // Releases the connection obtained just above, keeping gets and releases paired.
        DatabaseManager.releaseDatabase();
    }

    /** Signs in with the seed's first client, 101 «Ромашка». */
    public static void signIn() {
        signIn(101, "Ромашка");
    }

    /** Imports the server's categories and goods as the cabinet's update does. */
    public static void importReferenceData() throws Exception {
        DatabaseImportTask task = new DatabaseImportTask(true);
        // execute followed by get blocks until the import ends, and a false result fails with
        // getLastError as the message.
        task.execute();
        assertTrue(task.getLastError(), task.get());
        // Idling afterwards runs whatever the task posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server up, signed in with client 101, reference data imported: most job tests' start. */
    public static void signInWithReferenceData() throws Exception {
        serverUp();
        signIn();
        importReferenceData();
    }

    /** Sends a request through the app's HttpClient set up by the caller; its answer, or "failure …". */
    public static String request(String url, Consumer<HttpClient> setup) {
        AtomicReference<String> answer = new AtomicReference<>();
        // The sign argument of both callbacks is ignored; if both fired, the later one would
        // overwrite the answer.
        HttpClient client = new HttpClient(new HttpClient.ResultListener() {
            @Override
            public void onFailure(String info, int sign) {
                answer.set("failure " + info);
            }

            @Override
            public void onSuccess(String info, int sign) {
                answer.set(info);
            }
        });
        // The caller adds its fields before send, and send then reports through the listener.
        setup.accept(client);
        client.send(url);
        // The answer comes from another thread, so waitFor polls until either callback has set it.
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Puts the goods into the basket as the catalogue's add button does. */
    public static void putInBasket(long... ids) {
        // Each id is looked up in the local goods table, so importReferenceData must have run
        // first.
        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        for (long id : ids) {
            // Every id adds one item, so repeating an id calls addItem again for the same goods.
            BasketManager.getCurrentBasket().addItem(OrderMapper.toOrderItem(GoodsQueries.findGoods(db, id)));
        }
    }

    /** MainActivity, started as the launcher starts it for a signed-in user. */
    public static MainActivity startMain() {
        // Whether MainActivity stays open depends on the sign-in and consignee state prepared
        // beforehand.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the bottom-navigation tab; the screen it shows. */
    public static Fragment tapTab(FragmentActivity activity, int tabId) {
        activity.findViewById(tabId).performClick();
        // The navigation change is finished on the main looper, so idling lets the new screen
        // become current before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return currentFragment(activity);
    }

    /** The screen the navigation host shows. */
    public static Fragment currentFragment(FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The screen shown is the primary navigation fragment of the host's child manager, not a
        // fragment of the activity's own manager.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The id of the navigation's current destination. */
    public static int destination(Activity activity) {
        // Navigation.findNavController throws IllegalStateException when that view has no
        // NavController.
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** The list laid out as on a screen, so that its rows exist. */
    public static <T extends View> T laidOut(T list) {
        // Zero measure specs mean UNSPECIFIED, and the fixed 1080 by 5000 bounds leave room for
        // many rows so that adapters create their child views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Taps the list's row at the position. */
    public static void tapRow(ListView list, int position) {
        // The position also serves as the row id, and getChildAt returns a row only if it falls
        // inside the laid-out area.
        laidOut(list).performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity shows the RecyclerView with as many rows; returns it. */
    public static RecyclerView waitForRows(Activity activity, int listId, int count) {
        // The view may not exist yet while the screen is still being shown, hence the null check
        // before the cast; because the count must be exact, extra rows also time out.
        waitFor(() -> activity.findViewById(listId) != null
                && ((RecyclerView) activity.findViewById(listId)).getChildCount() == count);
        return activity.findViewById(listId);
    }

    /** The goods names the list's rows show, in order. */
    public static List<String> goodsTitles(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a product_title view contribute nothing, so the result can be shorter
            // than the child count.
            TextView title = list.getChildAt(i).findViewById(R.id.product_title);
            if (title != null) names.add(title.getText().toString());
        }
        return names;
    }

    /** The text of the TextView with the id inside the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews in the tree, in order; an empty one's hint as "[hint]". */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view contributes nothing, and neither does any of its children.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field with the hint Name gives "[Name]", and one with no hint gives
            // "[null]".
            out.add(text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Types the text into the search box and taps its search button. */
    public static void search(Activity activity, String text) {
        ((TextView) activity.findViewById(R.id.search_text_view)).setText(text);
        activity.findViewById(R.id.start_search_btn).performClick();
        // Idling runs whatever the search button's click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button of the dialog shown last. */
    public static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets the dialog's click handling and dismissal run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the day (month from 0) in the date dialog shown last and confirms it. */
    public static void pickDate(int year, int month, int day) {
        // The latest dialog is cast to the androidx AlertDialog, so any other dialog class throws
        // ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.alert_dialog_date_picker)).updateDate(year, month, day);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
    }
}
