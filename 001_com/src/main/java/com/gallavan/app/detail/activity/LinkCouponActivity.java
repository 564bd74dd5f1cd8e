/*
 * Deprecated product screen that reuses the ProductActivity flow to show only a product's coupons
 * through one delegate adapter. applyDetailParam takes the product and source page from a
 * DetailParam. onCreate passes the product to the base and, if it has coupons, to the coupon
 * adapter.
 */
package com.gallavan.app.detail.activity;

import android.os.Bundle;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.vm.ProductViewModel;
import com.gallavan.app.detail.adapter.delegate.DeltailOnlyCouponAdapter;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.router.param.DetailParam;

import com.chengfenmiao.common.util.StatusBarUtil;

@Deprecated
public class LinkCouponActivity extends ProductActivity implements DeltailOnlyCouponAdapter.OnCouponClickListener {
    private QWProduct product;
    /**
     * Built at field setup with this activity as its click listener, so it already exists when
     * initAdapters adds it.
     */
    private DeltailOnlyCouponAdapter couponAdapter = new DeltailOnlyCouponAdapter(this);

    @Override
    protected void applyDetailParam(DetailBaseParam param) {
        // A null param returns before the base sees it, leaving product null.
        if (param == null) {
            return;
        }
        super.applyDetailParam(param);

        // Assumes a DetailParam; any other DetailBaseParam subclass throws ClassCastException
        // here.
        DetailParam detailParam = (DetailParam) param;
        product = (QWProduct) detailParam.getProduct();
        fromPage = detailParam.getFromPage();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.detail_activity_link_coupon;
    }

    protected void onTabSelected(int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);
        // The product goes to the base even when null; only the coupon adapter is skipped after
        // that.
        setProduct(product);
        if (product == null) {
            return;
        }

        if (!product.hasCoupon()) {
            return;
        }
        couponAdapter.setProduct(product);

    }

    @Override
    protected String getDetailParamKey() {
        return "OnlyCouponProductDetailParam";
    }

    @Override
    protected ProductViewModel createViewModel() {
        return null;
    }

    @Override
    protected void initAdapters() {
        addDelegateAdapter(couponAdapter);
    }

    protected void onEmptyState() {

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void bindViewModel() {
    }

    @Override
    public void onCouponClick(Coupon coupon) {

    }
}
