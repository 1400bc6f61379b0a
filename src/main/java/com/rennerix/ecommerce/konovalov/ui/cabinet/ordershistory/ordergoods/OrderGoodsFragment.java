/*
 * Shows the goods of one order and lets the user copy them into the basket. onCreate takes the
 * order and consignee from the navigation arguments and starts an OrderGoodsLoadTask before any
 * view exists. onViewCreated then builds the list, the state view and the total title, and shows
 * the loading indicator only if that task is still running. When the task finishes,
 * onOrderGoodsLoaded shows an empty state, refreshes the adapter and title, or reports a load
 * error. Basket changes go through BasketManager's current basket and are mirrored in the adapter.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory.ordergoods;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.OrderMapper;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.database.MallDatabaseHelper;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.model.primitives.Order;
import com.rennerix.ecommerce.konovalov.ui.EmptyViewHolder;
import com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.GoodsListAdapter;

/**
 * Список товаров в заказе.
 */
public class OrderGoodsFragment
        extends Fragment
        implements View.OnClickListener,
        OrderGoodsLoadTask.OrderGoodsLoadListener,
        GoodsListAdapter.GoodsActionListener {

    /**
     * Package-visible so that the item click listener can map a row position to a goods item and
     * pass the consignee along.
     */
    Order order;
    Consignee consignee;
    private GoodsListAdapter goodsAdapter;
    private RecyclerView recyclerView;
    private EmptyViewHolder stateView;
    private TextView titleView;
    private OrderGoodsLoadTask loadTask;
    private MallDatabaseHelper dbHelper;

    // Reads the order and consignee from the arguments and starts loading the goods.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Without arguments both fields stay null. The task is still started, its request fails on
        // the null order, and onOrderGoodsLoaded shows the load error toast.
        if (getArguments() != null) {
            OrderGoodsFragmentArgs orderGoodsFragmentArgs = OrderGoodsFragmentArgs.fromBundle(getArguments());
            order = orderGoodsFragmentArgs.getOrder();
            consignee = orderGoodsFragmentArgs.getConsignee();
        }

        dbHelper = DatabaseManager.getInstance();
        loadOrderGoods();
    }

    @Override
    public void onViewCreated(View v, Bundle savedState) {
        super.onViewCreated(v, savedState);

        recyclerView = v.findViewById(R.id.fragment_order_product_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        ItemClickSupport itemSupport = ItemClickSupport.get(recyclerView);
        itemSupport.setOnItemClickListener(new OrderGoodsItemClickListener(this));

        stateView = new EmptyViewHolder(v);
        stateView.setRetryListener(this);
        // The task started in onCreate may still be running when the view is created, so its status
        // decides whether the loading indicator is shown.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            stateView.setVisibilities(true, false, false);
        } else {
            stateView.setVisibilities(false, false, false);
        }

        titleView = v.findViewById(R.id.order_product_fragment_title);
        if (titleView != null && order != null) {
            titleView.setText(String.format("Итого: %s", Formatter.formatPrice(order.amount())));
        }

        if (order != null) {
            // The adapter is built from the order's current item list and is also given the basket
            // contents, so it knows which goods are already in the cart.
            goodsAdapter = new GoodsListAdapter(
                    getActivity(),
                    consignee,
                    order.getItems(),
                    false, DatabaseManager.getInstance().getWritableDatabase());
            goodsAdapter.setListener(this);
            goodsAdapter.setCartItems(BasketManager.getCurrentBasket().getItems());
            recyclerView.setAdapter(goodsAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_product, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.order_product, menu);
    }

    // Menu item handler: adds every priced goods of the order to the basket.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mi_order_product_add && order != null) {
            int counter = 0;
            for (Goods product : order.getItems()) {
                // Goods with a zero price are skipped, and so are goods that OrderMapper cannot
                // turn into a basket item. counter counts only the goods actually added.
                if (product.getPrice() != 0.0) {
                    BasketItem orderItem = OrderMapper.toOrderItem(product);
                    if (orderItem != null) {
                        counter++;
                        BasketManager.getCurrentBasket().addItem(orderItem);
                    }
                }
            }

            // The toast reports that count with the matching noun form; for example, 3 added gives
            // "товара".
            AppUtils.showToastMessage(String.format(getString(R.string.mes_was_added),
                    counter, pluralizeGoods(counter)));
        }

        // Returns the superclass result even when the add item was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the Russian noun form for a count. Counts whose last two digits are 11 to 19 take
     * "товаров". Otherwise a last digit of 1 gives "товар", 2 to 4 gives "товара", and any other
     * digit keeps "товаров". For example, 21 gives "товар", 12 gives "товаров" and 104 gives
     * "товара".
     */
    private String pluralizeGoods(int count) {
        String title = "товаров";

        if (10 < count % 100 && count % 100 < 20) {
            title = "товаров";
        } else {
            switch (count % 10) {
                case 1:
                    title = "товар";
                    break;
                case 2:
                case 3:
                case 4:
                    title = "товара";
                    break;
            }
        }

        return title;
    }

    // Releases the database.
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the database taken from DatabaseManager in onCreate and onViewCreated.
        DatabaseManager.releaseDatabase();
    }

    // Shows the order number and date as the title.
    @Override
    public void onStart() {
        // Assumes the host activity is MainActivity, and any other host makes the cast below
        // throw. Without an order the generic order title is shown; otherwise the title is "<id>
        // от <date>".
        super.onStart();

        ((MainActivity) getActivity()).showTitle(order == null
                ? getString(R.string.order)
                : String.format("%d от %s", order.id(), Formatter.formatDate(order.date())));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry shows the loading indicator and starts a new task, and loadTask then points at
            // the new one.
            case R.id.empty_view_refresh:
                if (stateView != null) {
                    stateView.setVisibilities(true, false, false);
                }
                loadOrderGoods();
                break;
        }
    }

    @Override
    public void onOrderGoodsLoaded(OrderGoodsLoadTask loader) {
        boolean result = false;

        try {
            // The task calls back from onPostExecute, so get() returns its finished result without
            // blocking. An exception here counts as failure.
            result = loader.get();
        } catch (Exception ex) {
            // result stays false
        }

        if (result) {
            // A successful load that found no goods shows the empty state and a toast, then
            // returns before showLoading. The false first flag already hides the loading
            // indicator.
            if ((loader.getOrder() == null)
                    || (loader.getOrder().getItems() == null)
                    || (loader.getOrder().getItems().size() < 1)) {
                if (stateView != null) {
                    stateView.setVisibilities(false, true, true);
                }
                AppUtils.showResToast(R.string.warn_bin_is_empty);
                return;
            }
            // Before the view exists there is no adapter; onViewCreated builds it from this list.
            if (goodsAdapter != null) {
                goodsAdapter.setGoods(loader.getOrder().getItems(), false);
            }
            if (titleView != null) {
                // The fragment's own order is used for the total and the count. The task was given
                // this same object and fills its items, and getOrder returns that object.
                titleView.setText(String.format("Итого: %s, %d %s",
                        Formatter.formatPrice(order.amount()),
                        order.getItems().size(),
                        pluralizeGoods(order.getItems().size())));
            }
        } else {
            AppUtils.showResToast(R.string.error_of_load);
        }

        showLoading(false);
    }

    @Override
    public void onItemClick(Goods goods) {

    }

    @Override
    public void onPlusClick(BasketItem goods, int position) {

    }

    @Override
    public void onAddClick(Goods mGoods, int position) {
        BasketItem item;
        // If OrderMapper returns null, nothing changes and no toast appears.
        if ((item = OrderMapper.toOrderItem(mGoods)) != null) {
            BasketManager.getCurrentBasket().addItem(item);
            if (goodsAdapter != null) {
                goodsAdapter.addCartItem(item);
                // The row at the position passed by the adapter is refreshed so it redraws its
                // cart state.
                goodsAdapter.notifyItemChanged(position);
            }
            AppUtils.showResToast(R.string.added_to_basket);
        }
    }

    @Override
    public void onMinusClick(BasketItem goods, int position) {

    }

    @Override
    public void onRemoveClick(BasketItem mGoods, int position) {
        if (mGoods != null) {
            BasketManager.getCurrentBasket().removeItem(mGoods);
            if (goodsAdapter != null) {
                // The adapter drops the cart item by its code, while the basket removes the item
                // itself.
                goodsAdapter.removeCartItem(mGoods.getCode());
                goodsAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Monitoring data loading by custom view.
     *
     * @param showLoading {@code True} for loading.
     */
    public void showLoading(boolean showLoading) {
        if (stateView != null) {
            stateView.setVisibilities(showLoading, false, false);
        }
    }

    /**
     * Each call creates a fresh task, because an AsyncTask can run only once. The fragment is the
     * task's listener.
     */
    private void loadOrderGoods() {
        loadTask = new OrderGoodsLoadTask(order, consignee);
        loadTask.setListener(this);
        loadTask.execute();
    }
}
