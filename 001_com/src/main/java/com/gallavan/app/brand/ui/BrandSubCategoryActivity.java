/*
 * Lists the brands of one sub-category, which arrives in the intent under "_category", with
 * pull-to-refresh and paging through a BrandViewModel owned by this activity. onCreate binds the
 * views, puts the app bar below the status bar and builds a one-section list. It then registers
 * observers for brand pages and load errors, and calls loadSubCategory to set the category id and
 * request the first page. A scroll listener pauses Glide image requests while the list moves.
 * Callers use IntentBuilder to supply the category.
 */
package com.gallavan.app.brand.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.Glide;
import com.gallavan.app.R;
import com.gallavan.app.brand.adapter.DelegateBrandAdapter;
import com.gallavan.app.brand.model.BrandViewModel;
import com.gallavan.app.enty.Brand;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.ListFloatActivity;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;

public class BrandSubCategoryActivity extends ListFloatActivity implements OnRefreshLoadMoreListener, DelegateBrandAdapter.OnBrandClickListener {

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.state_page)
    StatePageView statePageView;
    @BindView(R.id.app_bar)
    RelativeLayout appBar;
    @BindView(R.id.title)
    TextView tvTitle;

    private FilterItem category;
    private BrandViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_sub_category;
    }

    /**
     * Holds the activity through a weak reference so the listener does not keep it alive on its
     * own.
     */
    private class GlideScrollListener extends RecyclerView.OnScrollListener {

        private WeakReference<BrandSubCategoryActivity> activityRef;

        public GlideScrollListener(BrandSubCategoryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Skips Glide calls once the activity is gone or finishing.
            if (activityRef.get() == null) {
                return;
            }
            if (isFinishing()) {
                return;
            }

            // Images load only while the list is at rest. Any drag or fling pauses pending
            // requests until scrolling stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(activityRef.get()).resumeRequests();
            } else {
                Glide.with(activityRef.get()).pauseRequests();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将布局和Activity绑定
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // When needMarginTop() is true, the app bar's top margin is set to the status bar height
        // so the bar sits below the status bar.
        if (needMarginTop()) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getApplicationContext());
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
            lp.topMargin = statusBarHeight;
            appBar.setLayoutParams(lp);
        }

        // The view model is scoped to this activity, so paging state lives as long as the
        // activity.
        viewModel = ViewModelProviders.of(this).get(BrandViewModel.class);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        bindScrollView(recyclerView);
        floatView.setVisibility(View.VISIBLE);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        GWDDelegateAdapter delegateAdapter = new GWDDelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        final DelegateBrandAdapter brandAdapter = new DelegateBrandAdapter();
        brandAdapter.setOnBrandClickListener(this);
        delegateAdapter.addAdapter(brandAdapter);

        // Read under the same key that IntentBuilder.setCategory writes.
        category = getIntent().getParcelableExtra("_category");

        recyclerView.addOnScrollListener(new GlideScrollListener(this));

        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.brand_empty_icon);
        statePageView.getEmptyPage().text1.setText("暂无品牌特卖商品~");
        statePageView.getEmptyPage().text2.setText(getString(R.string.brand_empty_hint));
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load-more is turned off while the retry runs and turned back on by the brands
                // page observer.
                smartRefreshLayout.setEnableLoadMore(false);
                statePageView.show(StatePageView.State.loading);
                viewModel.refresh();
            }
        });

        viewModel.getBrandsPage().observe(this, new Observer<BrandViewModel.BrandsPage>() {
            @Override
            public void onChanged(@Nullable BrandViewModel.BrandsPage brandsPage) {
                // Null pages are ignored. Otherwise page 1 replaces the brands and later pages are
                // appended, and the no-more-data flag is reset so paging can go on.
                if (brandsPage == null) {
                    return;
                }
                statePageView.hide();
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.finishRefresh(0);
                smartRefreshLayout.finishLoadMore(0);
                smartRefreshLayout.resetNoMoreData();

                if (brandsPage.page == 1) {
                    brandAdapter.setBrands(brandsPage.data);
                } else {
                    brandAdapter.addBrands(brandsPage.data);
                }
            }
        });
        viewModel.getLoadError().observe(this, new Observer<BrandViewModel.BrandLoadError>() {
            @Override
            public void onChanged(@Nullable BrandViewModel.BrandLoadError brandLoadError) {
                if (brandLoadError == null) {
                    return;
                }
                if (brandLoadError.source != BrandViewModel.BrandLoadError.BrandLoadSource.Brands) {
                    return;
                }
                // Network failures show the error page only when nothing is listed, and otherwise
                // just end the spinners as failed.
                if (CollectionUtils.isNetworkError(brandLoadError.error)) {
                    if (!brandAdapter.hasBrands()) {
                        statePageView.show(StatePageView.State.neterr);
                    } else {
                        smartRefreshLayout.finishRefresh(false);
                        smartRefreshLayout.finishLoadMore(false);
                    }
                } else {
                    // Any other brand-load error means there is nothing more: the empty page if no
                    // brands were loaded, otherwise the "no more data" footer.
                    if (!brandAdapter.hasBrands()) {
                        statePageView.show(StatePageView.State.empty);
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });

        loadSubCategory();
    }

    protected void resetListState() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @OnClick
    @Optional
    void onClickBack() {
        finish();
    }

    private void loadSubCategory() {
        // Without a category nothing is requested, the title stays unset and the loading page
        // remains.
        if (category == null) return;
        // The category id must be set before refresh so the first request uses it.
        viewModel.setCategoryId(category.key);
        viewModel.refresh();
        tvTitle.setText(category.name);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        viewModel.loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        viewModel.refresh();
    }

    @Override
    public void onBrandClick(Brand brand) {
        // Opens brand detail with this sub-category's key, or null when no category was given.
        Tracker.with(this).track("2000002");
        BrandDetailActivity.IntentBuilder builder = new BrandDetailActivity.IntentBuilder(this);
        builder.putBrand(brand);
        builder.putClassId(category == null ? null : category.key);
        builder.build();
    }

    public static class IntentBuilder extends CommonBaseMVPActivity.BaseBuilder {

        public IntentBuilder(Context context) {
            super(context);
        }

        @Override
        protected Class<?> getActivityClass() {
            return BrandSubCategoryActivity.class;
        }
        /**
         * Stores the category under the key that onCreate reads, and returns the builder so calls
         * can be chained.
         */
        public IntentBuilder setCategory(FilterItem category) {
            intent.putExtra("_category", category);
            return this;
        }
    }
}
