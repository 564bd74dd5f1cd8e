/*
 * Shows a paged product list loaded by AuthorProductViewModel inside the refreshable list screen
 * built by CategoryCommonActivity. The base onCreate builds the adapter chain through
 * getAllAdapters. initData then gets the view model, observes its data, error and title LiveData,
 * parses the "Params" extra and starts the first load. Each data result replaces or extends the
 * AuthorProductAdapter list; for products with a coupon tag but no coupon, it asks
 * IProductDetailProvider for one and redraws the matching row when the answer comes back. Pull to
 * refresh reloads, pulling up loads the next page, and tapping a row opens the product detail
 * screen.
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
import com.gallavan.app.detail.databinding.DetailActivityCategoryAuthorLayoutBinding;
import com.gallavan.app.detail.sub.AuthorProductAdapter;
import com.gallavan.app.detail.sub.CategoryProductAdapter;
import com.gallavan.app.detail.vm.AuthorProductViewModel;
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
 * Hands its layout views to the base class through the abstract getters and receives row taps
 * through CategoryProductAdapter.CallBack.
 */
@Deprecated
public class AuthorCategoryActivity extends CategoryCommonActivity<DetailActivityCategoryAuthorLayoutBinding> implements CategoryProductAdapter.CallBack {

    /**
     * Raw string read from the intent extra in initData and passed unchanged to the view model's
     * parse.
     */
    String paramData;

    /**
     * Created in getAllAdapters, which the base onCreate calls before initData, so it is already
     * set when any LiveData observer runs.
     */
    private AuthorProductAdapter productAdapter;
    /**
     * Stays null until initData runs, which is why the error page click, refresh and load-more
     * handlers check it first.
     */
    private AuthorProductViewModel productViewModel;

    @Override
    public DetailActivityCategoryAuthorLayoutBinding createViewBinding() {
        return DetailActivityCategoryAuthorLayoutBinding.inflate(getLayoutInflater());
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
        // Tapping the error page retries the first-page load.
        getStatePageView().getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productViewModel == null) return;
                productViewModel.load();
            }
        });
        // initData runs after super.onCreate, so the adapter exists and the loading page is
        // already showing when the observers are attached.
        initData();
    }


    private void initData() {
        // ViewModelProvider returns the same instance for this activity across configuration
        // changes, so the observers below can receive the last posted value at once.
        productViewModel = new ViewModelProvider(this).get(AuthorProductViewModel.class);

        productViewModel.getDataMutableLiveData().observe(this, new Observer<AuthorProductViewModel.Data>() {
            @Override
            public void onChanged(AuthorProductViewModel.Data data) {
                // Any result closes both the refresh and load-more spinners, and resetNoMoreData
                // lifts an earlier no-more-data mark so paging can go on after a refresh.
                getSmartRefreshLayout().finishRefresh(0);
                getSmartRefreshLayout().finishLoadMore(0);
                getSmartRefreshLayout().resetNoMoreData();
                getStatePageView().hide();
                if (data != null) {
                    List<UrlProduct> products = data.products;
                    // A first page replaces the list, for example after pull to refresh; any later
                    // page is appended to it.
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
                        // The load tag set here is the simple class name, AuthorCategoryActivity.
                        product.setLoadTag(AuthorCategoryActivity.this.getClass().getSimpleName());
                        // The provider is looked up through GoRouter for each product; when none
                        // is returned, no coupon is requested.
                        IProductDetailProvider service = GoRouter.getInstance().getService(IProductDetailProvider.class);
                        if (service != null) {
                            service.requestCouponWithOld(null, product, product.getCouponTag(), new Function1<Product, Unit>() {
                                @Override
                                public Unit invoke(Product product) {
                                    // Only a QWProduct answer is matched back to a row, and a
                                    // negative position is skipped rather than passed to
                                    // notifyItemChanged.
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
        productViewModel.getErrorMutableLiveData().observe(this, new Observer<AuthorProductViewModel.Error>() {
            @Override
            public void onChanged(AuthorProductViewModel.Error error) {
                // Both spinners are closed before the error is inspected, so even a null error
                // leaves no spinner running.
                getSmartRefreshLayout().finishRefresh(true);
                getSmartRefreshLayout().finishLoadMore(true);
                getStatePageView().hide();
                // With no error or no cause, the current list stays as it is.
                if (error == null || error.e == null) return;
                switch (error.e.getState()) {
                    // With no connection, the network error page appears only when the first page
                    // failed and the adapter is still empty; otherwise the shown rows stay
                    // unchanged.
                    case UNCONNECTION:
                        if (error.isFirstPage() && !productAdapter.hasProducts()) {
                            getStatePageView().show(StatePageView.State.neterr);
                        }
                        break;
                    // Any other failure on an empty first page shows the empty page. On a later
                    // page, or when rows are already shown, it marks the end of data, so if page 3
                    // fails after two loaded pages, further load-more stops.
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
                // The title text follows each value the view model posts.
                getTitleTextView().setText(s);
            }
        });

        // CategoryParam hands the parameters on as the extra "Params".
        paramData = getIntent().getStringExtra("Params");
        // The extra is parsed into the view model before the first load is started.
        productViewModel.parse(paramData);
        productViewModel.load();
    }

    @Override
    protected List<GWDDelegateAdapter.Adapter> getAllAdapters() {
        List<GWDDelegateAdapter.Adapter> gwdDelegateAdapters = new ArrayList<>();
        // The divider adapter is added first, so a spacer in the activity background color sits
        // above the product rows.
        gwdDelegateAdapters.add(new GWDDividerDelegateAdapter(getResources().getDimensionPixelSize(R.dimen.qb_px_7), getResources().getColor(R.color.act_background)));
        productAdapter = new AuthorProductAdapter();
        // The activity registers itself as the callback, so row taps arrive in
        // onClickItemCategoryProduct.
        productAdapter.setCallBack(this);
        gwdDelegateAdapters.add(productAdapter);
        return gwdDelegateAdapters;
    }

    @Override
    public void onClickItemCategoryProduct(Product product) {
        // The tapped product is wrapped in a DetailParam and routed to the search product detail
        // screen.
        DetailParam param = new DetailParam.Builder().setProduct(product).build();
        RouterManager.shared().searchProductDetail(this, param, null);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The base handler is empty. A refresh before initData only closes the spinner; otherwise
        // load fetches the first page again, and its result replaces the list.
        super.onRefresh(refreshLayout);
        if (productViewModel == null) {
            getSmartRefreshLayout().finishRefresh(0);
            return;
        }
        productViewModel.load();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // loadMore asks for the next page. Its data is appended, and a non-connection error there
        // ends paging as handled above.
        super.onLoadMore(refreshLayout);
        if (productViewModel == null) {
            getSmartRefreshLayout().finishLoadMore(0);
            return;
        }
        productViewModel.loadMore();
    }
}
