package com.gallavan.app.tool;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.gallavan.core.util.LayoutUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen sizes and dp conversion of the app's LayoutUtils, and text highlighting for the older screens.
 */
public class GWDUI extends LayoutUtils {

    /** The text with every match of regex drawn in color. */
    public static SpannableString highlighted(String text, String regex, int color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = Pattern.compile(regex).matcher(spannable);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
