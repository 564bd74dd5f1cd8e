/*
 * Shows one tab of a lowest-price product list: a category pager, a three-column grid of sort
 * options, and a product list fed by a LowestViewModel. The arguments set in newInstance decide in
 * onCreate whether the view model is shared with the activity or scoped to this fragment.
 * ProductListObserver fills the adapter and then asks the detail service for coupons on tagged
 * products. Adding a product runs loadProductDetail, which leads to openProductDetail's popup;
 * confirming there calls refreshProduct, or starts login first, and a login result with request
 * code 1000 resumes with the stored selectedProduct. Sort filters arrive from the activity-scoped
 * A2FViewModel, and sort clicks are passed on to the view model.
 */
package com.gallavan.app.lowest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.databinding.FragmentLowestProductLayoutBinding;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Product2;
import com.gallavan.app.lowest.adapter.ProductAdapter;
import com.gallavan.app.lowest.adapter.SortAdapter;
import com.gallavan.app.lowest.vm.A2FViewModel;
import com.gallavan.app.lowest.vm.LowestViewModel;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.ProductRouter;
import com.gallavan.core.router.detail.IDetailProvider;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.BaseFragment;
import com.gallavan.core.util.Analytics;
import com.gallavan.core.view.CategoryPagerView;
import com.gallavan.core.view.StatePageView;

import i7.f_2;

import java.lang.ref.WeakReference;
import java.util.List;

import p8.v_2;

public class LowestProductFragment extends BaseFragment<FragmentLowestProductLayoutBinding> {
    private LowestViewModel viewModel;
    private ProductAdapter productAdapter;
    private SortAdapter sortAdapter;
    /**
     * Read from the "_is_first_page" argument. When true, onCreate uses the activity-scoped view
     * model and onResume only hides the state page instead of loading.
     */
    private boolean isFirstPage;
    /**
     * Last product passed to loadProductDetail, kept so that onReload with tag "list" can repeat
     * the same request.
     */
    private Product2 listProduct;
    /**
     * Product last shown in the popup. onActivityResult refreshes it after a login round trip.
     */
    private Product selectedProduct;

    /**
     * Tab filter from the "_tab" argument. It is given to setTabFilter, to the category pager, and
     * to the more-category screen.
     */
    private FilterItem tabItem;

    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static LowestProductFragment newInstance(FilterItem tabItem, boolean isFirstPage) {
        Bundle args = new Bundle();
        LowestProductFragment fragment = new LowestProductFragment();
        args.putParcelable("_tab", tabItem);
        args.putBoolean("_is_first_page", isFirstPage);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected FragmentLowestProductLayoutBinding createViewBinding(@Nullable ViewGroup container) {
        return FragmentLowestProductLayoutBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code that openProductDetail's confirm callback passes to startLogin.
        // refreshProduct returns at once if selectedProduct is still null.
        if (requestCode == 1000) {
            if (resultCode == getActivity().RESULT_OK) {
                //有返回值的，直接处理
                refreshProduct(selectedProduct);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabItem = getArguments().getParcelable("_tab");
            isFirstPage = getArguments().getBoolean("_is_first_page");
        }
        // 进入历史新低页共享数据
        if (isFirstPage) {
            // With the activity as owner, this fragment gets the same LowestViewModel instance as
            // anything else scoped to that activity. That is why onResume does not trigger a
            // refresh for the first page.
            viewModel = new ViewModelProvider(getActivity()).get(LowestViewModel.class);
        } else {
            viewModel = new ViewModelProvider(this).get(LowestViewModel.class);
        }
        // Observed with the fragment, not its view, as lifecycle owner. LiveData delivers only
        // while the fragment is started, and the observer reads the view binding and adapters.
        viewModel.getProductsData().observe(this, new ProductListObserver(this));
        viewModel.setTabFilter(tabItem);
        // 接收分类列表 排序改变回调
        A2FViewModel a2FViewModel = new ViewModelProvider(getActivity()).get(A2FViewModel.class);
        a2FViewModel.getFilterItem().observe(this, new Observer<FilterItem>() {
            @Override
            public void onChanged(FilterItem item) {
                // A filter with children gets its first subitem toggled on through
                // singleToggleChild before reaching the adapter. sortAdapter exists by then,
                // because it is created in onViewCreated and the observer fires only once the
                // fragment is started.
                if (item != null && item.hasChilds()) {
                    item.singleToggleChild(item.subitems.get(0), true);
                }
                sortAdapter.setFilterItem(item);
                // The sort grid is set to GONE whenever the adapter reports zero items after the
                // new filter.
                getViewBinding().sortRecyclerView.setVisibility(sortAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstPage) {
            getViewBinding().statePageView.hide();
        } else {
            // A non-first page loads lazily. Only an empty adapter on resume shows the loading
            // page and calls refresh, so returning to a filled list just hides the state page.
            if (productAdapter.getItemCount() == 0) {
                getViewBinding().statePageView.show(StatePageView.PageState.loading);
                viewModel.refresh();
            } else {
                getViewBinding().statePageView.hide();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // RefreshListener forwards one callback to loadMore and the other to a keep-flagged
        // refresh.
        getViewBinding().refreshLayout.H(new RefreshListener(this));
        getViewBinding().statePageView.initPages();
        getViewBinding().statePageView.setBackgroundColor(Color.parseColor("#F8F9F8"));
        getViewBinding().statePageView.getEmptyPage().image.setImageResource(2131558566);
        // Tapping the error page retries the same way onResume does for an empty list: show
        // loading, then refresh.
        getViewBinding().statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewBinding().statePageView.show(StatePageView.PageState.loading);
                viewModel.refresh();
            }
        });
        getViewBinding().categoryPagerView.setNeedDarkMode(false);
        getViewBinding().categoryPagerView.setCallback(new CategoryCallback(this));
        getViewBinding().sortRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        sortAdapter = new SortAdapter();
        sortAdapter.setCallback(new SortItemListener(this));
        getViewBinding().sortRecyclerView.setAdapter(sortAdapter);
        getViewBinding().productRecyclerView.initView();
        getViewBinding().productRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        productAdapter = new ProductAdapter();
        productAdapter.setCallback(new ProductItemListener(this));
        getViewBinding().productRecyclerView.setAdapter(productAdapter);
        // The tab is set last, after the pager's callback is attached.
        getViewBinding().categoryPagerView.setTab(tabItem);
    }

    @Override
    public void onReload(String requestTag) {
        super.onReload(requestTag);
        // Only the "list" tag is handled, which is the tag loadDetail receives. The retry reuses
        // the stored listProduct.
        if ("list".equals(requestTag)) {
            loadProductDetail(listProduct);
        }
    }

    //region ================================= Interior =================================
    private void loadProductDetail(Product2 aProduct) {
        // Stored before the request so that a reload can repeat it with the same product.
        this.listProduct = aProduct;
        // The service is looked up by route path. If it is null, no request is made.
        IProductDetailProvider provider = (IProductDetailProvider) ARouter.getInstance().build("/detail/product/service").navigation();
        if (provider != null) {
            // On success, the loaded product is cast to Product2 and handed to openProductDetail,
            // which hides loadingView. On failure, loadingView is hidden here, and a toast shows
            // the exception message only when it is non-empty.
            provider.loadDetail("list", aProduct, null, true, false, true, new x8.l_2<Product, v_2>() {
                @Override
                public v_2 invoke(Product product) {
                    openProductDetail((Product2) product);
                    return null;
                }
            }, new x8.l_2<Exception, v_2>() {
                @Override
                public v_2 invoke(Exception e) {
                    getViewBinding().loadingView.hide();
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        Toast.makeText(getViewBinding().loadingView.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }
            });
        }
    }

    private void openProductDetail(Product2 item) {
        // Saved before the popup opens, so the login flow in onConfirm can later refresh it
        // through onActivityResult.
        selectedProduct = item;
        getViewBinding().loadingView.hide();
        IDetailProvider provider = (IDetailProvider) ARouter.getInstance().build("/detail/product/common/provider").navigation();
        IDetailProvider.Option option = new IDetailProvider.Option();
        // The setters chain on one Option, which carries a separate event code for each popup
        // action.
        option.setOpenEvent("1900012").setExpand(false).setCloseEvent("1900013").setConfirmEvent("1900016").setCancelEvent("1900014").setTipEvent("1900015");
        if (provider != null) {
            // If the user is logged in, onConfirm refreshes the confirmed product directly.
            // Otherwise it starts login with request code 1000, and that result returns to
            // onActivityResult.
            provider.showProductPopup(getActivity(), option, item, null, 1001, new IDetailProvider.Callback() {
                @Override
                public void onConfirm(Product product) {
                    if (isLogin()) {
                        //已经登录，直接处理
                        refreshProduct(product);
                    } else {
                        ProductRouter.getInstance().startLogin(getActivity(), 1000, null);
                    }
                }
            });
        }
    }

    private void refreshProduct(Product aProduct) {
        // This guard covers the onActivityResult path, where selectedProduct may never have been
        // set.
        if (aProduct == null) {
            return;
        }
        IProductDetailProvider provider = (IProductDetailProvider) ARouter.getInstance().build("/detail/product/service").navigation();
        if (provider != null) {
            // Both callbacks reopen the popup only when the detail provider reports it closed.
            // Success reopens it with the returned product, and failure reopens it with the
            // original aProduct.
            provider.updateProduct(aProduct, aProduct.getFrom(), new x8.l_2<Product, v_2>() {
                @Override
                public v_2 invoke(Product product) {
                    IDetailProvider provider = (IDetailProvider) ARouter.getInstance().build("/detail/product/common/provider").navigation();
                    if (provider != null) {
                        boolean isClose = provider.isClosed(getActivity());
                        if (isClose) {
                            openProductDetail((Product2) product);
                        }
                    }
                    return null;
                }
            }, new x8.l_2<Exception, v_2>() {
                @Override
                public v_2 invoke(Exception e) {
                    IDetailProvider provider = (IDetailProvider) ARouter.getInstance().build("/detail/product/common/provider").navigation();
                    if (provider != null) {
                        boolean isClose = provider.isClosed(getActivity());
                        if (isClose) {
                            openProductDetail((Product2) aProduct);
                        }
                    }
                    return null;
                }
            }, null);
        }
    }
    //endregion

    //region ================================= Interior =================================
    private class ProductListObserver implements Observer<LowestViewModel.ProductsResult> {
        WeakReference<LowestProductFragment> fragmentRef;

        public ProductListObserver(LowestProductFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(LowestViewModel.ProductsResult productsResult) {
            // The observer holds its fragment weakly and stops once that fragment has been
            // collected.
            if (fragmentRef.get() == null) return;

            if (productsResult == null) {
                return;
            }
            getViewBinding().refreshLayout.a();
            getViewBinding().refreshLayout.m();
            // The state page is hidden for every non-null result, whether or not it succeeded.
            getViewBinding().statePageView.hide();
            List<data.ProductItem> itemList = productsResult.getProducts();
            // A successful result replaces the list and scrolls to the top. Any other result is
            // appended, so 20 shown rows plus a non-success result of 20 items gives 40 rows.
            if (productsResult.isSuccess()) {
                productAdapter.setData(itemList);
                LinearLayoutManager layoutManager = (LinearLayoutManager) getViewBinding().productRecyclerView.getLayoutManager();
                layoutManager.scrollToPosition(0);
            } else {
                productAdapter.addData(itemList);
            }
            // Null items and items without a product are skipped. Only products whose coupon tag
            // is non-empty trigger a coupon request.
            for (data.ProductItem item : itemList) {
                if (item == null) {
                    continue;
                }
                Product2 product = item.getProduct();
                if (product == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(product.getCouponTag())) {
                    // The load tag is the simple class name of the hosting activity.
                    product.setLoadTag(getActivity().getClass().getSimpleName());
                    IProductDetailProvider detailProvider = (IProductDetailProvider) ARouter.getInstance().build("/detail/product/service").navigation();
                    if (detailProvider != null) {
                        detailProvider.loadCoupon(null, product, product.getCouponTag(), new x8.l_2<Product, v_2>() {
                            @Override
                            public v_2 invoke(Product product) {
                                // The parameter here shadows the outer loop's product. Its coupon
                                // is copied to the list coupon, and the row is redrawn only if
                                // indexOf still finds it, since the list may have been replaced in
                                // the meantime.
                                product.setListCoupon(product.getCoupon());
                                int index = productAdapter.indexOf(product);
                                if (index >= 0) {
                                    productAdapter.notifyItemChanged(index);
                                }
                                return null;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Each callback checks the weak reference first. e0 calls loadMore, and k0 sets the keep flag
     * and then refreshes.
     */
    private class RefreshListener implements k7.h_2 {
        WeakReference<LowestProductFragment> fragmentRef;

        public RefreshListener(LowestProductFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void e0(@NonNull f_2 refreshLayout) {
            if (fragmentRef.get() == null) return;
            fragmentRef.get().viewModel.loadMore();
        }

        @Override
        public void k0(@NonNull f_2 refreshLayout) {
            if (fragmentRef.get() == null) return;
            // The keep flag is set before refresh so that refresh runs with it already true.
            fragmentRef.get().viewModel.setKeepFlag(true);
            fragmentRef.get().viewModel.refresh();
        }
    }

    private class CategoryCallback implements CategoryPagerView.Callback {
        WeakReference<LowestProductFragment> fragmentRef;

        public CategoryCallback(LowestProductFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onItemClick(final FilterItem item) {

            if (fragmentRef.get() == null) return;

            if (item == null) {
                return;
            }
            // Keys starting with "!" only send an event and return without opening search.
            if (!TextUtils.isEmpty(item.key) && item.key.startsWith("!") && getActivity() != null) {
                Analytics.with(getActivity()).event("1900007");
                return;
            }
            Analytics.with(getContext()).event("1900002");
            // The search carries lowest=1, source "zdm", and the clicked item's key, name and
            // value as its filter.
            SearchParam param = new SearchParam.Builder()
                    .addParam("lowest", "1")
                    .setFrom("zdm")
                    .setFilter(item.key, item.name, item.value).build();
            ProductRouter.getInstance().startSearch(getActivity(), param, null);
        }

        @Override
        public void onMoreClick(FilterItem item) {

            if (fragmentRef.get() == null) return;

            // The more-category screen gets this fragment's tabItem, not the clicked item.
            LowestMoreCategoryActivity.launch(getActivity(), tabItem);
        }
    }

    private class ProductItemListener implements ProductAdapter.Callback {
        WeakReference<LowestProductFragment> fragmentRef;

        public ProductItemListener(LowestProductFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onItemClick(Product product) {

            if (fragmentRef.get() == null) return;

            if (product == null) {
                return;
            }
            // After the detail screen starts, the product is marked looked, the adapter row is
            // updated, and its id is added to LookHistory under HISTORY_LOWEST.
            DetailParam param = new DetailParam.Builder()
                    .setPosition("历史新低价")
                    .setProduct(product)
                    .setEvents("1900004", "1900005", "1900006", "1900009").build();
            ProductRouter.getInstance().startDetail(getActivity(), param, null);
            product.setLooked(true);
            productAdapter.updateProduct(product);
            com.gallavan.app.model.LookHistory.getInstance().add(com.gallavan.app.model.LookHistory.Type.HISTORY_LOWEST, product.getId());
            Analytics.with(getContext()).event("1900003");
        }

        @Override
        public void onCategoryClick(FilterItem item) {

            if (fragmentRef.get() == null) return;

            Analytics.with(getContext()).param("position", "历史新低价").event("900038");
            // A category click searches by the category name as a keyword, with no filter
            // attached.
            SearchParam param = new SearchParam.Builder()
                    .setKeyword(item.name)
                    .setFrom("zdm")
                    .build();
            ProductRouter.getInstance().startSearch(getContext(), param, null);
        }

        @Override
        public void onAddListClick(Product product) {

            if (fragmentRef.get() == null) return;

            Analytics.with(getContext()).event("1900011");
            // The loading view shown here is hidden later, by openProductDetail on success or by
            // loadProductDetail's failure callback.
            fragmentRef.get().getViewBinding().loadingView.show();
            loadProductDetail((Product2) product);
        }
    }

    private class SortItemListener implements SortAdapter.Callback {
        WeakReference<LowestProductFragment> fragmentRef;

        public SortItemListener(LowestProductFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onItemClick(FilterItem item) {

            if (fragmentRef.get() == null) return;

            // The list scrolls back to the first row before the new sort filter is handed to the
            // view model.
            fragmentRef.get().getViewBinding().productRecyclerView.scrollToPosition(0);
            fragmentRef.get().viewModel.setSortFilter(item);
        }
    }
    //endregion
}
