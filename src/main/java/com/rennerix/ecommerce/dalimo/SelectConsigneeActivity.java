/*
 * Screen that fetches the consignee list for the stored city and either moves straight to
 * MainActivity or lets the user pick one. onCreate sends anonymous users on with a guest consignee
 * row, starts loadConsignees for authorized users when the network is up, and finishes for users
 * who are neither. ClientsTask reports back through onClientsLoaded, which rewrites the consignee
 * table and switches views through setLoadingState. Across a configuration change the running task
 * is handed over with its listener detached and is reattached in restoreConsigneeTask.
 */
package com.rennerix.ecommerce.dalimo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.dalimo.listeners.ClientsListener;
import com.rennerix.ecommerce.dalimo.sync.ClientsTask;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.adapter.ConsigneeAdapter;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.database.MallDatabaseHelper;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectConsigneeActivity extends AppCompatActivity implements ClientsListener {

    /**
     * Obtained from DatabaseManager in onCreate and released in onDestroy.
     */
    MallDatabaseHelper database;

    /**
     * Set by loadConsignees or restoreConsigneeTask; cleared when handed over in
     * onRetainCustomNonConfigurationInstance.
     */
    private ClientsTask consigneeTask;
    private Spinner consigneeSpinner;
    private TextView loadingTitle;
    private ProgressBar progressBar;
    Button refreshButton;

    /**
     * isLoading shows the progress bar and title and hides both controls; when not loading,
     * controlsAreVisible picks the spinner (true) or the refresh button (false). For example,
     * (false, false) after a failed load shows only the refresh button.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void setLoadingState(boolean isLoading, boolean controlsAreVisible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            loadingTitle.setVisibility(isLoading ? View.VISIBLE : View.GONE);

            consigneeSpinner.setVisibility(isLoading || !controlsAreVisible ? View.GONE : View.VISIBLE);
            // Alpha fades to 0 while loading and back to 1 afterwards; both end listeners are
            // given the same two flags.
            consigneeSpinner.animate().setDuration(shortAnimTime).alpha(
                    isLoading ? 0 : 1).setListener(new ShowOnAnimationEndListener(this, isLoading, controlsAreVisible));

            refreshButton.setVisibility(isLoading || controlsAreVisible ? View.GONE : View.VISIBLE);
            refreshButton.animate().setDuration(shortAnimTime).alpha(
                    isLoading ? 0 : 1).setListener(new HideOnAnimationEndListener(this, isLoading, controlsAreVisible));
        } else {
            // Below that API level the same visibility rules apply, without animation.
            loadingTitle.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);

            consigneeSpinner.setVisibility(isLoading || !controlsAreVisible ? View.GONE : View.VISIBLE);
            refreshButton.setVisibility(isLoading || controlsAreVisible ? View.GONE : View.VISIBLE);
        }
    }

    private void restoreConsigneeTask() {
        // Returns what onRetainCustomNonConfigurationInstance produced before the configuration
        // change, or null on a fresh start.
        Object retainObject = getLastCustomNonConfigurationInstance();

        if (retainObject != null && retainObject instanceof Map<?, ?>) {
            Map<String, Object> retained = (Map<String, Object>) retainObject;
            // The key exists only when a task was running at the change; the loading views are
            // shown again because this activity's views are new.
            if (retained.containsKey("custom-instance-get-consignee-task")) {
                setLoadingState(true, false);
                consigneeTask = (ClientsTask) retained.get("custom-instance-get-consignee-task");
                // The listener was set to null before retention, so without this the result would
                // not reach this activity.
                consigneeTask.setListener(this);
            }
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressBar = (ProgressBar) findViewById(R.id.fragment_loading_progress_bar);
        consigneeSpinner = (Spinner) findViewById(R.id.select_consignee);
        loadingTitle = (TextView) findViewById(R.id.fragment_loading_title);
        // The title text and the click handler are set only when those views exist in the layout.
        if (loadingTitle != null) {
            loadingTitle.setText(R.string.loading_user);
        }
        refreshButton = (Button) findViewById(R.id.fragment_loading_refresh);
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new ConnectionCheckClickListener(this));
        }
    }

    //Загрузка списка грузополучателей
    final void loadConsignees() {
        // Loading views are shown before the task starts.
        setLoadingState(true, false);

        // The city id is read from preferences as a string, defaulting to "1", and turned into a
        // byte by AppUtils.parseByte.
        consigneeTask = new ClientsTask(
                AppUtils.parseByte(
                        PreferenceStore.getString(this, "com.rennerix.mall.mall.basket.preference-city", "1"))
        );
        consigneeTask.setListener(this);
        consigneeTask.execute();
    }

    @Override
    public void onClientsLoaded(ClientsTask sender) {
        boolean status = false;

        try {
            // get() yields the task's boolean result; any exception is logged and leaves status
            // false, so it is handled as a failure.
            status = sender.get();
        } catch (Exception e) {
            AppUtils.logError("!->SelectConsigneeActivity", e.toString());
        }

        if (status) {
            final ArrayList<Consignee> consignees = sender.getConsignees();

            // Если получен единственны получатель
            if (consignees.size() < 2) {
                // The single consignee is marked selected and replaces all stored rows, then the
                // activity opens MainActivity and finishes, so no choice is offered.
                Consignee consignee = consignees.get(0);
                consignee.isSelected(true);
                ConsigneeMapper.deleteAll(database.getWritableDatabase());
                ConsigneeMapper.insert(
                        database.getWritableDatabase(), consignee.id(), consignee.name(), consignee.cityFK(),
                        consignee.address(), consignee.isSelected());
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // Stored rows are cleared first, so the table ends up holding exactly the fetched
                // list.
                ConsigneeMapper.deleteAll(database.getWritableDatabase());
                int current = -1;
                // current ends as the index of the last consignee flagged selected: flags false,
                // true, true give 2, and with none flagged it stays -1 and the spinner falls back
                // to 0.
                for (byte i = 0; i < consignees.size(); ++i) {
                    Consignee consignee = consignees.get(i);
                    if (consignee.isSelected()) {
                        current = i;
                    }
                    ConsigneeMapper.insert(
                            database.getWritableDatabase(), consignee.id(), consignee.name(), consignee.cityFK(),
                            consignee.address(), consignee.isSelected());
                }
                ConsigneeAdapter consigneeAdapter = new ConsigneeAdapter(this, consignees);
                consigneeSpinner.setAdapter(consigneeAdapter);
                // The false argument sets the selection without animating it.
                consigneeSpinner.setSelection(current == -1 ? 0 : current, false);
                // ConsigneeOpenListener receives the same list the adapter shows, so positions
                // line up.
                consigneeSpinner.setOnItemSelectedListener(new ConsigneeOpenListener(this, consignees));
                setLoadingState(false, true);
            }
        } else {
            // Only the refresh button is left showing, so the user can retry.
            setLoadingState(false, false);
            AppUtils.showToast(this, "Произошла ошибка при получении списка грузополучателей");
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The task's listener is cleared so it does not call back into the activity being
        // destroyed, and the field is nulled; restoreConsigneeTask picks the task up under the
        // same key. With no task, the superclass value is returned instead of an empty map.
        Map<String, Object> preserved = new HashMap<>();
        if (consigneeTask != null) {
            consigneeTask.setListener(null);
            preserved.put("custom-instance-get-consignee-task", consigneeTask);
            consigneeTask = null;
        }

        return preserved.isEmpty() ? super.onRetainCustomNonConfigurationInstance() : preserved;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_consignee);
        database = DatabaseManager.getInstance(this);
        initViews();
        // A null bundle means a fresh start; otherwise a task retained across the change is picked
        // up.
        if (savedInstanceState == null) {
            if (AuthManager.getInstance().getAuthData().isAnonymous()) {
                AppUtils.showToast(this, getResources().getString(R.string.enter_anonymous));
                // A guest row with id 0 and the stored city is inserted, marked selected; control
                // then falls through to finish() below.
                ConsigneeMapper.insert(database.getWritableDatabase(), 0, "Гость", AppUtils.parseByte(PreferenceStore.getString(this, "com.rennerix.mall.mall.basket.preference-city", "1")), "", true);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else if (AuthManager.getInstance().isAuthorized()) {
                if (AppUtils.isNetworkAvailable(this)) {
                    loadConsignees();
                    // These returns keep the activity open, either while loading or so the
                    // connection message can be seen.
                    return;
                } else {
                    setLoadingState(false, false);
                    Toast.makeText(this, "Проверьте подключение", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Reached for anonymous users after MainActivity is started, and for users who are
            // neither anonymous nor authorized.
            finish();
        } else {
            restoreConsigneeTask();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with DatabaseManager.getInstance in onCreate.
        DatabaseManager.releaseDatabase();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
