/*
 * Price and count helpers: exact decimal arithmetic on boxed doubles through BigDecimal,
 * conversion of prices to whole hundredths, currency-symbol lookup from the Currency config, and
 * formatting that shortens large values into 万 units. The getPrice and getStylePrice paths both
 * resolve a symbol with getSymbol, format the number with formatPriceNum, and join the two. The
 * styled variants then lay AbsoluteSizeSpan and optional StrikethroughSpan ranges over the symbol,
 * the integer part, the decimal part and any trailing 万. On those paths a null or non-positive
 * price yields null or an empty result, not a formatted zero.
 */
package com.gallavan.core.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

import com.gallavan.core.ConfigManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GWDHelper {

    private final static String TAG = "GWDHelper";

    /**
     * Rounds to two decimals with HALF_DOWN, multiplies by 100, then rounds again to a whole
     * number with HALF_UP so that binary error from the double multiplication does not reach the
     * integer text; e.g. 12.345 becomes 12.34, then 1234. Integer.parseInt throws for results
     * beyond int range.
     */
    public static Integer getPriceFor100(Double price) {
        if (price == null) return null;
        BigDecimal priceBD = BigDecimal.valueOf(price);
        return Integer.parseInt(BigDecimal.valueOf(priceBD.setScale(2, RoundingMode.HALF_DOWN).doubleValue() * 100).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
    }

    /**
     * Same rounding as getPriceFor100, but the result is parsed as a long so larger prices fit.
     */
    public static Long getPriceFor100OfLong(Double price) {
        if (price == null) return null;
        BigDecimal priceBD = BigDecimal.valueOf(price);
        return Long.parseLong(BigDecimal.valueOf(priceBD.setScale(2, RoundingMode.HALF_DOWN).doubleValue() * 100).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
    }


    /**
     * Each operand becomes a BigDecimal through its decimal string, so 0.1 + 0.2 gives 0.3 rather
     * than the raw double sum. A null operand counts as absent and the other one is returned; the
     * result is null only when both are null.
     */
    public static Double add(Double d1, Double d2) {
        if (d1 != null && d2 != null) {
            BigDecimal b1 = new BigDecimal(String.valueOf(d1));
            BigDecimal b2 = new BigDecimal(String.valueOf(d2));
            return b1.add(b2).doubleValue();
        } else if (d1 != null) {
            return d1;
        } else if (d2 != null) {
            return d2;
        } else {
            return null;
        }
    }

    /**
     * Unlike add, this returns null when either operand is null.
     */
    public static Double subtract(Double d1, Double d2) {
        if (d1 != null && d2 != null) {
            BigDecimal b1 = new BigDecimal(String.valueOf(d1));
            BigDecimal b2 = new BigDecimal(String.valueOf(d2));
            return b1.subtract(b2).doubleValue();
        }
        return null;
    }

    /**
     * Long variant with the same null rule.
     */
    public static Long subtract(Long d1, Long d2) {
        if (d1 != null && d2 != null) {
            BigDecimal b1 = new BigDecimal(String.valueOf(d1));
            BigDecimal b2 = new BigDecimal(String.valueOf(d2));
            return b1.subtract(b2).longValue();
        }

        return null;
    }

    public static Double multiply(Double d1, Double d2) {
        if (d1 != null && d2 != null) {
            BigDecimal b1 = new BigDecimal(String.valueOf(d1));
            BigDecimal b2 = new BigDecimal(String.valueOf(d2));
            return b1.multiply(b2).doubleValue();
        }

        return null;
    }

    /**
     * Returns null for a null operand or a zero divisor instead of throwing. The quotient keeps
     * two decimals rounded HALF_UP, e.g. 10 / 3 gives 3.33 and 2 / 3 gives 0.67.
     */
    public static Double divide(Double d1, Double d2) {
        /*保留两位小数 四舍五入*/
        if (d1 != null && d2 != null) {
            if (d2 == 0) return null;
            BigDecimal b1 = new BigDecimal(String.valueOf(d1));
            BigDecimal b2 = new BigDecimal(String.valueOf(d2));
            return b1.divide(b2, 2, RoundingMode.HALF_UP).doubleValue();
        }

        return null;
    }

    /**
     * Same result as subtract(Double, Double), but returns the primitive 0 when either operand is
     * null, so callers never unbox a null.
     */
    public static double subtract1(Double d1, Double d2) {
        if (d1 != null && d2 != null) {
            BigDecimal b1 = new BigDecimal(String.valueOf(d1));
            BigDecimal b2 = new BigDecimal(String.valueOf(d2));
            return b1.subtract(b2).doubleValue();
        }

        return 0;
    }

    public static String formatPriceNum(Double price, String formatString) {
        return formatPriceNum(price, formatString, true);
    }

    /**
     * With isAbbreviate set and a price of 10000 or more, the value is divided by 10000, rounded
     * to two places HALF_UP and given the 万 suffix: 123456 becomes 12.35万 and 120000 becomes 12万.
     * Otherwise formatString is applied through DecimalFormat.
     */
    public static String formatPriceNum(Double price, String formatString, boolean isAbbreviate) {
        if (price == null) {
            return "";
        }

        if (price >= 10000 && isAbbreviate) {
            BigDecimal b1 = new BigDecimal(String.valueOf(price));

            //价格除以一万
            double priceD = b1.doubleValue() * 1d / 10000;
            // new BigDecimal(double) carries the exact binary value of the quotient; the setScale
            // below rounds it back to two places.
            b1 = new BigDecimal(priceD);

            //保留两位小数，类似12.00万，然后四舍五入并转成BigDecimal对象
            BigDecimal bigDecimal = b1.setScale(2, BigDecimal.ROUND_HALF_UP);

            String priceStr = bigDecimal.toPlainString();

            // Drops the zero decimals so a whole result reads as 12万 rather than 12.00万; other
            // decimals, such as 12.50, are kept as they are.
            Pattern pattern = Pattern.compile(".00$");
            //去掉最后的.00
            Matcher matcher = pattern.matcher(priceStr);
            if (matcher.find()) {
                priceStr = priceStr.substring(0, priceStr.length() - 3);
            }

            priceStr += "万";

            return priceStr;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat(formatString);
            return decimalFormat.format(price);
        }
    }

    /**
     * Returns null for null or negative prices, while zero prints as 0. The 0.## pattern keeps at
     * most two decimals and drops trailing zeros, so 12.50 prints as 12.5 and 12.0 prints as 12.
     */
    public static String formatPriceNum(Double price) {
        if(price == null) {
            return null;
        }

        if(price < 0) {
            return null;
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.##");

        return decimalFormat.format(price);
    }

    /**
     * Maps a raw currency symbol to display text through the Currency config, a JSON object whose
     * keys are regular expressions. Each key is compiled and searched anywhere in the symbol, and
     * the value of the first matching key is returned. An empty symbol, missing config, unparsable
     * JSON, no matching key or an empty matched value all fall back to rmbSymbol(). When several
     * keys match, the winner depends on JSONObject key iteration order.
     */
    public static String getSymbol(String symbol) {
        if (TextUtils.isEmpty(symbol)) {
            return rmbSymbol();
        }

        String currencyJson = ConfigManager.shared().valueOfConfig(ConfigManager.Config.Currency);
        if (TextUtils.isEmpty(currencyJson)) {
            return rmbSymbol();
        }

        try {
            JSONObject object = new JSONObject(currencyJson);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Pattern pattern = Pattern.compile(key);
                Matcher matcher = pattern.matcher(symbol);
                if (matcher.find()) {
                    symbol = object.optString(key);

                    if (TextUtils.isEmpty(symbol)) {
                        return rmbSymbol();
                    } else {
                        return symbol;
                    }
                }
            }

            return rmbSymbol();

        } catch (JSONException e) {
            e.printStackTrace();

            return rmbSymbol();
        }

    }

    /**
     * Turns escapes made of a backslash, u or U, and four hex digits into the char they encode,
     * and copies every other char unchanged. The i < len - 5 check makes sure all four digits
     * exist. A short tail, or an escape with non-hex digits, keeps the backslash and scanning
     * resumes at the next char.
     */
    public static String decode(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        int len = unicodeStr.length();
        while (i < len) {
            char aChar = unicodeStr.charAt(i);
            //Read the xxxx
            if (aChar == '\\') {
                if (i < len - 5 && (unicodeStr.charAt(i + 1) == 'u' || unicodeStr.charAt(i + 1) == 'U')) {
                    try {
                        aChar = (char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16);
                        buffer.append(aChar);
                        // Together with the i++ below, this moves past all six chars of the
                        // escape.
                        i += 5;
                    } catch (NumberFormatException e) {
                        buffer.append(unicodeStr.charAt(i));
                    }
                } else {
                    buffer.append(unicodeStr.charAt(i));
                }
            } else {
                buffer.append(unicodeStr.charAt(i));
            }
            i++;
        }
        return buffer.toString();
    }

    /**
     * These convenience overloads default the pattern to 0.## and turn abbreviation on.
     */
    public static String getPrice(String symbol, Double price) {
        return getPrice(symbol, price, "0.##");
    }

    public static String getPrice(String symbol, Double price, boolean isAbbreviate) {
        return getPrice(symbol, price, "0.##", isAbbreviate);
    }

    public static String getPrice(String symbol, Double price, String format) {
        return getPrice(symbol, price, format, true);
    }

    /**
     * Null, zero and negative prices give null. Otherwise the config-mapped symbol from getSymbol
     * is put before the formatted number, which may end in 万.
     */
    public static String getPrice(String symbol, Double price, String format, boolean isAbbreviate) {
        if(price == null) {
            return null;
        }

        if(price <= 0) {
            return null;
        }

        return getSymbol(symbol) + formatPriceNum(price, format, isAbbreviate);
    }

    /**
     * Unlike getPrice, the symbol is used as given, with no config lookup; only an empty symbol
     * falls back to rmbSymbol(). The number is always formatted with 0.## and abbreviation on.
     */
    public static String getPriceForSymbol(String symbol, Double price) {
        if(price == null) {
            return null;
        }

        if(price <= 0) {
            return null;
        }

        return ((TextUtils.isEmpty(symbol)) ? rmbSymbol() : symbol) + formatPriceNum(price, "0.##");
    }

    /**
     * Only the first char gets symbolWidth and the rest get numWidth, so a one-char symbol is
     * expected; with a longer symbol, its remaining chars are sized like digits. Returns null
     * whenever getPriceForSymbol does.
     */
    public static SpannableString getPriceForSymbolWithStyle(String symbol, Double price, int symbolWidth, int numWidth) {
        String string = getPriceForSymbol(symbol, price);
        if(TextUtils.isEmpty(string)) return null;

        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new AbsoluteSizeSpan(symbolWidth), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(numWidth), 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * The U+00A5 sign, used as the fallback symbol throughout this class.
     */
    public static String rmbSymbol() {
        return String.valueOf('\u00A5');
    }

    /**
     * The count must not be null, because it is unboxed for the comparison. Counts of 100000 or
     * more are shown in 万 units rounded to two places: 123456 becomes 12.35万 and 200000 becomes
     * 20万. Smaller counts print as plain integers, so 99999 stays 99999.
     */
    public static String formatCount(Long count) {
        if (count >= 100000) {
            //数量除以一万
            float priceD = count * 1f / 10000f;
            BigDecimal b1 = new BigDecimal(priceD);

            //保留两位小数，类似12.00万，然后四舍五入并转成BigDecimal对象
            BigDecimal bigDecimal = b1.setScale(2, BigDecimal.ROUND_HALF_UP);

            String priceStr = bigDecimal.toPlainString();

            Pattern pattern = Pattern.compile(".00$");
            //去掉最后的.00
            Matcher matcher = pattern.matcher(priceStr);
            if (matcher.find()) {
                priceStr = priceStr.substring(0, priceStr.length() - 3);
            }

            priceStr += "万";

            return priceStr;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            return decimalFormat.format(count);
        }
    }

    /**
     * Same as formatCount, but the 万 form starts at 10000, so 99999 becomes 10万 (9.9999 rounds to
     * 10.00, then the zeros are stripped).
     */
    public static String formatCount10000(Long count) {
        if (count >= 10000) {
            //数量除以一万
            float priceD = count * 1f / 10000f;
            BigDecimal b1 = new BigDecimal(priceD);

            //保留两位小数，类似12.00万，然后四舍五入并转成BigDecimal对象
            BigDecimal bigDecimal = b1.setScale(2, BigDecimal.ROUND_HALF_UP);

            String priceStr = bigDecimal.toPlainString();

            Pattern pattern = Pattern.compile(".00$");
            //去掉最后的.00
            Matcher matcher = pattern.matcher(priceStr);
            if (matcher.find()) {
                priceStr = priceStr.substring(0, priceStr.length() - 3);
            }

            priceStr += "万";

            return priceStr;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            return decimalFormat.format(count);
        }
    }

    /**
     * The getStylePriceNew overloads pass dp, firWidth and numWidth through LayoutUtils.dpToPx
     * before styling; this one shows no strikethrough.
     */
    public static SpannableString getStylePriceNew(String symbol, Double price, int dp, int firWidth, int numWidth) {
        return getStylePriceNew(symbol, price, dp, firWidth, numWidth, false);
    }

    public static SpannableString getStylePriceNew(String symbol, Double price, int dp, int firWidth, int numWidth, boolean isShowDelete) {
        return getStylePrice(symbol, price, LayoutUtils.dpToPx(dp), LayoutUtils.dpToPx(firWidth), LayoutUtils.dpToPx(numWidth), isShowDelete, true);
    }

    /**
     * This overload takes a DecimalFormat pattern and always passes isShowDelete as false.
     */
    public static SpannableString getStylePriceNew(String symbol, Double price, String formatKey, int dp, int firWidth, int numWidth) {
        return getStylePrice(symbol, price, formatKey, LayoutUtils.dpToPx(dp), LayoutUtils.dpToPx(firWidth), LayoutUtils.dpToPx(numWidth), false);
    }

    /**
     * Builds symbol plus number and sizes each part: the symbol with firWidth, the digits up to
     * the last dot with numWidth, the dot and decimals with firWidth, and a trailing 万 three units
     * smaller than the part before it. For example, a one-char symbol S with 123456 gives S12.35万:
     * S gets firWidth, 12 gets numWidth, .35 gets firWidth and 万 gets firWidth - 3. A null or
     * non-positive price gives an empty SpannableString.
     */
    private static SpannableString getStylePrice(String symbol, Double price, int dp, int firWidth, int numWidth, boolean isShowDelete, boolean isAbbreviate) {
        String sym = GWDHelper.getSymbol(symbol);

        String priceStr = "";
        if (price == null) {
            priceStr = "";
        } else if (price <= 0) {
            priceStr = "";
        } else {
            priceStr = GWDHelper.formatPriceNum(price, "0.##", isAbbreviate);
        }

        if(TextUtils.isEmpty(priceStr)) {
            return new SpannableString("");
        } else {
            String string = sym + priceStr;
            // end stays 0 when there is no dot; the spans below then give the whole number
            // numWidth and add no decimal span.
            int end = 0;
            if (string.contains(".")) {
                end = string.lastIndexOf(".");
            }

            SpannableString spannableString = new SpannableString(string);
            spannableString.setSpan(new AbsoluteSizeSpan(firWidth), 0, sym.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(numWidth), sym.length(), end > 0?end:string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if(end > 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(firWidth), end, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            //如果结尾是"万"时，"万"字字号减3
            if (string.endsWith("万")) {
                //有小数点时，按小数部分的字号减3
                if (end > 0) {
                    spannableString.setSpan(new AbsoluteSizeSpan((firWidth - 3)), string.length() - 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //没有小数点时，按整数部分的字号减3
                    spannableString.setSpan(new AbsoluteSizeSpan((numWidth - 3)), string.length() - 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            if(isShowDelete) {
                spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Added last, this span sizes the symbol with dp on top of the firWidth span set first
            // over the same range.
            spannableString.setSpan(new AbsoluteSizeSpan(dp), 0, sym.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }
    }

    /**
     * Same layout as the other getStylePrice, but the number is formatted with the caller's
     * pattern through formatPriceNum, which still abbreviates at 10000 and above.
     */
    private static SpannableString getStylePrice(String symbol, Double price, String formatKey, int dp, int firWidth, int numWidth, boolean isShowDelete) {
        String sym = GWDHelper.getSymbol(symbol);

        String priceStr = "";
        if (price == null) {
            priceStr = "";
        } else if (price <= 0) {
            priceStr = "";
        } else {
            priceStr = GWDHelper.formatPriceNum(price, formatKey);
        }

        if(TextUtils.isEmpty(priceStr)) {
            return new SpannableString("");
        } else {
            String string = sym + priceStr;
            int end = 0;
            if (string.contains(".")) {
                end = string.lastIndexOf(".");
            }

            SpannableString spannableString = new SpannableString(string);
            spannableString.setSpan(new AbsoluteSizeSpan(firWidth), 0, sym.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(numWidth), sym.length(), end > 0?end:string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if(end > 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(firWidth), end, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            //如果结尾是"万"时，"万"字字号减3
            if (string.endsWith("万")) {
                //有小数点时，按小数部分的字号减3
                if (end > 0) {
                    spannableString.setSpan(new AbsoluteSizeSpan((firWidth - 3)), string.length() - 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //没有小数点时，按整数部分的字号减3
                    spannableString.setSpan(new AbsoluteSizeSpan((numWidth - 3)), string.length() - 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            if(isShowDelete) {
                spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            spannableString.setSpan(new AbsoluteSizeSpan(dp), 0, sym.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }
    }

}
