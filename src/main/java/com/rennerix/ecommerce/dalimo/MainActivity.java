/*
 * Hosts the main navigation screen for the current consignee once the user session is valid.
 * onCreate sends the user to LoginActivity when the session cannot be refreshed, or to
 * SelectConsigneeActivity when no current consignee is stored. It then sets the consignee's city
 * from a stored preference and wires the toolbar, bottom navigation, receivers and back-press
 * handler. Three background tasks (CategoriesTask, DatabaseImportTask, AutoOrderTask) report
 * through the listener methods. Across a configuration change,
 * onRetainCustomNonConfigurationInstance detaches them into a map and restoreTasks reattaches them
 * to the new instance. The search callbacks all open the search result screen for the current
 * consignee.
 */
package com.rennerix.ecommerce.dalimo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.dalimo.listeners.ActionListener;
import com.rennerix.ecommerce.dalimo.listeners.CategoriesListener;
import com.rennerix.ecommerce.dalimo.listeners.SearchListener;
import com.rennerix.ecommerce.dalimo.listeners.ImportListener;
import com.rennerix.ecommerce.dalimo.receiver.MainActivityReceiver;
import com.rennerix.ecommerce.dalimo.sync.CategoriesTask;
import com.rennerix.ecommerce.dalimo.sync.DatabaseImportTask;
import com.rennerix.ecommerce.dalimo.dialogs.MessageDialogFragment;
import com.rennerix.ecommerce.konovalov.App;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.database.MallDatabaseHelper;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.SearchHistoryDao;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.auth.AuthData;
import com.rennerix.ecommerce.konovalov.auth.AuthListener;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;
import com.rennerix.ecommerce.konovalov.ui.auth.LoginActivity;
import com.rennerix.ecommerce.konovalov.ui.cabinet.AutoOrderTask;
import com.rennerix.ecommerce.konovalov.ui.catalog.CatalogListFragmentDirections;
import com.rennerix.ecommerce.konovalov.ui.catalog.CategoryListFragment;
import com.rennerix.ecommerce.konovalov.ui.search.SearchFragmentDirections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements CategoriesListener, View.OnClickListener, AutoOrderTask.Callback, SearchListener, AuthListener, ImportListener, ActionListener, MessageDialogFragment.ResultListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    private ProgressBar progressBar;
    private MainActivityReceiver connectivityReceiver;
    private BroadcastReceiver priceReceiver;
    /**
     * Running import task, or null when none; it is handed over through the retained map on
     * configuration change.
     */
    private DatabaseImportTask referencesTask;

    /**
     * Running or pending auto-order task, or null; startAutoorderLoad replaces it only when it is
     * not running.
     */
    private AutoOrderTask autoorderTask;

    /**
     * Set only by onAuthChanged; onCategoriesLoaded reads it to block anonymous users from the
     * goods list.
     */
    private AuthData user;
    MallDatabaseHelper dbHelper;
    // Переменная в которой хранится ссылка на сессию пользователя
    private AuthManager session = AuthManager.getInstance();

    /**
     * Current consignee read in onCreate; used for category queries, searches, the auto-order and
     * feedback text.
     */
    Consignee consignee;

    /**
     * Set by the first Back on the promo screen so that a second Back while it is still true
     * leaves; ClearFlagRunnable is posted to end that window.
     */
    boolean exitPending = false;

    /**
     * The null check covers calls made before setContentLayout has looked up the bar.
     */
    private void setProgressVisible(boolean isVisible) {
        if (progressBar != null)
            progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setContentLayout(int layout) {
        setContentView(layout);
        // Looked up after every setContentView so the field always refers to the bar in the
        // current layout.
        progressBar = findViewById(R.id.app_progress_bar);
    }

    private void initNavigation() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The bottom navigation and the action bar both follow this one controller, so selecting a
        // tab and the Up arrow stay in step.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        BottomNavigationView navView = findViewById(R.id.navigation);
        NavigationUI.setupWithNavController(navView, navController);

        NavigationUI.setupActionBarWithNavController(this, navController);
    }

    /**
     * Reads the map built by onRetainCustomNonConfigurationInstance, using the same keys; each
     * task found is reattached to this instance and the progress bar is shown again because that
     * task has not yet been reported as finished.
     */
    private void restoreTasks() {
        Object retained = getLastCustomNonConfigurationInstance();
        // A null or non-map object means no tasks were handed over.
        if (retained == null || !(retained instanceof Map)) return;

        Map<String, Object> map = (Map<String, Object>)retained;
        if (map.containsKey("custom-instance-get-catalogue-task")) {
            setProgressVisible(true);
            catalogueTask = (CategoriesTask) map.get("custom-instance-get-catalogue-task");
            catalogueTask.setListener(this);
        }

        if (map.containsKey("custom-instance-get-references")) {
            setProgressVisible(true);
            referencesTask = (DatabaseImportTask) map.get("custom-instance-get-references");
            referencesTask.setListener(this);
        }

        if (map.containsKey("custom-instance-get-autoorder-list")) {
            setProgressVisible(true);
            autoorderTask = (AutoOrderTask) map.get("custom-instance-get-autoorder-list");
            autoorderTask.setListener(this);
        }
    }

    private void registerReceivers() {
        // One receiver follows connectivity changes; the other is registered for the price service
        // broadcast, with a registration failure only logged.
        connectivityReceiver = new MainActivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);

        priceReceiver = new ServiceStatusReceiver(this);
        try {
            IntentFilter statusIntentFilter = new IntentFilter("com.rennerix.mall.mall. SERVICE_BROADCAST_GET_PRICE");
            registerReceiver(priceReceiver, statusIntentFilter);
        } catch (Exception ex) {
            AppUtils.logError(TAG, ex.toString());
        }
    }

    /**
     * Builds the text as "name (address)", inserts it with the app label into the
     * whatsapp_with_username string, then URL-encodes it into the link formed from whatsapp_api
     * and the support number and opens it with ACTION_VIEW.
     */
    private void sendFeedback() {
        String consignee_text = String.format("%s (%s)", consignee.name(), consignee.address());
        String whatsApp_text = String.format(getString(R.string.whatsapp_with_username), consignee_text, App.getAppLabel());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(String.format(getString(R.string.whatsapp_api), getString(R.string.support_phone_number), Uri.encode(whatsApp_text)));
        intent.setData(uri);
        startActivity(intent);
    }

    private void startAutoorderLoad() {
        // A finished task is replaced by a new one, since an AsyncTask can execute only once; a
        // running one is left alone so repeated calls start no second load.
        if (autoorderTask == null || autoorderTask.getStatus() != AsyncTask.Status.RUNNING) {
            setProgressVisible(true);
            autoorderTask = new AutoOrderTask(dbHelper.getReadableDatabase(), consignee);
            autoorderTask.setListener(this);
            autoorderTask.execute();
        }
    }

    @Override
    public void onResult(byte code) {
        switch (code) {
            case MessageDialogFragment.RESULT_POSITIVE:
                // the basket is cleared first, then the auto-order is loaded
                BasketManager.getCurrentBasket().clear();
            // With the negative answer the basket is kept, and onComplete adds the auto-order
            // items on top of what is already there.
            case MessageDialogFragment.RESULT_NEGATIVE:
                startAutoorderLoad();
                break;
        }
    }

    /**
     * Shows the goods list for the category, built from the category ID and the consignee's city,
     * unless the category list screen is shown and the category has more than one item.
     */
    @Override
    public void onCategoriesLoaded(CategoriesTask task) {
        boolean status = false;
        try {
            status = task.get();
        } catch (Exception ex) {
            AppUtils.logError(TAG, task.getError());
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Category category = task.getCategory();
        if (status) {
            if (category != null) {
                // For example, a category with 3 items while CategoryListFragment is shown leads
                // to no navigation, while one with a single item opens its goods list.
                if (fragment instanceof CategoryListFragment && category.getItems().size() > 1) {
                } else {
                    if (user.isAnonymous()) {
                        AppUtils.showToast(this, getResources().getString(R.string.need_auth));
                        return;
                    }
                    CatalogListFragmentDirections.ActionCatalogListFragmentToGoodsListFragment args = CatalogListFragmentDirections.actionToGoodsListWithQuery(GoodsQueries.buildCategoryQuery(task.getCategory().getID(), consignee.cityFK(), null, null), null);
                    args.setHasHeader(true);
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(args);
                }
            }

            // Only the success path releases the task and its listener.
            if (catalogueTask != null) {
                catalogueTask.setListener(null);
                catalogueTask = null;
            }
        } else if (category != null) {
            // A failed load still opens the category's stored goods, past the same check for
            // anonymous users.
            if (user.isAnonymous()) {
                AppUtils.showToast(this, getResources().getString(R.string.need_auth));
                return;
            }
            CatalogListFragmentDirections.ActionCatalogListFragmentToGoodsListFragment args = CatalogListFragmentDirections.actionToGoodsListWithQuery(GoodsQueries.buildCategoryQuery(task.getCategory().getID(), consignee.cityFK(), null, null), null);
            args.setHasHeader(true);
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(args);
        }
    }

    @Override
    public void onImportFinished(DatabaseImportTask task) {
        boolean status = false;
        try {
            status = task.get();
        } catch (Exception ex) {
            AppUtils.logError(TAG, ex.toString());
        }

        if (status) {
            AppUtils.showToastMessage(getString(R.string.mes_data_transfer_success));
        } else {
            // The task's last error text is appended to the failure message.
            AppUtils.showToastMessage(getString(R.string.mes_data_transfer_fail) + task.getLastError());
        }

        // The progress bar is hidden after both success and failure, and the finished task is
        // dropped, so a configuration change does not keep it and show the bar again.
        setProgressVisible(false);
        referencesTask = null;
    }

    @Override
    public void onAuthChanged(AuthData authState) {
        // A null state means the session ended, so the login screen replaces this activity.
        if (authState == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        user = authState;
    }

    public void showTitle(String title) {
        // The action bar exists because initNavigation installs the toolbar as the support action
        // bar.
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onFilterSearch(int filter) {
        // onTextSearch, onBarcodeSearch and onFilterSearch all open the same search result screen, using modes 0, 1
        // and 2 respectively.
        ConsigneeNavigationDirections.ActionGlobalToSearchResult directions = SearchFragmentDirections.toSearchQuery(consignee, Integer.toString(filter));
        directions.setMode(2);
        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(directions);
    }

    @Override
    public void onAction() {
        // The progress bar stays visible until onImportFinished hides it.
        setProgressVisible(true);

        // A new task is created on each call because the previous instance cannot be run again.
        referencesTask = new DatabaseImportTask(true);
        referencesTask.setListener(this);
        referencesTask.execute();
    }

    @Override
    public void onTextSearch(String text, int code) {
        // The query is saved with the current time before the results screen opens.
        SearchHistoryDao.insert(dbHelper.getWritableDatabase(), text, System.currentTimeMillis());

        ConsigneeNavigationDirections.ActionGlobalToSearchResult directions = SearchFragmentDirections.toSearchQuery(consignee, text);
        directions.setMode(0);
        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(directions);
    }

    @Override
    public void onBarcodeSearch(String barcode, int code) {
        ConsigneeNavigationDirections.ActionGlobalToSearchResult directions = SearchFragmentDirections.toSearchQuery(consignee, barcode);
        directions.setMode(1);
        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(directions);
    }

    @Override
    public void onComplete(AutoOrderTask task) {
        boolean status = false;
        try {
            status = task.get();
        } catch (Exception ex) {
            AppUtils.logError(TAG, ex.toString());
        }

        if (status) {
            // Auto-order items are appended to the current basket, so the basket check below also
            // counts items that were already there.
            ArrayList<BasketItem> items = task.getOrderItems();
            if (items != null && items.size() > 0) {
                for (BasketItem item : items) {
                    BasketManager.getCurrentBasket().addItem(item);
                }
            }

            if (BasketManager.getCurrentBasket().getItems().size() > 0) {
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.basketFragment);
            } else {
                AppUtils.showResToast(R.string.autoorder_is_empty);
            }
        } else {
            // The task's message is used only when its trimmed length exceeds 1; for "x" or "  "
            // the stock error string is shown instead.
            AppUtils.showToastMessage(task.getErrorMessage().trim().length() > 1 ? task.getErrorMessage().trim() : getString(R.string.error_autoorder_load));
        }

        setProgressVisible(false);
        // The finished task is dropped, as in onImportFinished.
        autoorderTask = null;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only a session that is neither authorized nor anonymous tries a token refresh; anonymous
        // sessions go straight on.
        if (!session.isAuthorized() && (session.getAuthData() == null || !session.getAuthData().isAnonymous())) {
            // учетка не авторизована - пробуем обновить токен
            session.refreshToken();
            // теперь смотрим, пробуем ли мы вернуться в эту активити, или перейти на логин
            if (!session.isAuthorized()) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                // super.onCreate must still be called before finishing, because Android requires
                // it of every created activity.
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
        }
        // учетка авторизована, ну и ладненько
        session.addListener(this);

        // Set only past the auth check, which is why onDestroy releases the database only when
        // this field is non-null.
        dbHelper = DatabaseManager.getInstance();

        super.onCreate(savedInstanceState);

        consignee = ConsigneeMapper.getCurrent(dbHelper.getReadableDatabase());
        // With no current consignee, selection is started and this activity finishes; the choice
        // opens a new one.
        if (consignee == null) {
            Intent intent = new Intent(this, SelectConsigneeActivity.class);
            startActivity(intent);
            finish();
            return;
        } else {
            // The stored city id, "1" when absent, is parsed to a byte and overrides the
            // consignee's city for every later query.
            String alternativeIdValue = PreferenceStore.getString(this, "com.rennerix.mall.mall.basket.preference-city", "1");
            consignee.cityFK(AppUtils.parseByte(alternativeIdValue));
        }
        setContentLayout(R.layout.activity_main);

        registerReceivers();

        initNavigation();

        // The handler must exist before any Back press posts the exit-window runnable.
        handler = new Handler();
        if (savedInstanceState != null) {
            // Tasks are only restored when the activity is being recreated.
            restoreTasks();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        AppUtils.unregisterReceiver(this, connectivityReceiver);
        AppUtils.unregisterReceiver(this, priceReceiver);

        // The database is released only when onCreate got far enough to acquire it.
        if (dbHelper != null) DatabaseManager.releaseDatabase();
        session.removeListener(this);

        super.onDestroy();
    }

    Handler handler;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.feedback:
                sendFeedback();
                return true;
            // The Up arrow goes straight to the default back behaviour, skipping the exit
            // confirmation.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Logs the current destination through the error log.
        AppUtils.logError(TAG, navController.getCurrentDestination().toString());
        // Only the promo screen asks for a second Back within the exit window; every other
        // destination goes back at once.
        if ((navController.getCurrentDestination()).getId() == R.id.promoBrowserFragment) {
            if (!exitPending) {
                exitPending = true;
                AppUtils.showResToast(R.string.exit_confirmation);

                handler.postDelayed(new ClearFlagRunnable(this), 500);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Each non-null task is detached, stored under the key restoreTasks reads and cleared here, so
     * it reports to the next instance rather than this one.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        Map<String, Object> map = new HashMap<>();
        if (catalogueTask != null) {
            catalogueTask.setListener(null);
            map.put("custom-instance-get-catalogue-task", catalogueTask);
            catalogueTask = null;
        }

        if (referencesTask != null) {
            referencesTask.setListener(null);
            map.put("custom-instance-get-references", referencesTask);
            referencesTask = null;
        }

        if (autoorderTask != null) {
            autoorderTask.setListener(null);
            map.put("custom-instance-get-autoorder-list", autoorderTask);
            autoorderTask = null;
        }

        // With no task to keep, the superclass value is returned, which restoreTasks ignores
        // unless it is a map.
        return map.isEmpty() ? super.onRetainCustomNonConfigurationInstance() : map;
    }

    private CategoriesTask catalogueTask;

    /**
     * An empty basket starts the auto-order load at once; otherwise the user is asked first and
     * the answer arrives in onResult.
     */
    public void clearBasketAndLoad() {
        if (BasketManager.getCurrentBasket().getItemCount() < 1) {
            startAutoorderLoad();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            MessageDialogFragment dialog = MessageDialogFragment.newInstance(getString(R.string.warning), getString(R.string.clear_the_basket));
            dialog.setResultListener(this);
            dialog.show(fm, MessageDialogFragment.class.getName());
        }
    }

    public void onConnectivityChanged() {
    }
}
