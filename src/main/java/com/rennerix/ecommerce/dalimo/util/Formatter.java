/*
 * Static helpers that turn prices, quantities, weights and dates into display strings, parse dates
 * from a caller's pattern, and strip certain characters from text. The currency and date formats
 * are shared static instances built with the default locale.
 */
package com.rennerix.ecommerce.dalimo.util;

import com.rennerix.ecommerce.konovalov.model.primitives.Measure;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Formatter {
    public final static NumberFormat currencyFormat = DecimalFormat.getCurrencyInstance();
    public final static SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
    public final static SimpleDateFormat longDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    public final static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
    public final static SimpleDateFormat minuteDateFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm", Locale.getDefault());

    public static long parseDate(String dateString, String mask) throws ParseException {
        // A new format is built per call from the caller's mask; the result is epoch milliseconds,
        // and a string that does not match the mask throws ParseException.
        SimpleDateFormat format = new SimpleDateFormat(mask);
        return format.parse(dateString).getTime();
    }

    public static String formatPrice(float price) {
        // The currency symbol, grouping and number of decimals all follow the default locale.
        return currencyFormat.format(price);
    }

    /**
     * Without a measure, prints two decimals. With beautify off or a factor of exactly 1, prints
     * the rounded quantity and the measure name. Otherwise a name without кг gets the quantity
     * divided by the factor, so 12 with factor 6 gives "2" and the name, while a name containing
     * кг prints the undivided quantity followed by гол.
     */
    public static String formatQuantity(float quantity, Measure measure, boolean beautify) {
        if (measure != null) {
            // Float.compare tests exact equality, so a factor such as 1.0001 still goes on to the
            // beautified branches.
            if (!beautify || Float.compare(measure.getFactor(), 1f) == 0) {
                return String.format("%.0f %s", quantity, measure.getName());
            }

            if (!measure.getName().contains("кг")) {
                quantity /= measure.getFactor();
                return String.format("%.0f %s", quantity, measure.getName());
            } else {
                return String.format("%.0f гол", quantity);
            }
        } else {
            return String.format("%.2f", quantity);
        }
    }

    public static String formatWeight(float weight) {
        // Always three decimals, so 1.5 gives "1.500", with the default locale's decimal
        // separator.
        return String.format("%.3f", weight);
    }

    public static String minOrderMessage(String vendor, float limitValue, float orderValue) {
        // Both amounts go through formatPrice, so each carries the currency symbol ahead of the
        // literal руб. text, and the string ends with a newline.
        return String.format("Минимальная сумма заказа на %s %s руб. - осталось %s \n",
                vendor, formatPrice(limitValue), formatPrice(orderValue));
    }

    public static String sanitize(String message) {
        // Removes carriage returns, line feeds, single and double quotes, semicolons and percent
        // signs, so "a'b;c" becomes "abc"; a null message throws NullPointerException.
        return message.replaceAll("[\r\n'\";%]", "");
    }

    /**
     * Prints a two-digit year, unlike formatLongDate, which prints four digits.
     */
    public static String formatDate(long time) {
        return shortDateFormat.format(time);
    }

    public static String formatLongDate(long time) {
        return longDateFormat.format(time);
    }

    public static String formatDateTime(long time) {
        // Day, month and four-digit year, then a comma and 24-hour time.
        return minuteDateFormat.format(time);
    }


}
