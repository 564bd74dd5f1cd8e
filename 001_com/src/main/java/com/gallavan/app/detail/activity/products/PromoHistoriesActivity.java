/*
 * Shows a product's promotion history as a list, opened through Builder with the product as a
 * Parcelable extra. onCreate binds the back button and prepares the state page, then reads the
 * product. If the product is present, onCreate attaches the adapter and calls loadPromoHistories,
 * which drops hidden entries and sorts the rest newest first. A missing product or an empty
 * filtered list shows the empty page instead of the list.
 */
package com.gallavan.app.detail.activity.products;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.PromoHistoryAdapter;
import com.gallavan.app.detail.databinding.DetailActivityPromoHistoriesBinding;
import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.core.ui.ListFloatActivity;
import com.gallavan.core.view.StatePageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PromoHistoriesActivity extends ListFloatActivity {

    /**
     * Collects the intent extras. Call setProduct before start, otherwise the activity finds no
     * product and shows its empty page.
     */
    public static class Builder {

        private Intent intent;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            this.intent = new Intent(context, PromoHistoriesActivity.class);
        }

        public Builder setProduct(QWProduct product) {
            this.intent.putExtra("PRODUCT", product);
            return this;
        }

        public void start() {
            this.context.startActivity(this.intent);
        }
    }

    private PromoHistoryAdapter adapter;
    private DetailActivityPromoHistoriesBinding binding;

    private QWProduct product;

    @Override
    protected int getLayoutId() {
        return R.layout.detail_activity_promo_histories;
    }

    @Override
    protected void onBindingInflated(ViewDataBinding binding) {
        super.onBindingInflated(binding);
        // The layout has a view binding (no data binding): bind it to the view the base inflated into its frame
        this.binding = DetailActivityPromoHistoriesBinding.bind(((ViewGroup) findViewById(com.wg.module_core.R.id.framelayout)).getChildAt(0));
    }

    /**
     * PromoHistoriesActivity_ViewBinding attaches this to the back view when ButterKnife.bind runs
     * in onCreate.
     */
    @OnClick
    void onClickBack() {
        this.finish();
    }

    /**
     * Needs product and adapter to be set, so it is called only after onCreate has passed the null
     * check.
     */
    private void loadPromoHistories() {
        List<PromoHistory> promoHistories = this.product.getPromoHistories();
        List<PromoHistory> dst = new ArrayList<>();
        for (PromoHistory h : promoHistories) {
            // A null isHide counts as visible; only an explicit true hides an entry.
            Boolean stale = h.isHide;
            if (stale == null || !stale) {
                dst.add(h);
            }
        }

        if (dst.isEmpty()) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.statePageView.show(StatePageView.State.empty);
        } else {
            // Sorts by time descending. For times 200 and 100, delta is 100, so the 200 entry
            // comes first. Comparing the sign avoids narrowing a long difference to int.
            Collections.sort(dst, new Comparator<PromoHistory>() {
                @Override
                public int compare(PromoHistory o1, PromoHistory o2) {
                    long delta = o1.time - o2.time;
                    if (delta > 0) {
                        return -1;
                    }

                    if (delta < 0) {
                        return 1;
                    }

                    return 0;
                }
            });

            binding.recyclerView.setVisibility(View.VISIBLE);
            this.adapter.setPromos(dst);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);
        // Binds the back click through PromoHistoriesActivity_ViewBinding.
        ButterKnife.bind(this);

        // 初始化页面状态
        binding.statePageView.isPageWhite();
        binding.statePageView.isPageWhiteLoading();
        binding.statePageView.show(StatePageView.State.loading);

        binding.statePageView.getEmptyPage().imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon);
        binding.statePageView.getEmptyPage().text1.setText("近180天暂无促销优惠信息~");

        binding.recyclerView.closeDefaultAnimator();

        this.product = getIntent().getParcelableExtra("PRODUCT");
        // Without a product the adapter is never created, and the loading state is swapped for the
        // empty page.
        if (this.product == null) {
            binding.statePageView.show(StatePageView.State.empty);
            return;
        }

        // loadPromoHistories shows the state page again only when no entry passes the filter.
        binding.statePageView.hide();

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new PromoHistoryAdapter();
        binding.recyclerView.setAdapter(this.adapter);

        bindScrollView(binding.recyclerView);

        loadPromoHistories();
    }
}
