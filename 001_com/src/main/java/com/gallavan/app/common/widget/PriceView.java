/*
 * Shows a single price row picked from three candidates: the coupon price first, then the cod
 * price, then the plus price. It does this by inflating price_view and toggling which row is
 * visible, and hides the whole view when no price is a positive number.
 */
package com.gallavan.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.core.util.PriceFormatter;

public class PriceView extends LinearLayout {
    private TextView couponPrice;
    private TextView plusPrice;
    private TextView codPrice;
    private LinearLayout couponLayout;
    private LinearLayout plusLayout;
    private LinearLayout codLayout;

    public PriceView(Context context) {
        this(context, null);
    }

    public PriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is attached to this LinearLayout, so the findViewById lookups below find its
        // rows and texts.
        View.inflate(context, R.layout.price_view, this);

        this.couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        this.couponPrice = (TextView) findViewById(R.id.coupon_price);

        this.codLayout = (LinearLayout) findViewById(R.id.daoshou_price_layout);
        this.codPrice = (TextView) findViewById(R.id.daoshou_price);

        this.plusLayout = (LinearLayout) findViewById(R.id.plus_price_layout);
        this.plusPrice = (TextView) findViewById(R.id.plus_price);

    }

    /**
     * 设置价格
     * @param couponPrice 券后价
     * @param codPrice 到手价
     * @param plusPrice plus会员价
     */
    public void setPrices(Double couponPrice, Double codPrice, Double plusPrice) {
        // The view and every row start hidden, so nothing from an earlier call stays visible; the
        // first non-null price above 0 then wins. Example: (null, 0.0, 12.5) skips the coupon
        // price and the zero cod price and shows only the plus row.
        setVisibility(View.GONE);
        couponLayout.setVisibility(GONE);
        codLayout.setVisibility(GONE);
        plusLayout.setVisibility(GONE);
        if(couponPrice != null && couponPrice > 0) {
            setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.VISIBLE);
            this.couponPrice.setText(PriceFormatter.format(couponPrice));
        } else if(codPrice != null && codPrice > 0) {
            setVisibility(View.VISIBLE);
            codLayout.setVisibility(View.VISIBLE);
            this.codPrice.setText(PriceFormatter.format(codPrice));
        } else if (plusPrice != null && plusPrice > 0) {
            setVisibility(View.VISIBLE);
            plusLayout.setVisibility(View.VISIBLE);
            this.plusPrice.setText(PriceFormatter.format(plusPrice));
        }
    }
}
