/*
 * Lists a product's past promotions, newest first, or shows an empty-state page when none are
 * visible. onCreate binds the views, moves the title bar below the status bar and reads the
 * product from the Product extra, closing if it is absent. showPromoHistories then drops hidden
 * promotions, sorts the rest by time and hands them to the adapter.
 */
package com.gallavan.app.detail.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.R;
import com.gallavan.app.common.base.BaseActivity;
import com.gallavan.app.common.ui.BaseActivity2;
import com.gallavan.app.common.util.DensityUtil;
import com.gallavan.app.common.util.click.ClickGuard;
import com.gallavan.app.common.widget.StatePageView;
import com.gallavan.app.detail.adapter.PromoHistoryAdapter;
import com.gallavan.app.detail.model.Product;
import com.gallavan.app.detail.model.ProductPromo;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PromoHistoryActivity extends BaseActivity2 {

    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    private Product product;

    private PromoHistoryAdapter promoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound fields are used right below, so binding comes before the title-bar and list
        // setup.
        ButterKnife.bind(this);
        initStatusBar();
        ImmersionBar.with(this)
                .a(true)
                .init();

        // The title bar's top margin becomes the status-bar height, so it is not covered by the
        // status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        params.topMargin = DensityUtil.getStatusBarHeight(getApplicationContext());
        titleBar.setLayoutParams(params);

        // The Product key must match the one Builder.putProduct writes.
        product = getIntent().getParcelableExtra("Product");
        if (product == null) {
            finish();
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        promoAdapter = new PromoHistoryAdapter();
        recyclerView.setAdapter(promoAdapter);
        setupRecyclerView(recyclerView);

        showPromoHistories();
    }

    private void showPromoHistories() {
        List<ProductPromo> srcPromos = product.getPromoHistories();
        List<ProductPromo> destPromos = new ArrayList<>();
        // A promotion is dropped only when hidden is explicitly true; null counts as visible.
        for (ProductPromo promo : srcPromos) {
            if (promo.hidden != null && promo.hidden) {
                continue;
            }
            destPromos.add(promo);
        }

        // When nothing is left after filtering, the list is hidden and the state page shows the
        // not-found icon and a message on white.
        if (destPromos.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            statePageView.setState(StatePageView.PageState.empty);
            statePageView.setPageColor(Color.WHITE);
            statePageView.getEmptyPage().iconView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
            statePageView.getEmptyPage().textView.setText("近180天暂无促销优惠信息~");
            return;
        }

        // Newest promotions first.
        Collections.sort(destPromos, new Comparator<ProductPromo>() {
            @Override
            public int compare(ProductPromo o1, ProductPromo o2) {
                // The long difference is mapped to -1, 0 or 1 rather than cast to int, which could
                // change its sign. Example: times 200 and 100 give diff 100, so the promotion at
                // 200 sorts first.
                long diff = o1.time - o2.time;
                if (diff > 0L) {
                    return -1;
                }
                if (diff < 0L) {
                    return 1;
                }
                return 0;
            }
        });

        recyclerView.setVisibility(View.VISIBLE);
        promoAdapter.setData(destPromos);
    }

    @OnClick(R.id.back)
    public void onClickBack(View view) {
        // ClickGuard rejects repeated taps on the same view id before finish is reached.
        if (ClickGuard.isFastClick(view.getId())) return;
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promo_history;
    }

    public static class Builder extends BaseActivity.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Stores the product under the Product key that onCreate reads.
         */
        public PromoHistoryActivity.Builder putProduct(Product product) {
            intent.putExtra("Product",product);
            return this;
        }

        @Override
        protected Class<?> getTargetClass() {
            return PromoHistoryActivity.class;
        }
    }
}
