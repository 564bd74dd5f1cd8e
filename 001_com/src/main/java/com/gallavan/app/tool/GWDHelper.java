package com.gallavan.app.tool;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The app's price helpers, with the two forms the older screens add: a price in fen shown in yuan
 * with its sign, and a number written without locale (what the server is sent).
 */
public class GWDHelper extends com.gallavan.core.util.GWDHelper {

    /** A price in fen as yuan with the sign, e.g. 1999 gives "¥19.99". */
    public static String formatPrice(double price) {
        return "¥" + formatPriceNum(price / 100.0, "0.##", false);
    }

    /** The number with a dot and up to two decimals, whatever the device's locale. */
    public static String formatNoLocalePrice(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
