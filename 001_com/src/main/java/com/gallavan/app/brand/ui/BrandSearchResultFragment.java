/*
 * Shows brand search results as one list built from five sections: brands, an empty notice, a
 * recommendation header, recommended products and a footer. onCreate reads the word, category and
 * isDefault arguments and observes a BrandViewModel, which is shared with the parent fragment when
 * isDefault is set. Its brands page, load error and search products data drive the list, the state
 * page and the refresh layout. When no brands or only a few come back, the fragment asks the view
 * model for search products and shows them as recommendations. EventBus coupon changes redraw the
 * matching row, and clicks open brand detail, product detail or the search page.
 */
package com.gallavan.app.brand.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.R;
import com.gallavan.app.brand.adapter.BrandEmptyAdapter;
import com.gallavan.app.brand.adapter.BrandRecommendAdapter;
import com.gallavan.app.brand.adapter.BrandRecommendFooterAdapter;
import com.gallavan.app.brand.adapter.BrandRecommendHeaderAdapter;
import com.gallavan.app.brand.adapter.DelegateBrandAdapter;
import com.gallavan.app.brand.model.BrandViewModel;
import com.gallavan.app.databinding.FragmentBrandSearchResultBinding;
import com.gallavan.app.enty.Brand;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandSearchResultFragment extends ListFloatFragment<FragmentBrandSearchResultBinding>
        implements DelegateBrandAdapter.OnBrandClickListener, BrandRecommendAdapter.OnProductClickListener,
        BrandRecommendFooterAdapter.OnFooterClickListener, OnRefreshLoadMoreListener {

    private String word;
    private FilterItem category;
    private boolean isDefault;
    private BrandViewModel viewModel;

    private DelegateBrandAdapter brandAdapter;
    private BrandRecommendAdapter recommendAdapter;
    private BrandEmptyAdapter emptyAdapter;
    private BrandRecommendHeaderAdapter headerAdapter;
    private BrandRecommendFooterAdapter footerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_search_result;
    }

    /**
     * Packs the three inputs under the keys that onCreate reads back, so they come back when the
     * system recreates the fragment.
     */
    public static BrandSearchResultFragment newInstance(FilterItem category, String word, boolean isDefault) {
        BrandSearchResultFragment fragment = new BrandSearchResultFragment();
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        args.putBoolean("isDefault", isDefault);
        args.putString("word", word);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        dataBinding.resultRefreshLayout.setOnRefreshLoadMoreListener(this);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        dataBinding.resultRecycler.setLayoutManager(layoutManager);
        // Every section below goes into this one delegate adapter, and all row clicks are routed
        // back to this fragment's listener methods.
        GWDDelegateAdapter recyclerAdapter = new GWDDelegateAdapter(layoutManager);
        dataBinding.resultRecycler.setAdapter(recyclerAdapter);

        // add delegate adapters
        brandAdapter = new DelegateBrandAdapter();
        brandAdapter.setOnBrandClickListener(this);
        recyclerAdapter.addAdapter(brandAdapter);

        emptyAdapter = new BrandEmptyAdapter();
        recyclerAdapter.addAdapter(emptyAdapter);

        headerAdapter = new BrandRecommendHeaderAdapter();
        recyclerAdapter.addAdapter(headerAdapter);

        recommendAdapter = new BrandRecommendAdapter();
        recommendAdapter.setListener(this);
        recyclerAdapter.addAdapter(recommendAdapter);

        footerAdapter = new BrandRecommendFooterAdapter();
        footerAdapter.setListener(this);
        recyclerAdapter.addAdapter(footerAdapter);

        bindScrollView(dataBinding.resultRecycler);
        floatView.setVisibility(View.VISIBLE);

        // The list starts behind the loading page. The brands page observer hides it when data
        // arrives, and the error observers replace it with the network error or empty page.
        dataBinding.statePage.show(StatePageView.State.loading);
        dataBinding.statePage.getEmptyPage().imageView.setImageResource(R.mipmap.brand_empty_icon);
        dataBinding.statePage.getEmptyPage().text1.setText("暂无品牌特卖商品~");
        dataBinding.statePage.getEmptyPage().text2.setText(getString(R.string.brand_empty_hint));
        // Tapping the error page goes back to loading and asks for the first page again.
        dataBinding.statePage.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataBinding.statePage.show(StatePageView.State.loading);
                viewModel.refresh();
            }
        });
    }

    protected void resetRefreshLayout() {
        // Guarded because the view binding or refresh layout may not exist when this is called.
        if (dataBinding != null && dataBinding.resultRefreshLayout != null) {
            dataBinding.resultRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, no view model is obtained and viewModel stays null, which onResume,
        // onLoadMore and onRefresh check for.
        if (getArguments() == null) {
            return;
        }
        word = getArguments().getString("word");
        category = getArguments().getParcelable("category");
        isDefault = getArguments().getBoolean("isDefault");
        observeViewModel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductMsgDidChanged(Product.ProductMessage event) {
        if (event == null) {
            return;
        }
        // Only coupon-change messages matter. The product's row is looked up in the
        // recommendations and redrawn, and nothing happens when the product is not listed there
        // (index below 0).
        if (!"_msg_coupon_did_changed".equals(event.type)) {
            return;
        }
        Product product = (Product) event.data;
        int index = recommendAdapter.indexOfProduct(product);
        if (index >= 0) {
            recommendAdapter.notifyItemChanged(index);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUrlProductDataChanged(Product.ProductMessage msg){
        if (msg == null) {return;}
        if (msg.type.equals("_msg_coupon_did_changed")) {
            Product product = (UrlProduct) msg.data;
            // Finds the brand row through Brand equality on a Brand built from the product's brand
            // id, then redraws that row by its position in the brand list.
            Brand brand = new Brand(product.getBrandId());
            if (brandAdapter.getBrands().contains(brand)){
                int pos = brandAdapter.getBrands().indexOf(brand);
                brandAdapter.notifyItemChanged(pos);
            }
        }
    }



    private void observeViewModel() {
        // In default mode the view model belongs to the parent fragment, so this fragment and its
        // parent see the same search state. Otherwise the fragment has its own view model.
        if (isDefault) {
            viewModel = ViewModelProviders.of(getParentFragment()).get(BrandViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(BrandViewModel.class);
        }
        // The category id (null when there is no category) and the keyword are set before any
        // observer can trigger a load.
        viewModel.setCategoryId(category == null ? null : category.key);
        viewModel.setKeyword(word);

        // LiveData delivers to these observers only while the fragment is started, so dataBinding
        // from initView exists when they run.
        viewModel.getBrandsPage().observe(this, new Observer<BrandViewModel.BrandsPage>() {
            @Override
            public void onChanged(@Nullable BrandViewModel.BrandsPage brandsPage) {
                dataBinding.statePage.hide();
                dataBinding.resultRefreshLayout.setEnableLoadMore(true);
                // Passing 0 ends the refresh and load-more animations at once. resetNoMoreData
                // clears any earlier "no more data" state so paging can go on after new brands
                // arrive.
                dataBinding.resultRefreshLayout.finishRefresh(0);
                dataBinding.resultRefreshLayout.finishLoadMore(0);
                dataBinding.resultRefreshLayout.resetNoMoreData();

                // Posting null clears the recommendations, because the search products observer
                // hides the header, footer and empty notice on null. A new brands page therefore
                // replaces any earlier fallback.
                viewModel.getSearchProducts().postValue(null);
                // Page 1 replaces the list and may trigger handleResultCount's shortcuts. Later
                // pages are appended.
                if (brandsPage.page == 1) {
                    brandAdapter.setBrands(brandsPage.data);
                    handleResultCount(brandAdapter.getBrands());
                } else {
                    brandAdapter.addBrands(brandsPage.data);
                }

                // request coupons for the products of each brand
                for (Brand brand : brandsPage.data) {
                    if (null != brand.getProducts() && !brand.getProducts().isEmpty()) {
                        for (Product goods : brand.getProducts()) {
                            if (!TextUtils.isEmpty(goods.getCouponTag())) {
                                // The load tag is the hosting activity's simple class name, set
                                // before each coupon request. Products without a coupon tag are
                                // skipped.
                                goods.setLoadTag(getActivity().getClass().getSimpleName());
                                goods.requestCoupon(goods.getCouponTag(), goods.getUrl());
                            }
                        }
                    }
                }
            }
        });
        viewModel.getLoadError().observe(this, new Observer<BrandViewModel.BrandLoadError>() {
            @Override
            public void onChanged(@Nullable BrandViewModel.BrandLoadError brandLoadError) {
                if (brandLoadError == null) {
                    return;
                }
                // Errors from any source other than brand loading are left to other observers.
                if (brandLoadError.source != BrandViewModel.BrandLoadError.BrandLoadSource.Brands) {
                    return;
                }
                // On a network failure, an empty list shows the full-page network error. With
                // brands already shown, only the refresh and load-more spinners are ended as
                // failed.
                if (CollectionUtils.isNetworkError(brandLoadError.error)) {
                    if (!brandAdapter.hasBrands()) {
                        dataBinding.statePage.show(StatePageView.State.neterr);
                    } else {
                        dataBinding.resultRefreshLayout.finishRefresh(false);
                        dataBinding.resultRefreshLayout.finishLoadMore(false);
                    }
                } else {
                    // Other errors end brand paging. With no brands, or with 2 to 4 brands,
                    // recommendations are loaded instead. For example, 3 listed brands lead to
                    // loadSearchProducts, while 1 or 6 brands just show "no more data".
                    if (!brandAdapter.hasBrands()) {
                        viewModel.loadSearchProducts();
                    } else {
                        if (brandAdapter.getBrands().size() > 1 && brandAdapter.getBrands().size() < 5) {
                            viewModel.loadSearchProducts();
                        } else {
                            dataBinding.resultRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
            }
        });
        viewModel.getSearchProducts().observe(this, new Observer<List<Product>>() {
            @Override
            public void onChanged(@Nullable List<Product> goods) {
                // Null is what the brands page observer posts, so this branch hides every
                // recommendation section and leaves the state page alone.
                if (goods == null) {
                    emptyAdapter.setVisible(false);
                    recommendAdapter.setProducts(goods);
                    headerAdapter.setVisible(false);
                    footerAdapter.setVisible(false);
                    return;
                }
                recommendAdapter.setProducts(goods);
                // The empty notice appears only when there are no brands. The full empty page
                // needs no brands and no recommended products.
                emptyAdapter.setVisible(!brandAdapter.hasBrands());

                // goods is not null here: an empty list shows the empty page when no brands are listed.
                if (goods.isEmpty() && !brandAdapter.hasBrands()) {
                    dataBinding.statePage.show(StatePageView.State.empty);
                } else {
                    dataBinding.statePage.hide();
                }

                boolean isGetGoods = null != goods && !goods.isEmpty();

                if (isGetGoods) {
                    Tracker.with(getActivity()).track("2000014");
                }

                // The header and footer frame the recommendations, so both appear only when the
                // list is non-empty.
                headerAdapter.setVisible(null != goods && !goods.isEmpty());
                footerAdapter.setVisible(null != goods && !goods.isEmpty());
                // Recommendations are the last section, so paging ends once they arrive, whatever
                // their count.
                dataBinding.resultRefreshLayout.finishLoadMoreWithNoMoreData();

                if (goods != null) {
                    for (Product product : goods) {
                        // Null items are skipped, and coupons are requested the same way as for
                        // the brands' products.
                        if (product == null) { continue; }
                        if (!TextUtils.isEmpty(product.getCouponTag())) {
                            product.setLoadTag(getActivity().getClass().getSimpleName());
                            product.requestCoupon(product.getCouponTag(), product.getUrl());
                        }
                    }
                }
            }
        });
    }

    private void handleResultCount(List<Brand> brands) {
        // Only the default search acts on the result count. Empty or null lists are left for the
        // error and search products observers.
        if (!isDefault) {
            return;
        }
        if (brands == null) {
            return;
        }
        if (brands.isEmpty()) {
            return;
        }
        // A single match opens that brand's detail directly and posts a message to hide the search
        // fragment.
        if (brands.size() == 1) {
            onBrandClick(brands.get(0));
            BrandSearchFragment.postHideFragmentMessage();
            return;
        }
        // With 2 to 4 brands, paging stops and recommendations are loaded below them, so 4 brands
        // show recommendations while 5 or more can keep paging.
        if (brands.size() > 1 && brands.size() < 5) {
            dataBinding.resultRefreshLayout.finishLoadMoreWithNoMoreData();
            viewModel.loadSearchProducts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the view model reports no more pages, the list is reloaded on return to the screen.
        if (viewModel != null && !viewModel.hasMore()){
            viewModel.refresh();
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

        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    @Override
    public void onBrandClick(Brand brand) {
        Tracker.with(getActivity()).track("2000013");
        BrandDetailActivity.IntentBuilder builder = new BrandDetailActivity.IntentBuilder(getActivity());
        // The category key is passed along when there is one, and null otherwise.
        builder.putBrand(brand);
        builder.putClassId(category == null ? null : category.key);
        builder.build();
    }

    @Override
    public void onProductClick(Product goods) {
        Tracker.with(getActivity()).track("2000015");

        DetailParam.Builder builder = new DetailParam.Builder();
        // The product detail is opened with a fixed source page label and three event ids.
        builder.setFromPage("品牌");
        builder.setProduct(goods);
        builder.setEventId("800014", "800015", "800016");
        DetailParam param = builder.build();
        Router.getInstance().openDetail(getActivity(), param, null);
    }

    @Override
    public void onFooterClick() {
        // The footer opens the general search page with the same keyword.
        SearchParam.Builder builder = new SearchParam.Builder();
        builder.setWord(word);
        SearchParam param = builder.build();
        Router.getInstance().openSearch(getActivity(), param, null);
    }
}
