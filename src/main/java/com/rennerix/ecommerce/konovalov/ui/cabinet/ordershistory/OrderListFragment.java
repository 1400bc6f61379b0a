package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.h;
import androidx.fragment.app.o;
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

/**
 * Shows one consignee's orders for a period passed in the navigation arguments. Loads them through
 * loader 0 and shows them in OrderAdapter.
 */
public class OrderListFragment extends h
    implements OrderListener, a.l.a.a_2.a_3<ArrayList<Order>> {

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
    public void X() {
        super.X();
        ((MainActivity)e()).showTitle(b(R.string.history_of_orders));
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        loadingView = new EmptyViewHolder(view);
        loadingView.setVisibilities(true, false, false);
        loadingView.setRetryListener(new ReloadClickListener(this));

        progressBar = ((MainActivity)e()).getProgressBar();
        // The loading state stays until the loader delivers or resets.
        setLoading(true);

        recyclerView = view.findViewById(R.id.order_list_fragment_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(e());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        ItemClickSupport.get(recyclerView).setOnItemClickListener(new OrderClickListener(this));

        // The list is empty here, so only the two header rows exist until showOrders runs. Passing
        // false disables the date pickers and hides reload in the header.
        adapter = new OrderAdapter(e(), orders, consignee,
                periodStart, periodEnd, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // The arguments are read before the loader starts, so onCreateLoader sees the period.
        // Without arguments no load starts and the loading state remains.
        if(j() != null) {
            OrderListFragmentArgs args =
                    OrderListFragmentArgs.fromBundle(j());
            consignee = args.getConsignee();
            periodStart = args.getPeriodStart();
            periodEnd = args.getPeriodEnd();

            t().a(0,
                    null, this);
        }
    }

    /**
     * Codes 2 and 3 are the ones the adapter header sends for the start and end dates. A missing
     * date arrives as 0 and is ignored. Only the adapter's period changes; this fragment's
     * periodStart and periodEnd keep the argument values.
     */
    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK)
            return;

        long date = data.getLongExtra("com.rennerix.mall.mall.basket-return-date", 0);
        if(date == 0)
            return;

        if(requestCode == 2){
            if(adapter != null)
                adapter.setPeriodStart(date);

        }else if(requestCode == 3){
            if(adapter != null)
                adapter.setPeriodEnd(date);
        }

        if(adapter != null)
            adapter.c();
    }

    @Override
    public a.l.b.b_2<ArrayList<Order>> onCreateLoader(int id, Bundle args) {
        // Uses the period from the arguments, not dates picked later.
        return new OrderListLoader(l(),
                periodStart, periodEnd);
    }

    @Override
    public void a(a.l.b.b_2<ArrayList<Order>> loader, ArrayList<Order> data) {
        setLoading(false);

        // A null or empty result switches to the empty view instead of an empty list.
        if(data == null || data.size() < 1){
            if(loadingView != null)
                loadingView.setVisibilities(false, true, true);

        } else {
            showOrders(data);
        }
    }

    @Override
    public void a(a.l.b.b_2<ArrayList<Order>> loader) {
        setLoading(false);
    }

    @Override
    public void onOrderReady(Order order){
        if(listener != null){
            listener.onOrderReady(order);
        }
    }

    private void setLoading(boolean loading){
        if(progressBar != null)
            progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);

        if(loadingView != null)
            loadingView.setVisibilities(loading, false, false);
    }

    /**
     * The adapter must already exist, so this needs the view to have been created.
     */
    public void showOrders(List<Order> orderList){
        orders = orderList;
        adapter.updateOrders(orderList);
    }

    /**
     * Opens a picker preset to the current date. request is 2 for the start date or 3 for the end
     * date.
     */
    @Override
    public void onProgress(int request, int text){
        final Date date = new Date();
        o fm = e().g();

        DatePickerFragment datePickerFragment =
                DatePickerFragment.newInstance(date, text);
        datePickerFragment.a(this, request);
        datePickerFragment.a(fm, "DATE PICKER");
    }
}
