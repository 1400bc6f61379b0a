/*
 * Shows the consignee's favorite goods in a list and lets the user add them to or remove them from
 * the basket. onCreate gets the shared database helper and resolves the consignee from the
 * navigation arguments or, without them, from the current consignee with a saved city.
 * onViewCreated loads the favorites and builds the adapter, and onResume queries them again and
 * hands the new list to the adapter. The goods and consignee fields are package-visible because
 * FavoriteClickListener reads them to navigate. The host must be MainActivity, since its title and
 * progress bar are reached through a cast.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.OrderMapper;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.database.MallDatabaseHelper;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.ui.EmptyViewHolder;
import com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.GoodsListAdapter;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment implements GoodsListAdapter.GoodsActionListener {

    /**
     * Replaced on every reload; FavoriteClickListener indexes it by row position, so it must match
     * the list the adapter shows.
     */
    ArrayList<Goods> goods;
    Consignee consignee;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private GoodsListAdapter adapter;
    private MallDatabaseHelper dbHelper;
    private EmptyViewHolder stateView;

    private void notifyItemChanged(int position) {
        if (adapter != null) adapter.notifyItemChanged(position);
    }

    /**
     * Shows or hides the activity's progress bar and passes the same flag to the empty-state
     * holder as its first visibility argument.
     */
    private void setLoading(boolean loading) {
        if (progressBar != null) progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (stateView != null) stateView.setVisibilities(loading, false, false);
    }

    @Override
    public void onDestroy() {
        // Releases the database obtained in onCreate through DatabaseManager.getInstance, pairing
        // the two calls across the fragment's lifetime.
        DatabaseManager.releaseDatabase();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getContext()).showTitle(getString(R.string.favorites));
        // Needs dbHelper and consignee from onCreate and the adapter from onViewCreated; resume
        // follows both in the fragment lifecycle.
        goods = GoodsQueries.getFavoriteGoods(dbHelper.getReadableDatabase(),
                consignee.id(), consignee.cityFK());
        adapter.setGoods(goods, false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the activity's progress bar rather than one from this fragment's layout.
        progressBar = ((MainActivity) getContext()).getProgressBar();
        stateView = new EmptyViewHolder(view);

        recyclerView = view.findViewById(R.id.recycler_view_light);
        goods = GoodsQueries.getFavoriteGoods(dbHelper.getReadableDatabase(),
                consignee.id(), consignee.cityFK());

        adapter = new GoodsListAdapter(getContext(),
                consignee, goods, false, dbHelper.getWritableDatabase());
        adapter.setListener(this);
        // Gives the adapter the items already in the basket before the list is shown.
        adapter.setCartItems(BasketManager.getBasket(getContext()).getItems());

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);

            ItemClickSupport.get(recyclerView)
                    .setOnItemClickListener(new FavoriteClickListener(this));

            // Loading is switched off only when the RecyclerView was found in the layout.
            setLoading(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because the consignee lookup below and every later query use dbHelper.
        dbHelper = DatabaseManager.getInstance(getContext());

        if (getArguments() == null) {
            // No arguments: use the current consignee with the saved city
            consignee = ConsigneeMapper.getCurrent(dbHelper.getReadableDatabase());
            // Uses the string "1" when no city was saved; AppUtils.parseByte turns the string into
            // the byte the consignee stores.
            String cityId = PreferenceStore.getString(getContext(), "com.rennerix.mall.mall.basket.preference-city",
                    "1");
            consignee.cityFK(AppUtils.parseByte(cityId));

        } else {
            // Throws if the arguments lack a non-null Consignee.
            FavoriteFragmentArgs args = FavoriteFragmentArgs.fromBundle(getArguments());
            consignee = args.getConsignee();
        }
    }

    @Override
    public void onItemClick(Goods goods) {
        AppUtils.showFragment(getActivity().getSupportFragmentManager(), goods.imageURL(),
                getResources().getBoolean(R.bool.large_layout));
    }

    @Override
    public void onAddClick(Goods goods, int position) {
        // OrderMapper returns null when the goods cannot become a basket item; in that case only a
        // toast is shown.
        BasketItem item = OrderMapper.toOrderItem(goods);
        if (item != null) {
            // Updates both the basket and the adapter's own list of cart items, then redraws the
            // row.
            BasketManager.getCurrentBasket().addItem(item);
            adapter.addCartItem(item);
            notifyItemChanged(position);
        } else {
            AppUtils.showToastMessage(getString(R.string.mes_add_goods_to_basket_failed));
        }
    }

    @Override
    public void onRemoveClick(BasketItem item, int position) {
        // A null item is ignored; otherwise the item leaves the basket and the adapter drops it by
        // its code.
        if (item != null) {
            BasketManager.getCurrentBasket().removeItem(item);
            notifyItemChanged(position);
            adapter.removeCartItem(item.getCode());
        }
    }

    @Override
    public void onPlusClick(BasketItem item, int position) {
    }

    @Override
    public void onMinusClick(BasketItem item, int position) {
    }

}
