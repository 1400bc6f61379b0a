/*
 * Robolectric test of the barcode capture screen, walked through in a single test. It covers the
 * camera-permission rationale, opening capture from the catalogue and search tabs, and adding a
 * decoded code's goods to the basket. It also covers an unknown code and going from the scanned
 * goods to their category. setUp only signs in, so the test starts the activity itself before
 * changing the permission shadow. Codes are not read from a camera: decode() hands a ZXing Result
 * straight to the fragment's private barcodeCallback field, as the scanner library would after a
 * successful read.
 */
package com.rennerix.ecommerce.konovalov.ui.search.barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ContinuousCaptureFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.signInWithReferenceData();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // The condition is already true when waitFor is called, so the call is made only for what
        // waitFor does around its first check after the click.
        TestSupport.waitFor(() -> true);
    }

    private ContinuousCaptureFragment capture() {
        // The destination is checked before the cast, so landing on the wrong screen fails as a
        // clear assertion and not as a ClassCastException.
        assertEquals(R.id.continuousCaptureFragment, TestSupport.destination(activity));
        return (ContinuousCaptureFragment) TestSupport.currentFragment(activity);
    }

    /** What the device's decoder does with a code it has read. */
    private static void decode(ContinuousCaptureFragment fragment, String code) {
        BarcodeCallback callback = ReflectionHelpers.getField(fragment, "barcodeCallback");
        // The result has only text and format. There are no raw bytes or result points, and the
        // BarcodeResult has no source image.
        callback.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.EAN_13), null));
    }

    @Test
    public void decodedCodeShowsItsGoodsWhichGoToBasketAndCatalogue() {
        activity = TestSupport.startMain();
        // With the rationale flag set, the capture screen first shows the rationale snackbar
        // instead of asking for the camera at once. The two assertions below rely on that.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        click(R.id.catalogListFragment);
        click(R.id.start_search_barcode);
        capture();
        TextView rationale = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.permission_camera), rationale.getText().toString());
        // Tapping the snackbar action is what issues the system request, and that request must
        // name only CAMERA.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The permission is granted at application level, so the next openings of the capture
        // screen, from the search tab and then again after a text search, go straight to capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.searchFragment);
        click(R.id.start_search_barcode);
        capture();
        activity.onBackPressed();
        TestSupport.waitFor(() -> activity.findViewById(R.id.search_text_view) != null);
        TestSupport.search(activity, "Рис");
        click(R.id.start_search_barcode);
        ContinuousCaptureFragment fragment = capture();
        // No sound here: Robolectric's media player cannot play the beep's sound file.
        fragment.beepManager.setBeepEnabled(false);

        decode(fragment, "4600000000079");
        Button toBasket = activity.findViewById(R.id.bt_to_basket);
        // The price arrives after the decode, hence the wait. The unescaped dot in the pattern
        // matches any character, so "86.50" and "86,50" both pass.
        TestSupport.waitFor(() -> toBasket.getText().toString().matches(".*86.50 за шт"));
        assertEquals("Молоко 3,2% 1 л", ((DecoratedBarcodeView) activity.findViewById(R.id.barcode_scanner)).getStatusView().getText().toString());
        TestSupport.waitFor(() -> ((ImageView) activity.findViewById(R.id.barcodePreview)).getDrawable() != null);
        toBasket.performClick();
        // One tap on the basket button gives exactly one basket line for the decoded goods.
        assertEquals(1, BasketManager.getCurrentBasket().getItems().size());

        // An unknown code only raises the "nothing found" toast.
        decode(fragment, "4699999999999");
        assertEquals(activity.getString(R.string.nothing_find), ShadowToast.getTextOfLatestToast());

        Button toCatalog = activity.findViewById(R.id.bt_to_catalog);
        // After the unknown code, the catalogue button still shows the milk's single category.
        assertEquals("В 1 категории", toCatalog.getText().toString());
        toCatalog.performClick();
        // In the category dialog, child 1 is the leaf category that holds the milk. Tapping it
        // must lead to the goods list of that category.
        View leaf = TestSupport.waitForRows(activity, R.id.dlg_cat_list, 2).getChildAt(1);
        assertEquals("Молоко и кефир", TestSupport.text(leaf, R.id.category_item_name));
        leaf.performClick();
        TestSupport.waitFor(() -> TestSupport.destination(activity) == R.id.goodsListFragment);
    }
}
