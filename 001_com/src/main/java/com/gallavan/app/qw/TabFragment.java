/*
 * Shows one tab's product list: it reads its tab, keyword and first-page flag from the arguments,
 * picks a product view model and observes it. It also wires a pull-to-refresh layout, a category
 * pager and a sort bar. Data flows one way. User actions such as refresh, scroll to the end, a
 * sort click or an error-page tap call into the view model. The view model's LiveData then
 * delivers product lists and load states back, and the observers update the adapter and the state
 * page. A shared config view model from the parent fragment receives update and config flags.
 */
package com.gallavan.app.qw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.qw.adapter.ProductAdapter;
import com.gallavan.app.qw.adapter.VLayoutSortAdapter;
import com.gallavan.app.qw.vm.ConfigViewModel;
import com.gallavan.app.qw.vm.ProductViewModel;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.ScrollUtils;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.CategoryPagerView;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both refresh-layout listeners itself; `initView` registers it only as the refresh
 * listener, while load-more is also started from the scroll listener.
 */
public class TabFragment extends ListFloatFragment implements OnRefreshListener,
        OnLoadMoreListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.state_page_view)
    StatePageView mStatePageView;
    @BindView(R.id.loading_layout)
    GWDLoadingLayout mLoadingLayout;
    @BindView(R.id.category_pager_view)
    CategoryPagerView mCategoryPagerView;
    @BindView(R.id.sort_recycler_view)
    RecyclerView mSortRecyclerView;

    /**
     * Scoped to the parent fragment on the first page, otherwise to this fragment; it stays null
     * when the fragment has no arguments.
     */
    private ProductViewModel productViewModel;
    /**
     * Always taken from the parent fragment, so every tab posts its flags into the same instance.
     */
    private ConfigViewModel configViewModel;

    /**
     * Parcelable from the "tab" argument and may be null. When its `value` is "cid", its key is a
     * category id; otherwise the key is a shop id.
     */
    private FilterItem currentTab;
    private ProductAdapter productAdapter;
    /**
     * Set when a scroll reaches the load-more position and cleared by any products or load-state
     * delivery, so one load at a time starts from scrolling.
     */
    private boolean isLoadingMore;
    /**
     * Rebuilt in every `initView`, unlike `productAdapter`, so it holds sort items only from
     * deliveries after the view exists.
     */
    private VLayoutSortAdapter sortAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.qw_fragment_tab_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentTab = getArguments().getParcelable("tab");

            // A first-page tab shares the parent's view model, so the parent and this tab see the
            // same products and filters.
            if (getArguments().getBoolean("isFirstPage")) {
                productViewModel = ViewModelProviders.of(getParentFragment()).get(ProductViewModel.class);
            } else {
                productViewModel = ViewModelProviders.of(this).get(ProductViewModel.class);
            }
            // A tab whose value is "cid" filters by category; any other tab, including a null one,
            // sets the shop id, which is null for a null tab.
            if (currentTab != null && "cid".equals(currentTab.value)) {
                productViewModel.setCategoryId(currentTab.key);
            } else {
                productViewModel.setShopId(currentTab == null ? null : currentTab.key);
            }
            String word = getArguments().getString("_word");

            productViewModel.setKeyword(word);

            // Observers registered here only run once the fragment is at least started, so
            // `configViewModel`, assigned below, is already set when they fire.
            productViewModel.getProducts().observe(this, new Observer<ProductViewModel.ProductsResult>() {
                @Override
                public void onChanged(ProductViewModel.ProductsResult result) {
                    if (result == null) {
                        return;
                    }

                    // Any delivery ends the current page load, so the scroll listener may request
                    // the next page again.
                    isLoadingMore = false;

                    mLoadingLayout.endLoading();
                    mSmartRefreshLayout.finishLoadMore();
                    mSmartRefreshLayout.finishRefresh();
                    mStatePageView.hide();

                    List<QWProduct> list = result.getProducts();
                    // A successful result replaces the whole list and jumps back to the top; any
                    // other result is appended to the items already shown.
                    if (result.isSuccess()) {
                        mRecyclerView.scrollToPosition(0);

                        productAdapter.setParents(list);
                        productAdapter.setShowLoading(true);
                    } else {
                        productAdapter.addParents(list);

                        productAdapter.setShowLoading(true);
                    }
                    // Tells the shared config view model that this tab's products changed.
                    configViewModel.getUpdateFlag().postValue(true);
                }
            });

            // Load states end every spinner and then choose between the state page and the list
            // footer.
            productViewModel.getLoadState().observe(this, new Observer<ProductViewModel.ResultState>() {
                @Override
                public void onChanged(ProductViewModel.ResultState result) {
                    if (result == null) {
                        return;
                    }
                    isLoadingMore = false;

                    mLoadingLayout.endLoading();
                    mStatePageView.hide();
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                    // In a successful state the list is empty: a network error shows the
                    // network-error page, and anything else shows the empty page.
                    if (result.isSuccess()) {
                        if (CollectionUtils.isNetworkError(result.getError())) {
                            mStatePageView.show(StatePageView.State.neterr);
                        } else {
                            mStatePageView.show(StatePageView.State.empty);
                        }
                    } else {
                        if (CollectionUtils.isNetworkError(result.getError())) {
                            // On a failed network load, the list scrolls to the item just before
                            // the last one. For example, with 10 items it scrolls to position 8;
                            // with 0 or 1 items it scrolls to 0.
                            int index = 0;
                            if (productAdapter.getItemCount() > 1) {
                                index = productAdapter.getItemCount() - 2;
                            }

                            ScrollUtils.scrollToPosition(getContext(),
                                    index,
                                    mRecyclerView.getLayoutManager());

                        } else {
                            // Any other failed load hides the loading footer.
                            productAdapter.setShowLoading(false);
                        }
                    }
                }
            });

            // Each new sort group replaces the sort bar's items.
            productViewModel.getSort().observe(this, new SortObserver(this));
        }

        configViewModel = ViewModelProviders.of(getParentFragment()).get(ConfigViewModel.class);

    }

    @Override
    public void onResume() {
        super.onResume();

        // A load starts only while no product list has been delivered, so coming back to the
        // fragment keeps the list it already has.
        if (productViewModel.getProducts().getValue() == null) {
            mStatePageView.show(StatePageView.State.loading);
            productViewModel.reloadProducts(true);
        }

        // The category pager gets the tab once; it is not reset on later resumes.
        if (currentTab != null && !mCategoryPagerView.hasTab()) {
            mCategoryPagerView.setTab(currentTab);
        }

        // The pager is shown only for a tab that has child categories.
        mCategoryPagerView.setVisibility(currentTab != null && currentTab.hasChilds() ? View.VISIBLE : View.GONE);

    }

    /**
     * Reloads like a pull-to-refresh; it does nothing when no view model was created.
     */
    public void refreshProducts() {
        if (productViewModel != null) {
            productViewModel.reloadProducts(true);
        }
    }

    /**
     * A load-more from the refresh layout goes straight to the view model and does not check or
     * set `isLoadingMore`.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (productViewModel != null) {
            productViewModel.loadMore();
        }
    }

    /**
     * Each time the tab becomes visible, it signals the shared config view model.
     */
    protected void onUserVisible(boolean visible) {
        if (visible && configViewModel != null) {
            configViewModel.getConfigFlag().postValue(true);
        }
    }

    /**
     * Leaves out "_word", so `onCreate` passes a null keyword to the view model.
     */
    public static TabFragment newInstance(FilterItem filterItem, boolean isFirstPage) {
        TabFragment fragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("tab", filterItem);
        bundle.putBoolean("isFirstPage", isFirstPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TabFragment newInstance(FilterItem filterItem, String word, boolean isFirstPage) {
        TabFragment fragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("tab", filterItem);
        bundle.putString("_word", word);
        bundle.putBoolean("isFirstPage", isFirstPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        ButterKnife.bind(this, root);

        this.bindScrollView(mRecyclerView);

        floatView.setVisibility(View.VISIBLE);

        mSmartRefreshLayout.setOnRefreshListener(this);
        mStatePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        mStatePageView.getEmptyPage().text1.setText("暂无商品~");
        // Tapping the error page runs a full reload.
        mStatePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productViewModel != null) {
                    productViewModel.reloadProducts(true);
                }
            }
        });

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        GWDDelegateAdapter delegateAdapter = new GWDDelegateAdapter(layoutManager);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(delegateAdapter);
        // Load-more starts from scrolling: once the last visible position is the adapter's
        // load-more slot, it fires at most once until a result arrives.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                if (productAdapter.isLoadMorePosition(lastPosition)) {

                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        productViewModel.loadMore();
                    }
                }
            }
        });

        // The adapter outlives a recreated view, so the products already delivered stay listed.
        if (productAdapter == null) {
            productAdapter = new ProductAdapter();
        }
        // The callback is set again for each view because the adapter may be reused.
        productAdapter.setCallback(new ProductClickHandler(this));
        delegateAdapter.addAdapter(productAdapter);

        mCategoryPagerView.setCallback(new CategoryCallback(this));

        // The sort list uses its own layout manager and delegate adapter, apart from the product
        // list.
        sortAdapter = new VLayoutSortAdapter();
        sortAdapter.setCallback(new SortClickHandler(this));
        VirtualLayoutManager sortLayoutManager = new VirtualLayoutManager(getContext());
        mSortRecyclerView.setLayoutManager(sortLayoutManager);
        GWDDelegateAdapter sortDelegateAdapter = new GWDDelegateAdapter(sortLayoutManager);
        mSortRecyclerView.setAdapter(sortDelegateAdapter);
        sortDelegateAdapter.addAdapter(sortAdapter);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (productViewModel != null) {
            productViewModel.reloadProducts(true);
        }
    }

    /**
     * Builds detail parameters from the clicked product and the fixed source page "货比三家", then
     * opens the detail page through the router.
     */
    private class ProductClickHandler implements ProductAdapter.Callback {

        private WeakReference<TabFragment> fragmentRef;

        public ProductClickHandler(TabFragment tabFragment) {
            fragmentRef = new WeakReference<>(tabFragment);
        }

        @Override
        public void onClickItemQWProduct(QWProduct product) {

            if (fragmentRef.get() == null) {
                return;
            }
            Tracker tracker = Tracker.getInstance(fragmentRef.get().getActivity());

            tracker.trackEvent("3000012");
            DetailParam.Builder builder = new DetailParam.Builder();
            builder.setProduct(product);
            builder.setFromPage("货比三家");
            DetailParam param = builder.build();
            Router.getInstance().openDetail(fragmentRef.get().getActivity(), param, null);
        }
    }

    /**
     * Holds the fragment weakly and does nothing once it has been collected.
     */
    private class SortObserver implements Observer<FilterItem> {
        private WeakReference<TabFragment> fragmentRef;

        public SortObserver(TabFragment tabFragment) {
            this.fragmentRef = new WeakReference<>(tabFragment);
        }

        @Override
        public void onChanged(FilterItem filterItem) {
            if (fragmentRef.get() == null) {
                return;
            }

            fragmentRef.get().sortAdapter.setDataSource(filterItem);
        }
    }

    /**
     * A sort click records the event, sets the sort key and reloads. For example, a sort named
     * "Price" with key "p" is logged as "Price/p", and a null sort is logged as "/" and clears the
     * key.
     */
    private class SortClickHandler implements VLayoutSortAdapter.Callback {
        private WeakReference<TabFragment> fragmentRef;

        public SortClickHandler(TabFragment tabFragment) {
            this.fragmentRef = new WeakReference<>(tabFragment);
        }

        @Override
        public void onClickItemSort(FilterItem sort) {
            if (fragmentRef.get() == null) {
                return;
            }
            String value = (sort == null ? "" : sort.name) +
                    "/" +
                    (sort != null ? sort.key : "");

            Map<String, String> params = new HashMap<>();
            params.put("sort", value);
            Tracker.getInstance(fragmentRef.get().getContext()).event("3000009", params);

            fragmentRef.get().productViewModel.setSelectedSubKey(sort == null ? null : sort.key);
            fragmentRef.get().productViewModel.reloadProducts(false);
        }
    }

    /**
     * A category click either records an event or opens a category screen; "more" opens the
     * category list for the current tab.
     */
    private class CategoryCallback implements CategoryPagerView.Callback {
        private WeakReference<TabFragment> fragmentRef;

        public CategoryCallback(TabFragment tabFragment) {
            this.fragmentRef = new WeakReference<>(tabFragment);
        }

        @Override
        public void onClickItemCategory(FilterItem category) {
            if (fragmentRef.get() == null) {
                return;
            }

            if (category == null) {
                return;
            }

            // Keys starting with "!" only record an event and navigate nowhere; an empty key skips
            // this check and opens the item category screen.
            if (!TextUtils.isEmpty(category.key) &&
                    category.key.startsWith("!")) {

                Map<String, String> params = new HashMap<>();
                params.put("position", "货比三家");

                Tracker.getInstance(getActivity())
                        .event("900022", params);

                return;
            }

            fragmentRef.get().startActivity(new Intent(fragmentRef.get().getActivity(), ItemCategoryActivity.class).putExtra("category", category));
        }

        @Override
        public void onClickMoreCategory(FilterItem category) {
            if (fragmentRef.get() == null) {
                return;
            }

            CategoryActivity.startCategoryActivity(getContext(), fragmentRef.get().currentTab);
        }
    }
}
