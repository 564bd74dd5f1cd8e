/*
 * Shows the user's price-protection products as two lists held by one adapter, a default list and
 * an "out" list, with pull-to-refresh, load-more, select-all and delete. ProductViewModel, scoped
 * to this fragment, pushes pages, counts, errors and deletion results through LiveData. The
 * observers here translate those into adapter updates, refresh-layout states and the loading,
 * error or empty page. ConfigViewModel is shared with the parent fragment and is asked to refresh
 * when a connection error occurs or onReloadConfig runs. The observers are registered in onCreate
 * but use the adapter and bound views, so initView must have run before any value is delivered.
 */
package com.gallavan.price.protection.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.enty.Product;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.IGWDUIConfig;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.TipToast;
import com.gallavan.core.view.spans.CenterAlignImageSpan;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.R2;
import com.gallavan.price.protection.adapter.AllProductAdapter;
import com.gallavan.price.protection.model.WorthProduct;
import com.gallavan.price.protection.vm.ConfigViewModel;
import com.gallavan.price.protection.vm.ProductViewModel;
import com.gallavan.router.price.protection.IPriceProtectionSevice;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the refresh layout's refresh/load-more listener and the adapter's listener for
 * item clicks, select-all changes and edit-mode changes.
 */
public class ProductFragment extends ListFloatFragment implements OnRefreshLoadMoreListener, AllProductAdapter.AdapterListener {
    @BindView(R2.id.iv_top_image)
    View mIVTopImage;

    @BindView(R2.id.recycler_view)
    GWDRecyclerView mRecyclerView;

    @BindView(R2.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R2.id.state_page_view)
    StatePageView mStatePageView;

    @BindView(R2.id.bottom_layout)
    View mBottomLayout;

    @BindView(R2.id.empty_layout)
    ViewGroup mEmptyLayout;

    @BindView(R2.id.label)
    TextView mTVLabel;

    @BindView(R2.id.iv_check_all)
    TextView mTVCheckAll;

    /**
     * Created in initView. onClickAll, onResume and the observers use it without a null check, so
     * they depend on initView having run first.
     */
    private AllProductAdapter adapter;
    /**
     * Taken from the parent fragment's ViewModel store, so a refresh trigger posted here reaches
     * every observer of that shared instance.
     */
    private ConfigViewModel configViewModel;
    private ProductViewModel productViewModel;

    @OnClick(R2.id.add_buyed_product)
    void addBuyProduct() {
        // The fragment can be detached, and both the tracker and the Intent need an Activity.
        if (getActivity() == null) return;

        Tracker.with(getActivity()).track("2300002");

        Intent i = new Intent(getActivity(), AddCustomPriceEditActivity.class);
        startActivity(i);
    }

    @OnClick(R2.id.into_jd)
    void intoJD() {
        if (getActivity() == null) return;

        Tracker.with(getActivity()).track("2300003");

        UrlRouterManager.getInstance().openUrl(getActivity(), "https://msitepp-fm.jd.com/rest/priceprophone/priceProPhoneMenu");
    }

    @Override
    public IGWDUIConfig.UIType getType() {
        return IGWDUIConfig.UIType.Worth;
    }

    /**
     * Does nothing until onCreate has assigned configViewModel. postValue lets the trigger be sent
     * from any thread.
     */
    protected void onReloadConfig() {

        if (configViewModel != null) {
            configViewModel.getRefreshTrigger().postValue(true);
        }
    }

    @OnClick(R2.id.iv_check_all)
    void onClickAll() {
        // Toggles the selection: it reads the old state and sets the opposite. The icon is chosen
        // from the old value, so "not all selected before" leads to the checked icon.
        boolean selected = adapter.isAllSelected();

        adapter.setAllSelected(!selected);

        Drawable drawable;
        if (!selected) {
            drawable = getResources().getDrawable(R.mipmap.price_protection_cb_selected);
        } else {
            drawable = getResources().getDrawable(R.mipmap.price_protection_cb_default);
        }
        mTVCheckAll.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @OnClick(R2.id.delete)
    void onClickDelete() {
        // The two lists are read separately and passed to the view model together. Rows leave the
        // adapter only when getProductsList or getEndProductsList emits, and a failure comes back
        // through getExceptionLiveData as a toast.
        List<WorthProduct> defaultProducts = adapter.getSelectedDefaultProducts();
        List<WorthProduct> outProducts = adapter.getSelectedOutProducts();
        productViewModel.loadAllDetails(defaultProducts, outProducts);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getParentFragment() must be non-null, so this fragment has to be hosted as a child
        // fragment.
        configViewModel = ViewModelProviders.of(getParentFragment()).get(ConfigViewModel.class);

        productViewModel = ViewModelProviders.of(this).get(ProductViewModel.class);

        // Each page first resets the refresh layout: both indicators are finished, the
        // no-more-data flag is cleared and load-more is switched on again.
        productViewModel.getProductsLiveData().observe(this, new Observer<ProductViewModel.ProductPage>() {
            @Override
            public void onChanged(@Nullable ProductViewModel.ProductPage productPage) {
                if (productPage == null) return;

                // Load-more is re-enabled here because the error observer turns it off when a page
                // arrives while the list is empty.
                mSmartRefreshLayout.setEnableLoadMore(true);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.resetNoMoreData();

                hideEmptyState();

                if (productPage.hasMore()) {
                    adapter.setDefaultProducts(productPage.getProducts());
                } else {
                    adapter.appendDefaultProducts(productPage.getProducts());
                }
            }
        });

        productViewModel.getCountLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer totalCount) {
                // A null count is ignored and the adapter keeps its previous total.
                if (totalCount == null) return;
                adapter.setTotalCount(totalCount);
            }
        });

        // Does the same as the default-page observer, but feeds the adapter's out-product list.
        productViewModel.getEndProductsLiveData().observe(this, new Observer<ProductViewModel.ProductPage>() {
            @Override
            public void onChanged(@Nullable ProductViewModel.ProductPage productPage) {
                if (productPage == null) return;

                hideEmptyState();

                mSmartRefreshLayout.setEnableLoadMore(true);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.resetNoMoreData();
                if (productPage.hasMore()) {
                    adapter.setOutProducts(productPage.getProducts());
                } else {
                    adapter.appendOutProducts(productPage.getProducts());
                }
            }
        });

        // Handling depends on the error kind and on whether rows are already shown. A connection
        // error is checked first, then a non-empty list, then an empty one.
        productViewModel.getErrorLiveData().observe(this, new Observer<ProductViewModel.PageError>() {
            @Override
            public void onChanged(@Nullable ProductViewModel.PageError pageError) {
                if (pageError == null) return;

                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                hideEmptyState();
                // On a connection error, the shared config is asked to refresh and both lists are
                // emptied. No error page is shown in this branch.
                if (pageError.isConnectionError()) {
                    if (configViewModel != null) {
                        configViewModel.getRefreshTrigger().postValue(true);
                    }
                    adapter.setDefaultProducts(null);
                    adapter.setOutProducts(null);
                    return;
                }

                // When rows are already visible, an emission without an error is read as the end
                // of the data and the footer shows no more data. A real error leaves the current
                // rows as they are.
                if (adapter.getItemCount() > 0) {
                    if (!pageError.hasError()) {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }

                // Example: the first load returns nothing, hasError is false and getItemCount is
                // 0, so the empty layout appears and load-more is disabled. With hasError true,
                // the network-error page appears instead.
                if (pageError.hasError()) {
                    mStatePageView.show(StatePageView.State.neterr);
                } else {
                    showEmptyState();
                }
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        });

        productViewModel.getProductsList().observe(this, new Observer<List<WorthProduct>>() {
            @Override
            public void onChanged(@Nullable List<WorthProduct> products) {
                // Removes the rows the view model reports for the default list, then records the
                // tracking event.
                adapter.removeDefaultProducts(products);
                Tracker.with(getActivity()).track("2300013");
            }
        });

        productViewModel.getEndProductsList().observe(this, new Observer<List<WorthProduct>>() {
            @Override
            public void onChanged(@Nullable List<WorthProduct> products) {
                adapter.removeOutProducts(products);
                Tracker.with(getActivity()).track("2300013");
            }
        });

        productViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(@Nullable Exception exception) {
                if (exception == null) return;
                // Network failures show the shared core network message. Any other exception shows
                // a fixed delete-failure message.
                if (CollectionUtils.isNetworkError(exception)) {
                    TipToast.make(getActivity(), 0, -1, getString(com.wg.module_core.R.string.gwd_tip_error_net)).show();
                } else {
                    TipToast.make(getActivity(), 0, -1, "删除失败，请稍后重试~").show();
                }
            }
        });
    }

    /**
     * Delivered on the main thread. Views and adapter are null-checked because an event can arrive
     * before initView or after unbinding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageGetDone(IPriceProtectionSevice.PriceProtectionEvent event) {
        if (event == null) return;

        // Only this event code is handled. Both lists are cleared and the loading page is shown,
        // but paging is not restarted here.
        if (1001 == event.code) {
            if (adapter != null) {
                adapter.setDefaultProducts(null);
                adapter.setOutProducts(null);
            }

            if (mStatePageView != null) {
                mStatePageView.show(StatePageView.State.loading);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the fragment is resumed while not visible, both lists are emptied so old rows do not
        // remain under the restarted load.
        if (!isVisible()) {
            adapter.setDefaultProducts(null);
            adapter.setOutProducts(null);
        }

        if (productViewModel != null) {
            // Every resume reloads from the first page.
            productViewModel.restart();
        }

        // The service is looked up by route path. navigation() can return null when nothing is
        // registered there, hence the check.
        IPriceProtectionSevice service = (IPriceProtectionSevice) ARouter.getInstance().build("/price/protection/service").navigation();
        if (service != null) {
            service.requestConfig();
        }
    }

    /**
     * Does a full reset in three steps: the loading page is shown, both lists are emptied and
     * paging restarts. Every step is null-guarded so it can run before the view exists.
     */
    protected void resetList() {

        if (mStatePageView != null) {
            mStatePageView.show(StatePageView.State.loading);
        }

        if (adapter != null) {
            adapter.setDefaultProducts(null);
            adapter.setOutProducts(null);
        }

        if (productViewModel != null) {
            productViewModel.restart();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.price_protection_fragment_product;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Fills every @BindView field. None of them can be used before this line.
        ButterKnife.bind(this, view);

        bindScrollView(mRecyclerView);

        floatView.setVisibility(View.VISIBLE);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter comes into existence here, after onCreate has already registered the
        // observers that use it.
        adapter = new AllProductAdapter();
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        mStatePageView.setVisibility(View.VISIBLE);
        // The loading page stays up until a page arrives or an error observer replaces it.
        mStatePageView.show(StatePageView.State.loading);
        mStatePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        mStatePageView.getEmptyPage().text1.setText("暂无订单～");
        // A tap on the error page restarts paging. The page is hidden again by whichever observer
        // receives the result.
        mStatePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productViewModel.restart();
            }
        });

        SpannableString labelText = new SpannableString("购买含   标志商品\n商品降价比价宝自动提醒申请差价补偿");
        // The span covers index 4 up to but not including 5. That is the middle of the three
        // spaces after the first three characters, so the label icon is drawn centred inside the
        // blank gap.
        labelText.setSpan(new CenterAlignImageSpan(R.drawable.price_protection_label, 0, 0), 4, 5, 1);
        mTVLabel.setText(labelText);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (productViewModel != null) {
            productViewModel.loadMore();
        }
    }

    @Override
    public void onItemClick(Product product) {
        // Every item opens the same configured URL. The clicked product is not used.
        UrlRouterManager.getInstance().openUrl(getActivity(), configViewModel.getJumpUrl());
        Tracker.with(getActivity()).track("2300014");
    }

    @Override
    protected void marginTopHeight(int topMargin) {
        super.marginTopHeight(topMargin);

        // The cast requires the top image's parent to be a ConstraintLayout. The image is shifted
        // by the same margin the base class applies.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mIVTopImage.getLayoutParams();
        params.topMargin = topMargin;
        mIVTopImage.setLayoutParams(params);
    }

    @Override
    public void onSelectAllChanged(boolean selected) {
        // Uses the same icons as onClickAll, but the state comes from the adapter, so the
        // check-all box follows selections made row by row.
        Drawable drawable;
        if (selected) {
            drawable = getResources().getDrawable(R.mipmap.price_protection_cb_selected);
        } else {
            drawable = getResources().getDrawable(R.mipmap.price_protection_cb_default);
        }
        mTVCheckAll.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (productViewModel != null) {
            productViewModel.restart();
        }
    }

    @Override
    public void onEditModeChanged(boolean isEdite) {
        mBottomLayout.setVisibility(isEdite ? View.VISIBLE : View.GONE);

        // Picks one of two dimension resources depending on the mode, so the float view's vertical
        // offset changes when the bottom bar appears or disappears.
        int pixel = getResources().getDimensionPixelSize(isEdite ? R.dimen.qb_px_54 : R.dimen.qb_px_10);
        setFloatOffset(0, pixel);
    }

    /**
     * Both empty-state helpers hide the state page. They differ only in whether the empty layout
     * is shown.
     */
    private void hideEmptyState() {
        mStatePageView.hide();
        mEmptyLayout.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        mStatePageView.hide();
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    public boolean isFloatEnabled() {
        return true;
    }
}
