package com.gallavan.core.util;

import java.text.DecimalFormat;

/**
 * Price texts: a price with the yuan sign, and a number in a given pattern.
 */
public class PriceFormatter {

    /**
     * "¥" and the price with at most two decimals; null for a missing price.
     */
    public static String formatPrice(String siteId, Double price) {
        if (price == null) return null;
        return "¥" + format(price, "#.##");
    }

    public static String format(Double value, String pattern) {
        if (value == null) return null;
        return new DecimalFormat(pattern).format(value);
    }
}
