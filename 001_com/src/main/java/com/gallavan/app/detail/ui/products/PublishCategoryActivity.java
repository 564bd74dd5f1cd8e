/*
 * Shows a paged list of category products that PublishProductViewModel loads, and marks loading,
 * network-error, empty and no-more-data states. onCreate shows the loading page and wires retry,
 * then observeViewModel creates the view model, subscribes to its list, status and title LiveData,
 * passes the injected params and starts the first refresh. List results replace or extend the
 * adapter and then ask for coupons, and status results choose which state page or footer to show.
 * Pull-to-refresh and load-more go to the view model. Coupon-change events from the event bus
 * redraw the matching row.
 */
package com.gallavan.app.detail.ui.products;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.GWDDividerDelegateAdapter;
import com.gallavan.app.detail.sub.CategoryProductAdapter;
import com.gallavan.app.detail.sub.PublishProductAdapter;
import com.gallavan.app.detail.vm.PublishProductViewModel;
import com.gallavan.app.enty.ListProduct;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ProductDetail;
import com.gallavan.core.net.ApiResponse;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/detail/category/publish/ui")
public class PublishCategoryActivity extends CategoryCommonActivity implements CategoryProductAdapter.ProductClickListener {

    private PublishProductAdapter productAdapter;

    private PublishProductViewModel viewModel;

    /**
     * Set from the intent extra "Params" by the generated injector, and handed to the view model
     * before the first refresh.
     */
    @Autowired(name = "Params")
    String params;

    @Override
    protected int getLayoutId() {
        return R.layout.detail_activity_category_publish_layout;
    }

    @Override
    public void onProductClick(Product product) {
        DetailParam.DetailParamBuilder builder = new DetailParam.DetailParamBuilder();
        builder.setProduct(product);
        DetailParam param = builder.build();

        Router.getInstance().openDetail(this, param, null);
    }

    @Override
    protected List<GWDDelegateAdapter.Adapter> createAdapters() {
        List<GWDDelegateAdapter.Adapter> adapters = new ArrayList<>();

        // The divider adapter is added first, so the divider comes before the product rows.
        GWDDividerDelegateAdapter dividerDelegateAdapter = new GWDDividerDelegateAdapter(getResources().getDimensionPixelSize(R.dimen.qb_px_7), getResources().getColor(R.color.act_background));
        adapters.add(dividerDelegateAdapter);

        // productAdapter is assigned only here. The observers and the coupon event handler
        // dereference it without a null check, so this must run before any of them fire.
        productAdapter = new PublishProductAdapter();
        productAdapter.setProductClickListener(this);
        adapters.add(productAdapter);
        return adapters;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loading page stays up until the first list or status result calls hide.
        statePageView.showLoading();

        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // viewModel is null until observeViewModel runs, so a tap before then does
                // nothing.
                if (viewModel == null) {
                    return;
                }

                viewModel.refresh();
            }
        });

        observeViewModel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductCouponDidChanged(Product.ProductMessage message) {
        if (message == null) { return; }
        if (message.msg == null) { return; }
        // Only the exact "_msg_coupon_did_changed" message is handled. The cast below throws if
        // its data is not a ProductDetail.
        if (!message.msg.equals("_msg_coupon_did_changed")) { return; }
        ProductDetail product = (ProductDetail) message.data;

        int index = productAdapter.indexOf(product);
        // A negative index means the product is not in this list, so the event is ignored.
        if (index < 0) { return; }
        productAdapter.notifyItemChanged(index);
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(PublishProductViewModel.class);

        viewModel.getListResultLiveData().observe(this, new Observer<PublishProductViewModel.ListResult>() {

            @Override
            public void onChanged(@Nullable PublishProductViewModel.ListResult listResult) {

                smartRefreshLayout.b(0);
                smartRefreshLayout.a(0);
                smartRefreshLayout.h();
                // The indicators are reset and the page hidden before the null check, so even a
                // null result clears the loading state.
                statePageView.hide();

                if (listResult == null) { return; }
                List<ListProduct> products = listResult.products;
                // A first-page result replaces the adapter's contents, and any later page is
                // appended.
                if (listResult.isFirstPage()) {
                    productAdapter.setProducts(products);
                } else {
                    productAdapter.addProducts(products);
                }
                // Request coupons for products that have a coupon tag but no coupon yet
                for (ListProduct product : products) {
                    if (product == null) { continue; }
                    if (product.hasCoupon()) { continue; }
                    if (TextUtils.isEmpty(product.getCouponTag())) {continue; }
                    // Each product is tagged with this activity's simple class name,
                    // "PublishCategoryActivity", before its coupon request is made.
                    product.setLoadTag(PublishCategoryActivity.this.getClass().getSimpleName());
                    product.requestCoupon(product.getCouponTag(), product.getUrl());
                }
            }
        });

        viewModel.getStatusResultLiveData().observe(this, new Observer<PublishProductViewModel.StatusResult>() {
            @Override
            public void onChanged(@Nullable PublishProductViewModel.StatusResult statusResult) {
                smartRefreshLayout.c(true);
                smartRefreshLayout.b(true);

                statePageView.hide();

                if (statusResult == null) { return; }
                ApiResponse response = statusResult.response;
                if (response == null) { return; }
                // UNCONNECTION shows the network-error page only on an empty first page, so a list
                // already on screen stays visible. For any other code, a later page or an adapter
                // that has data calls d(), and an empty first page shows the empty page.
                switch (response.getCode()) {
                    case UNCONNECTION:
                        if (statusResult.isFirstPage() && !productAdapter.hasData()) {
                            statePageView.show(StatePageView.PageState.neterr);
                        }
                        break;
                    default:
                        if (!statusResult.isFirstPage() || productAdapter.hasData()) {
                            smartRefreshLayout.d();
                        } else {
                            statePageView.show(StatePageView.PageState.empty);
                        }
                        break;
                }
            }
        });

        viewModel.getTitleLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // The title view may be null, in which case title updates are dropped.
                if (mTVTitle == null) { return; }
                mTVTitle.setText(s);
            }
        });

        // Params must be set before refresh so that the first request uses them.
        viewModel.setParams(params);
        viewModel.refresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Before observeViewModel has run there is nothing to refresh, so the refresh indicator is
        // closed with b(0).
        if (viewModel == null) {
            smartRefreshLayout.b(0);
            return;
        }

        viewModel.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Same guard as onRefresh, but it closes the load-more side with a(0).
        if (viewModel == null) {
            smartRefreshLayout.a(0);
            return;
        }

        viewModel.loadMore();
    }
}
