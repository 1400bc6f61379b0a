/*
 * Shows a consignee's order history for a period read from the navigation arguments. onCreate
 * reads the arguments and starts loader 0, whose OrderListLoader fetches orders for that period.
 * onViewCreated builds the adapter with an empty list. onLoadFinished then either shows the empty
 * state or passes the orders to the adapter. Header date taps come back through onDatePick, which
 * opens a date picker whose result lands in onActivityResult. loadingView and consignee are
 * package-private because ReloadClickListener and OrderClickListener read them.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory;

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
import com.rennerix.ecommerce.dalimo.listeners.OrderListener;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Order;
import com.rennerix.ecommerce.konovalov.ui.EmptyViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderListFragment extends Fragment
    implements OrderListener, androidx.loader.app.LoaderManager.LoaderCallbacks<ArrayList<Order>> {

    private OrderAdapter adapter;
    private List<Order> orders = new ArrayList<>();

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    EmptyViewHolder loadingView;

    Consignee consignee;
    private long periodStart;
    private long periodEnd;

    private OrderListener listener;

    public OrderListFragment() {
        // do nothing
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).showTitle(getString(R.string.history_of_orders));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = new EmptyViewHolder(view);
        // Same flags that setLoading(true) passes; onLoadFinished passes false, true, true when no
        // orders came back.
        loadingView.setVisibilities(true, false, false);
        loadingView.setRetryListener(new ReloadClickListener(this));

        // The progress bar belongs to the activity, so the fragment only toggles its visibility.
        progressBar = ((MainActivity)getActivity()).getProgressBar();
        setLoading(true);

        recyclerView = view.findViewById(R.id.order_list_fragment_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        ItemClickSupport.get(recyclerView).setOnItemClickListener(new OrderClickListener(this));

        // Created with enabled false, so the header date areas do not respond to taps and the
        // reload button is hidden.
        adapter = new OrderAdapter(getActivity(), orders, consignee,
                periodStart, periodEnd, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments no loader is started, and the list stays in the loading state set in
        // onViewCreated.
        if(getArguments() != null) {
            OrderListFragmentArgs args =
                    OrderListFragmentArgs.fromBundle(getArguments());
            consignee = args.getConsignee();
            periodStart = args.getPeriodStart();
            periodEnd = args.getPeriodEnd();

            getLoaderManager().initLoader(0,
                    null, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK)
            return;

        // A missing date becomes 0 and is ignored, like a cancelled pick.
        Date picked = (Date) data.getSerializableExtra("com.rennerix.mall.mall.basket-return-date");
        long date = picked == null ? 0 : picked.getTime();
        if(date == 0)
            return;

        // Only the header's displayed dates change here. The fragment's own periodStart and
        // periodEnd, which the loader uses, stay as read from the arguments.
        if(requestCode == 2){
            if(adapter != null)
                adapter.setPeriodStart(date);

        }else if(requestCode == 3){
            if(adapter != null)
                adapter.setPeriodEnd(date);
        }

        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public androidx.loader.content.Loader<ArrayList<Order>> onCreateLoader(int id, Bundle args) {
        // Uses the fragment's period fields, so a restart from ReloadClickListener queries the
        // same period again.
        return new OrderListLoader(getContext(),
                periodStart, periodEnd);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<ArrayList<Order>> loader, ArrayList<Order> data) {
        setLoading(false);

        // A null or empty result shows the empty state without touching the adapter, so any orders
        // already shown stay in the list.
        if(data == null || data.size() < 1){
            if(loadingView != null)
                loadingView.setVisibilities(false, true, true);

        } else {
            showOrders(data);
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<ArrayList<Order>> loader) {
        setLoading(false);
    }

    @Override
    public void onOrderClick(Order order){
        if(listener != null){
            listener.onOrderClick(order);
        }
    }

    private void setLoading(boolean loading){
        // Both views may still be null if this runs before onViewCreated.
        if(progressBar != null)
            progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);

        if(loadingView != null)
            loadingView.setVisibilities(loading, false, false);
    }

    /**
     * Needs onViewCreated to have run first, because the adapter is created there.
     */
    public void showOrders(List<Order> orderList){
        orders = orderList;
        adapter.updateOrders(orderList);
    }

    @Override
    public void onDatePick(int requestCode, int title){
        // The picker always opens on the current date, not on the period value being changed.
        final Date date = new Date();
        FragmentManager fm = getParentFragmentManager();

        DatePickerFragment datePickerFragment =
                DatePickerFragment.newInstance(date, title);
        // The target fragment and request code send the picked date back to onActivityResult,
        // where 2 and 3 choose start or end.
        datePickerFragment.setTargetFragment(this, requestCode);
        datePickerFragment.show(fm, "DATE PICKER");
    }
}
