/*
 * Shows one category page of the brand-sale screen: a collapsing header with a five-column
 * subcategory grid above a paged brand list with pull-to-refresh and load-more. newInstance stores
 * the category and a default flag as arguments. onCreate reads them, picks a BrandViewModel (the
 * activity's for the default page, its own otherwise) and observes pages and load errors, while
 * initView binds views and wires adapters. Page 1 replaces the list and later pages append;
 * products with a coupon tag request their coupon, and coupon-change messages redraw the matching
 * brand row. The observers touch views bound in initView, so those views must exist before
 * LiveData delivers.
 */
package com.gallavan.app.brand.ui;

import com.gallavan.app.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.brand.adapter.DelegateBrandAdapter;
import com.gallavan.app.brand.adapter.SubcategoryAdapter;
import com.gallavan.app.brand.model.BrandViewModel;
import com.gallavan.app.enty.Brand;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Product;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandOnSaleFragment extends com.gallavan.core.ui.ListFloatFragment implements DelegateBrandAdapter.OnBrandClickListener, SubcategoryAdapter.OnSubcategoryClickListener, OnRefreshLoadMoreListener {

    /**
     * Arguments are kept by the fragment and restored with it, so onCreate reads the category from
     * them rather than from fields.
     */
    public static BrandOnSaleFragment newInstance(FilterItem category, boolean isDefaultCategory) {
        BrandOnSaleFragment fragment = new BrandOnSaleFragment();
        Bundle args = new Bundle();
        args.putParcelable("_category", category);
        args.putBoolean("_is_default", isDefaultCategory);
        fragment.setArguments(args);

        return fragment;
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.category_recycler_view)
    RecyclerView categoryRecyclerView;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.state_page)
    StatePageView statePageView;

    /**
     * Both come from the arguments in onCreate; category stays null if no arguments were set.
     */
    private FilterItem category;
    private boolean isDefaultCategory;

    private DelegateBrandAdapter brandAdapter;
    private SubcategoryAdapter subcategoryAdapter;

    private BrandViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_on_sale;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
        bindScrollView(recyclerView);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        // brand list
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Brands are shown through a delegate adapter added to GWDDelegateAdapter, which lays them
        // out with the VirtualLayoutManager.
        GWDDelegateAdapter adapter = new GWDDelegateAdapter(layoutManager);
        recyclerView.setAdapter(adapter);
        brandAdapter = new DelegateBrandAdapter();
        brandAdapter.setOnBrandClickListener(this);
        adapter.addAdapter(brandAdapter);

        // Load-more stays off until the first page arrives; the brands observer turns it back on.
        smartRefreshLayout.setEnableLoadMore(false);
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.brand_empty_icon);
        statePageView.getEmptyPage().text1.setText("暂无品牌特卖商品~");
        statePageView.getEmptyPage().text2.setText(getString(R.string.brand_empty_hint));
        // Retry from the error page returns to the starting state: no load-more, the loading view,
        // then a fresh first page.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartRefreshLayout.setEnableLoadMore(false);
                statePageView.show(StatePageView.State.loading);
                viewModel.refresh();
            }
        });

        // The header is pinned while loading; since the flag field starts true, this first call
        // really applies zero scroll flags.
        setScrollFlagsEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(getActivity().isFinishing()) return;
                // pause image loading while the list is moving
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(getActivity()).resumeRequests();
                } else {
                    Glide.with(getActivity()).pauseRequests();
                }
            }
        });

        // subcategory list
        subcategoryAdapter = new SubcategoryAdapter(5);
        subcategoryAdapter.setOnSubcategoryClickListener(this);
        subcategoryAdapter.setSubcategories(category.subitems);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        categoryRecyclerView.setLayoutManager(manager);
        // Top padding is applied only when the category has subitems, so an empty grid takes no
        // space.
        categoryRecyclerView.setPadding(0,
                ((category != null && category.subitems != null && !category.subitems.isEmpty()) ? getResources().getDimensionPixelSize(R.dimen.brand_subcategory_padding_top) : 0),
                0, 0);
        categoryRecyclerView.setAdapter(subcategoryAdapter);
    }

    /**
     * Expanding the app bar when the page is shown brings back a header that an earlier scroll
     * collapsed.
     */
    protected void onVisibleChanged(boolean isVisible) {
        if(isVisible) appBarLayout.setExpanded(true);
    }

    /**
     * Caches the applied state so repeated calls with the same value skip the layout update. Only
     * the first child of the AppBarLayout changes: SCROLL with EXIT_UNTIL_COLLAPSED lets it scroll
     * away down to its minimum height, and 0 keeps it fixed. With no child nothing is applied, but
     * the cached flag still changes.
     */
    private boolean scrollFlagsEnabled = true;
    public void setScrollFlagsEnabled(boolean enabled) {
        if (scrollFlagsEnabled == enabled) return;
        scrollFlagsEnabled = enabled;
        View v = appBarLayout.getChildAt(0);
        if (v != null) {
            AppBarLayout.LayoutParams layoutParameters = (AppBarLayout.LayoutParams) v.getLayoutParams();
            layoutParameters.setScrollFlags(enabled ? (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) : 0);
            v.setLayoutParams(layoutParameters);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getParcelable("_category");
            isDefaultCategory = getArguments().getBoolean("_is_default");
        }
        // The default page shares the activity's ViewModel, so the activity's reload and this page
        // work on one instance; every other page gets a ViewModel scoped to itself.
        if (isDefaultCategory) {
            viewModel = ViewModelProviders.of(getActivity()).get(BrandViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(BrandViewModel.class);
        }
        if (category != null) {
            viewModel.setCategoryId(category.key);
        }

        // Each delivered page ends any refresh or load-more in progress at once (0 ms), clears an
        // earlier no-more-data state, and re-enables load-more and header scrolling.
        viewModel.getBrandsPage().observe(this, new Observer<BrandViewModel.BrandsPage>() {
            @Override
            public void onChanged(@Nullable BrandViewModel.BrandsPage brandsPage) {
                if (brandsPage == null) return;
                setScrollFlagsEnabled(true);
                statePageView.hide();
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.finishRefresh(0);
                smartRefreshLayout.finishLoadMore(0);
                smartRefreshLayout.resetNoMoreData();

                // Page 1 replaces the list, so a refresh drops old rows; page 2 and later append,
                // e.g. 20 brands then 20 more give 40 rows.
                if (brandsPage.page == 1) {
                    brandAdapter.setBrands(brandsPage.data);
                } else {
                    brandAdapter.addBrands(brandsPage.data);
                }

                // 请求优惠券
                for (Brand brand : brandsPage.data) {
                    // Brands without products are skipped; each product with a non-empty coupon
                    // tag is tagged with the activity's simple class name and asks for its coupon
                    // by tag and URL.
                    if (brand.getProducts() == null || brand.getProducts().isEmpty()) continue;
                    for (Product product : brand.getProducts()) {
                        if (!TextUtils.isEmpty(product.getCouponTag())) {
                            product.setLoadTag(getActivity().getClass().getSimpleName());
                            product.requestCoupon(product.getCouponTag(), product.getUrl());
                        }
                    }
                }
            }
        });

        // Only Brands errors matter here, since the default page shares this LiveData with the
        // activity's category errors. With no rows yet, a network error shows the network page and
        // any other error the empty page, both with the header pinned. With rows present, a
        // network error just ends the refresh or load-more as failed, and any other error is
        // treated as the end of the list.
        viewModel.getLoadError().observe(this, new Observer<BrandViewModel.BrandLoadError>() {
            @Override
            public void onChanged(@Nullable BrandViewModel.BrandLoadError brandLoadError) {
                if (brandLoadError == null) return;
                if (brandLoadError.source != BrandViewModel.BrandLoadError.BrandLoadSource.Brands) return;
                if (CollectionUtils.isNetworkError(brandLoadError.error)) {
                    if (!brandAdapter.hasBrands()) {
                        statePageView.show(StatePageView.State.neterr);
                        setScrollFlagsEnabled(false);
                    } else {
                        smartRefreshLayout.finishRefresh(false);
                        smartRefreshLayout.finishLoadMore(false);
                    }
                } else {
                    if (!brandAdapter.hasBrands()) {
                        setScrollFlagsEnabled(false);
                        statePageView.show(StatePageView.State.empty);
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }

    /**
     * Coupon-change messages carry a Product; a Brand built from its brand id is looked up through
     * Brand equality, and only when it is found is that row redrawn at its index in the brand
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUrlProductDataChanged(Product.ProductMessage productMessage) {
        if (productMessage == null) return;
        if ("_msg_coupon_did_changed".equals(productMessage.type)) {
            Product product = (Product) productMessage.data;
            Brand brand = new Brand(product.getBrandId());
            if (brandAdapter.getBrands().contains(brand)) {
                brandAdapter.notifyItemChanged(brandAdapter.getBrands().indexOf(brand));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page on screen is resumed (BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT).
        onVisibleChanged(true);
        // When the view model reports no further pages, returning to the page reloads it from page
        // 1.
        if (viewModel != null && !viewModel.hasMore()) viewModel.refresh();
    }

    /**
     * The null check covers calls before the views are bound or after they are cleared.
     */
    protected void onRefreshReset() {
        if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onBrandClick(Brand brand) {
        Tracker.with(getActivity()).event("2000002");
        BrandDetailActivity.IntentBuilder builder = new BrandDetailActivity.IntentBuilder(getActivity());
        builder.putBrand(brand);
        builder.putClassId(category == null ? null : category.key);
        builder.build();
    }

    @Override
    public void onSubcategoryClick(FilterItem filterItem) {
        // Keys starting with '!' also log a tracker event tagged with position 'brand';
        // TextUtils.isEmpty also covers a null key. The subcategory screen opens in every case.
        if(!TextUtils.isEmpty(filterItem.key) && filterItem.key.startsWith("!")){
            Map<String,String> data = new HashMap<>();
            data.put("position", "brand");
            Tracker.with(getActivity()).event("900022", data);
        }
        BrandSubCategoryActivity.IntentBuilder builder = new BrandSubCategoryActivity.IntentBuilder(getActivity());
        builder.setCategory(filterItem);
        builder.build();
    }

    // pull to refresh: reload from the first page
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The null check skips pulls that arrive before onCreate has set the view model.
        if (viewModel != null) viewModel.refresh();
    }

    // load the next page
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (viewModel != null) viewModel.loadMore();
    }
}
