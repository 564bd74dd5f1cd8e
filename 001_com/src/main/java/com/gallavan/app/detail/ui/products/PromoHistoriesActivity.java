/*
 * Lists a product's promotion history, newest first. Callers start it through Builder, which
 * stores the product under the "PRODUCT" extra that onCreate reads back; the views come from the
 * data-binding object passed to bindViewDataBinding, while ButterKnife only wires the back button.
 * onCreate styles the state page, then either shows the empty page when no product arrived or sets
 * up the recycler view and calls loadHistories, which drops hidden entries, sorts by time and
 * fills the adapter.
 */
package com.gallavan.app.detail.ui.products;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.PromoHistoryAdapter;
import com.gallavan.app.detail.databinding.DetailActivityPromoHistoriesBinding;
import com.gallavan.app.enty.BaseProduct;
import com.gallavan.app.enty.ProductInfo;
import com.gallavan.core.ui.ListFloatActivity;
import com.gallavan.core.view.StatePageView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PromoHistoriesActivity extends ListFloatActivity {

    private BaseProduct product;

    private PromoHistoryAdapter historyAdapter;
    private DetailActivityPromoHistoriesBinding binding;

    /**
     * The intent is created in the constructor, so setProduct may be called several times before
     * start; each call replaces the "PRODUCT" extra, so the last product wins.
     */
    public static class Builder {
        private Context context;
        private Intent intent;

        public Builder(Context context) {
            this.context = context;
           intent = new Intent(context, PromoHistoriesActivity.class);
        }

        public Builder setProduct(BaseProduct product) {
            intent.putExtra("PRODUCT", product);
            return this;
        }

        public void start(){
            context.startActivity(intent);
        }
    }

    /**
     * Needs product and historyAdapter set, which onCreate ensures before calling it; entries
     * whose hidden is true are dropped, and a null hidden counts as visible.
     */
    private void loadHistories() {
        List<ProductInfo> productInfos = product.getPromoHistories();
        List<ProductInfo> copyList = new ArrayList<>();
        for (ProductInfo info : productInfos) {
            if (info.hidden != null && info.hidden) continue;
            copyList.add(info);
        }
        productInfos = copyList;

        // With no entries, or only hidden ones, the list is hidden and the empty page shows.
        if (productInfos.isEmpty()) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.statePageView.showPage(StatePageView.PageState.empty);
        } else {
            // newest first
            Collections.sort(productInfos, new Comparator<ProductInfo>() {
                @Override
                public int compare(ProductInfo o1, ProductInfo o2) {
                    // Larger time sorts first: for times 200 and 100, sub is 100, so the 200 entry
                    // goes ahead; equal times keep their order because Collections.sort is stable.
                    long sub = o1.time - o2.time;
                    if (sub > 0) return -1;
                    else if (sub < 0) return 1;
                    return 0;
                }
            });
            binding.recyclerView.setVisibility(View.VISIBLE);
            historyAdapter.setData(productInfos);
        }
    }

    @Override
    protected void bindViewDataBinding(ViewDataBinding binding) {
        super.bindViewDataBinding(binding);
        // Keeps the typed binding that onCreate and loadHistories use to reach the state page and
        // recycler view.
        this.binding = (DetailActivityPromoHistoriesBinding) binding;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_activity_promo_histories;
    }

    @OnClick
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        ButterKnife.bind(this);

        binding.statePageView.setPageColor(Color.WHITE);
        binding.statePageView.applyPageColor();
        binding.statePageView.showPage(StatePageView.PageState.loading);
        binding.statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        // This empty-page message also covers the case where the product extra is missing.
        binding.statePageView.getEmptyPage().textView.setText("近180天暂无促销优惠信息~");

        binding.recyclerView.initView();

        // The key must match the one Builder.setProduct writes; on null, historyAdapter is never
        // created and loadHistories is not called.
        product = getIntent().getParcelableExtra("PRODUCT");
        if (product == null) {
            binding.statePageView.showPage(StatePageView.PageState.empty);
            return;
        } else {
            binding.statePageView.hide();
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new PromoHistoryAdapter();
        binding.recyclerView.setAdapter(historyAdapter);
        attachRecyclerView(binding.recyclerView);

        loadHistories();
    }
}
