/*
 * Feeds a RecyclerView with basket rows. Position 0 is always a header with the price title and an
 * optional warning, and positions 1 onward are basket items. setItemsList puts a placeholder item
 * in front of a non-empty list so that list indices equal adapter positions; an empty or null list
 * yields no rows at all, not even the header. Item holders change quantities in place through the
 * plus and minus buttons and refresh only their own texts, while removal is reported to
 * OnItemActionListener with the index that excludes the header. setWarning stores header state
 * that bindWarning reads when position 0 is next bound.
 */
package com.rennerix.ecommerce.konovalov.ui.basket;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.App;
import com.rennerix.ecommerce.konovalov.OrderMapper;
import com.rennerix.ecommerce.konovalov.adapter.MeasureAdapter;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Measure;

import java.util.ArrayList;

/**
 * Адаптер списка товаров в корзине
 */
public class BasketAdapter extends RecyclerView.Adapter {

    /**
     * Типы элементов списка
     */

    private static final int TYPE_ITEM = 1;
    /**
     * Header view type. getItemViewType returns it for position 0 only, and onCreateViewHolder
     * also falls back to it for any unknown type.
     */
    private static final int TYPE_HEADER = 0;
    boolean ignoreSelection = false;
    /**
     * Строки
     */

    private String priceLabel;
    private String frozenLabel;
    /**
     * Drawable
     */
    private Drawable transparentBackground;
    /**
     * Default row background, also set on the header in its constructor; rows of type 3 get
     * frozenItemBackground instead.
     */
    private Drawable itemBackground;
    private Drawable frozenItemBackground;
    /**
     * Список элементов в корзине
     */
    private ArrayList<BasketItem> items = new ArrayList<>();
    /**
     * Слушатель действий с пунктом из списка
     */
    private OnItemActionListener itemActionListener;
    /**
     * Header warning state, written by setWarning and read by HeaderViewHolder.bindWarning; it
     * starts hidden with an empty message.
     */
    private boolean showWarning;
    private String warningMessage;

    /**
     * Конструктор
     *
     * @param items   Список заказуемых в корзине товаров
     * @param actions Слушатель действий с элементами списка
     */

    public BasketAdapter(ArrayList<BasketItem> items, OnItemActionListener actions) {
        setItemsList(items);
        itemActionListener = actions;
        showWarning = false;
        warningMessage = "";
        // Drawables and strings are read once here from the application context and are used by
        // every holder this adapter creates.
        final Resources resources = App.getContext().getResources();
        transparentBackground = resources.getDrawable(R.drawable.shape_transparent_circle_corners);
        itemBackground = ContextCompat.getDrawable(App.getContext(), R.drawable.list_item_bg_selector);
        frozenItemBackground = ContextCompat.getDrawable(App.getContext(), R.drawable.list_item_bg_selector_frozen);
        priceLabel = resources.getString(R.string.common_price);
        frozenLabel = resources.getString(R.string.frozen);
    }

    /**
     * Rebuilds the backing list in place and keeps the same ArrayList instance. For three input
     * items the result holds four entries: EMPTY_ITEM at index 0 under the header, then the three
     * items at indices 1 to 3. Null or empty input leaves the list empty, so getItemCount returns
     * 0.
     */
    private void setItemsList(ArrayList<BasketItem> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.add(0, OrderMapper.EMPTY_ITEM);
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Обновление данных во View
     *
     * @param list Новые данные - список элементов корзины
     */
    public void updateItems(ArrayList<BasketItem> list) {
        // The whole list is replaced, so every row is redrawn rather than only the changed ones.
        setItemsList(list);
        notifyDataSetChanged();
    }

    public void setWarning(boolean show, String message) {
        showWarning = show;
        warningMessage = message;
        // The header exists only when the list is non-empty, so position 0 is refreshed only then;
        // with no rows the warning is just stored until the list is filled.
        if (items != null && items.size() > 0) {
            notifyItemChanged(0); // header
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_basket, parent, false));
            case TYPE_HEADER:
            default:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_basket_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 gets a HeaderViewHolder, which reads the adapter's warning fields and not
        // items.get(0), so the placeholder item is never bound.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(items.get(position));
        }
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindWarning();
        }
    }

    /**
     * The adapter only reports the removal request through this callback and does not change its
     * items itself.
     */
    public interface OnItemActionListener {

        /**
         * Удаление пункта из списка
         *
         * @param item     Удаляемый объект
         * @param position Позиция в списке
         */
        void onItemRemoved(BasketItem item, int position);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView warningText;

        /**
         * Title and background are set once, when the holder is created; only the warning changes
         * on a rebind.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.fragment_basket_header_title);
            warningText = itemView.findViewById(R.id.fragment_basket_header_warning);

            titleText.setText(priceLabel);
            itemView.setBackground(itemBackground);
        }

        public void bindWarning() {
            if (showWarning) {
                warningText.setVisibility(View.VISIBLE);
                warningText.setText(warningMessage);

            } else {
                // GONE rather than INVISIBLE, so a hidden warning takes up no space in the header.
                warningText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Обработчик событий View
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Кнопка удаления элемента
         */
        private ImageButton removeButton;
        /**
         * Кнопки уменьшения/увеличения значения
         */
        private ImageButton minusButton, plusButton;
        /**
         * Выбор единицы измерения
         */
        private Spinner unitSpinner;
        /**
         * TextView элементы
         */
        private TextView titleText, priceText, countText, totalCountText, resultText, codeText, weightText;
        BasketItem item;
        LinearLayout bottomLayout;
        final BasketAdapter adapter = BasketAdapter.this;

        /**
         * Views are looked up and click listeners attached once per holder. The same holder is
         * later bound to other items, so the click handling reads the current item field and does
         * not capture one item.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            codeText = itemView.findViewById(R.id.basket_code);
            titleText = itemView.findViewById(R.id.basket_title);
            priceText = itemView.findViewById(R.id.basket_price);
            totalCountText = itemView.findViewById(R.id.basket_total_count);
            resultText = itemView.findViewById(R.id.basket_result);
            countText = itemView.findViewById(R.id.basket_count);
            unitSpinner = itemView.findViewById(R.id.basket_spinner);
            weightText = itemView.findViewById(R.id.basket_weight_item);
            bottomLayout = itemView.findViewById(R.id.basket_bottom);
            // The bottom panel starts hidden; setBottomVisible is the only shown code that shows
            // it again.
            bottomLayout.setVisibility(View.GONE);

            // Кнопка удаления
            removeButton = itemView.findViewById(R.id.basket_remove_item);
            removeButton.setOnClickListener(this);

            // Кнопки + -
            minusButton = itemView.findViewById(R.id.basket_minus);
            minusButton.setOnClickListener(this);
            plusButton = itemView.findViewById(R.id.basket_plus);
            plusButton.setOnClickListener(this);

        }

        /**
         * Shows or hides the bottom panel and switches the total-count background to match: a
         * transparent colour while the panel is open, the rounded transparent drawable while it is
         * closed.
         */
        void setBottomVisible(boolean visible) {
            if (visible){
                bottomLayout.setVisibility(View.VISIBLE);
                totalCountText.setBackgroundColor(Color.TRANSPARENT);
            }else {
                bottomLayout.setVisibility(View.GONE);
                totalCountText.setBackground(transparentBackground);
            }

        }
        /**
         * Builds a new MeasureAdapter on every bind. With a known index the full measure list is
         * shown and that index selected; otherwise a one-entry list holding the item's current
         * measure is shown at position 0. Passing false to setSelection skips the selection
         * animation.
         */
        private void bindUnitSpinner(final BasketItem item) {
            final byte measureIndex = item.findMeasureIndex();
            MeasureAdapter adapter;
            // 127: индекса единицы измерения в списке нет, показывается только текущая
            if (measureIndex == Byte.MAX_VALUE) {
                ArrayList<Measure> measureList = new ArrayList<>();
                measureList.add(item.getMeasure());
                adapter = new MeasureAdapter(App.getContext(), measureList);
                unitSpinner.setAdapter(adapter);
                unitSpinner.setSelection(0, false);

            } else {
                adapter = new MeasureAdapter(App.getContext(), item.getMeasureList());
                unitSpinner.setAdapter(adapter);
                unitSpinner.setSelection(measureIndex, false);
            }
            // Attached after the adapter and the selection are set, and it replaces any listener
            // left from this holder's previous item.
            unitSpinner.setOnItemSelectedListener(new MeasureSpinnerListener(this));
        }

        /**
         * Привязка данных
         *
         * @param item Объект из списка
         */
        public void bind(final BasketItem item) {
            // Stored so that onClick acts on the item this holder currently shows.
            this.item = item;

            // тип 3 — замороженный товар
            if (this.item.getType() == 3) {
                itemView.setBackground(frozenItemBackground);
            } else {
                itemView.setBackground(itemBackground);
            }
            titleText.setText(item.getName());
            codeText.setText(item.getCode());
            priceText.setText(Formatter.formatPrice(item.getPrice()));


            weightText.setText(Formatter.formatWeight(item.getAmount()) + " кг.");
            resultText.setText(Formatter.formatPrice(item.getCost()));
            // updateCounts writes the weight and result texts again, so the same formatting
            // applies after later plus and minus clicks.
            this.updateCounts(item);
            bindUnitSpinner(item);
            // Only items with a non-zero cost make the title clickable; the total count is
            // clickable for every item.
            if (item.getCost() != 0) {
                titleText.setOnClickListener(new ToggleClickListener(this));
            }
            totalCountText.setOnClickListener(new ToggleClickListener(this));
        }

        /**
         * Shared by bind and the plus and minus handlers. Weight items show the amount as a
         * weight; other items show the total count cast to int, which drops any fraction, so 2.7
         * would show as 2.
         */
        public void updateCounts(BasketItem item) {
            countText.setText(
                    item.isWeight() ? Formatter.formatWeight(item.getAmount()) : Integer.toString((int) item.getTotalCount())
            );
            totalCountText.setText(Formatter.formatQuantity(item.getTotalCount(), item.getMeasure(), item.isWeight()));

            weightText.setText(Formatter.formatWeight(item.getAmount()) + " кг.");
            resultText.setText(Formatter.formatPrice(item.getCost()));
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.basket_remove_item:
                    if (itemActionListener != null) {
                        // Subtracts one for the header, so adapter position 3 is reported as index
                        // 2. If the holder is no longer in the adapter, getAdapterPosition returns
                        // -1 and -2 is passed.
                        itemActionListener.onItemRemoved(item, getAdapterPosition() - 1);
                    }
                    break;

                case R.id.basket_plus:
                    // The item is changed in place and only this row's texts are refreshed; the
                    // adapter is not notified of the change.
                    item.increment();
                    updateCounts(item);
                    break;

                case R.id.basket_minus:
                    item.decrement();
                    updateCounts(item);
                    break;
            }
        }
    }
}
