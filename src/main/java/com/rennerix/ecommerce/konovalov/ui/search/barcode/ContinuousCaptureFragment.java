/*
 * Fragment that scans product barcodes continuously with the camera and acts on the match.
 * onCreate resolves the consignee. onViewCreated binds the preview image and two buttons, keeps
 * both disabled until a match, and starts decoding once camera permission is held. Each scan goes
 * to BarcodeResultCallback, which fills selectedGoods and categories. The basket button adds the
 * selected goods to the current basket; the catalog button opens a category picker whose choice
 * navigates to a goods list or a category list. The database helper is taken in onResume and
 * released in onPause.
 */
package com.rennerix.ecommerce.konovalov.ui.search.barcode;

import androidx.navigation.Navigation;
import androidx.navigation.NavDirections;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.OrderMapper;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.database.MallDatabaseHelper;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.ui.CategoryDialogFragment;
import com.rennerix.ecommerce.konovalov.ui.RequestFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContinuousCaptureFragment extends Fragment implements View.OnClickListener,
        CategoryDialogFragment.CategorySelectionListener {
    /**
     * Log tag also used by BarcodeResultCallback.
     */
    static final String TAG = ContinuousCaptureFragment.class.getSimpleName();

    DecoratedBarcodeView barcodeView;
    ImageView previewImage;
    Button toBasketButton;
    Button toCatalogButton;
    com.google.zxing.client.android.BeepManager beepManager;

    /**
     * Set in onResume, and also in onCreate when there are no arguments; the scan callback checks
     * it for null before any lookup.
     */
    MallDatabaseHelper dbHelper;
    /**
     * Created in onViewCreated; the scan callback passes it to each price load so the basket
     * button text can be refreshed.
     */
    Runnable updateButtonRunnable;

    /**
     * Text of the last decoded barcode; only the scan callback writes it, so scanning the same
     * code twice in a row has no effect until a different code is read.
     */
    String lastBarcode;
    Consignee consignee;
    Goods selectedGoods;
    /**
     * Categories of the selected goods, filled by the scan callback and read by the catalog
     * button.
     */
    ArrayList<Category> categories;

    /**
     * Created together with the fragment; it reads the fragment's fields only when a barcode
     * arrives.
     */
    private com.journeyapps.barcodescanner.BarcodeCallback barcodeCallback
            = new BarcodeResultCallback(this);

    /**
     * Ignores a null view, since the buttons are looked up by id and may be absent.
     */
    void setViewEnabled(View view, boolean enabled) {
        if (view != null) view.setEnabled(enabled);
    }

    private void startScanning(DecoratedBarcodeView barcodeView) {
        // Limits decoding to these one-dimensional product and code formats; codes of other
        // formats in view are not reported.
        final List<com.google.zxing.BarcodeFormat> formats = Arrays.asList(
                com.google.zxing.BarcodeFormat.UPC_EAN_EXTENSION,
                com.google.zxing.BarcodeFormat.UPC_A,
                com.google.zxing.BarcodeFormat.UPC_E,
                com.google.zxing.BarcodeFormat.EAN_13,
                com.google.zxing.BarcodeFormat.EAN_8,
                com.google.zxing.BarcodeFormat.EAN_13,
                com.google.zxing.BarcodeFormat.CODE_128,
                com.google.zxing.BarcodeFormat.CODE_93,
                com.google.zxing.BarcodeFormat.CODE_39);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        // Continuous mode calls the callback for every decode rather than once, which is why the
        // callback filters repeats.
        barcodeView.decodeContinuous(barcodeCallback);
    }

    private boolean checkCameraPermission() {
        // Runtime permissions start at Android 6.0 (API 23); below that the install-time grant is
        // enough.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // After an earlier refusal, a snackbar explains the need and its OK action goes to
            // CameraPermissionClickListener; otherwise the system dialog is requested directly
            // with request code 0.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                Snackbar.make(barcodeView, R.string.permission_camera, Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new CameraPermissionClickListener(this))
                        .show();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            }
            // False means scanning has not started; if the user grants, onRequestPermissionsResult
            // starts it.
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera stops and the database is released while the fragment is paused; onResume
        // reverses both.
        barcodeView.pause();
        DatabaseManager.releaseDatabase();
    }

    @Override
    public void onResume() {
        super.onResume();
        barcodeView.resume();
        dbHelper = DatabaseManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.continuous_scan, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 0 matches the request in checkCameraPermission; scanning starts only when the
        // single camera result is granted, so a denial leaves the screen without a running
        // scanner.
        if (requestCode == 0) {
            if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startScanning(barcodeView);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        previewImage = view.findViewById(R.id.barcodePreview);
        barcodeView = view.findViewById(R.id.barcode_scanner);
        toBasketButton = view.findViewById(R.id.bt_to_basket);
        if (toBasketButton != null) {
            toBasketButton.setOnClickListener(this);
            // A null transformation method shows the label as written instead of applying the
            // button style's text transform, such as all caps.
            toBasketButton.setTransformationMethod(null);
        }
        // Both buttons stay disabled until a scan finds goods.
        setViewEnabled(toBasketButton, false);

        toCatalogButton = view.findViewById(R.id.bt_to_catalog);
        if (toCatalogButton != null) {
            toCatalogButton.setOnClickListener(this);
            toCatalogButton.setTransformationMethod(null);
        }
        setViewEnabled(toCatalogButton, false);

        beepManager = new com.google.zxing.client.android.BeepManager(getActivity());
        // Created before scanning can start, so the scan callback always finds it set.
        updateButtonRunnable = new UpdateButtonTextRunnable(this);

        // Проверка разрешений приложения
        if (checkCameraPermission()) startScanning(barcodeView);
    }

    @Override
    public void onCategoryChosen(Category category, ArrayList<Category> categoryItems) {
        NavDirections action;
        // The whole item list is copied into an array, which is passed on to either destination.
        Category[] categoryArray = new Category[categoryItems.size()];
        categoryItems.toArray(categoryArray);
        if (category.getItems().size() < 1) { // категория не содержит подразделов
            // Leaf category: builds a goods query from its id and the consignee's city, with the
            // last two arguments null, and opens the goods list with a header.
            String query = GoodsQueries.buildCategoryQuery(category.getID(), consignee.cityFK(),
                    null, null);
            ConsigneeNavigationDirections.ActionGlobalToGoodsList goodsList
                    = RequestFacade.toGoodsList(query, categoryArray);
            action = goodsList;
            goodsList.setHasHeader(true);
        } else {
            // A category with sub-items opens the category list for it and the consignee.
            action = RequestFacade.toCategoryListFragment(category,
                    consignee, categoryArray);
        }
        // The controller is found through the activity's nav_host_fragment rather than from a
        // view.
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(action);
    }

    public void showCategoryDialog(ArrayList<Category> categories) {
        // An empty list shows nothing.
        if (categories.size()>0) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            CategoryDialogFragment dialog = CategoryDialogFragment.newInstance(categories);
            dialog.setListener(this);
            // Large layouts get a floating dialog; others add it over the activity's content with
            // a back-stack entry, so Back removes it.
            boolean isWideScreen = getResources().getBoolean(R.bool.large_layout);
            if (isWideScreen) {
                dialog.show(fm, "categorydlg");
            } else {
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                ft.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN); // анимация открытия фрагмента
                ft.add(android.R.id.content, dialog);
                ft.addToBackStack(null);
                ft.commit();
            }
        }
    }

    @Override
    public void onDialogCancelled() {
        /* ничего не делаем */
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // A Parcelable under the fully qualified key takes priority; otherwise the consignee is
        // read through ContinuousCaptureFragmentArgs.
        if (getArguments() != null) {
            if (getArguments().containsKey("com.rennerix.ecommerce.konovalov.model.primitives.consignee")) {
                consignee = getArguments().getParcelable("com.rennerix.ecommerce.konovalov.model.primitives.consignee");
            } else {
                ContinuousCaptureFragmentArgs args = ContinuousCaptureFragmentArgs.fromBundle(getArguments());
                consignee = args.getConsignee();
            }
        } else {
            // With no arguments the current consignee is read from the database; this sets
            // dbHelper before onResume sets it again.
            dbHelper = DatabaseManager.getInstance(getActivity());
            consignee = ConsigneeMapper.getCurrent(dbHelper.getReadableDatabase());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_to_basket: {
                // Does nothing until a scan has selected goods.
                if (selectedGoods!=null ) {
                    BasketItem basketItem = OrderMapper.toOrderItem(selectedGoods);
                    // OrderMapper can return null, which is reported with a toast and nothing is
                    // added.
                    if (basketItem!=null) {
                        BasketManager.getCurrentBasket().addItem(basketItem);
                        Snackbar snackbar = Snackbar.make(v.getRootView(),
                                getString(R.string.added_to_basket),
                                Snackbar.LENGTH_SHORT);
                        View snackbarView = snackbar.getView();
                        // The snackbar's own text view is recoloured to the inverse primary text
                        // colour.
                        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.textPrimaryInverse));
                        snackbar.show();
                    } else {
                        AppUtils.showToastMessage(getString(R.string.mes_add_goods_to_basket_failed));
                    }
                }
                break;
            }
            case R.id.bt_to_catalog: {
                // Category levels are computed on the database from DatabaseManager.getInstance(),
                // which is released right after the query and before the dialog opens.
                if ((categories!=null) && (categories.size()>0)) {
                    ArrayList<Category> categoryItems = GoodsQueries.setCategoryLevels(
                            DatabaseManager.getInstance().getReadableDatabase(),
                            categories);
                    DatabaseManager.releaseDatabase();
                    showCategoryDialog(categoryItems);
                }
                break;
            }
        }
    }

}
