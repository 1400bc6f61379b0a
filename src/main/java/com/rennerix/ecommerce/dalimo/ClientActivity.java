/*
 * Lets the user pick a consignee from the local database, then fetches that consignee's limits
 * and, when the basket needs it, basket prices before opening MainActivity. onCreate opens a
 * writable database, reads every consignee into the spinner and restores the chosen consignee from
 * saved state. loadLimits starts a LimitTask whose result arrives in onLimitsLoaded, which stores
 * the limits in PreferenceStore and the static AppConfig fields. It then either opens MainActivity
 * or moves on to loadPrices, whose PriceTask reports to onDataLoaded. onDestroy detaches this
 * activity from both tasks and releases the database.
 */
package com.rennerix.ecommerce.dalimo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennerix.ecommerce.dalimo.config.AppConfig;
import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.dalimo.listeners.DataListener;
import com.rennerix.ecommerce.dalimo.listeners.events.LimitListener;
import com.rennerix.ecommerce.dalimo.sync.LimitTask;
import com.rennerix.ecommerce.dalimo.sync.PriceTask;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.adapter.ConsigneeAdapter;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.Basket;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.util.ArrayList;
import java.util.Date;

/**
 * Lets the user pick a consignee, then loads its limits and, when needed, basket prices before
 * moving on to MainActivity. LimitTask results arrive in onLimitsLoaded and PriceTask results in
 * onDataLoaded.
 */
public class ClientActivity extends AppCompatActivity implements DataListener, LimitListener {
    private LinearLayout firstLayout;
    private ProgressBar progressBar;
    private LinearLayout secondLayout;
    private Spinner spinner;
    private Button acceptButton;
    private TextView statusText;
    /**
     * Filled once in onCreate and handed to the spinner adapter in initViews, so the query must
     * run before initViews.
     */
    ArrayList<Consignee> consignees;
    private LimitTask limitsTask;
    private PriceTask priceTask;

    /**
     * Writable database taken in onCreate, passed to PriceTask and released in onDestroy.
     */
    SQLiteDatabase database;
    private ProgressBar dataProgressBar;

    /**
     * Finishing takes this activity off the back stack, so Back from the next screen does not
     * return to consignee selection.
     */
    private void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    /**
     * Starts with the first layout shown, the second removed and the status text hidden; the data
     * progress bar is INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void initViews() {
        progressBar = findViewById(R.id.client_activity_progress_bar);
        dataProgressBar = findViewById(R.id.client_activity_progress_bar_data);
        dataProgressBar.setVisibility(View.INVISIBLE);

        firstLayout = findViewById(R.id.client_activity_1);
        secondLayout = findViewById(R.id.client_activity_2);

        firstLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.GONE);
        statusText = findViewById(R.id.client_activity_status);
        statusText.setVisibility(View.GONE);

        acceptButton = findViewById(R.id.client_activity_btn_accept);
        acceptButton.setOnClickListener(new ReadStorageClickListener(this));

        spinner = findViewById(R.id.client_activity_spinner);
        spinner.setOnItemSelectedListener(new ConsigneeSelectListener(this));

        // The adapter is built over the list read in onCreate; if initViews ran before that query
        // it would receive null.
        ConsigneeAdapter adapter = new ConsigneeAdapter(this, consignees);
        spinner.setAdapter(adapter);
    }

    /**
     * Prices are only fetched for an existing, non-empty basket; with no basket or zero items
     * MainActivity opens directly.
     */
    private void loadPrices() {
        Basket basket = BasketManager.getCurrentBasket();
        if (basket != null && basket.getItemCount() > 0) {
            // PriceTask asks the prices of the client whose id the basket holds: the chosen one.
            basket.setClientId(consignee.id());
            priceTask = new PriceTask(database, basket);
            priceTask.setListener(this);
            priceTask.execute();
        } else {
            startActivityAndFinish(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Chosen consignee, restored from saved state in onCreate; while it is null loadLimits does
     * nothing.
     */
    Consignee consignee;

    /**
     * Each call builds a new LimitTask because an AsyncTask instance can be executed only once.
     */
    final void loadLimits() {
        if (consignee != null) {
            limitsTask = new LimitTask(consignee);
            limitsTask.setListener(this);
            limitsTask.execute();
        }
    }

    /**
     * Copies the values stored under mainKey, freezeKey and perishableKey into the static
     * AppConfig.Preferences fields. The failure branch of onLimitsLoaded writes these fields back, so the
     * last good values outlast a failed load.
     */
    private void applyStoredLimits() {
        // The stored doubles are narrowed to float for the static fields.
        AppConfig.Preferences.MIN_ORDER_AMOUNT = (float) PreferenceStore.getDouble(this, AppConfig.Preferences.mainKey);
        AppConfig.Preferences.MIN_FROZEN_TYPES_AMOUNT = (float) PreferenceStore.getDouble(this, AppConfig.Preferences.freezeKey);
        AppConfig.Preferences.MIN_FRESH_TYPES_AMOUNT = (float) PreferenceStore.getDouble(this, AppConfig.Preferences.perishableKey);
    }

    @Override
    public void onDataLoaded(PriceTask task) {
        // get() is called once the task has reported; any exception it throws leaves status false
        // and is treated as a failed load.
        boolean status = false;
        try {
            status = task.get();
        } catch (Exception ex) {
        }

        if (status) {
            // On success MainActivity opens, as it does when no prices need loading.
            startActivityAndFinish(new Intent(this, MainActivity.class));
        } else {
            // On failure the activity stays open, so the user remains on this screen.
            AppUtils.showToast(ClientActivity.this, "Не удалось загрузить цены для товаров из корзины");
        }
    }

    @Override
    public void onLimitsLoaded(LimitTask task) {
        boolean status = false;
        try {
            status = task.get();
        } catch (Exception ex) {
        }

        if (status) {
            // Records in milliseconds when the limits were last loaded successfully.
            PreferenceStore.putLong(ClientActivity.this, "com.rennerix.goodsok - last load of limit", new Date().getTime());
            PreferenceStore.putDouble(ClientActivity.this, AppConfig.Preferences.freezeKey, task.getFrozenLimit());
            PreferenceStore.putDouble(ClientActivity.this, AppConfig.Preferences.mainKey, task.getGeneralLimit());
            PreferenceStore.putDouble(ClientActivity.this, AppConfig.Preferences.perishableKey, task.getPerishableLimit());
            // The arrears value is stored under the key prefsName.
            PreferenceStore.putDouble(ClientActivity.this, AppConfig.Preferences.prefsName, task.getArrears());

            // Runs after all the writes so the static fields read back the values just stored.
            applyStoredLimits();
        } else {
            AppUtils.showToastMessage("Не удалось загрузить лимиты");
            // The current static values are written back unchanged, so the previous limits stay in
            // force, while the arrears are reset to 0.0.
            PreferenceStore.putDouble(ClientActivity.this, AppConfig.Preferences.freezeKey, AppConfig.Preferences.MIN_FROZEN_TYPES_AMOUNT);
            PreferenceStore.putDouble(ClientActivity.this, AppConfig.Preferences.mainKey, AppConfig.Preferences.MIN_ORDER_AMOUNT);
            PreferenceStore.putDouble(ClientActivity.this, AppConfig.Preferences.perishableKey, AppConfig.Preferences.MIN_FRESH_TYPES_AMOUNT);
            PreferenceStore.putDouble(ClientActivity.this, AppConfig.Preferences.prefsName, 0.0);
        }

        // When this flag is set, basket prices count as already loaded and PriceTask is skipped.
        boolean isBasketPriceUpdated = PreferenceStore.getBoolean(this, "com.rennerix.goodsok - is basket price load");
        if (isBasketPriceUpdated) {
            startActivityAndFinish(new Intent(this, MainActivity.class));
        } else {
            loadPrices();
        }
    }

    public boolean hasPermission(String what) {
        return ContextCompat.checkSelfPermission(this, what) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(this,
                new String[]{permission},
                requestCode);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);

        // The database must be open before the consignee query on the next step.
        database = DatabaseManager.getInstance(this).getWritableDatabase();

        consignees = ConsigneeMapper.query(database, null, null, null, null);

        if (savedInstanceState != null) {
            // Uses the same key as onSaveInstanceState, so the choice survives recreation.
            consignee = savedInstanceState.getParcelable("com.rennerix.ecommerce.storefront.model.primitives.consignee");
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (limitsTask != null)
            limitsTask.setListener(null);
        if (priceTask != null)
            priceTask.setListener(null);

        // Pairs with the DatabaseManager.getInstance call made in onCreate.
        DatabaseManager.releaseDatabase();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // This request code has to match the one passed to requestPermission for limits to
            // load after the grant.
            case 10001: {
                // an interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadLimits();
                }
                break;
            }
            default: {
                // Any other request code is left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("com.rennerix.ecommerce.storefront.model.primitives.consignee", consignee);
        super.onSaveInstanceState(outState);
    }
}
