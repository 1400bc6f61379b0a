package com.rennerix.ecommerce.dalimo.util;

import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

import java.util.Comparator;

/**
 * Orders goods by descending price: prices 5 and 3 compare as -1, so 5 sorts first, and equal
 * prices give 0.
 */
final class PriceDescComparator implements Comparator<Goods> {

    @Override
    public int compare(Goods one, Goods two) {
        if (one.getPrice() == two.getPrice()) {
            return 0;
        } else if (one.getPrice() < two.getPrice()) {
            return 1;
        }
        return -1;
    }
}
