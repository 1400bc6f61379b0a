package com.rennerix.ecommerce.konovalov;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.dalimo.sync.DatabaseImportTask;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.network.HttpClient;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

/** What the job tests share: the stand-in server, a signed-in user with a consignee, reference data. */
public final class TestSupport {
    public static final String LOGIN = "ivanov";
    public static final String PASSWORD = "parol123";
    public static final String CITY_KEY = "com.rennerix.mall.mall.basket.preference-city";

    private TestSupport() {
    }

    /** The stand-in server, back at its seed state. */
    public static void serverUp() {
        ShopServer.reset();
    }

    /** Runs main-looper work until the condition holds (network answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in as the seed user with a token the server issues through the app's HttpClient, in
     * the city of that user, with the given client of the seed as the current consignee.
     */
    public static void signIn(int consigneeId, String consigneeName) {
        AtomicReference<String> answer = new AtomicReference<>();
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
        client.addFormField("login", LOGIN);
        client.addFormField("password", PASSWORD);
        client.send("https://api.shop.example/api/v1/auth/login");
        waitFor(() -> answer.get() != null);
        String token;
        try {
            token = new org.json.JSONObject(answer.get()).getString("token");
        } catch (org.json.JSONException e) {
            throw new AssertionError(answer.get(), e);
        }
        AuthManager.getInstance().saveAuthData(LOGIN, PASSWORD, token, System.currentTimeMillis());
        PreferenceStore.saveString(App.getContext(), CITY_KEY, "1");
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        ConsigneeMapper.insert(db, consigneeId, consigneeName, (byte) 1, "", true);
        DatabaseManager.releaseDatabase();
    }

    /** Signs in with the seed's first client, 101 «Ромашка». */
    public static void signIn() {
        signIn(101, "Ромашка");
    }

    /** Imports the server's categories and goods as the cabinet's update does. */
    public static void importReferenceData() throws Exception {
        DatabaseImportTask task = new DatabaseImportTask(true);
        task.execute();
        assertTrue(task.getLastError(), task.get());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
