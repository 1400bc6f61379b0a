/*
 * Starts ServiceSendMessage and ServiceAddStockProduct with the extras they read and runs one
 * start command on each. It then waits for the result broadcast the service sends and checks its
 * extras against ShopServer's seed data. The broadcast helper polls the intents the application
 * has sent, so a service that answers from a background thread is still caught.
 */
package com.rennerix.ecommerce.dalimo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.rennerix.ecommerce.konovalov.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The intent-started services, started as the host starts them; their result comes as a broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * The application Robolectric created for this test is both the context for the start intents
     * and the place where sent broadcasts are recorded.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sendMessagePostsMailWithTheToken() {
        TestSupport.serverUp();
        TestSupport.signIn();
        Intent start = new Intent(app, ServiceSendMessage.class).putExtra("com.rennerix.mall.mall", "Нужна накладная");
        // create followed by startCommand with flags 0 and start id 1 mirrors the system's first
        // start of the service.
        Robolectric.buildService(ServiceSendMessage.class, start).create().startCommand(0, 1);

        Intent result = broadcast("SERVICE_BROADCATS_SEND_MESSAGE");
        // The default of 0 means a missing status extra fails the test instead of passing by
        // accident.
        assertEquals(200, result.getIntExtra("RESPONSE_STATUS_SEND_MESSAGE", 0));
        assertEquals("{\"message\":\"Сообщение отправлено\"}", result.getStringExtra("RESPONSE_MESSAGE_SEND_MESSAGE"));
        // The sent text comes back unchanged in its own extra.
        assertEquals("Нужна накладная", result.getStringExtra("TEXT MESSAGE TO ADD TO MESSAGES LIST"));
    }

    @Test
    public void addStockProductHandsOnThePromotionsGoods() {
        // Promotion 2 exists in the seed; its goods are 5006 and 5007 and it has no bonus goods.
        Intent result = addStockProduct("2");
        assertEquals("2", result.getStringExtra("com.rennerix.goodsok - PARAM ID STOCK PRODUCT"));
        // The same URL the start intent carried comes back in the result.
        assertEquals("https://api.shop.example/img/promo/1.png", result.getStringExtra("com.rennerix.goodsok - PARAM URL STOCK PRODUCT"));
        assertEquals("MORE", result.getStringExtra("com.rennerix.goodsok - PARAM STATUS COUND STOCK PRODUCT"));
        assertTrue(result.getBooleanExtra("com.rennerix.goodsok - PARAM STATUS STOCK PRODUCT", false));
        assertEquals(Arrays.asList("5006", "5007"), result.getStringArrayListExtra("com.rennerix.goodsok - PARAM PRODUCT LIST STOCK PRODUCT"));
        assertEquals(0, result.getStringArrayListExtra("com.rennerix.goodsok - PARAM BONUSES LIST STOCK PRODUCT").size());
    }

    @Test
    public void addStockProductOfAnUnknownPromotionFails() {
        Intent result = addStockProduct("99");
        // The default is true here, so the test fails if the status extra is missing rather than
        // explicitly false.
        assertFalse(result.getBooleanExtra("com.rennerix.goodsok - PARAM STATUS STOCK PRODUCT", true));
        assertNull(result.getStringArrayListExtra("com.rennerix.goodsok - PARAM PRODUCT LIST STOCK PRODUCT"));
    }

    /**
     * Each call resets the server, so the promotion lookup always runs against the seed.
     */
    private Intent addStockProduct(String promotion) {
        TestSupport.serverUp();
        Intent start = new Intent(app, ServiceAddStockProduct.class)
                .putExtra("com.rennerix.goodsok - EXTRA STOCK ID", promotion)
                .putExtra("com.rennerix.goodsok - EXTRA STOCK URL", "https://api.shop.example/img/promo/1.png");
        Robolectric.buildService(ServiceAddStockProduct.class, start).create().startCommand(0, 1);
        return broadcast("com.rennerix.goodsok - BROADCAST ACTION STOCK PRODUCT");
    }

    private Intent broadcast(String action) {
        // A one-element array lets the lambda record the match, because captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                // There is no break, so when several matching broadcasts were sent the last one
                // wins.
                if (action.equals(sent.getAction())) found[0] = sent;
            }
            // Returns true only once a match exists; otherwise waitFor keeps idling until its
            // deadline fails the test.
            return found[0] != null;
        });
        return found[0];
    }
}
