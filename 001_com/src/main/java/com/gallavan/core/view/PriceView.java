/*
 * Shows one price row out of a set inflated from the price_view layout, chosen by priority in
 * setPricesWithSite. The coupon price comes first, then the daoshou price, then the product price.
 * Each call first hides the whole view and every row, so a row shown by an earlier call never
 * stays visible. If none of the three prices is positive, the view stays GONE.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.core.util.GWDHelper;
import com.wg.module_core.R;

public class PriceView extends LinearLayout{

    //  优惠券
    private TextView tvCouponPrice;
    private View couponLayout;
    //  到手价
    private TextView tvDaoShouPirce;
    private View daoshouLayout;
    //  页面价格
    private TextView tvPagePrice;
    private LinearLayout pagePriceLayout;
    //  plus价格
    private TextView tvPlusPrice;
    private LinearLayout plusPriceLayout;

    public PriceView(Context context) {
        this(context, null);
    }

    public PriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, so the findViewById calls below find the layout's children.
        // Those ids must exist in price_view.
        inflate(context, R.layout.price_view, this);

        couponLayout = findViewById(R.id.coupon_layout);
        tvCouponPrice = findViewById(R.id.coupon_price);
        daoshouLayout =  findViewById(R.id.daoshou_price_layout);
        pagePriceLayout = findViewById(R.id.pagePrice_layout);
        tvDaoShouPirce = findViewById(R.id.daoshou_price);
        plusPriceLayout = findViewById(R.id.plus_price_layout);
        tvPlusPrice = findViewById(R.id.plus_price);
        tvPagePrice = findViewById(R.id.pagePrice);

    }

    public void setPricesWithSite(Double coupon_price, Double daoshou_price, Double product_price, String price_sym) {

        // Resetting everything first means the branches below only need to reveal their own row.
        setVisibility(View.GONE);
        couponLayout.setVisibility(View.GONE);
        daoshouLayout.setVisibility(View.GONE);
        plusPriceLayout.setVisibility(View.GONE);
        pagePriceLayout.setVisibility(View.GONE);

        // Prices that are null, zero or negative are skipped, and only the first positive price in
        // the else-if chain is shown. For example, a null coupon, a daoshou price of 0 and a
        // product price of 99.0 show only the plus-price row, with 99.0 formatted by
        // GWDHelper.getPrice using the given symbol.
        if (coupon_price != null && coupon_price > 0){
            setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.VISIBLE);
            tvCouponPrice.setText(GWDHelper.getPrice(price_sym, coupon_price));

        }else if (daoshou_price != null && daoshou_price > 0){
            setVisibility(View.VISIBLE);
            daoshouLayout.setVisibility(View.VISIBLE);
            tvDaoShouPirce.setText(GWDHelper.getPrice(price_sym, daoshou_price));

        }else if (product_price != null && product_price > 0){
            setVisibility(View.VISIBLE);
            plusPriceLayout.setVisibility(View.VISIBLE);
            tvPlusPrice.setText(GWDHelper.getPrice(price_sym, product_price));
        }
    }
}
