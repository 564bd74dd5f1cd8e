/*
 * Shows a paged list of lowest-price entries loaded by a HistoryLowestViewModel, with a pager of
 * category pages of ten sub-items each and an optional three-column grid of sort options. onCreate
 * reads the tab, sort and default flag from the arguments and picks the ViewModel scope. It then
 * observes three LiveData streams whose results drive the refresh and load-more state, the state
 * page and the product adapter. initView builds the views and adapters, and onResume fills the
 * category pager once and starts the first load. A price-history tap loads the coupon, price
 * history and collect state, may pass through one verification step, and then opens a price-trend
 * dialog through the IDetailProvider service.
 */
package com.gallavan.app.lowest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrarix.router.GoRouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.enty.HistoryProductCallbacks;
import com.gallavan.history.model.BroweProduct;
import com.gallavan.app.enty.PriceProduct;
import com.gallavan.app.enty.Product;
import com.gallavan.app.lowest.adapter.LowestProductAdapter;
import com.gallavan.app.lowest.adapter.StickCategoryAdapter;
import com.gallavan.app.lowest.model.HistoryLowestEntry;
import com.gallavan.app.lowest.model.HistoryLowestViewModel;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.detail.IDetailProvider;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.EventTracker;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.core.view.AutoHeightViewPager;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.VerificationView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.gallavan.core.router.RouterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Acts as the refresh and load-more listener for the list, the action listener for product rows
 * and the click listener for the sort grid.
 */
public class ProductFragment extends ListFloatFragment
        implements OnRefreshLoadMoreListener, LowestProductAdapter.ProductActionListener, StickCategoryAdapter.OnCategoryClickListener {

    /**
     * These views are bound by ButterKnife in initView and stay null until then.
     */
    @BindView(R.id.view_pager)
    AutoHeightViewPager mViewPager;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.gwd_loading_layout)
    GWDLoadingLayout mLoadingLayout;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.sort_recycler_view)
    RecyclerView sortRecyclerView;
    @BindView(R.id.sub_category_layout)
    View mSubCategoryLayout;

    private CategoryPagerAdapter categoryPagerAdapter;
    private LowestProductAdapter productAdapter;
    private HistoryLowestViewModel viewModel;
    private CommonNavigator navigator;
    private StickCategoryAdapter stickCategoryAdapter;
    private VirtualLayoutManager layoutManager;
    /**
     * Holds the product last shown in the detail dialog, so that a successful login result
     * (request 1000) can toggle its collection.
     */
    private PriceProduct currentProduct;
    /**
     * Counts successful verifications since the last price-history tap. It is reset in
     * onPriceHistoryClick and raised in VerificationRetryHandler, and the verification view is
     * shown only while it is below 1.
     */
    private int verifyCount = 0;

    /**
     * The sort, tab and default flag come from the arguments written by newInstance.
     */
    private FilterItem sortItem;
    private FilterItem tabItem;
    private boolean isDefault;

    @Override
    protected String getPagePosition() {
        return "历史新低价";
    }

    @Override
    public int getLayoutId() {
        return R.layout.lowest_fragment_history_product_layout;
    }

    @Override
    public boolean onBackPressed() {
        if (mLoadingLayout != null) {
            mLoadingLayout.endLoading();
        }
        VerificationView.INSTANCE(getContext()).detachFromWindow();
        IDetailProvider provider = GoRouter.getInstance().getService(IDetailProvider.class);
        if (provider != null && provider.itemProductDialogIsShown(getActivity())) {
            provider.hideItemProductDialog(getActivity());
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1000 is the login started from the dialog's follow action. After a
            // successful login the collection is toggled on the product that was showing.
            case 1000:
                if (resultCode != Activity.RESULT_OK || currentProduct == null) {
                    break;
                }
                currentProduct.toggleCollection();
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabItem = getArguments().getParcelable("_tab");
            isDefault = getArguments().getBoolean("is_default");
            sortItem = getArguments().getParcelable("_sort");

            // When the sort item has children, the first child is selected through
            // singleToggleChild(child, true) before any view reads it.
            if (sortItem != null && sortItem.hasChilds()) {
                FilterItem childItem = sortItem.subitems.get(0);
                sortItem.singleToggleChild(childItem, true);
            }
        }

        // The default tab uses the activity-scoped ViewModel, which is shared with anything else
        // in that activity that asks for it. Other tabs get a ViewModel scoped to this fragment.
        if (isDefault) {
            viewModel = ViewModelProviders.of(getActivity()).get(HistoryLowestViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(HistoryLowestViewModel.class);
        }

        // The category key is set before any load, since load() first runs in onResume.
        if (tabItem != null) {
            viewModel.setCategory(tabItem.key);
        }
        viewModel.getRecordLiveData().observe(this, new HistoryObserver());

        viewModel.getEntryLiveData().observe(this, new Observer<HistoryLowestViewModel.HistoryPageResult>() {
            @Override
            public void onChanged(HistoryLowestViewModel.HistoryPageResult result) {
                if (result == null) {
                    return;
                }
                // Load-more is disabled in initView until data arrives. resetNoMoreData clears the
                // no-more state that the error observer may have set.
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.resetNoMoreData();
                smartRefreshLayout.finishRefresh(0);
                smartRefreshLayout.finishLoadMore(0);
                statePageView.hide();
                List<HistoryLowestEntry> entries = (List) result.list;
                for (HistoryLowestEntry entry : entries) {
                    if (entry == null || entry.getProduct() == null) {
                        continue;
                    }
                    PriceProduct product = entry.getProduct();
                    // 加载优惠券
                    if (!TextUtils.isEmpty(product.getCouponTag())) {
                        product.setLoadTag(getActivity().getClass().getSimpleName());
                        product.setCallback(new PriceProduct.HistoryProductCallback() {
                            @Override
                            public void onCouponLoaded(Product item, Exception error) {
                                com.gallavan.app.enty.ProductCallbacks.onCouponLoaded(this, item, error);
                                item.setListCoupon(item.getCoupon());
                                int index = productAdapter.indexOfItem(item);
                                if (index >= 0) {
                                    productAdapter.notifyItemChanged(index);
                                }
                            }

                            @Override
                            public void onCollectToggled(Product item, Exception error) {
                                HistoryProductCallbacks.onCollectToggled(this, item, error);
                            }

                            @Override
                            public void onRemindChanged(Product item, Exception error, boolean bySelf) {
                                HistoryProductCallbacks.onRemindChanged(this, item, error, bySelf);
                            }

                            @Override
                            public void onDetailLoaded(Product item, Exception error) {
                                HistoryProductCallbacks.onDetailLoaded(this, item, error);
                            }

                            @Override
                            public void onCollectStateLoaded(Product item, Exception error) {
                                HistoryProductCallbacks.onCollectStateLoaded(this, item, error);
                            }

                            @Override
                            public void onLoadStart(Product item) {
                                HistoryProductCallbacks.onLoadStart(this, item);
                            }

                            @Override
                            public void onLoadEnd(Product item) {
                                HistoryProductCallbacks.onLoadEnd(this, item);
                            }

                            @Override
                            public void onPriceHistoryLoaded(Product item, Exception error) {
                                HistoryProductCallbacks.onPriceHistoryLoaded(this, item, error);
                            }
                        });
                        product.requestCoupon(product.getCouponTag(), product.getUrl());
                    }
                }
                // Page 1 replaces the items and scrolls back to the top; any later page, for
                // example page 2, is appended.
                if (result.page == 1) {
                    recyclerView.scrollToPosition(0);
                    productAdapter.setItems(entries);
                } else {
                    productAdapter.appendItems(entries);
                }
            }
        });

        viewModel.getErrorResult().observe(this, new Observer<HistoryLowestViewModel.HistoryErrorResult>() {
            @Override
            public void onChanged(@Nullable HistoryLowestViewModel.HistoryErrorResult result) {
                if (result == null) {
                    return;
                }
                // Both spinners stop on any error. A network error shows the neterr page only when
                // the list is empty and keeps any items already loaded. Any other error shows the
                // empty page when there are no items and marks no more data, which stops further
                // load-more.
                smartRefreshLayout.finishRefresh(0);
                smartRefreshLayout.finishLoadMore(0);
                statePageView.hide();
                if (CollectionUtils.isNetworkError(result.exception)) {
                    if (!productAdapter.hasItems()) {
                        statePageView.show(StatePageView.State.neterr);
                    }
                } else {
                    if (!productAdapter.hasItems()) {
                        statePageView.show(StatePageView.State.empty);
                    }
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a tab item, neither the category pager nor the list is ever loaded.
        if (tabItem == null) {
            return;
        }

        // The category pager is filled only once, while it has no pages. Its default height comes
        // from a dimension resource, and the height is then updated for page 0.
        if (categoryPagerAdapter.getCount() == 0) {
            categoryPagerAdapter.setItems(tabItem);
            mViewPager.setDefaultHeight(mViewPager.getContext().getResources().getDimensionPixelSize(R.dimen.lowest_category_pager_height));
            mViewPager.updateHeight(0);
        }

        // The activity-scoped ViewModel of the default tab may already be loaded, so load() runs
        // only when it is not.
        if (!viewModel.isLoaded()) {
            viewModel.load();
        }
    }

    @Override
    public void onReClickTab() {
        super.onReClickTab();
        if (smartRefreshLayout != null) {
            // autoRefresh shows the refresh header and goes through onRefresh, which reloads the
            // list.
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * The passed sortItem has its selectedItems cleared, and a copy of it is stored in the
     * arguments.
     */
    public static ProductFragment newInstance(FilterItem tabItem, FilterItem sortItem, boolean isDefault) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_default", isDefault);
        args.putParcelable("_tab", tabItem);
        if (sortItem != null) {
            sortItem.selectedItems = new ArrayList<>();
            sortItem = sortItem.copy();
        }

        args.putParcelable("_sort", sortItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);

        // The sub-category area is shown only when the tab has children.
        mSubCategoryLayout.setVisibility(tabItem != null && tabItem.hasChilds() ? View.VISIBLE : View.GONE);
        // The child fragment manager is used because the category pages are nested inside this
        // fragment.
        categoryPagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(categoryPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page can have its own height, so the pager is resized to the page that was
                // selected.
                mViewPager.updateHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more stays off until the first result arrives in an observer.
        smartRefreshLayout.setEnableLoadMore(false);
        layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The delegate adapter holds sub-adapters; the product adapter is the only one added here.
        GWDDelegateAdapter adapter = new GWDDelegateAdapter(layoutManager);
        recyclerView.setAdapter(adapter);

        productAdapter = new LowestProductAdapter();
        productAdapter.setProductListener(this);
        adapter.addAdapter(productAdapter);

        // The loading state stays until an observer hides it or shows another state.
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        statePageView.getEmptyPage().text1.setText("暂无历史新低价商品~");
        statePageView.getEmptyPage().text2.setText(getString(R.string.lowest_empty_desc));
        // Tapping the error page shows loading again and calls load().
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statePageView.show(StatePageView.State.loading);
                viewModel.load();
            }
        });

        bindScrollView(recyclerView);
        floatView.setVisibility(View.VISIBLE);

        // Sort options are laid out three per row.
        sortRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        stickCategoryAdapter = new StickCategoryAdapter();
        stickCategoryAdapter.setListener(this);
        stickCategoryAdapter.setCategory(sortItem);

        sortRecyclerView.setVisibility(sortItem != null ? View.VISIBLE : View.GONE);
        sortRecyclerView.setAdapter(stickCategoryAdapter);

        navigator = new CommonNavigator(mViewPager.getContext());
        // The navigator takes its count from the pager adapter. Each title is a plain view with no
        // text, and its background switches between the selected and unselected drawables.
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categoryPagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                // Each side gets half of the spacing, so two neighbouring titles end up a full
                // spacing apart.
                int padding = context.getResources().getDimensionPixelSize(R.dimen.lowest_category_indicator_spacing) / 2;
                titleView.setPadding(padding, 0, padding, 0);

                View view = new View(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                titleView.setContentView(view);

                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        view.setBackgroundResource(R.drawable.lowest_item_table_selected_background);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        view.setBackgroundResource(R.drawable.lowest_item_table_unselected_background);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is returned, so the selected page is marked only by the title
                // backgrounds.
                return null;
            }
        });

        magicIndicator.setNavigator(navigator);
        // Page 0 is marked selected before the indicator is bound to the pager, which later passes
        // on scroll and selection events.
        navigator.onPageSelected(0);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void onPriceHistoryClick(PriceProduct item) {
        item.setCallback(new ProductDetailCallback());
        verifyCount = 0;
        EventTracker.getInstance(getContext()).onEvent("1900011");
        mLoadingLayout.startLoading();
        loadProductExtras(item);
    }

    @Override
    public void onTagClick(FilterItem item) {
        Map<String, String> map = new HashMap<>();
        map.put("position", "历史新低价");
        EventTracker.getInstance(getContext()).onEvent("900038", map);
        SearchParam.Builder builder = new SearchParam.Builder();
        builder.setWord(item.name);
        builder.from("lowest");
        SearchParam searchParam = builder.build();

        Router.getInstance().openSearch(getActivity(), searchParam, null);
    }

    @Override
    public void onCategoryClick(FilterItem item) {
        if (viewModel != null) {
            viewModel.setSortKey(item.key);
            viewModel.load();
        }
    }

    /**
     * Handles the results of loadProductExtras and decides when the detail dialog opens or is
     * refreshed.
     */
    private class ProductDetailCallback implements PriceProduct.HistoryProductCallback {

        @Override
        public void onRemindChanged(Product item, Exception error, boolean bySelf) {
            // On error a toast is shown, worded according to bySelf. On success the dialog is
            // reopened with the new reminder state.
            if (error != null) {
                if (bySelf) {
                    GWDToast.make(getActivity(), 0, -1, "降价提醒失败！").show();
                } else {
                    GWDToast.make(getActivity(), 0, -1, "取消提醒失败！").show();
                }
                return;
            }
            openProductDetail((PriceProduct) item);
        }

        @Override
        public void onCollectStateLoaded(Product item, Exception error) {
            if (error != null) {
                return;
            }
            // When the collect state arrives, the dialog is reopened only if it is already
            // showing, so that it picks up the new state.
            IDetailProvider provider = GoRouter.getInstance().getService(IDetailProvider.class);
            if (provider != null && provider.itemProductDialogIsShown(getActivity())) {
                openProductDetail((PriceProduct) item);
            }
        }

        @Override
        public void onPriceHistoryLoaded(Product item, Exception error) {
            // Trace: after a tap, verifyCount is 0. A verification error hides the dialog and
            // shows the verification view; on success the count becomes 1 and the load is retried.
            // A second verification error then fails the check and opens the detail dialog anyway.
            if (CollectionUtils.isVerificationError(error) && verifyCount < 1) {
                dismissDetailProvider();
                VerificationView view = VerificationView.INSTANCE(getContext());
                view.setCallBack(new VerificationRetryHandler((PriceProduct) item));
                // The cast depends on isVerificationError having matched the error.
                view.attachToWindow(((VerificationException) error).getLink());
            } else {
                openProductDetail((PriceProduct) item);
            }
        }

        @Override
        public void onCollectToggled(Product item, Exception error) {

        }

        @Override
        public void onInfoUpdated(PriceProduct item, Exception error) {
            HistoryProductCallbacks.onInfoUpdated(this, item, error);
        }

        @Override
        public void onDetailLoaded(Product item, Exception error) {
            HistoryProductCallbacks.onDetailLoaded(this, item, error);
        }

        @Override
        public void onLoadStart(Product item) {
            HistoryProductCallbacks.onLoadStart(this, item);
        }

        @Override
        public void onLoadEnd(Product item) {
            HistoryProductCallbacks.onLoadEnd(this, item);
        }

        @Override
        public void onCouponLoaded(Product item, Exception error) {
            com.gallavan.app.enty.ProductCallbacks.onCouponLoaded(this, item, error);
        }
    }

    /**
     * Splits the tab's sub-items into category pages of at most ten.
     */
    private final class CategoryPagerAdapter extends FragmentPagerAdapter {

        private List<LowestCategoryFragmentNew> fragments = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fm) {
            // With this behaviour only the current page reaches the resumed state.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void setItems(FilterItem filterItem) {
            fragments.clear();
            if (filterItem.subitems != null && !filterItem.subitems.isEmpty()) {
                int size = filterItem.subitems.size();
                // This is a ceiling division. For example, 23 sub-items give 3 pages, 20 give 2,
                // and 0 leaves the pager empty.
                int page = size % 10 == 0 ? size / 10 : size / 10 + 1;

                for (int i = 0; i < page; i++) {
                    // Each page carries the tab's key and name, or empty strings when there is no
                    // tab.
                    FilterItem item = new FilterItem(tabItem == null ? "" : tabItem.key, tabItem != null ? tabItem.name : "");
                    int toIndex = Math.min((i + 1) * 10, filterItem.subitems.size());
                    // subList returns a view backed by the original list, so it is not a copy. For
                    // 23 items the ranges are 0–10, 10–20 and 20–23.
                    item.subitems = filterItem.subitems.subList(i * 10, toIndex);
                    LowestCategoryFragmentNew fragment = LowestCategoryFragmentNew.newInstance(item, mViewPager, i);
                    fragments.add(fragment);
                }
            }

            // Both the pager and the navigator are refreshed. The indicator is hidden when there
            // is at most one page.
            notifyDataSetChanged();
            navigator.notifyDataSetChanged();
            magicIndicator.setVisibility(getCount() <= 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private final class VerificationRetryHandler implements VerificationView.CallBack {
        private PriceProduct item;

        public VerificationRetryHandler(PriceProduct product) {
            this.item = product;
        }

        @Override
        public void onSuccessed() {
            // A successful verification is counted, and the whole extras load is retried for the
            // same product.
            verifyCount += 1;
            loadProductExtras(item);
        }

        @Override
        public void onClose() {
            // Closing the verification view ends the loading overlay without opening the dialog.
            mLoadingLayout.endLoading();
        }
    }

    private void loadProductExtras(PriceProduct product) {
        // A coupon is requested only when the product has none and has not loaded one yet.
        if (!product.hasCoupon() && !product.isCouponLoaded()) {
            product.requestCoupon(product.getCouponTag(), product.getUrl());
        }
        // If the price history has not loaded, its callback opens the dialog later. If it has
        // loaded, the dialog opens at once, and a later collect-state result refreshes the dialog
        // while it is showing.
        if (!product.isPriceHistoriesLoaded()) {
            product.requestPriceHistoryWithPopup();
        } else {
            openProductDetail(product);
        }
        if (!product.isCheckCollectStateLoaded()) {
            product.checkCollected();
        }
    }

    private void openProductDetail(PriceProduct product) {
        // The product is recorded here so that onActivityResult can act on it after a login.
        currentProduct = product;
        mLoadingLayout.endLoading();
        IDetailProvider provider = GoRouter.getInstance().getService(IDetailProvider.class);
        IDetailProvider.DialogData builder = new IDetailProvider.DialogData();
        // These are tracking ids for the dialog's actions. The dialog is opened with request code
        // 1001.
        builder.setClickBuyId("1900012");
        builder.setNeedSame(false);
        builder.setShowPriceTrendId("1900013");
        builder.setEmptyId("1900016");
        builder.setCloseId("1900014");
        builder.setClickFollowId("1900015");

        if (provider != null) {
            provider.showItemProductDialog(getActivity(), builder, product, null, 1001, new IDetailProvider.ListPriceTrendDialogCallback() {
                @Override
                public void onClickFollow(Product item) {
                    // A logged-in user toggles the collection right away. Otherwise login starts
                    // with request 1000, and onActivityResult toggles currentProduct once the
                    // result is OK.
                    if (userHasLogin()) {
                        ((PriceProduct) item).toggleCollection();
                    } else {
                        RouterManager.shared().login(getActivity(), 1000, null);
                    }
                }

                @Override
                public void onCloseDialog() {
                    IDetailProvider.ListPriceTrendDialogCallback.super.onCloseDialog();
                }
            });
        }
    }

    /**
     * The dialog is hidden before the verification view is attached.
     */
    private void dismissDetailProvider() {
        IDetailProvider provider = GoRouter.getInstance().getService(IDetailProvider.class);
        if (provider != null && provider.itemProductDialogIsShown(getActivity())) {
            provider.hideItemProductDialog(getActivity());
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.loadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh flag is set before load() so the ViewModel can tell a pull-to-refresh from
        // the first load.
        if (viewModel != null) {
            viewModel.setRefresh(true);
            viewModel.load();
        }
    }

    /**
     * Handles the record stream. It resets the refresh state, requests coupons for records that
     * have a coupon tag, and scrolls to the top on page 1, but it does not change the adapter's
     * items.
     */
    private class HistoryObserver implements Observer<HistoryLowestViewModel.HistoryListResult> {
        @Override
        public void onChanged(@Nullable HistoryLowestViewModel.HistoryListResult result) {
            if (result == null) {
                return;
            }
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.resetNoMoreData();
            smartRefreshLayout.finishRefresh(0);
            smartRefreshLayout.finishLoadMore(0);
            statePageView.hide();

            List<BroweProduct> list = (List) result.list;
            // 加载优惠券
            for (BroweProduct record : list) {
                if (!TextUtils.isEmpty(record.getCouponTag())) {
                    record.setLoadTag(getActivity().getClass().getSimpleName());
                    record.requestCoupon(record.getCouponTag(), record.getUrl());
                }
            }
            if (result.page == 1) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onProductClick(Product item) {
        if (item == null) return;

        // The callback is cleared before the detail page opens, so later results no longer reach
        // this list's callbacks.
        item.setCallback(null);
        DetailParam.Builder builder = new DetailParam.Builder();
        builder.setFromPage("历史新低价");
        builder.setProduct(item);
        builder.setEventId("1900004", "1900005", "1900006", "1900009");
        DetailParam detailParam = builder.build();
        Router.getInstance().openDetail(getActivity(), detailParam, null);
        // 已浏览
        item.setLooked(true);
        // The row is redrawn as looked, and its id is saved under the HISTORY_LOWEST config
        // through LookedManager.
        productAdapter.refreshItem(item);
        LookedManager.getInstance().saveProductConfig(LookedManager.Config.HISTORY_LOWEST, item.getId());
        EventTracker.getInstance(getContext()).onEvent("1900003");
    }

}
