/*
 * Shows a list of goods, optionally led by a header row, where each goods row carries cart
 * controls and a unit spinner. setGoods copies the goods into an internal list, putting a null at
 * index 0 when the header is on, and getItemViewType turns that null into the header type. Each
 * GoodsViewHolder.bind looks up the row's cart entry in cartItems by goods code and wires new
 * click listeners that report to the adapter's GoodsActionListener. Rows whose price is older than
 * a day hide their controls and hand a RefreshRunnable to a PriceLoaderThread; running it re-binds
 * the row.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.config.AppConfig;
import com.rennerix.ecommerce.dalimo.price.PriceLoaderThread;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.adapter.MeasureAdapter;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsListAdapter extends RecyclerView.Adapter {

    /**
     * Cart entries keyed by goods code; a later entry with the same code replaces the earlier one.
     * Changes here do not notify the adapter, so they show on the next bind.
     */
    private Map<String, BasketItem> cartItems;
    /**
     * Static, so each new adapter replaces the placeholder used by every holder created
     * afterwards.
     */
    private static Drawable placeholderImage;
    private Context context;
    /**
     * Set by addCartItem; UnitSelectedListener skips the next selection event from any row and
     * clears it.
     */
    boolean ignoreSelection = false;
    GoodsActionListener listener;
    /**
     * Set only through setGoods; the constructor passes false, so header clicks do nothing until a
     * later setGoods call passes true.
     */
    private boolean headerClickable;
    private HeaderClickListener headerListener;

    private SQLiteDatabase database;

    private Consignee consignee;

    private boolean showHeader;

    /**
     * Adapter data; with showHeader on, index 0 holds null as the header marker, so goods start at
     * position 1.
     */
    private ArrayList<Goods> goods;

    /**
     * Callbacks for actions on list items and their cart entries
     */
    public interface GoodsActionListener {
        void onItemClick(Goods item);
        void onAddClick(Goods item, int position);
        void onRemoveClick(BasketItem item, int position);
        void onPlusClick(BasketItem item, int position);
        void onMinusClick(BasketItem item, int position);
    }

    /**
     * Listener for clicks on the list header
     */
    public interface HeaderClickListener {
        void onHeaderNameClick();
        void onHeaderPriceClick();
    }

    public GoodsListAdapter(Context context, Consignee consignee, ArrayList<Goods> goods, boolean showHeader, SQLiteDatabase database) {

        super();
        this.context = context;
        this.showHeader = showHeader;
        // Loaded before setGoods, so it is ready before any holder is created.
        placeholderImage = ContextCompat.getDrawable(context, R.drawable.product_image_default);

        this.database = database;
        this.consignee = consignee;
        setGoods(goods, false);

        cartItems = new HashMap<>();
    }

    /**
     * Also sets ignoreSelection, so the next spinner selection event, on whichever row reports it,
     * is skipped once.
     */
    public void addCartItem(BasketItem item) {
        ignoreSelection = true;
        cartItems.put(item.getCode(), item);
    }

    public void setListener(GoodsActionListener listener) {
        this.listener = listener;
    }

    public void setHeaderClickListener(HeaderClickListener headerListener) {
        this.headerListener = headerListener;
    }

    public void removeCartItem(String code) {

        cartItems.remove(code);
    }

    /**
     * Replaces every entry; with duplicate codes in ci, the last one wins.
     */
    public void setCartItems(ArrayList<BasketItem> ci) {

        cartItems.clear();
        for (BasketItem i : ci) {
            cartItems.put(i.getCode(), i);
        }
    }

    /**
     * Reuses the same list object, so a reference from getGoods sees the new contents. Null goods
     * leave only the header marker, or an empty list without header; with the header on and 3
     * goods, the list holds 4 entries and the goods sit at positions 1 to 3.
     */
    public void setGoods(ArrayList<Goods> goods, boolean headerClickable) {

        if (this.goods == null) {
            this.goods = new ArrayList<>();
        } else {
            this.goods.clear();
        }

        if (showHeader) {
            this.goods.add(null);
        }

        if (goods != null) {
            for(Goods g : goods) {
                this.goods.add(g);
            }
        }

        this.headerClickable = headerClickable;
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, header marker included; GoodsItemClickListener indexes it by
     * adapter position.
     */
    public ArrayList<Goods> getGoods() {
        return goods;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a null at index 0 counts as the header (type 0); every other position is a goods
        // row (type 1).
        return (position == 0 && goods.get(position) == null) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return (goods != null) ? goods.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Goods rows also receive the parent's current width, kept in the holder.
        return (viewType == 1) ? new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false), parent.getWidth()) :
                new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof GoodsViewHolder) {
            ((GoodsViewHolder) holder).bind(goods.get(position), position);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind();
        }
    }

    /**
     * Header row showing the consignee's name and address; both text views use this holder as
     * their click listener.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;
        private TextView priceView;

        public HeaderViewHolder(View iv) {

            super(iv);
            nameView = iv.findViewById(R.id.product_header);
            nameView.setOnClickListener(this);

            priceView = iv.findViewById(R.id.product_header_price);
            priceView.setOnClickListener(this);
        }

        public void bind() {
            // Html.fromHtml renders the u tag as an underline around the name and address.
            nameView.setText(Html.fromHtml(String.format("<u>%s (%s)</u>", consignee.name(), consignee.address())));
            // INVISIBLE keeps the price column's space in the layout while hiding it.
            priceView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {

            // Both header views stay inert until setGoods was called with headerClickable true.
            if (!headerClickable) return;

            switch (v.getId()) {
                case R.id.product_header:
                    if (headerListener != null) headerListener.onHeaderNameClick();
                    break;

                case R.id.product_header_price:
                    if (headerListener != null) headerListener.onHeaderPriceClick();
                    break;
            }
        }
    }

    /**
     * Row for one goods; the listener classes in this package read its goods, cartItem, position
     * and adapter fields at click or run time.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {

        // owning adapter, reached by the click and selection listeners
        final GoodsListAdapter adapter = GoodsListAdapter.this;

        /**
         * Cart entry for this row's goods, or null when the goods is not in the cart; looked up on
         * each bind.
         */
        BasketItem cartItem;
        Goods goods;
        /**
         * Adapter position from the last bind; RefreshRunnable redraws this position.
         */
        int position;

        private ImageView logoView;
        private TextView titleView;
        private TextView priceView;
        private TextView codeView;

        TextView countView;
        TextView resultView;

        private ImageView plusButton;
        private ImageView minusButton;
        private ImageView removeButton;

        private Spinner unitSpinner;

        private ProgressBar progressBar;
        private Button addButton;

        private int parentWidth;

        private LinearLayout bottomLayout;

        private Runnable refreshRunnable;

        public GoodsViewHolder(View itemView, int width) {

            super(itemView);

            logoView = itemView.findViewById(R.id.product_logo);
            logoView.setImageDrawable(placeholderImage);

            titleView = itemView.findViewById(R.id.product_title);
            priceView = itemView.findViewById(R.id.product_price);
            codeView = itemView.findViewById(R.id.product_code);
            countView = itemView.findViewById(R.id.product_count);
            resultView = itemView.findViewById(R.id.product_result);
            progressBar = itemView.findViewById(R.id.product_progressbar);

            addButton = itemView.findViewById(R.id.product_btn_add);
            plusButton = itemView.findViewById(R.id.product_plus);
            minusButton = itemView.findViewById(R.id.product_minus);
            removeButton = itemView.findViewById(R.id.product_btn_remove);

            unitSpinner = itemView.findViewById(R.id.product_spinner);

            bottomLayout = itemView.findViewById(R.id.product_bottom_linear);

            parentWidth = width;
        }

        private void setupUnitSpinner() {

            // A new MeasureAdapter is built on every bind from the goods' measure list.
            MeasureAdapter unitAdapter = new MeasureAdapter(context, goods.getMeasureList());
            unitSpinner.setAdapter(unitAdapter);

            // Selects the cart item's measure, or the first unit when the goods is not in the
            // cart; false skips the selection animation.
            unitSpinner.setSelection((cartItem != null) ? (int) cartItem.findMeasureIndex() : 0, false);

            unitSpinner.setOnItemSelectedListener(new UnitSelectedListener(this));
        }

        /**
         * Weight items show a decimal amount and others a whole count, so an amount of 1.5 shows
         * 1.5 and a total count of 3.0 shows 3; the cost goes to resultView.
         */
        void showCartItemValues(BasketItem ci) {

            countView.setText(ci.isWeight() ? Float.toString(ci.getAmount()) : Integer.toString((int) ci.getTotalCount()));
            resultView.setText(Formatter.formatPrice(ci.getCost()));

        }

        public void bind(Goods g, int position) {

            this.goods = g;
            this.position = position;

            // Returning here for the header marker leaves the views and listeners from the
            // previous bind in place.
            if (this.goods == null) return;

            // Looked up by code on every bind, so cart changes made without notification appear
            // once the row is re-bound.
            cartItem = cartItems.get(g.getCode());

            // A new runnable per bind; it reads position when run, not when created.
            refreshRunnable = new RefreshRunnable(this);

            titleView.setText(g.getName());
            codeView.setText(g.getCode());

            priceView.setText(Formatter.formatPrice(this.goods.getPrice()));

            // Shows a zero cost when the goods is not in the cart.
            resultView.setText(String.format(" = %s", Formatter.formatPrice(cartItem != null ? cartItem.getCost() : 0.0f)));


            // Glide loads the 120x120 image into logoView with the shared AppConfig options.
            RequestBuilder<Drawable> request = Glide.with(context).load(g.imageURL("120x120"));
            request.apply(AppConfig.imageOptions);
            request.into(logoView);

            logoView.setOnClickListener(new GoodsClickListener(this));

            // Listeners are replaced on every bind and capture this bind's position; with a header
            // row the first goods reports position 1.
            addButton.setOnClickListener(new AddClickListener(this, position));

            plusButton.setOnClickListener(new PlusClickListener(this, position));

            minusButton.setOnClickListener(new MinusClickListener(this, position));

            removeButton.setOnClickListener(new RemoveClickListener(this, position));

            // prices younger than a day are shown, older ones are reloaded
            if (System.currentTimeMillis() - g.lastUpdate() < DateUtils.DAY_IN_MILLIS) {

                progressBar.setVisibility(View.GONE);
                priceView.setVisibility(View.VISIBLE);

                // Disabled goods hide the add button and show the out-of-stock text in place of
                // the price.
                if (this.goods.isEnabled()) {
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.GONE);
                    priceView.setText(context.getString(R.string.out_of_stock));
                }

                // Not in the cart, only the add button can appear; in the cart, add is hidden and
                // the count, cost and remove controls are shown.
                if (cartItem == null) {
                    addButton.setText(context.getString(R.string.add_product));
                    resultView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    removeButton.setVisibility(View.GONE);

                } else {
                    addButton.setVisibility(View.GONE);
                    resultView.setVisibility(View.VISIBLE);
                    removeButton.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);

                    String count = cartItem.isWeight() ? Float.toString(cartItem.getAmount()) : Integer.toString((int) cartItem.getTotalCount());
                    countView.setText(count);
                }

            } else {

                // Stale price: every price and cart control is hidden and only the progress bar
                // shows.
                priceView.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                resultView.setVisibility(View.GONE);

                progressBar.setVisibility(View.VISIBLE);

                // Without a consignee no loader is created and the row keeps its progress bar. The
                // context must be an Activity here, or the cast throws ClassCastException.
                if (consignee != null) {
                    new PriceLoaderThread(this.goods, consignee.id(), database, refreshRunnable, (Activity) context);
                }
            }

            // Runs for fresh and stale rows alike, after cartItem is known, so the spinner
            // selection matches the cart entry.
            setupUnitSpinner();
        }
    }
}
