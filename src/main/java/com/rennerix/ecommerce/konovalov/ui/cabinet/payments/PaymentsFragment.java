/*
 * Screen showing a client's payments for a date period. onCreate reads the client and period from
 * the arguments and starts a PaymentsLoadTask at once. The result comes back through
 * onPaymentsLoaded, which fills the adapter and switches the progress and no-data views. Date
 * header clicks open a date picker whose result updates startDate or endDate, and the reload
 * button or the overlay's retry starts a new load with those stored dates.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.dialogs.DatePickerFragment;
import com.rennerix.ecommerce.dalimo.listeners.PeriodListener;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.PaymentItem;
import com.rennerix.ecommerce.konovalov.ui.EmptyViewHolder;

import java.util.ArrayList;
import java.util.Date;

public class PaymentsFragment extends Fragment implements PeriodListener, PaymentsLoadTask.PaymentsLoadListener {

    private static final String TAG = PaymentsFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private PaymentsAdapter adapter;

    /**
     * Package-visible so ReloadClickListener can reload with the same client and period.
     */
    Consignee consignee;
    long startDate;
    long endDate;
    private ProgressBar progressBar;
    private EmptyViewHolder loadingOverlay;
    private PaymentsLoadTask loadTask;
    private ArrayList<PaymentItem> payments;

    void loadPayments(long fromDate, long toDate, Consignee target) {
        loadTask = new PaymentsLoadTask(fromDate, toDate, target);
        loadTask.setListener(this);
        loadTask.execute();
    }

    private void setPayments(ArrayList<PaymentItem> payments) {
        if (payments == null) {
            // A null list is replaced with an empty one, so the adapter always gets its two header
            // rows.
            payments = new ArrayList<>();
        }

        this.payments = payments;
        adapter.setItems(payments);
    }

    /**
     * Drives both the activity's progress bar and the overlay. The null checks let it run before
     * the view exists and after it is torn down.
     */
    void setLoading(boolean showProgress, boolean showError, boolean showReload) {
        // Глобальный прогресс бар
        if (progressBar != null) {
            progressBar.setVisibility(showProgress ? View.VISIBLE : View.INVISIBLE);
        }

        // Экран "Нет данных"
        if (loadingOverlay != null) {
            loadingOverlay.setVisibilities(showProgress, showError, showReload);
        }
    }

    @Override
    public void onDestroy() {
        // Hides the progress bar, which belongs to the activity rather than this fragment's view.
        setLoading(false, false, false);

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity activity = (MainActivity) getActivity();
        activity.showTitle(getString(R.string.action_download_list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payments, container, false);
    }

    @Override
    public void onDatePick(int requestCode, int title) {
        Date today = new Date();

        FragmentManager fManager = getParentFragmentManager();
        // The picker always opens on today, not on the current period end. Its result returns to
        // onActivityResult with the same request code.
        final DatePickerFragment dateDialog = DatePickerFragment.newInstance(today, title);
        dateDialog.setTargetFragment(this, requestCode);
        dateDialog.show(fManager, "DATE PICKER");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // To check the result on activity is ok
        if (resultCode != Activity.RESULT_OK) return;

        Date picked = (Date) data.getSerializableExtra("com.rennerix.mall.mall.basket-return-date");
        long date = picked == null ? 0 : picked.getTime();
        if (date == 0) return;

        // Request code 2 sets the start and 3 sets the end. Passing 0 for the other end makes
        // setDateListener keep it, so only the picked header field changes.
        if (requestCode == 2) startDate = date; else if (requestCode == 3) endDate = date;
        if (adapter != null) {
            adapter.setDateListener(this, requestCode == 2 ? date : 0, requestCode == 3 ? date : 0);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingOverlay = new EmptyViewHolder(view);
        loadingOverlay.setRetryListener(new ReloadClickListener(this));

        setLoading(true, false, false);

        // RecyclerView
        recyclerView = view.findViewById(R.id.recycler_view_dark);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(false);

        // The adapter is built with editable dates and then given the stored period so the header
        // can show it.
        adapter = new PaymentsAdapter(getActivity(), payments, true);
        adapter.setDateListener(this, startDate, endDate);

        // Создаем список с одним клиентом
        ArrayList<Consignee> consignees = new ArrayList<>();
        consignees.add(consignee);
        consignees.trimToSize();
        adapter.setConsignees(consignees, consignee);

        // Ставим адаптер в RecyclerView
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPaymentsLoaded(PaymentsLoadTask task) {
        boolean success;
        try {
            // The task has already finished when this runs, so get returns its result at once; any
            // exception counts as a failure.
            success = task.get();
        } catch (Exception ex) {

            AppUtils.logError(TAG, ex.toString());
            success = false;
        }

        // A successful load with no documents is treated like a failure: the task's message is
        // shown and the overlay offers a reload.
        if (success && task.getPayments().size() > 0) {
            setPayments(task.getPayments());
            setLoading(false, false, false);
        } else {
            AppUtils.showToastMessage(task.getErrorMessage());
            setLoading(false, true, true);
        }
        // The load is over, so the date fields that setItems or onPeriodReload locked open again.
        if (adapter != null) {
            adapter.setEditable(true);
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onPeriodReload(String start, String end) {
        // Enters the loading state, locks the date fields and loads the picked period.
        setLoading(true, false, false);
        // Uses the stored dates, not the header texts passed in.
        loadPayments(startDate, endDate, consignee);
        if (adapter != null) {
            adapter.setEditable(false);
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() !=null) {
            PaymentsFragmentArgs args = PaymentsFragmentArgs.fromBundle(getArguments());
            consignee = args.getConsignee();
            startDate = args.getPeriodStart();
            endDate = args.getPeriodEnd();
        }

        MainActivity activity = (MainActivity) getActivity();
        progressBar =  activity.getProgressBar();

        payments = new ArrayList<>();
        // The first load starts here, before the view and the adapter are created.
        loadPayments(startDate, endDate, consignee);
    }

}
