/*
 * Lists a consignee's orders in a RecyclerView below two header rows. Position 0 shows the date
 * period with a reload button, and position 1 shows the consignee in a one-item spinner. setOrders
 * stores the orders in reverse and puts two null placeholders in front, so list index equals
 * adapter position. getItemViewType picks the row kind from the position alone, and
 * onBindViewHolder dispatches on the holder class. The period dates and the enabled flag are plain
 * fields read at bind time, so after setPeriodStart or setPeriodEnd the caller must notify a
 * change for the header to redraw.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.listeners.OrderListener;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.adapter.ConsigneeAdapter;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every adapter shares these colors, and each constructor overwrites them with
     * values resolved from its own context.
     */
    private static int highlightColor;
    private static int primaryColor;
    private static int inactiveColor;

    private OrderListener listener;

    /**
     * Positions 0 and 1 always hold null placeholders; real orders start at position 2.
     */
    private ArrayList<Order> orders;
    private Consignee consignee;
    private long periodStart;
    private long periodEnd;
    private boolean enabled;

    private Context context;

    public OrderAdapter(Context context, List<Order> items, Consignee consignee,
                        long periodStart, long periodEnd, boolean enabled) {
        this.context = context;
        highlightColor = context.getResources().getColor(R.color.background_green_plus_basket);
        primaryColor = context.getResources().getColor(R.color.colorPrimary);
        inactiveColor = context.getResources().getColor(android.R.color.darker_gray);

        setOrders(items);

        this.consignee = consignee;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
        this.enabled = enabled;
    }

    /**
     * Reuses the existing list when there is one. For items A, B, C the result is null, null, C,
     * B, A, so the last input item is shown first.
     */
    private void setOrders(List<Order> items){

        if(orders == null){
            orders = new ArrayList<>();
        }else{
            orders.clear();
        }
        orders.add(null);
        orders.add(null);//две пустые позиции для расширения в выбор даты и данных клиента
        for(int i = items.size() - 1; i >= 0; i --)
            orders.add(items.get(i));
    }

    /**
     * viewType 2 is an order row, 1 the consignee header, and anything else (0) the date header,
     * matching getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 2) {
            View item = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_order, parent, false);
            return new OrderViewHolder(item);

        }else if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_order_header2, parent, false);
            return new ClientHeaderViewHolder(view);

        }else{
            View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.orders_date, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only order rows need the item at this position; the header holders read adapter fields
        // instead.
        if(holder instanceof OrderViewHolder)
            ((OrderViewHolder)holder).bind(orders.get(position));

        else if(holder instanceof ClientHeaderViewHolder)
            ((ClientHeaderViewHolder)holder).bind();

        else if(holder instanceof HeaderViewHolder)
            ((HeaderViewHolder)holder).bind();
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return 0;
        else if(position == 1)
            return 1;
        else
            return 2;
    }

    @Override
    public int getItemCount() {
        // Never below 2 once constructed, because setOrders always adds the two placeholders.
        return orders != null ? orders.size(): 0;
    }

    public void setPeriodStart(long value){
        periodStart = value;
    }

    public void setPeriodEnd(long value){
        periodEnd = value;
    }

    /**
     * Replaces the whole list and redraws every row, headers included.
     */
    public void updateOrders(List<Order> items){
        setOrders(items);
        notifyDataSetChanged();
    }

    public Order getOrder(int position){
        // Returns null for out-of-range positions and for header positions 0 and 1, whose entries
        // are null.
        if(orders != null && -1 < position && position < orders.size())
            return orders.get(position);

        return null;
    }

    private class OrderViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
        private TextView dateView;
        private TextView numberView;
        private TextView statusView;
        private TextView priceView;
        private ImageView removeButton;

        private Order order;
        /**
         * The whole row is the click target; the remove button gets no listener here.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            dateView = itemView.findViewById(R.id.item_order_date);
            numberView = itemView.findViewById(R.id.item_order_number);
            statusView = itemView.findViewById(R.id.item_order_status);
            priceView = itemView.findViewById(R.id.item_order_price);
            removeButton = itemView.findViewById(R.id.item_order_remove);
        }

        public void bind(Order order) {
            this.order = order;

            // For id 15 the line reads "№15 от " followed by the formatted date.
            numberView.setText(String.format("№%s от %s",order.id(),
                    Formatter.formatDate(order.date())));
            priceView.setText(Formatter.formatPrice(order.amount()));

            // Status is matched by exact text against three values. Each branch sets label, color
            // and background together, and the remove button is visible only while the order is "В
            // обработке".
            if(order.status().equals("Сформирован")){
                statusView.setText("Сформирован");
                statusView.setTextColor(highlightColor);
                statusView.setBackgroundResource(R.drawable.order_status_formed);
                removeButton.setVisibility(View.GONE);

            }else if(order.status().equals("В обработке")){
                statusView.setText("В обработке");
                statusView.setTextColor(primaryColor);
                statusView.setBackgroundResource(R.drawable.basket_has);
                removeButton.setVisibility(View.VISIBLE);

            }else if(order.status().equals("Отменен")){
                statusView.setText("Отменен");
                statusView.setTextColor(inactiveColor);
                statusView.setBackgroundResource(R.drawable.order_status_cancel);
                removeButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // order is the one from the last bind, so a recycled holder reports the order it
            // currently shows.
            if(listener != null){
                listener.onOrderClick(order);
            }
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

        private LinearLayout fromLayout;
        private TextView fromText;
        private LinearLayout toLayout;
        private TextView toText;
        private ImageView reloadButton;

        public HeaderViewHolder(View view) {
            super(view);

            fromLayout = view.findViewById(R.id.fragment_order_header_from);
            fromText = view.findViewById(R.id.fragment_order_header_from_text_view);
            fromLayout.setOnClickListener(this);

            toLayout = view.findViewById(R.id.fragment_order_header_to);
            toText = view.findViewById(R.id.fragment_order_header_to_text_view);
            toLayout.setOnClickListener(this);

            reloadButton = view.findViewById(R.id.fragment_order_header_reload);
            reloadButton.setOnClickListener(this);
        }

        /**
         * Reads the adapter's current period and enabled flag. When disabled, the date areas
         * ignore taps and the reload button is hidden but keeps its space.
         */
        public void bind(){
            fromText.setText(Formatter.formatDate(periodStart));
            fromLayout.setEnabled(enabled);

            toText.setText(Formatter.formatDate(periodEnd));
            toLayout.setEnabled(enabled);

            reloadButton.setVisibility(enabled ? View.VISIBLE: View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            int requestCode;
            int text;

            if(listener == null)
                return;

            // Request code 2 picks the start date and 3 the end date.
            // OrderListFragment.onActivityResult uses the same codes to decide which period to
            // update.
            switch (v.getId()){
                case R.id.fragment_order_header_from:
                    requestCode = 2;
                    text = R.string.date_from;

                    listener.onDatePick(requestCode, text);
                    break;

                case R.id.fragment_order_header_to:
                    requestCode = 3;
                    text = R.string.date_to;

                    listener.onDatePick(requestCode, text);
                    break;

                default:
                    break;
            }
        }
    }

    private class ClientHeaderViewHolder extends RecyclerView.ViewHolder {
        private Spinner clientSpinner;
        private TextView totalView;

        public ClientHeaderViewHolder(View itemView) {
            super(itemView);
            clientSpinner = itemView.findViewById(R.id.item_header_clients);
            totalView = itemView.findViewById(R.id.item_header_total);
        }

        public void bind(){
            // Skips binding when the inflated layout has no spinner with this id.
            if(clientSpinner == null)
                return;

            totalView.setVisibility(View.INVISIBLE);

            // The spinner only ever holds the single consignee passed to the constructor, selected
            // at index 0.
            ConsigneeAdapter adapter =
                    new ConsigneeAdapter(context, new Consignee[]{consignee});
            clientSpinner.setAdapter(adapter);
            clientSpinner.setSelection(0);
        }
    }
}
