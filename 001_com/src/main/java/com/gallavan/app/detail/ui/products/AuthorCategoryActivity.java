/*
 * Shows one author's products as a paged, pull-to-refresh list on top of CategoryCommonActivity.
 * The base onCreate runs createAdapters, so the divider and product adapter exist before
 * observeViewModel creates the AuthorProductViewModel, hands it the routed params and starts the
 * first load. Three LiveData observers then drive the screen: list results replace or extend the
 * adapter and start coupon requests, errors choose a network-error or empty page, and the title
 * fills the header. Refresh, load-more and the error page's click all go back to the same view
 * model, and a main-thread event redraws a row when its coupon changes.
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
import com.gallavan.app.detail.sub.AuthorProductAdapter;
import com.gallavan.app.detail.sub.CategoryProductAdapter;
import com.gallavan.app.detail.vm.AuthorProductViewModel;
import com.gallavan.app.enty.BaseProduct;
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

@Route(path = "/detail/category/author/ui")
public class AuthorCategoryActivity extends CategoryCommonActivity implements CategoryProductAdapter.ProductActionListener {

    /**
     * Read from the "Params" string extra by the Autowired injector and passed unchanged to the
     * view model; null when the extra is absent.
     */
    @Autowired(name = "Params")
    String params;

    /**
     * Created only in observeViewModel, so it is null before that call, which is why refresh,
     * load-more and retry check it.
     */
    private AuthorProductViewModel viewModel;
    private AuthorProductAdapter productAdapter;

    /**
     * Acts only on messages whose msg equals "_msg_coupon_did_changed"; their data is cast to
     * ProductDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductCouponDidChanged(BaseProduct.ProductMessage message) {
        if (message == null) return;
        String msmm = message.msg;
        if (msmm == null) return;
        if (!msmm.equals("_msg_coupon_did_changed")) return;

        ProductDetail product = (ProductDetail)message.data;
        // A negative index means the product is not in this list, so nothing is redrawn; otherwise
        // only that one row rebinds.
        int index = productAdapter.indexOf(product);
        if (index < 0) return;
        productAdapter.notifyItemChanged(index);
    }

    private void observeViewModel() {

        viewModel = ViewModelProviders.of(this).get(AuthorProductViewModel.class);
        viewModel.getListLiveData().observe(this, new Observer<AuthorProductViewModel.ListResult>() {
            @Override
            public void onChanged(@Nullable AuthorProductViewModel.ListResult listResult) {
                // Every result, even a null one, first calls the refresh layout's finishing
                // methods and hides the state page.
                smartRefreshLayout.b(0);
                smartRefreshLayout.a(0);
                smartRefreshLayout.h();
                statePageView.hide();

                if (listResult == null) return;
                List<Product> products = listResult.products;
                // A first-page result replaces the adapter contents, while later pages are
                // appended after the rows already shown.
                if (listResult.isFirstPage()) {
                    productAdapter.setData(products);
                } else {
                    productAdapter.addData(products);
                }
                // Starts a coupon lookup only for non-null products that have no coupon yet and
                // carry a non-empty coupon tag.
                for (Product product : products) {
                    if (product == null) continue;
                    if (product.hasCoupon()) continue;
                    String couponTag = product.getCouponTag();
                    if (TextUtils.isEmpty(couponTag)) continue;
                    // coupon requests are tagged with this activity's class name
                    product.setLoadTag(AuthorCategoryActivity.this.getClass().getSimpleName());
                    product.requestCoupon(product.getCouponTag(), product.getUrl());
                }
            }
        });
        viewModel.getErrorLiveData().observe(this, new Observer<AuthorProductViewModel.RequestResult>() {
            @Override
            public void onChanged(@Nullable AuthorProductViewModel.RequestResult result) {
                // Errors likewise update the refresh layout and hide the state page before
                // choosing what to show.
                smartRefreshLayout.c(true);
                smartRefreshLayout.b(true);
                statePageView.hide();

                if (result == null) return;
                ApiResponse response = result.response;
                if (response == null) return;
                switch (response.getType()) {
                    case UNCONNECTION:
                        // Without a connection, the network-error page appears only when the first
                        // page failed and nothing is listed yet; otherwise the existing rows stay.
                        if (result.isFirstPage() && !productAdapter.hasData()) {
                            statePageView.showPage(StatePageView.PageState.neterr);
                        }
                        break;
                    default:
                        // Any other error type shows the empty page under the same condition; on
                        // later pages, or with rows present, it calls d() on the refresh layout
                        // instead.
                        if (result.isFirstPage() && !productAdapter.hasData()) {
                            statePageView.showPage(StatePageView.PageState.empty);
                        } else {
                            smartRefreshLayout.d();
                        }
                }
            }
        });
        viewModel.getTitleLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // The title view is bound optionally, so a layout without it ignores title
                // updates.
                if (mTVTitle == null) return;
                mTVTitle.setText(s);
            }
        });
        // Params are set before refresh so the first request is built from them.
        viewModel.setParams(params);
        viewModel.refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_activity_category_author_layout;
    }

    @Override
    protected List<GWDDelegateAdapter.Adapter> createAdapters() {
        List<GWDDelegateAdapter.Adapter> adapters = new ArrayList<>();

        // Adapters are added in list order, the spacer built from the qb_px_7 dimension and
        // act_background color first, then the products.
        GWDDividerDelegateAdapter dividerDelegateAdapter = new GWDDividerDelegateAdapter(getResources().getDimensionPixelSize(R.dimen.qb_px_7), getResources().getColor(R.color.act_background));
        adapters.add(dividerDelegateAdapter);

        // Kept in a field because the observers and the coupon event handler update it; this
        // activity receives its item callbacks such as openProductDetail.
        productAdapter = new AuthorProductAdapter();
        productAdapter.setActionListener(this);
        adapters.add(productAdapter);
        return adapters;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statePageView.setupPages();
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        // Tapping the error page retries through refresh, skipped while the view model does not
        // exist yet.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel == null) return;
                viewModel.refresh();
            }
        });
        // Runs last, after super.onCreate has created productAdapter, because the observers write
        // into it.
        observeViewModel();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Before the view model exists, the layout gets b(0) instead of a reload; onLoadMore
        // follows the same pattern.
        if (viewModel == null) {
            smartRefreshLayout.b(0);
        } else {
            viewModel.refresh();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        if (viewModel == null) {
            smartRefreshLayout.b(0);
        } else {
            viewModel.loadMore();
        }
    }

    @Override
    public void openProductDetail(BaseProduct product) {
        // Opens the detail screen with a DetailParam holding only the tapped product; the third
        // openDetail argument is passed as null.
        DetailParam.DetailParamBuilder builder = new DetailParam.DetailParamBuilder();
        builder.setProduct(product);
        DetailParam param = builder.build();
        Router.getInstance().openDetail(this, param, null);
    }
}
