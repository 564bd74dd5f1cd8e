/*
 * Shows a product page that holds only the product's coupon, built on the shared product screen.
 * onAdaptersReady adds the coupon adapter to the page's delegate adapter. bindProduct passes the
 * product to the layout binding, and passes it to that adapter only when the product has a coupon.
 * The activity is the adapter's callback, so coupon taps come back to it.
 */
package com.gallavan.app.detail.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.gallavan.app.R;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.app.databinding.OnlyCouponBinding;
import com.gallavan.app.detail.activity.adapter.CouponAdapter;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Product screen that shows only the product's coupon. A tap on the coupon comes back through
 * onClickProductCoupon and opens it.
 */
public class OnlyCouponActivity extends GWDProductActivity implements CouponAdapter.Callback {

    @BindView(R.id.overflow)
    View menuIcon;
    @BindView(R.id.appbar)
    ViewGroup appBar;
    // Made before onCreate: the base registers the page's adapters while it creates the page.
    private CouponAdapter couponAdapter = new CouponAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuIcon.setVisibility(View.GONE);

        // The callback is set before any product is bound, so every tap the adapter reports
        // reaches onClickProductCoupon.
        couponAdapter.setCallback(this);
        initViews();
    }

    @Override
    protected void onAdaptersReady(GWDDelegateAdapter delegateAdapter) {
        super.onAdaptersReady(delegateAdapter);
        addAdapter(couponAdapter);
    }

    private void loadCoupons() {
        // The adapter shows exactly one item: the product's coupon.
        couponAdapter.setProduct(getProduct());
    }

    protected void initViews() {
        // The status-bar height becomes the app bar's top margin, so the bar sits just below the
        // status bar.
        int top = LayoutUtils.statusBarHeight(getApplicationContext());
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
        params.topMargin = top;
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onClickProductCoupon(Product model) {
        // Opens the coupon of this screen's own product; the model the adapter passes in is not
        // read.
        onCouponClick(getProduct());
    }

    @Override
    public void bindProduct(QWProduct product) {
        // The layout binding receives the product even when it is null. The coupon adapter is
        // filled only when both the product and its coupon are present.
        super.bindProduct(product);
        ((OnlyCouponBinding) binding).setProduct(product);
        if (product == null) return;
        if (product.getCoupon() == null) return;

        loadCoupons();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_only_coupon;
    }

    /**
     * Builds the launch intent for this screen, with the product stored under the PRODUCT extra.
     */
    public static class Builder extends GWDProductActivity.BaseBuilder {

        public Builder(Context context) {
            super(context);
        }

        public Builder putProduct(Product product) {
            intent.putExtra("PRODUCT", product);
            return this;
        }

        @Override
        protected Class<?> getActivityClass() {
            return OnlyCouponActivity.class;
        }
    }
}
