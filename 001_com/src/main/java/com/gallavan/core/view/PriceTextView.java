/*
 * Renders a price with separate text sizes for the currency symbol, the integer part and the
 * decimal part, optionally struck through and in a bundled price font. setPrice formats the number
 * through GWDHelper.formatPriceNum, splits it at the last '.', and applies AbsoluteSizeSpan
 * ranges. The plain string is kept in originalText, so setSpacing can rebuild it with non-breaking
 * spaces between the characters. Sizes come from XML in initAttrs or from the setters, and take
 * effect on the next setPrice call.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.gallavan.core.util.GWDHelper;
import com.wg.module_core.R;

/**
 * 支持设置间距的 TextView
 */
public class PriceTextView extends GWDTextView {
    private static final String TAG = "PriceTextView";

    public class Spacing {
        public static final float NORMAL = 0f;
    }

    /**
     * Read only in the constructor, where it decides whether the strike-through flag is set.
     */
    private boolean deleted;
    private int symTextSize;
    private int integerTextSize;
    private int decimalsTextSize;
    private boolean isPriceTTF;
    /**
     * Used by the setPrice overloads that take no isHasW. It is true when the attribute is absent
     * but attributes were given.
     */
    private boolean isDefaultHasW;

    public PriceTextView(Context context) {
        this(context, null);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        initAttrs(context, attrs);
        // The strike-through flag is added or removed on its own, and the other paint flags stay
        // as they were.
        if (deleted) {
            setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            setPaintFlags(getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        getPaint().setAntiAlias(true);
        if (isPriceTTF) {
            Typeface typeface = ResourcesCompat.getFont(context, R.font.price);
            setTypeface(typeface);
        }
    }

    @Override
    public void setPriceTTF(boolean priceTTF) {
        isPriceTTF = priceTTF;
        if (isPriceTTF) {
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.price);
            setTypeface(typeface);
        }else  {
            setTypeface(Typeface.DEFAULT);
        }
    }

    private void init() {
        setIncludeFontPadding(false);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // With no attributes, all three sizes stay 0 and isDefaultHasW stays false.
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PriceTextView);
        deleted = ta.getBoolean(R.styleable.PriceTextView_price_deleted, false);
        symTextSize = (int)ta.getDimension(R.styleable.PriceTextView_price_sym_text_size, 0);
        integerTextSize = (int)ta.getDimension(R.styleable.PriceTextView_price_integer_text_size, 0);
        decimalsTextSize = (int)ta.getDimension(R.styleable.PriceTextView_price_decimals_text_size, 0);
        isPriceTTF = ta.getBoolean(R.styleable.PriceTextView_price_ttf,false);
        //  默认有W
        isDefaultHasW = ta.getBoolean(R.styleable.PriceTextView_price_has_w, true);

        // Gaps are filled in this order. If no size was given, all three take the view's text
        // size. A missing decimals size copies the integer size. A missing symbol size copies the
        // decimals size, but only when an integer size exists. A missing integer size takes the
        // text size. For example, integer 20 alone gives decimals 20 and symbol 20, and integer 20
        // with decimals 14 gives symbol 14.
        int textSize = (int)getTextSize();
        if (symTextSize == 0 && integerTextSize == 0 && decimalsTextSize == 0) {
            symTextSize = textSize;
            integerTextSize = textSize;
            decimalsTextSize = textSize;
        }

        if (integerTextSize > 0 && decimalsTextSize == 0) {
            decimalsTextSize = integerTextSize;
        }

        if (integerTextSize > 0 && symTextSize == 0) {
            symTextSize = decimalsTextSize;
        }

        if (integerTextSize == 0) {
            integerTextSize = (int) getTextSize();
        }

        ta.recycle();
    }

    /**
     * The setters only store the size, which shows on the next setPrice.
     */
    public void setSymTextSize(int symTextSize) {
        this.symTextSize = symTextSize;
    }
    public void setIntegerTextSize(int integerTextSize) { this.integerTextSize = integerTextSize; }
    public void setDecimalsTextSize(int decimalsTextSize) { this.decimalsTextSize = decimalsTextSize; }

    /**
     * 设置价格，保留两位小数
     *
     * @param price
     */
    public void setPrice(String sym, Double price) {
        setPrice(sym, price, "0.##", isDefaultHasW);
    }

    /**
     * 设置价格，保留两位小数
     *
     * @param price
     */
    public void setPrice(String sym, Double price, boolean isHasW) {
        setPrice(sym, price, "0.##", isHasW);
    }

    /**
     * 设置价格，保留小数
     *
     * @param price
     */
    public void setPrice(String sym, Double price, String pointNumber) {
        setPrice(sym, price, pointNumber, isDefaultHasW);
    }

    /**
     * 设置价格，保留小数
     *
     * @param price
     */
    public void setPrice(String sym, Double price, String pointNumber, boolean isHasW) {
        String priceNum = GWDHelper.formatPriceNum(price, pointNumber, isHasW);

        // An empty result is shown as it is, with no spans, and is stored in originalText.
        if (TextUtils.isEmpty(priceNum)){
            originalText = priceNum;
            setText(priceNum);
            return;
        }
        if (!TextUtils.isEmpty(sym)) {
            priceNum = sym + priceNum;
        }
        SpannableString priceString = new SpannableString(priceNum);

        // -1 marks a missing symbol. It is then clamped to 0, so the ranges below start at index
        // 0.
        int symLength = !TextUtils.isEmpty(sym) ? sym.length() : -1;
        if (symLength > 0) {
            priceString.setSpan(new AbsoluteSizeSpan(symTextSize), 0, symLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        symLength = symLength > 0 ? symLength : 0;

        // Only a '.' at or after the end of the symbol counts as the decimal point. For example,
        // "$12.5" gets symbol [0,1), integer [1,3) and decimals [3,5), while "$12" gets the
        // integer size over [1,3).
        boolean contains = priceNum.lastIndexOf(".") >= symLength;
        if (contains) {
            int point = priceNum.lastIndexOf(".");
            priceString.setSpan(new AbsoluteSizeSpan(integerTextSize), symLength, point, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceString.setSpan(new AbsoluteSizeSpan(decimalsTextSize), point, priceNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            priceString.setSpan(new AbsoluteSizeSpan(integerTextSize), symLength, priceNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A trailing 万 gets an extra span on its last character. That span is 3 px smaller than
        // the decimal size when the number has a point, and 3 px smaller than the integer size
        // otherwise.
        if (priceNum.endsWith("万")) {
            if (contains) {
                priceString.setSpan(new AbsoluteSizeSpan(decimalsTextSize - 3), priceNum.length() - 1, priceNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                priceString.setSpan(new AbsoluteSizeSpan(integerTextSize - 3), priceNum.length() - 1, priceNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Stores the plain string without size spans, which is what applySpacing rebuilds from.
        originalText = priceNum;
        setText(priceString);
    }

    /**
     * Starts at 0. setSpacing stores a new value and rebuilds the text at once.
     */
    private float spacing = Spacing.NORMAL;

    @Override
    public float getSpacing() {
        return spacing;
    }

    @Override
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    private CharSequence originalText = "";

    /**
     * Puts a non-breaking space between each pair of characters and narrows each inserted space
     * with ScaleXSpan of (spacing + 1) / 10. For example, "12.5" becomes 7 characters with spaces
     * at indexes 1, 3 and 5, and a spacing of 0 scales them to 0.1 of their width. The rebuilt
     * text carries no AbsoluteSizeSpan.
     */
    private void applySpacing() {
        if (this.originalText == null) return;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if (i + 1 < originalText.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            for (int i = 1; i < builder.toString().length(); i += 2) {
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, TextView.BufferType.SPANNABLE);
    }
}
