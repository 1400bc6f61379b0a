/*
 * Callback contract for a period control that either reloads for a start/end range or requests a
 * date pick.
 */
package com.rennerix.ecommerce.dalimo.listeners;

/**
 * A period reload and a date pick arrive through separate callbacks: start/end texts and request
 * code/title.
 */
public interface PeriodListener
{
    void onPeriodReload(String start, String end);
    void onDatePick(int requestCode, int title);
}
