/*
 * Limits an input field to money amounts: digits, one decimal point, at most two places after it,
 * no leading zero unless a point follows, and no value above Integer.MAX_VALUE. Returning ""
 * rejects the typed text, and returning the replaced part of dest leaves the text unchanged.
 */
package com.gallavan.app.detail.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int POINTER_LENGTH = 2;
    private static final int MAX_VALUE = Integer.MAX_VALUE;


    /**
     * Matches any run of digits and dots, including several dots, so the number of points is
     * checked separately.
     */
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        // 输入为空时直接过滤
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        // 验证输入规则
        Matcher matcher = mPattern.matcher(source);

        // 已经输入的字符中包含"."
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceText.contains(POINTER)) {
                    //只能输入一个小数点
                    return "";
                }
                int index = destText.indexOf(POINTER);
                // Distance from the point to the end of the edit. In "12.34" with the caret at the
                // end it is 5 - 2 = 3, which exceeds two, so the edit is blocked.
                int len = dend - index;
                if (len > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            }
        }
        // 已经输入的字符中不包含"."
        else {
            // While the text has no point yet, pasted input may carry one point but not two.
            if (!matcher.matches() || sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)) {
                return "";
            } else {
                if (POINTER.equals(source) && TextUtils.isEmpty(destText)) {
                    return "";
                }
                //如果第一个数字为0，第二个不为点，就不允许输入
                if ((ZERO.equals(destText)) && !POINTER.equals(sourceText)) {
                    return "";
                }
            }
        }

        // The input is appended to the whole current text for this check, wherever the caret is.
        double newValue = Double.parseDouble(destText + sourceText);
        if (newValue > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        // For a plain insertion dstart equals dend, so this is just the typed text.
        return dest.subSequence(dstart, dend) + sourceText;
    }
}
