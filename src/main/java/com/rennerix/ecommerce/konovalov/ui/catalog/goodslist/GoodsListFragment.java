/*
 * Shows a list of goods loaded by an SQL query. The user can add goods to or remove them from the
 * current basket, sort by price, filter by producer or trademark, and jump back along a category
 * breadcrumb trail. onCreate reads showHeader, source, query and breadCrumbs either from the
 * newInstance Bundle or from the navigation action's Bundle, and opens the database and current
 * consignee that setupRecyclerView later hands to the adapter. Loader 0 runs the plain query. The
 * filter dialogs report back through onFilterAccepted, which restarts a loader under the filter
 * type, and onCreateLoader splices the chosen items into the query. Each non-null load result goes
 * to showGoods, which pairs the goods with the basket items and switches the state view.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.listeners.FilterListener;
import com.rennerix.ecommerce.dalimo.util.GoodsSorter;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.OrderMapper;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.model.primitives.parcel.FlaggedItem;
import com.rennerix.ecommerce.konovalov.ui.EmptyViewHolder;
import com.rennerix.ecommerce.konovalov.ui.catalog.CatalogListFragmentDirections;
import com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.producer.ProducerDialogFragment;
import com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.producer.TmProducerDialogFragment;

import java.util.ArrayList;

public class GoodsListFragment extends Fragment implements
    LoaderManager.LoaderCallbacks<ArrayList<Goods>>,
    View.OnClickListener,
    GoodsListAdapter.GoodsActionListener,
    FilterListener {

  public static final String ARG_HEADER = "com.rennerix.mall.extra.header";
  private static final java.lang.String TAG = GoodsListFragment.class.getSimpleName();
  private static final String ARG_SOURCE = "com.rennerix.mall.extra.source";
  private static final String ARG_QUERY = "com.rennerix.mall.extra.query";
  private static final String ARG_NAVIGATIONS = "com.rennerix.mall.extra.navigations";
  /**
   * Read from the database in onCreate and passed to the adapter and to breadcrumb navigation.
   */
  Consignee consignee;
  private boolean largeLayout;
  private SQLiteDatabase database;
  private RecyclerView recyclerView;
  private GoodsListAdapter adapter;
  private boolean showHeader;
  /**
   * Values 0 and 1 enable the options menu and reloads, and 0 also fills the breadcrumb bar; 2
   * turns the menu off.
   */
  private byte source;
  private String query;
  private ArrayList<Category> breadCrumbs;
  private LinearLayout navigationLayout;
  private EmptyViewHolder stateView;
  private GoodsSorter.SortOrder sortOrder = GoodsSorter.SortOrder.ASC;

  /**
   * The presence of ARG_HEADER in this Bundle is what makes onCreate take this path instead of the
   * navigation-argument path.
   */
  public static GoodsListFragment newInstance(boolean header, byte source, String query,
      ArrayList<Category> navigations) {
    Bundle args = new Bundle();
    args.putBoolean(ARG_HEADER, header);
    args.putByte(ARG_SOURCE, source);
    args.putString(ARG_QUERY, query);
    args.putParcelableArrayList(ARG_NAVIGATIONS, navigations);
    GoodsListFragment fragment = new GoodsListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Must run after onCreate, since the adapter is built from consignee, showHeader and database.
   * It starts with no goods (null) until showGoods supplies them.
   */
  private void setupRecyclerView(RecyclerView recyclerView) {
    recyclerView.setLayoutManager(
        new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
            false));
    recyclerView.setHasFixedSize(true);
    ItemClickSupport.get(recyclerView).setOnItemClickListener(new GoodsItemClickListener(this));
    this.adapter = new GoodsListAdapter(getContext(), consignee, null, this.showHeader, database);
    this.adapter.setListener(this);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Redraws the changed row, then also refreshes the header row through scrollToTop.
   */
  private void refreshItem(int position) {
    if (adapter != null) {
      adapter.notifyItemChanged(position);
    }
    scrollToTop();
  }

  /**
   * Only the first flag is set, so the loading indicator follows the argument and the other two
   * views stay hidden.
   */
  private void setLoading(boolean loading) {
    if (stateView != null) {
      stateView.setVisibilities(loading, false, false);
    }
  }

  /**
   * Restarting loader 0 with null args makes onCreateLoader use the unfiltered query, dropping any
   * producer or trademark filter. Returning false for other sources leaves the menu event
   * unconsumed.
   */
  private boolean loadAllGoods() {
    if (source == 0 || source == 1) {
      this.getLoaderManager().restartLoader(0, null, this);
      return true;
    }
    return false;
  }

  /**
   * Rebuilds the bar from scratch so repeated calls do not duplicate buttons; each button uses
   * this fragment as its click listener, which onClick matches by label.
   */
  private void populateNavigation() {
    if (breadCrumbs != null && navigationLayout != null) {
      navigationLayout.setVisibility(View.VISIBLE);
      navigationLayout.removeAllViews();
      for (Category category : breadCrumbs) {
        navigationLayout.addView(AppUtils.createButton(getLayoutInflater(), category.getName(),
            this));
      }
    }
  }

  /**
   * Does no scrolling; when a header is shown it only redraws position 0, the header slot.
   */
  private void scrollToTop() {
    if (showHeader) {
      if (adapter != null) {
        adapter.notifyItemChanged(0);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Paired with the DatabaseManager.getInstance call in onCreate.
    DatabaseManager.releaseDatabase();
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_goods_list, container, false);
  }

  @Override
  public void onFilterCancelled(int filterType) {
    AppUtils.logError(TAG, "onCancelled");
  }

  @Override
  public void onFilterAccepted(int filterType, ArrayList<FlaggedItem> items) {
    if (items != null && items.size() > 0) {
      Bundle args = new Bundle();
      if (filterType == 1) {
        args.putParcelableArrayList("items.producer", items);
      } else {
        args.putParcelableArrayList("items.trademark", items);
      }
      if (source == 0
          || source == 1) {
        getLoaderManager().restartLoader(filterType, args, this);
      }
    }
  }

  // LoaderCallbacks
  @Override
  public Loader<ArrayList<Goods>> onCreateLoader(int type, Bundle args) {
    // With no args, or no items under the key, the query runs unchanged.
    String sql = query;
    if (args != null) {
      ArrayList<FlaggedItem> items;
      items = args
          .getParcelableArrayList(
              type == 1 ? "items.producer" :
                  "items.trademark");
      if (items != null) {
        // The tail from the last ORDER BY is kept. The text before it, minus the one character
        // just ahead of ORDER BY, gets an AND clause from GoodsQueries.buildFilterClause, and the
        // tail is appended again.
        int index = query.lastIndexOf("ORDER BY");
        String orderBy = query.substring(index);
        sql = query.substring(0, index - 1) +
            String.format("AND (%s) %s", GoodsQueries.buildFilterClause(items, type), orderBy);
      }
    }
    return new GoodsLoader(getActivity(), sql, null);
  }

  @Override
  public void onLoaderReset(Loader<ArrayList<Goods>> loader) {
    // The loader's data is gone, so only the loading indicator is cleared.
    setLoading(false);
  }

  @Override
  public void onLoadFinished(Loader<ArrayList<Goods>> loader,
      ArrayList<Goods> data) {
    setLoading(false);
    // A null result means no query ran (the search filters' goods come from their own task).
    if (data != null) showGoods(data);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Sources other than 0 and 1 get no menu, matching setHasOptionsMenu in onViewCreated.
    if (source == 0 || source == 1) {
      inflater.inflate(R.menu.menu_goodslist, menu);
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The state view must exist before setupRecyclerView and setLoading, since later calls go
    // through it.
    stateView = new EmptyViewHolder(view);
    stateView.setVisibilities(true, false, false);//empty view visibility
    recyclerView = view.findViewById(R.id.recycler_view_light);
    setupRecyclerView(recyclerView);
    setLoading(true);
    navigationLayout = view.findViewById(R.id.product_fragment_navigation);
    // Hidden by default; only source 0 with breadcrumbs makes it visible again through
    // populateNavigation.
    navigationLayout.setVisibility(View.GONE);
    switch (source) {
      case 0:
        setHasOptionsMenu(true);
        populateNavigation();
        break;
      case 1:
        setHasOptionsMenu(true);
        break;
      case 2:
        setHasOptionsMenu(false);
        break;
    }
  } // end onViewCreated

  /** * Item click handler* * @param goods selected */
  @Override
  public void onItemClick(Goods goods) {
    // Uses the host activity's fragment manager, so this needs the fragment to be attached.
    AppUtils.showFragment(getActivity().getSupportFragmentManager(), goods.imageURL(), largeLayout);
  }

  /** * Add item to order* * @param goods selected*/
  @Override
  public void onAddClick(Goods goods, int position) {
    // A null mapping result means the goods could not become a basket item, and a toast reports it
    // instead.
    BasketItem item = OrderMapper.toOrderItem(goods);
    if (item != null) {
      // The basket and the adapter's own cart list are both updated, so the row can show its new
      // state before refreshItem redraws it.
      BasketManager.getCurrentBasket().addItem(item);
      adapter.addCartItem(item);
      refreshItem(position);
    } else {
      AppUtils.showToastMessage(getString(R.string.mes_add_goods_to_basket_failed));
    }
  }

  /**
   * The basket items are set before the goods so that rows drawn by setGoods already see them. An
   * empty or null list, or no adapter yet, shows the empty state instead.
   */
  public void showGoods(ArrayList<Goods> items) {
    // Goods pushed before the view is made (a restored child list) are left to the host's reload.
    if (adapter != null && items != null && items.size() != 0) {//если есть хоть один товар
      adapter.setCartItems(BasketManager.getBasket(getActivity())
          .getItems());//заполняем корзину//и адаптер
      adapter.setGoods(items, false);
      stateView.setVisibilities(false, false, false);//empty view visibility
    } else if (stateView != null) {
      stateView.setVisibilities(false, true, true);//empty view visibility
    }
  }

  @Override
  public void onPlusClick(BasketItem item, int position) {
  }

  @Override
  public void onMinusClick(BasketItem item, int pos) {
  }

  @Override
  public void onRemoveClick(BasketItem item, int position) {
    // The adapter drops the entry by item code, while the basket removes the item object itself.
    if (item != null) {
      BasketManager.getCurrentBasket().removeItem(item);
      adapter.removeCartItem(item.getCode());
      refreshItem(position);
    }
  }

  // Menu item selected

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_all:
        return loadAllGoods();
      case R.id.menu_sort_by_price:
        // The order starts at ASC, so the first tap sorts descending. A copy of the adapter's
        // list, without the header slot, is sorted and then shown again.
        sortOrder =
            sortOrder == GoodsSorter.SortOrder.DESC ? GoodsSorter.SortOrder.ASC :
                GoodsSorter.SortOrder.DESC;
        // Falls through after showGoods into the name case, so the menu event returns true.
        ArrayList<Goods> goods = new ArrayList<>(((GoodsListAdapter) recyclerView.getAdapter()).getGoods());
        goods.remove(null);
        GoodsSorter.sort(goods, sortOrder);
        showGoods(goods);
      case R.id.menu_sort_by_name:
        return true;
      case R.id.menu_filter_producer:
        showProducerDialog(query);
        return true;
      case R.id.menu_filter_trademark:
        showTrademarkDialog(query);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Chooses between a real dialog and a full-screen fragment in the two show...Dialog methods.
    largeLayout = getResources().getBoolean(R.bool.large_layout);
    database = DatabaseManager.getInstance(getContext()).getWritableDatabase();
    consignee = ConsigneeMapper.getCurrent(database);
    Bundle args = getArguments();
    if (args != null) {
      // Bundles from newInstance carry ARG_HEADER; any other Bundle is treated as navigation
      // arguments.
      if (args.containsKey(ARG_HEADER)) {
        showHeader = getArguments().getBoolean(ARG_HEADER);
        source = getArguments().getByte(ARG_SOURCE);
        query = getArguments().getString(ARG_QUERY);
        if (args.containsKey(ARG_NAVIGATIONS)) {
          breadCrumbs = getArguments().getParcelableArrayList(ARG_NAVIGATIONS);
        }
      } else {
        GoodsListFragmentArgs navArgs = GoodsListFragmentArgs.fromBundle(args);
        showHeader = navArgs.getHasHeader();
        // Parent is narrowed to a byte, so only values that fit a byte keep their value.
        source = (byte) navArgs.getParent();
        query = navArgs.getSQLQuery();
        Category[] navigations = navArgs.getBreadCrumbs();
        // The array is copied into the ArrayList that populateNavigation and onClick use.
        if (navigations != null) {
          breadCrumbs = new ArrayList<>();
          for (int i = 0; i < navigations.length; i++) {
            breadCrumbs.add(navigations[i]);
          }
        }
      }
    }
    // Prepare the loader.  Either re-connect with an existing one,
    // or start a new one.
    getLoaderManager().initLoader(0, null, this);
  }

  /**
   * The dialog is created with type 1, which onFilterAccepted maps to the items.producer key. On
   * small layouts it is added over android.R.id.content with a back-stack entry, so Back removes
   * it.
   */
  public void showProducerDialog(String sqlQuery) {
    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    ProducerDialogFragment dialog =
        ProducerDialogFragment.newInstance(1, sqlQuery);
    dialog.setListener(this);
    if (largeLayout) {
      dialog.show(fragmentManager, "GoodsListFragment.Dialog.Producers");
    } else {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
      transaction.add(android.R.id.content, dialog);
      transaction.addToBackStack(null);
      transaction.commit();
    }
  }

  /**
   * Type 2 makes onFilterAccepted store the items under items.trademark. Unlike the producer
   * dialog, no open transition is set.
   */
  public void showTrademarkDialog(String sqlQuery) {
    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    TmProducerDialogFragment dialog =
        TmProducerDialogFragment.newInstance(2, sqlQuery);
    dialog.setListener(this);
    if (largeLayout) {
      dialog.show(fragmentManager, "GoodsListFragment.Dialog.Trademark");
    } else {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(android.R.id.content, dialog);
      transaction.addToBackStack(null);
      transaction.commit();
    }
  }

  @Override
  public void onClick(View v) {
    // Only breadcrumb buttons, which are matched by their text, are handled here.
    if (!(v instanceof TextView)) {
      return;
    }
    String label = ((TextView) v).getText().toString();
    // bread is filled up to the matched crumb; only that part of the path is passed on.
    Category[] bread = new Category[breadCrumbs.size()];
    if (breadCrumbs != null && breadCrumbs.size() > 0) {
      for (int i = 0; i < breadCrumbs.size(); i++) {
        Category crumb = breadCrumbs.get(i);
        bread[i] = crumb;
        // Example: crumbs [A, B, C] and a tap on "B" stop at i = 1, so the copy holds [A, B] and
        // navigation opens B's category list. The first crumb whose name matches wins.
        if (label.equals(crumb.getName())) {
          ConsigneeNavigationDirections.ActionGlobalToCategoryListFragment action =
              CatalogListFragmentDirections.actionToCategoryList(crumb,
              consignee, java.util.Arrays.copyOf(bread, i + 1));
          NavController navController =
              Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
          navController.navigate(action);
          break;
        }
      }
    }
  }
}
