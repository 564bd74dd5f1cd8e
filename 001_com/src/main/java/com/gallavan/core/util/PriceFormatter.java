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

    /**
     * The currency sign of a site's prices: every site is priced in yuan.
     */
    public static String getSymbol(String siteId) {
        return "¥";
    }

    /**
     * The site's sign and the value in the pattern; null for a missing value.
     */
    public static String format(String siteId, Double value, String pattern) {
        if (value == null) return null;
        return getSymbol(siteId) + format(value, pattern);
    }

    /**
     * value less amount, exact to the cent (no binary rounding residue).
     */
    public static double subtract(Double value, Double amount) {
        return new java.math.BigDecimal(String.valueOf(value)).subtract(new java.math.BigDecimal(String.valueOf(amount))).doubleValue();
    }

    public static String format(Double value, String pattern) {
        if (value == null) return null;
        return new DecimalFormat(pattern).format(value);
    }
}
