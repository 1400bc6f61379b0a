/*
 * Shows the shared shopping basket as a list with totals, a shipping date, pickup and veterinary
 * options, a consignee picker and a comment, and sends it as an order. onCreate takes the basket
 * from BasketManager and registers as its listener, so onBasketChanged refreshes totals and
 * warnings; onDestroy removes that listener and releases the database taken in onViewCreated. A
 * picked date goes from the date dialog through onActivityResult into setShippingDate, which
 * clamps it to the earliest allowed time. Sending posts the basket as JSON through HttpClient, and
 * both onSuccess and onFailure re-enable the buttons and hide the progress bar.
 */
package com.rennerix.ecommerce.konovalov.ui.basket;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.config.AppConfig;
import com.rennerix.ecommerce.dalimo.dialogs.DatePickerFragment;
import com.rennerix.ecommerce.dalimo.dialogs.MessageDialogFragment;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.App;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.OrderMapper;
import com.rennerix.ecommerce.konovalov.adapter.ConsigneeAdapter;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.Basket;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.network.HttpClient;
import com.rennerix.ecommerce.konovalov.ui.EmptyViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * One object handles its own button clicks, basket change events, the clear-confirmation dialog,
 * item actions from the adapter and the order HTTP callbacks, so all of them update the same view
 * fields.
 */
public class BasketFragment extends androidx.fragment.app.Fragment implements View.OnClickListener,
        Basket.BasketListener, MessageDialogFragment.ResultListener,
        BasketAdapter.OnItemActionListener, HttpClient.ResultListener {
    private static final String TAG = BasketFragment.class.getSimpleName();

    /**
     * Writable handle obtained in onViewCreated for the consignee query; onDestroy gives it back
     * through DatabaseManager.releaseDatabase rather than closing it here.
     */
    SQLiteDatabase database;

    private TextView amountText;
    private TextView weightText;
    private TextView dateText;

    private TextView generalWarningText;
    private TextView freezingWarningText;

    private Spinner consigneeSpinner;
    private Button clearOrderButton;
    private Button sendOrderButton;
    private ImageView datePickerButton;
    private CheckBox veterinaryCheckBox;
    private CheckBox pickupCheckBox;

    private TextView commentText;

    private EmptyViewHolder loadingController;
    private RecyclerView recyclerView;
    private BasketAdapter adapter;

    /**
     * Set in onCreate, before any view callback runs; the view setup and click handlers read it
     * from then on.
     */
    Basket basket;
    /**
     * Filled from the fragment arguments in onCreate when that key is present; onClick uses its id
     * as the order's client id.
     */
    Consignee consignee;

    /**
     * Stores whichever is later, the requested time or the earliest allowed time, and shows it.
     * With pickup the minimum is the current moment, so a past date becomes now. Example without
     * pickup at 18:30 on day D: the minimum is D+2 at 18:30, so a request for D+1 is replaced by
     * D+2 at 18:30, while D+3 is kept.
     */
    void setShippingDate(long dateTime) {
        Calendar requested = Calendar.getInstance();
        requested.setTimeInMillis(dateTime);

        // Without pickup the earliest date is tomorrow, or the day after once it is 17:00 or later
        Calendar minimal = Calendar.getInstance();
        if (!basket.isSelfPickup()) {
            if (minimal.get(Calendar.HOUR_OF_DAY) >= 17) {
                minimal.add(Calendar.DATE, 2);
            } else {
                minimal.add(Calendar.DATE, 1);
            }
        }
        int comparison = requested.compareTo(minimal);

        // An equal time selects minimal, which is the same instant, so only a strictly later
        // request replaces the minimum.
        Calendar result = comparison >= 1 ? requested : minimal;

        basket.setShippingDate(result.getTimeInMillis());
        dateText.setText(Formatter.shortDateFormat.format(basket.getShippingDate()));
    }

    /**
     * Each box is set from the basket before its listener is attached, so this initial setChecked
     * does not fire the listener.
     */
    private void setupCheckBoxes(View parentView) {
        // setup 'pickup' checkbox
        pickupCheckBox = parentView.findViewById(R.id.cb_pickup);
        // The pickup box mirrors isSelfPickup, which also decides the date minimum and whether
        // order-size warnings apply.
        pickupCheckBox.setChecked(basket.isSelfPickup());
        pickupCheckBox.setOnCheckedChangeListener(new PickupCheckedListener(this));
        // setup veterinary checkbox
        veterinaryCheckBox = parentView.findViewById(R.id.cb_veterinary);
        veterinaryCheckBox.setChecked(basket.isVetCertificate());
        veterinaryCheckBox.setOnCheckedChangeListener(new VeterinaryCheckedListener(this));

    }

    /**
     * The adapter gets the basket's live item list and this fragment as its item-action listener.
     * The long-click handler and the item animator also receive this fragment.
     */
    private void setupRecyclerView(View parentView) {
        recyclerView = parentView.findViewById(R.id.basket_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(dividerDecoration);
        ItemClickSupport.get(recyclerView)
                .setOnItemLongClickListener(new BasketItemLongClickListener(this));
        BasketItemAnimator animator = new BasketItemAnimator(this);
        recyclerView.setItemAnimator(animator);
        adapter = new BasketAdapter(basket.getItems(), this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * The null checks let this run even if onViewCreated has not yet bound the buttons.
     */
    private void setButtonsEnabled(boolean enabled) {
        if (clearOrderButton != null) {
            clearOrderButton.setEnabled(enabled);
        }
        if (sendOrderButton != null) {
            sendOrderButton.setEnabled(enabled);
        }
    }

    /**
     * While loading, the activity's progress bar is shown and the list is made INVISIBLE, so it
     * keeps its space in the layout. The host activity must be a MainActivity.
     */
    private void showLoading(boolean show) {
        ((MainActivity) getActivity()).getProgressBar().setVisibility(show ? View.VISIBLE : View.GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
        if (loadingController != null) {
            loadingController.setVisibilities(show, false, false);
        }
    }

    /**
     * The dialog opens on the stored date. Setting this fragment as target with request code
     * RESULT_FIRST_USER routes the picked date to onActivityResult.
     */
    private void showDatePicker() {
        Date inDate = new Date(basket.getShippingDate());
        FragmentManager fm = getParentFragmentManager();
        DatePickerFragment newFragment = DatePickerFragment.newInstance(inDate, R.string.date_picker_title);
        newFragment.setTargetFragment(this, Activity.RESULT_FIRST_USER);
        newFragment.show(fm, "BasketFragment.dlg.shipping_date");
    }

    private void updateTotals() {
        // The formatted price and weight are wrapped in a black font tag that Html.fromHtml turns
        // into styled text.
        amountText.setText(Html.fromHtml("<font color=#000>" + Formatter.formatPrice(basket.getTotalAmount()) + "</font>"));
        weightText.setText(Html.fromHtml("<font color=#000>" + Formatter.formatWeight(basket.getTotalWeight()) + "</font> кг."));
    }

    /**
     * Rebuilds the whole screen state after the item list changes: the adapter rows, the empty
     * view, totals and warnings. The date is re-clamped because its minimum depends on the current
     * hour and the pickup flag.
     */
    private void refreshBasket() {
        adapter.updateItems(basket.getItems());
        loadingController.setVisibilities(false, basket.getItemCount() == 0, false);
        updateTotals();
        updateWarnings();
        setShippingDate(basket.getShippingDate());
    }

    @Override
    public void onDestroy() {
        DatabaseManager.releaseDatabase();
        // Undoes the addListener made in onCreate().
        basket.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        ((MainActivity) getActivity()).showTitle(getString(R.string.basket));
        updateTotals();
        updateWarnings();
        setShippingDate(basket.getShippingDate());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_basket, container, false);
    }

    @Override
    public void onResult(byte resultCode) {
        if (resultCode == MessageDialogFragment.RESULT_POSITIVE) {
            clearBasket();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only answers to the date picker's request code are handled. A cancelled picker or a
        // missing date leaves the stored date unchanged.
        if (requestCode == Activity.RESULT_FIRST_USER) {
            if (resultCode == Activity.RESULT_OK) {
                Date fromDate = (Date) data.getSerializableExtra("com.rennerix.mall.mall.basket-return-date");
                if (fromDate == null)
                    return;
                Calendar picked = Calendar.getInstance();
                picked.setTime(fromDate);
                // Whole days from now to the picked date, in ms, compared with 86400000 ms (one day).
                // The picker keeps the time of day of the click, so the difference is rounded to days.
                long daysAheadMillis = Math.round((picked.getTimeInMillis() - System.currentTimeMillis()) / 86400000.0) * 86400000L;
                // With pickup, a date less than one rounded day ahead becomes the current moment.
                // Without pickup it becomes this time tomorrow and a toast is shown;
                // setShippingDate may push it one more day after 17:00. Example: 1.4 days ahead
                // rounds to one day and is kept, while 0.4 days rounds to zero and is replaced. A
                // past date also gives a value below one day.
                if (basket.isSelfPickup()) {
                    if (daysAheadMillis < 86400000L) {
                        picked.setTimeInMillis(System.currentTimeMillis());
                    }
                } else if (daysAheadMillis < 86400000L) {
                    picked = Calendar.getInstance();
                    picked.add(Calendar.DAY_OF_MONTH, 1);
                    AppUtils.showToastMessage(getString(R.string.warn_check_selfdeilivery));
                }
                setShippingDate(picked.getTimeInMillis());
            }
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // At the start the loading state is off, and the empty view shows only when the basket is
        // missing or has no items.
        loadingController = new EmptyViewHolder(rootView);
        loadingController.setVisibilities(false, basket == null || basket.getItemCount() == 0, false);

        setupRecyclerView(rootView);
        amountText = rootView.findViewById(R.id.fragment_basket_amount);
        weightText = rootView.findViewById(R.id.fragment_basket_weight);
        clearOrderButton = rootView.findViewById(R.id.fragment_basket_clear_order_list);
        clearOrderButton.setOnClickListener(this);

        datePickerButton = rootView.findViewById(R.id.fragment_basket_date_picker);
        datePickerButton.setOnClickListener(this);
        dateText = rootView.findViewById(R.id.fragment_basket_date);
        dateText.setOnClickListener(this);

        setupCheckBoxes(rootView);

        commentText = rootView.findViewById(R.id.fragment_basket_comment);

        consigneeSpinner = rootView.findViewById(R.id.fragment_basket_select_consignee);
        sendOrderButton = rootView.findViewById(R.id.fragment_basket_send_order);
        sendOrderButton.setOnClickListener(this);

        freezingWarningText = rootView.findViewById(R.id.fragment_basket_freezing_warning_message);
        generalWarningText = rootView.findViewById(R.id.fragment_basket_general_warning_message);

        // Released in onDestroy() through DatabaseManager.releaseDatabase.
        database = DatabaseManager.getInstance().getWritableDatabase();
        // The current consignee comes first, so the spinner's first selection keeps it current.
        ArrayList<Consignee> data = ConsigneeMapper.query(database, null, null, "IsCurrentConsignee DESC", null);
        // A null or empty result leaves the spinner disabled and without an adapter. With exactly
        // one consignee the spinner shows it but cannot be changed.
        if (data != null && data.size() > 0) {
            ConsigneeAdapter consigneeAdapter = new ConsigneeAdapter(getActivity(), data);
            consigneeSpinner.setAdapter(consigneeAdapter);
            consigneeSpinner.setEnabled(data.size() > 1);
            consigneeSpinner.setOnItemSelectedListener(new ConsigneeSpinnerListener(this));
        } else {
            consigneeSpinner.setEnabled(false);
        }

    }

    @Override
    public void onBasketChanged(Basket basket) {
        updateTotals();
        updateWarnings();
    }

    @Override
    public void onItemChanged(BasketItem item) {
    }

    @Override
    public void onItemRemoved(BasketItem item, int position) {
        basket.removeItem(item);
        refreshBasket();
        updateWarnings();
    }

    @Override
    public void onFailure(String errorMessage, int errorCode) {
        // The server's message is appended directly after the localized error prefix.
        AppUtils.showToastMessage(getString(R.string.error_send_order) + errorMessage);
        setButtonsEnabled(true);
        showLoading(false);
    }

    @Override
    public void onSuccess(String responseMessage, int responseCode) {
        // The raw response is written to the log. The body must contain an object "data" with an
        // integer "id"; that id goes into the success toast and the basket is cleared. Any parse
        // error or missing key ends in the catch, which leaves the basket as it was.
        AppUtils.logError(TAG, responseMessage);
        try {
            JSONObject jRoot = new JSONObject(responseMessage);
            JSONObject jData = jRoot.getJSONObject("data");
            int orderId = jData.getInt("id");
            AppUtils.showToastMessage(String.format(App.getContext().getString(R.string.mes_order_was_send), orderId));
            clearBasket();
        } catch (Exception e) {
            AppUtils.showResToast(R.string.error_send_order);
            AppUtils.logError(TAG, e.toString());
        }
        // This runs after either branch, so the buttons and list come back whatever the response
        // was.
        setButtonsEnabled(true);
        showLoading(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Registers for basket changes; onDestroy() removes this listener again.
        basket = BasketManager.getCurrentBasket();
        basket.addListener(this);
        // If the key is absent, consignee keeps its previous value, which is null for a new
        // fragment.
        if (getArguments() != null) {
            if (getArguments().containsKey("com.rennerix.ecommerce.shop.model.primitives.consignee")) {
                consignee = getArguments().getParcelable("com.rennerix.ecommerce.shop.model.primitives.consignee");
            }
        }
    }

    /**
     * Without pickup, compares each of the basket's three per-type amounts with its configured
     * minimum. The frozen warning shows for a non-zero third-type amount below
     * MIN_FROZEN_TYPES_AMOUNT. The general warning lists the shortfall of each first- or
     * second-type amount that is above zero but under its minimum. The same texts also go to the
     * adapter through setWarning. With pickup, or with no basket, every warning is hidden and
     * sending needs only one item.
     */
    public void updateWarnings() {

        boolean showFrozenWarning = false, showGeneralWarning = false;
        if (basket != null && !basket.isSelfPickup()) {
            // Example, if MIN_FROZEN_TYPES_AMOUNT were 5000: a third-type amount of 3200 shows the
            // warning with a shortfall of 1800, while an amount of 0 shows nothing.
            if (basket.getThirdTypeAmount() != 0 && !(basket.getThirdTypeAmount() >= AppConfig.Preferences.MIN_FROZEN_TYPES_AMOUNT)) {
                freezingWarningText.setVisibility(View.VISIBLE);
                freezingWarningText.setText(Formatter.minOrderMessage(getString(R.string.frozen), AppConfig.Preferences.MIN_FROZEN_TYPES_AMOUNT,
                        AppConfig.Preferences.MIN_FROZEN_TYPES_AMOUNT - basket.getThirdTypeAmount()));
                showFrozenWarning = true;
            } else {
                freezingWarningText.setVisibility(View.GONE);
                showFrozenWarning = false;
            }
            // The general warning is hidden once the first-type amount reaches MIN_ORDER_AMOUNT or
            // the second-type (perishable) amount reaches MIN_FRESH_TYPES_AMOUNT.
            if (basket.getFirstTypeAmount() >= AppConfig.Preferences.MIN_ORDER_AMOUNT
                    || basket.getSecondTypeAmount() >= AppConfig.Preferences.MIN_FRESH_TYPES_AMOUNT) {
                generalWarningText.setVisibility(View.GONE);
            } else {
                String warningMessage = "";

                // Each part is added only for a type that is present but short, so a zero amount
                // of that type contributes no text.
                if (0 < basket.getSecondTypeAmount() && basket.getSecondTypeAmount() < AppConfig.Preferences.MIN_FRESH_TYPES_AMOUNT) {
                    warningMessage += Formatter.minOrderMessage(getString(R.string.perishable), AppConfig.Preferences.MIN_FRESH_TYPES_AMOUNT,
                            AppConfig.Preferences.MIN_FRESH_TYPES_AMOUNT - basket.getSecondTypeAmount());
                }
                if (0 < basket.getFirstTypeAmount() && basket.getFirstTypeAmount() < AppConfig.Preferences.MIN_ORDER_AMOUNT) {
                    warningMessage += Formatter.minOrderMessage(getString(R.string.common_price), AppConfig.Preferences.MIN_ORDER_AMOUNT,
                            AppConfig.Preferences.MIN_ORDER_AMOUNT - basket.getFirstTypeAmount());
                }
                generalWarningText.setText(warningMessage);
                generalWarningText.setVisibility(View.VISIBLE);
                showGeneralWarning = true;
            }
            adapter.setWarning(showFrozenWarning, Formatter.minOrderMessage("Заморозка", AppConfig.Preferences.MIN_FROZEN_TYPES_AMOUNT,
                    AppConfig.Preferences.MIN_FROZEN_TYPES_AMOUNT - basket.getThirdTypeAmount()));
            if (adapter != null) {
                String warningMessage = "";

                if (0 < basket.getSecondTypeAmount() && basket.getSecondTypeAmount() < AppConfig.Preferences.MIN_FRESH_TYPES_AMOUNT) {
                    warningMessage += Formatter.minOrderMessage(getString(R.string.perishable), AppConfig.Preferences.MIN_FRESH_TYPES_AMOUNT,
                            AppConfig.Preferences.MIN_FRESH_TYPES_AMOUNT - basket.getSecondTypeAmount());
                }
                if (0 < basket.getFirstTypeAmount() && basket.getFirstTypeAmount() < AppConfig.Preferences.MIN_ORDER_AMOUNT) {
                    warningMessage += Formatter.minOrderMessage(getString(R.string.common_price), AppConfig.Preferences.MIN_ORDER_AMOUNT,
                            AppConfig.Preferences.MIN_ORDER_AMOUNT - basket.getFirstTypeAmount());
                }
                adapter.setWarning(showGeneralWarning, warningMessage);
            }

            // Sending is enabled when at least one of the three amounts reaches its minimum, and
            // disabled only when all three fall short. Example: first and second types at 0, with
            // the frozen amount at its minimum, gives an enabled button.
            sendOrderButton.setEnabled(!(!(basket.getThirdTypeAmount() >= AppConfig.Preferences.MIN_FROZEN_TYPES_AMOUNT)
                    && !(basket.getFirstTypeAmount() >= AppConfig.Preferences.MIN_ORDER_AMOUNT)
                    && !(basket.getSecondTypeAmount() >= AppConfig.Preferences.MIN_FRESH_TYPES_AMOUNT)));
        } else {
            sendOrderButton.setEnabled(basket.getItemCount() > 0);
            adapter.setWarning(false, "");
            adapter.setWarning(false, "");
            generalWarningText.setVisibility(View.GONE);
            freezingWarningText.setVisibility(View.GONE);
        }

    }

    public void confirmClearBasket() {
        // An empty basket only gets a toast and no dialog; otherwise the answer comes back through
        // onResult.
        if (basket.getItemCount() < 1) {
            AppUtils.showToast(getActivity(), getString(R.string.warn_bin_is_empty));
            return;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(
                getString(R.string.warning),
                getString(R.string.clear_the_basket)
        );
        dialogFragment.setResultListener(this);
        dialogFragment.show(fm, "BasketFragment.dlg.clear_confirm");
    }

    public void clearBasket() {
        // BasketManager clears the basket, then the list, empty view, totals and date are reloaded
        // from the basket field.
        BasketManager.clearBasket();
        adapter.updateItems(basket.getItems());
        refreshBasket();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_basket_send_order:
                if (basket == null) {
                    return;
                }
                int errorMessage;
                // The progress bar is shown and the buttons are disabled before any check; the
                // error path below or the HTTP callbacks undo both.
                showLoading(true);
                setButtonsEnabled(false);
                // The comment and client id are written into the basket before validation, so they
                // are stored even when the send is refused.
                basket.setComment(Formatter.sanitize(commentText.getText().toString()));
                basket.setClientId(consignee.id());
                if (basket.getItems().size() == 0) {
                    errorMessage = R.string.warn_bin_is_empty;
                } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                    errorMessage = R.string.error_internet_connection;
                } else {
                    // The request carries a bearer token from AuthManager and the basket mapped to
                    // JSON by OrderMapper, and goes to the client's orders path built from
                    // getClientId. The return keeps the buttons disabled until onSuccess or
                    // onFailure runs.
                    HttpClient client = new HttpClient(this);
                    client.addHeader("Authorization", "Bearer " + AuthManager.getInstance().getAuthData().getToken());
                    client.setJsonBody(OrderMapper.toJson(basket));
                    client.send(String.format("%sclients/%d/orders", "https://api.shop.example/api/v1/", basket.getClientId()));
                    return;
                }
                // Reached only for an empty basket or no network connection, and it undoes the
                // loading state set above.
                setButtonsEnabled(true);
                showLoading(false);
                AppUtils.showToastMessage(getString(errorMessage));
                break;
            case R.id.fragment_basket_clear_order_list:
                confirmClearBasket();
                break;
            case R.id.fragment_basket_date_picker:
            case R.id.fragment_basket_date:
                showDatePicker();
                break;
        }
    }
}
