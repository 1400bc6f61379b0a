/*
 * Sorts a list of goods by price in place, using one of two package-private comparators chosen by
 * SortOrder, and returns the same list object.
 */
package com.rennerix.ecommerce.dalimo.util;

import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GoodsSorter {
    public enum SortOrder {
        ASC(minByte),
        DESC(maxByte);

        SortOrder(byte value) {
            this.value = value;
        }

        byte value;
    }

    public static byte minByte = Byte.MIN_VALUE;
    public static byte maxByte = Byte.MAX_VALUE;

    public static ArrayList<Goods> sort(ArrayList<Goods> goodses, SortOrder order) {
        Comparator<Goods> cmp;
        // A null order throws NullPointerException at this switch.
        switch (order) {
            case ASC:
                cmp = new PriceAscComparator();
                break;
            case DESC:
                cmp = new PriceDescComparator();
                break;
            //default - desc
            default:
                cmp = new PriceDescComparator();
        }

        // Collections.sort is stable, so goods with equal prices keep their original order.
        Collections.sort(goodses, cmp);
        return goodses;
    }
}
