package com.gallavan.app.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.gallavan.app.R;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.app.databinding.OnlyCouponBinding;
import com.gallavan.app.detail.adapter.CouponAdapter;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Product screen that shows only the product's coupon. A tap on the coupon comes back through
 * onUpdate and opens it.
 */
public class OnlyCouponActivity extends GWDProductActivity implements CouponAdapter.ClickListener {

    private OnlyCouponBinding binding;

    @BindView(R.id.overflow)
    View menuIcon;
    @BindView(R.id.appbar)
    ViewGroup appBar;
    private CouponAdapter couponAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The overflow menu is hidden on this screen.
        menuIcon.setVisibility(View.GONE);

        CouponAdapter adapter = new CouponAdapter();
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        this.couponAdapter = adapter;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Nothing is loaded when there is no product or the product has no coupon, so the list
        // keeps what it already had.
        if (product == null) return;
        if (product.getCoupon() == null) return;

        loadCoupons();
    }

    private void loadCoupons() {
        // itemGroups is replaced, not added to, so a repeated intent still shows one group holding
        // exactly one item: the product's coupon.
        itemGroups = new ArrayList<>();

        List<Object> list = new ArrayList<>();
        list.add(product.getCoupon());
        this.itemGroups.add(list);

        couponAdapter.setData(this.itemGroups);
        couponAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onBindingCreated(ViewDataBinding binding) {
        this.binding = (OnlyCouponBinding)binding;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initStatusBar();
        // The screen draws under the status bar, so the app bar is pushed down by the status bar's
        // height.
        int top = DensityUtil.getStatusBarHeight(getApplicationContext());
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
        params.topMargin = top;
        ImmersionBar.with(this)
                .a(true)
                .init();
    }

    @Override
    public void onUpdate(Coupon model) {
        openCoupon(model);
    }

    @Override
    public void onProductLoaded(Product product) {
        super.onProductLoaded(product);
        // Keeps the layout's data binding in step with the newly loaded product.
        binding.setProduct(product);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_only_coupon;
    }

    public static class Builder extends GWDProductActivity.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder putProduct(Product product) {
            // The key "PRODUCT" differs from the keys used by ProductFollowActivity ("_product")
            // and PromoHistoryActivity ("Product").
            intent.putExtra("PRODUCT", product);
            return this;
        }

        @Override
        public Builder setReferer(String referer) {
            // The cast keeps chained calls typed as this Builder. It holds only while the base
            // method returns the same builder.
            return (Builder) super.setReferer(referer);
        }

        @Override
        protected Class<?> getTargetClass() {
            return OnlyCouponActivity.class;
        }
    }
}
