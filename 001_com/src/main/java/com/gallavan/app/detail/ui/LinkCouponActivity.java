/*
 * Shows one product with its coupons and links a coupon through BuyManager when one is tapped.
 * Builder puts a DetailParam into RouterParamFactory under "OnlyCouponProductDetailParam", the key
 * getRouterParamKey also returns, and then starts the activity. applyParam takes the product and
 * fromPage from that parameter. The coupon adapter is given the product only when it has a coupon,
 * so otherwise that adapter gets no product.
 */
package com.gallavan.app.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.delegate.DeltailOnlyCouponAdapter;
import com.gallavan.app.detail.databinding.DetailActivityLinkCouponBinding;
import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.router.RouterParamFactory;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

public class LinkCouponActivity extends GWDBaseProductctivity<DetailActivityLinkCouponBinding> implements DeltailOnlyCouponAdapter.OnCouponClickListener {

    /**
     * Created along with the activity, with the activity as its click listener, and added to the
     * list in onAdaptersReady.
     */
    private DeltailOnlyCouponAdapter couponAdapter = new DeltailOnlyCouponAdapter(this);

    private QWProduct qwProduct;

    @Override
    protected void applyParam(DetailBaseParam param) {
        // A null param leaves qwProduct and fromPage unset. A non-null param must be a DetailParam,
        // or the cast throws.
        if (param == null) {
            return;
        }
        super.applyParam(param);

        DetailParam detailParam = (DetailParam)param;
        this.qwProduct = (QWProduct) detailParam.getProduct();
        this.fromPage = detailParam.getFromPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全面屏处理
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // bindProduct runs before the null check, so it receives null when no product was passed.
        bindProduct(this.qwProduct);
        if (qwProduct == null) {
            return;
        }

        if (!qwProduct.hasCoupon()) {
            return;
        }

        this.couponAdapter.setProduct(this.qwProduct);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.detail_activity_link_coupon;
    }

    @Override
    protected void onAdaptersReady(GWDDelegateAdapter delegateAdapter) {
        super.onAdaptersReady(delegateAdapter);
        addAdapter(couponAdapter);
    }

    @Override
    public void onCouponClick(Coupon coupon) {
        // The tracking callback uses the buy parameters when given, otherwise an empty map. It
        // sends the inherited couponEventId only when both it and fromPage are non-empty, adding
        // fromPage as "page", and always returns null.
        BuyManager.linkCoupon(this, this.qwProduct, buyParams -> {
            Map<String, String> params = buyParams == null ? new HashMap<>() : buyParams;
            if (!TextUtils.isEmpty(fromPage) && !TextUtils.isEmpty(couponEventId)) {

                params.put("page", fromPage);

                Tracker.with(LinkCouponActivity.this)
                        .event(couponEventId, params);
            }
            return null;
        });
    }
    @Override
    protected String getRouterParamKey() {
        return "OnlyCouponProductDetailParam";
    }

    public static class Builder {
        private DetailParam param;
        private Context context;
        private Intent intent;

        public Builder(Context context) {
            this.context = context;
            this.intent = new Intent(context, LinkCouponActivity.class);
            this.param = new DetailParam();
        }

        public Builder setProduct(QWProduct product) {
            this.param.setProduct(product);
            return this;
        }

        public Builder setFromPage(String fromPage) {
            this.param.setFromPage(fromPage);
            return this;
        }

        /**
         * The parameter must be stored before startActivity, since the started activity reads it
         * from the factory by this same key.
         */
        public void start() {
            RouterParamFactory.getInstance().put("OnlyCouponProductDetailParam", param);
            context.startActivity(intent);
        }
    }
}
