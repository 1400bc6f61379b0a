/*
 * Callback contract for search input, with one method for each way a search can start: barcode,
 * free text or filter.
 */
package com.rennerix.ecommerce.dalimo.listeners;

public interface SearchListener
{
     /**
      * Barcode and text searches each carry a code, while onFilterSearch carries the filter number.
      */
     void onBarcodeSearch(String barcode, int code);
     void onTextSearch(String text, int code);
     
     void onFilterSearch(int filter);
}
