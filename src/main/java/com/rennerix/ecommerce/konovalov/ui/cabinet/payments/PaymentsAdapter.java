/*
 * Shows a payments list in one RecyclerView: position 0 is a header with the period dates and a
 * reload button, position 1 is a header with a client spinner and a total, and every later
 * position is a payment document. The two headers are held as null entries at the start of the
 * item list, so item positions and view types line up. Date clicks and reload are passed to the
 * PeriodListener. The editable flag decides whether the date fields and the reload button can be
 * used; setItems turns it off and the owner turns it back on.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.payments;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.listeners.PeriodListener;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.adapter.ConsigneeAdapter;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.PaymentItem;

import java.util.ArrayList;

public class PaymentsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Period ends as epoch milliseconds, shown in the date header; each stays 0 until a positive
     * value is set.
     */
    private long dateFrom;
    private long dateTo;
    /**
     * When false, the date fields are disabled and the reload button is hidden, so no new reload
     * can be started from the header.
     */
    private boolean editable;
    private ArrayList<PaymentItem> items;
    /**
     * Package-visible so ClientSelectListener can read the list and set selectedConsignee.
     */
    ArrayList<Consignee> consignees = new ArrayList<>();
    Consignee selectedConsignee;
    private PeriodListener dateListener;
    private int greenColor;
    private int redColor;

    public PaymentsAdapter(Context context, ArrayList<PaymentItem> paymentItems, boolean hasEditableDates) {
        this.context = context;
        this.editable = hasEditableDates;
        Resources res = context.getResources();
        greenColor = res.getColor(R.color.green);
        redColor = res.getColor(R.color.red);
        fillItems(paymentItems);
    }

    private void fillItems(ArrayList<PaymentItem> newItems) {
        // For new items [a, b, c] the list becomes [null, null, c, b, a]: two header placeholders,
        // then the documents in reverse order. A null input leaves just the two placeholders.
        if (items == null) items = new ArrayList<>();
        else
            items.clear(); //  добавляем два элемента в начале списка: первый - заголовок с датами, второй - заголовок с клиентом, дальше транзакции

        items.add(null);
        items.add(null);
        //  транзакции записываются в обратном порядке
        if (newItems != null) {
            for (int i = newItems.size() - 1; i >= 0; i--) {
                    items.add(newItems.get(i));
            }
        }
    }

    @Override
    public int getItemCount() { // количество объектов в списке
        return items != null ? items.size() : 0;
    }

    public void setDateListener(PeriodListener dateListener, long dateFrom, long dateTo) {
        this.dateListener = dateListener;
        // A value of zero or below keeps the current date, so a caller can update one end of the
        // period by passing 0 for the other.
        this.dateFrom = dateFrom > 0 ? dateFrom : this.dateFrom;
        this.dateTo = dateTo > 0 ? dateTo : this.dateTo;
    }

    public void setItems(ArrayList<PaymentItem> payments) {
        fillItems(payments);
        // A new list locks the date header; the fragment unlocks it once loading ends.
        editable = false;
        notifyDataSetChanged();
    }

    public void setConsignees(ArrayList<Consignee> clients, Consignee selectedClient) {
        this.selectedConsignee = selectedClient;
        this.consignees = clients;
    }

    public void setEditable(boolean isEditable) {
        this.editable = isEditable;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 - заголовок с датами, 1 - заголовок с клиентом, 2 - транзакция
        if (position == 0) return 0;
        if (position == 1) return 1;

        // Positions 0 and 1 always exist because fillItems always adds both placeholders, so
        // position 2 onward is a document.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
            return new DocumentHolder(view);
        } else if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.orders_date, parent, false);
            return new DateHeaderHolder(view);
        }
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_header2, parent, false);

        return new ClientHeaderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DocumentHolder) {
            DocumentHolder documentHolder = (DocumentHolder) holder;
            // Only document rows read from items. The two header positions hold null, and their
            // holders bind from adapter fields instead.
            documentHolder.bind(items.get(position));
        } else if (holder instanceof DateHeaderHolder) {
            DateHeaderHolder dateHeaderHolder = (DateHeaderHolder) holder;
            dateHeaderHolder.bind();
        } else if (holder instanceof ClientHeaderHolder) {
            ClientHeaderHolder clientHeaderHolder = (ClientHeaderHolder) holder;
            clientHeaderHolder.bind();
        }
    }

    // контейнер для заголовка с датами и кнопкой обновления
    private class DateHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout fromLayout;
        private TextView fromText;
        private LinearLayout toLayout;
        private TextView toText;
        private ImageView reloadButton;

        public DateHeaderHolder(View itemView) {
            super(itemView);

            fromLayout = itemView.findViewById(R.id.fragment_order_header_from);
            fromText = itemView.findViewById(R.id.fragment_order_header_from_text_view);
            fromLayout.setOnClickListener(this);

            toLayout = itemView.findViewById(R.id.fragment_order_header_to);
            toText = itemView.findViewById(R.id.fragment_order_header_to_text_view);
            toLayout.setOnClickListener(this);

            reloadButton = itemView.findViewById(R.id.fragment_order_header_reload);
            reloadButton.setOnClickListener(this);
        }

        public void bind() {
            fromText.setText(Formatter.formatDate(dateFrom));
            fromLayout.setEnabled(editable);

            toText.setText(Formatter.formatDate(dateTo));
            toLayout.setEnabled(editable);

            reloadButton.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (dateListener == null) return;

            switch (v.getId()) {
                // Request codes 2 and 3 come back to the fragment's onActivityResult, which uses
                // them to tell the start date from the end date.
                case R.id.fragment_order_header_from: // DatePickerFragment
                    dateListener.onDatePick(2, R.string.date_from);
                    break;
                case R.id.fragment_order_header_reload:
                    // The shown texts are passed along, but the fragment's onPeriodReload loads
                    // with its own stored dates.
                    dateListener.onPeriodReload(fromText.getText().toString(), toText.getText().toString());
                    break;
                case R.id.fragment_order_header_to:
                    dateListener.onDatePick(3, R.string.date_to);
                    break;
            }
        }

    }

    // контейнер для заголовка с клиентом
    class ClientHeaderHolder extends RecyclerView.ViewHolder {
        private Spinner clientSpinner;
        private TextView totalView;

        public ClientHeaderHolder(View itemView) {
            super(itemView);

            clientSpinner = itemView.findViewById(R.id.item_header_clients);
            totalView = itemView.findViewById(R.id.item_header_total);
        }

        public void bind() {
            // The total is taken from the first document row, which after the reversal is the last
            // entry of the loaded list. With no documents the field is blank.
            totalView.setText(items.size() > 2 ? String.format("%s руб.",items.get(2).getTotal()) : "");

            //  клиент спинер
            if (consignees != null && consignees.size() > 0)  {
                clientSpinner.setEnabled(true);
                // Each bind builds a new spinner adapter from the current consignee list and
                // resets the selection to the first entry.
                ConsigneeAdapter adapter = new ConsigneeAdapter(context, consignees);
                clientSpinner.setAdapter(adapter);
                clientSpinner.setSelection(0);
                clientSpinner.setOnItemSelectedListener(new ClientSelectListener(this, PaymentsAdapter.this));
            } else {
                // With no consignees the spinner is disabled and gets no new adapter.
                clientSpinner.setEnabled(false);
            }

        }
    }

    // контейнер для транзакций
    private class DocumentHolder extends RecyclerView.ViewHolder {

        private TextView docNumberView;
        private TextView docDateView;
        private TextView priceView;

        public DocumentHolder(View itemView) {
            super(itemView);

            docNumberView = itemView.findViewById(R.id.cciItem_docNumber);
            docDateView = itemView.findViewById(R.id.cciItem_docDate);
            priceView = itemView.findViewById(R.id.cciItem_price);
        }

        public void bind(PaymentItem item) {
            docNumberView.setText(item.getDocument());
            docDateView.setText(String.format("от %s", item.getDate()));
            // The check is an exact string match. An arrival of "0" shows the expenditure in red,
            // while any other value, such as "0.00", is shown as an arrival in green.
            if (!item.getArrival().equals("0")) {
                priceView.setText(Formatter.formatPrice(AppUtils.parseFloat(item.getArrival())));
                priceView.setTextColor(greenColor);
            } else {
                priceView.setText(Formatter.formatPrice(AppUtils.parseFloat(item.getExpenditure())));
                priceView.setTextColor(redColor);
            }
        }
    }
}
