package com.rennerix.ecommerce.konovalov.model.primitives;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.database.TableContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Cart that keeps running totals per item type and the total weight, updating them as items report
 * their own changes through onChanged.
 */
public class Basket extends TableContract implements BasketItem.ChangeListener {

    private final static String TAG = "Basket";
    private long shippingDate, clientId;
    private float totalAmount, firstTypeAmount, secondTypeAmount, thirdTypeAmount, totalWeight;
    private String id, comment;
    private boolean selfPickup, vetCertificate;
    private Set<BasketListener> listeners;
    private ArrayList<BasketItem> items;

    /**
     * Создает пустую корзину. ID генерируется автоматически
     * shippingDate устанавливается на текущую дату + 1 день
     */
    public Basket() {
        // A client id of 0 means the cart has no client yet.
        this("", "", false, false, 0, 0);
        id = generateId();
        Calendar c = Calendar.getInstance();
        // Calendar rolls over month and year ends, so Jan 31 becomes Feb 1.
        c.add(Calendar.DATE, 1);
        shippingDate = c.getTimeInMillis();
    }

    public Basket(String id, String comment, boolean selfPickup, boolean vetCertificate, long shippingDate,
                  long clientId) {
        this.id = id;
        this.comment = comment;
        this.selfPickup = selfPickup;
        this.vetCertificate = vetCertificate;
        this.shippingDate = shippingDate;
        this.clientId = clientId;
        items = new ArrayList<>();
        listeners = new HashSet<>();
    }

    // Уменьшает сумму корзины по типу позиции
    private void subtractByType(byte type, float cost) {
        // Types 1 to 3 have their own subtotal. Any other type changes only totalAmount.
        switch (type) {
            case BaseGoods.GOODS_TYPE_MAIN:
                firstTypeAmount -= cost;
                break;
            case BaseGoods.GOODS_TYPE_PERISHABLE:
                secondTypeAmount -= cost;
                break;
            case BaseGoods.GOODS_TYPE_FROZEN:
                thirdTypeAmount -= cost;
                break;
        }
        totalAmount -= cost;
    }

    // Добавляет сумму к корзине по типу позиции
    private void addByType(byte type, float cost) {
        // Example: a type 2 item costing 150 adds 150 to both secondTypeAmount and totalAmount. A
        // type 0 item adds only to totalAmount.
        switch (type) {
            case BaseGoods.GOODS_TYPE_MAIN:
                firstTypeAmount += cost;
                break;
            case BaseGoods.GOODS_TYPE_PERISHABLE:
                secondTypeAmount += cost;
                break;
            case BaseGoods.GOODS_TYPE_FROZEN:
                thirdTypeAmount += cost;
                break;
        }
        totalAmount += cost;
    }

    private void notifyItemChanged(BasketItem item) {
        for (BasketListener listener : listeners) {
            if (listener != null) listener.onItemChanged(item);
        }
    }

    private String generateId() {
        return UUID.randomUUID().toString();
    }

    private void notifyBasketChanged() {
        for (BasketListener listener : listeners) {
            if (listener != null) listener.onBasketChanged(this);
        }
    }

    /**
     * A null item is logged and ignored.
     */
    public void addItem(BasketItem item) {
        if (item == null) {
            AppUtils.logError(TAG, "addItem() error. BasketItem is null");
            return;
        }

        boolean found = false;

        // An item whose id is already in the cart is incremented there, and the item passed in is
        // not added.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == item.getId()) {
                items.get(i).increment();
                found = true;
                break;
            }
        }

        if (!found) {
            // The cart subscribes to a new item before adding it, so the item's later changes
            // reach onChanged.
            item.setListener(this);
            items.add(item);
            addByType(item.getType(), item.getCost());
            totalWeight += item.getAmount();
            notifyItemChanged(item);
        }
    }

    /**
     * Listeners are kept in a set: null is ignored, and a listener added twice is held once.
     */
    public void addListener(BasketListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Возвращает первую позицию корзины, код которой соответствует указанному
     *
     * @param code код товара для поиска
     * @return первую позицию корзины, код которой соответствует указанному
     * или null, если подходящих не найдено
     */
    public BasketItem findItemByCode(String code) {
        // The match ignores case, and a null code never matches.
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).getCode().equalsIgnoreCase(code)) {
                return items.get(i);
            }
        }
        return null;
    }

    public void clear() {
        // Items are detached first, so they can no longer change the totals of an emptied cart.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setListener(null);
        }
        items.clear();
        totalAmount = 0;
        firstTypeAmount = 0;
        secondTypeAmount = 0;
        thirdTypeAmount = 0;
        totalWeight = 0;
        notifyBasketChanged();
    }

    public long getClientId() {
        return clientId;
    }

    public String getComment() {
        return comment;
    }

    public ArrayList<BasketItem> getItems() {
        return items;
    }

    public String getId() {
        return id;
    }

    public float getTotalWeight() {
        return totalWeight;
    }

    public float getFirstTypeAmount() {
        return firstTypeAmount;
    }

    public float getSecondTypeAmount() {
        return secondTypeAmount;
    }

    public float getThirdTypeAmount() {
        return thirdTypeAmount;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public long getShippingDate() {
        return shippingDate;
    }

    public short getItemCount() {
        // Returns 0 when there is no list.
        return (short) ((items == null) ? 0 : items.size());
    }

    /**
     * @return true - если заказ забирается самовывозом, иначе - false
     */
    public boolean isSelfPickup() {
        return selfPickup;
    }

    public boolean isVetCertificate() {
        return vetCertificate;
    }

    public void setFirstTypeAmount(float amount) {
        firstTypeAmount = amount;
    }

    /**
     * Takes the list as given and subscribes to each item. The totals are not recomputed and must
     * be set through the amount setters.
     */
    public void setItems(ArrayList<BasketItem> items) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setListener(this);
        }
        this.items = items;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Задает признак самовывоза
     *
     * @param selfPickup - если true, то самовывоз, иначе - нет
     */
    public void setSelfPickup(boolean selfPickup) {
        this.selfPickup = selfPickup;
    }

    public void setVetCertificate(boolean vetCertificate) {
        this.vetCertificate = vetCertificate;
    }

    public void setSecondTypeAmount(float amount) {
        secondTypeAmount = amount;
    }

    public void setThirdTypeAmount(float amount) {
        thirdTypeAmount = amount;
    }

    public void setTotalAmount(float amount) {
        totalAmount = amount;
    }

    public void setTotalWeight(float weight) {
        totalWeight = weight;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public void setShippingDate(long date) {
        this.shippingDate = date;
    }

    @Override
    public String toString() {
        return String.format("Basket: %s %s", id, clientId);
    }

    /**
     * Слушатель изменений корзины и ее позиций
     */
    public interface BasketListener {
        void onBasketChanged(Basket basket);

        void onItemChanged(BasketItem item);
    }

    /**
     * Реализует пересчет стоимости корзины при изменении стоимости позиций
     *
     * @param oldCost - старая стоимость
     * @param oldAmount  - прежнее значение для пересчета веса
     */
    @Override
    public void onChanged(float oldCost, float oldAmount, BasketItem item) {
        // The old values are removed before the new ones are added, so each total moves by the
        // difference. An item of type 1 going from 100 to 150 raises firstTypeAmount and
        // totalAmount by 50.
        subtractByType(item.getType(), oldCost);
        // The weight uses oldAmount as its old value and getAmount as its new value.
        totalWeight -= oldAmount;
        addByType(item.getType(), item.getCost());
        totalWeight += item.getAmount();
        notifyItemChanged(item);
        notifyBasketChanged();
    }

    /**
     * Removes the first item with a matching id and detaches it, using the cost and amount of the
     * item passed in. Listeners are told of the item, as on adding it, so the removal is stored;
     * nothing happens if no item matches.
     */
    public void removeItem(BasketItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == item.getId()) {
                items.get(i).setListener(null);
                items.remove(i);
                subtractByType(item.getType(), item.getCost());
                totalWeight -= item.getAmount();
                notifyItemChanged(item);
                break;
            }
        }
    }

    public void removeListener(BasketListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
