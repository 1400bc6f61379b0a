/*
 * Holds one payment record as five text fields: arrival, expenditure, document, date and total.
 * Every value, including the date and the total, is kept as a String and is never parsed or
 * validated. The no-argument constructor sets all five fields to empty strings, so a fresh
 * instance has no nulls until a setter stores one. The class is not Parcelable, unlike its
 * neighbours.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

public class PaymentItem {
    private String arrival;
    private String expenditure;
    private String document;
    private String date;
    private String total;

    public PaymentItem() {
        // Delegates to the full constructor so that both constructors assign fields in one place.
        this("", "", "", "", "");
    }

    public PaymentItem(String arrival, String expenditure,
                       String document, String date, String total) {
        this.arrival = arrival;
        this.expenditure = expenditure;
        this.document = document;
        this.date = date;
        this.total = total;

    }

    //region Аксессоры
    public String getArrival() {
        return arrival;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(String expenditure) {
        this.expenditure = expenditure;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
    //endregion

    @Override
    public String toString() {
        // The labels are fixed text and do not follow the field names. Total is printed without
        // the quotes that wrap the other values.
        return "PaymentItem{" +
                "mArrial='" + arrival + '\'' +
                ", mExpenditure='" + expenditure +'\''+
                ", mDocument='" + document +'\''+
                ", mDate='" + date +'\''+
                ", mTotal=" + total +
                '}';
    }
}
