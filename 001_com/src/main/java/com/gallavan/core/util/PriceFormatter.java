package com.gallavan.core.util;

import com.gallavan.core.AppContext;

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

    /** The currency sign of a site (GWDHelper's rules); the yuan sign when none matches. */
    public static String getSymbol(String siteId) {
        return GWDHelper.getSymbol(siteId);
    }

    public static String getCurrencySymbol(String siteId) {
        return getSymbol(siteId);
    }

    public static String currencySymbol(String siteId) {
        return getSymbol(siteId);
    }

    /** The site's sign and the price in the pattern; null for a missing or non-positive price. */
    public static String format(String siteId, Double price, String pattern) {
        return GWDHelper.getPrice(siteId, price, pattern, false);
    }

    public static String format(String siteId, Double price) {
        return format(siteId, price, "0.##");
    }

    /** As format(siteId, price), the sign in the first text size and the number in the second. */
    public static CharSequence formatSizedPrice(String siteId, Double price, int signSizeRes, int numberSizeRes) {
        android.content.res.Resources resources = AppContext.getInstance().getContext().getResources();
        return GWDHelper.getPriceForSymbolWithStyle(getSymbol(siteId), price,
                resources.getDimensionPixelSize(signSizeRes), resources.getDimensionPixelSize(numberSizeRes));
    }

    /** a - b, exact in decimals; null when either is missing. */
    public static Double subtract(Double a, Double b) {
        return GWDHelper.subtract(a, b);
    }

    public static Long subtract(Long a, Long b) {
        return GWDHelper.subtract(a, b);
    }

    /** How much a is above b: a - b. */
    public static Double priceDifference(Double a, Double b) {
        return subtract(a, b);
    }
}
