/*
 * A price strip that inflates detail_price_view and shows at most one of three price rows: coupon,
 * daoshou or plus.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.detail.R;
import com.gallavan.core.util.PriceFormatter;

public class PriceView extends LinearLayout {

    private LinearLayout couponLayout;
    private LinearLayout daoshouLayout;
    private TextView couponPriceText;
    private TextView daoshouPriceText;
    private LinearLayout plusPriceLayout;
    private TextView plusPriceText;


    public PriceView(Context context) {
        this(context, null);
    }

    public PriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this LinearLayout, so the lookups below find the inflated children.
        inflate(context, R.layout.detail_price_view, this);
        this.couponLayout = findViewById(R.id.coupon_layout);
        this.couponPriceText = findViewById(R.id.coupon_price);
        this.daoshouLayout = findViewById(R.id.daoshou_price_layout);
        this.daoshouPriceText = findViewById(R.id.daoshou_price);
        this.plusPriceLayout = findViewById(R.id.plus_price_layout);
        this.plusPriceText = findViewById(R.id.plus_price);
    }

    /**
     * Hides the view and every row first, so nothing from an earlier call stays visible, then
     * shows only the first price that is non-null and above zero, in the order coupon, daoshou,
     * plus. Example: coupon null, daoshou 0 and plus 12.5 shows the plus row alone; if none
     * qualifies the whole view stays GONE.
     */
    public void setPrices(Double couponPrice, Double daoshouPrice, Double plusPrice) {
        setVisibility(GONE);
        this.couponLayout.setVisibility(GONE);
        this.daoshouLayout.setVisibility(GONE);
        this.plusPriceLayout.setVisibility(GONE);
        if (couponPrice != null && couponPrice > 0) {
            setVisibility(VISIBLE);
            couponLayout.setVisibility(VISIBLE);
            couponPriceText.setText(PriceFormatter.format(couponPrice));
        } else if (daoshouPrice != null && daoshouPrice > 0) {
            setVisibility(VISIBLE);
            daoshouLayout.setVisibility(VISIBLE);
            daoshouPriceText.setText(PriceFormatter.format(daoshouPrice));
        } else if (plusPrice != null && plusPrice > 0) {
            setVisibility(VISIBLE);
            plusPriceLayout.setVisibility(VISIBLE);
            plusPriceText.setText(PriceFormatter.format(plusPrice));
        }
    }
}
