/*
 * Shows a paged product list loaded by PublishProductViewModel inside the refreshable screen built
 * by CategoryCommonActivity. The base onCreate creates the divider and PublishProductAdapter
 * through getAllAdapters. initData then binds the view model's data, error and title LiveData,
 * parses the "Params" extra and loads the first page. Data results replace or extend the list, and
 * for each product with a coupon tag but no coupon it asks IProductDetailProvider for one and
 * redraws that row on reply. Pulling down reloads, pulling up fetches the next page, and a row tap
 * opens product detail.
 */
package com.gallavan.app.detail.activity.products;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.adapter.GWDDividerDelegateAdapter;
import com.gallavan.app.detail.databinding.DetailActivityCategoryPublishLayoutBinding;
import com.gallavan.app.detail.sub.CategoryProductAdapter;
import com.gallavan.app.detail.sub.PublishProductAdapter;
import com.gallavan.app.detail.vm.PublishProductViewModel;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Provides its views to the base class through the abstract getters and handles row taps through
 * CategoryProductAdapter.CallBack.
 */
@Deprecated
public class PublishCategoryActivity extends CategoryCommonActivity<DetailActivityCategoryPublishLayoutBinding>  implements CategoryProductAdapter.CallBack{


    /**
     * Intent extra string kept as read and handed to the view model's parse.
     */
    String paramData;

    /**
     * Set in getAllAdapters during the base onCreate, before initData attaches any observer that
     * uses it.
     */
    private PublishProductAdapter productAdapter;
    /**
     * Null until initData runs; the retry, refresh and load-more handlers check for that.
     */
    private PublishProductViewModel productViewModel;

    @Override
    public DetailActivityCategoryPublishLayoutBinding createViewBinding() {
        return DetailActivityCategoryPublishLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return getViewBinding().smartRefreshLayout;
    }

    @Override
    protected StatePageView getStatePageView() {
        return getViewBinding().statePageView;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return getViewBinding().recyclerView;
    }

    @Override
    protected TextView getTitleTextView() {
        return getViewBinding().title;
    }

    @Override
    protected View getAppBarView() {
        return getViewBinding().appbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getStatePageView().interceptorClick();
        getStatePageView().getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        // A tap on the error page starts the first-page load again.
        getStatePageView().getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productViewModel == null) return;
                productViewModel.load();
            }
        });

        // Runs after super.onCreate, so the adapter and loading page are in place before observing
        // starts.
        initData();
    }


    private void initData() {
        // The instance survives configuration changes, so a value posted earlier can be delivered
        // as soon as the observer is added.
        productViewModel = new ViewModelProvider(this).get(PublishProductViewModel.class);

        productViewModel.getDataMutableLiveData().observe(this, new Observer<PublishProductViewModel.Data>() {
            @Override
            public void onChanged(PublishProductViewModel.Data data) {
                // Any result closes both spinners, and resetNoMoreData clears an earlier
                // end-of-data mark so the list can page again after a refresh.
                getSmartRefreshLayout().finishRefresh(0);
                getSmartRefreshLayout().finishLoadMore(0);
                getSmartRefreshLayout().resetNoMoreData();
                getStatePageView().hide();
                if (data != null) {
                    List<UrlProduct> products = data.products;
                    // The first page replaces the adapter contents; later pages are appended.
                    if (data.isFirstPage()) {
                        productAdapter.setProducts(products);
                    } else {
                        productAdapter.addProducts(products);
                    }

                    // Request coupons for products that have a coupon tag but no coupon yet
                    for (UrlProduct product : products) {
                        if (product == null) continue;
                        if (product.hasCoupon() || TextUtils.isEmpty(product.getCouponTag())) {
                            continue;
                        }
                        // The load tag becomes the simple class name, PublishCategoryActivity.
                        product.setLoadTag(PublishCategoryActivity.this.getClass().getSimpleName());
                        // The provider is fetched from GoRouter for each product; if it is null,
                        // the coupon request is skipped.
                        IProductDetailProvider service = GoRouter.getInstance().getService(IProductDetailProvider.class);
                        if (service != null) {
                            service.requestCouponWithOld(null, product, product.getCouponTag(), new Function1<Product, Unit>() {
                                @Override
                                public Unit invoke(Product product) {
                                    // The reply is mapped back to a row only when it is a
                                    // QWProduct, and only a non-negative position is redrawn.
                                    if (product instanceof QWProduct) {
                                        int position = productAdapter.getCurrentPosition((QWProduct) product);
                                        if (position >= 0) {
                                            productAdapter.notifyItemChanged(position);
                                        }
                                    }
                                    return null;
                                }
                            });
                        }
                    }
                }

            }
        });
        productViewModel.getErrorMutableLiveData().observe(this, new Observer<PublishProductViewModel.Error>() {
            @Override
            public void onChanged(PublishProductViewModel.Error error) {
                // Spinners are closed first, so they stop even when the error carries nothing to
                // show.
                getSmartRefreshLayout().finishRefresh(true);
                getSmartRefreshLayout().finishLoadMore(true);
                getStatePageView().hide();
                // A null error or cause returns with the list unchanged.
                if (error == null || error.e == null) return;
                switch (error.e.getState()) {
                    // On no connection, the network error page appears only for a failed first
                    // page with an empty adapter; rows already shown are kept.
                    case UNCONNECTION:
                        if (error.isFirstPage() && !productAdapter.hasProducts()) {
                             getStatePageView().show(StatePageView.State.neterr);
                        }
                        break;
                    // Other failures show the empty page when the first page failed on an empty
                    // list; otherwise load-more is marked finished, so a failed fourth page after
                    // three loaded ones stops further paging.
                    default:
                        if (error.isFirstPage() && !productAdapter.hasProducts()) {
                            getStatePageView().show(StatePageView.State.empty);
                        } else {
                            getSmartRefreshLayout().finishLoadMoreWithNoMoreData();
                        }
                        break;
                }
            }
        });
        productViewModel.getActivityTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The title shows whatever string the view model posts, each time it changes.
                getTitleTextView().setText(s);
            }
        });

        // CategoryParam hands the parameters on as the extra "Params".
        paramData = getIntent().getStringExtra("Params");
        // The extra is parsed into the view model before load is called.
        productViewModel.parse(paramData);
        productViewModel.load();
    }

    @Override
    protected List<GWDDelegateAdapter.Adapter> getAllAdapters() {
        List<GWDDelegateAdapter.Adapter> gwdDelegateAdapters = new ArrayList<>();
        // Added before the product adapter, so a background-colored spacer sits above the rows.
        gwdDelegateAdapters.add(new GWDDividerDelegateAdapter(getResources().getDimensionPixelSize(R.dimen.qb_px_7), getResources().getColor(R.color.act_background)));
        productAdapter = new PublishProductAdapter();
        // Registering the activity routes row taps to onClickItemCategoryProduct.
        productAdapter.setCallBack(this);
        gwdDelegateAdapters.add(productAdapter);
        return gwdDelegateAdapters;
    }

    @Override
    public void onClickItemCategoryProduct(Product product) {
        // Builds a DetailParam around the tapped product and opens the search product detail
        // route.
        DetailParam param = new DetailParam.Builder().setProduct(product).build();
        RouterManager.shared().searchProductDetail(this, param, null);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The super call does nothing. Without a view model the spinner is just closed; otherwise
        // load refetches the first page, which then replaces the list.
        super.onRefresh(refreshLayout);
        if (productViewModel == null) {
            getSmartRefreshLayout().finishRefresh(0);
            return;
        }
        productViewModel.load();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // loadMore requests the next page; its rows are appended, and a non-connection failure
        // there marks the end of data.
        super.onLoadMore(refreshLayout);
        if (productViewModel == null) {
            getSmartRefreshLayout().finishLoadMore(0);
            return;
        }
        productViewModel.loadMore();
    }
}
