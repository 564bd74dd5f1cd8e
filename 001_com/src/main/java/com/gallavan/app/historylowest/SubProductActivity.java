/*
 * Shows the history-lowest products of one sub-category on its own screen, with a title bar, a
 * sort row and a paged list. onCreate reads the sub-category and sort from the intent and creates
 * an activity-scoped view model before the base class sets up the layout. It then binds views,
 * registers with EventBus and calls setupList. setupList builds the list and wires refresh, sort
 * and retry to reloadProducts, loadMore and setSort. It attaches the product and error observers
 * and finally loads the sub-category; coupon events and detail navigation later redraw single
 * rows.
 */
package com.gallavan.app.historylowest;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.R;
import com.gallavan.app.databinding.SubProductBinding;
import com.gallavan.app.common.adapter.ProductListAdapter;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.app.historylowest.model.HistoryLowestViewModel;
import com.gallavan.app.lowest.adapter.SortAdapter;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.ui.activity.BaseActivity;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.DividerDelegateAdapter;
import com.gallavan.core.view.StatePageView;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class SubProductActivity extends BaseActivity implements ProductListAdapter.ProductClickListener, SortAdapter.Callback, OnRefreshLoadMoreListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.appbar)
    RelativeLayout appBar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter adapter;
    private ProductListAdapter productAdapter;
    private HistoryLowestViewModel viewModel;
    /**
     * Read from the intent extras "_sub_category" and "sort"; either may be null.
     */
    private FilterItem subCategory, sortItem;
    private SortAdapter sortAdapter;

    /**
     * Assigned in bindDataBinding; holds the sort row views used in onCreate and setupList.
     */
    private SubProductBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lowest_sub_product;
    }

    @Override
    protected void bindDataBinding(ViewDataBinding binding) {
        super.bindDataBinding(binding);
        this.binding = (SubProductBinding) binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        subCategory = getIntent().getParcelableExtra("_sub_category");
        sortItem = getIntent().getParcelableExtra("sort");

        // Preselects the first sort option; hasChilds guards the get(0).
        if(sortItem != null && sortItem.hasChilds()){
            sortItem.singleToggleChild(sortItem.subitems.get(0), true);
        }


        // Created first so setupList and every listener registered later can use it without null
        // checks.
        viewModel = ViewModelProviders.of(this).get(HistoryLowestViewModel.class);

        // binding is set only in bindDataBinding; every use of it comes after this call.
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate because the views are looked up in the activity's layout.
        ButterKnife.bind(this);
        // Matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // Push the app bar below the status bar
        if(isTranslucentStatusBar()){
            int statusBarHeight = LayoutUtils.statusBarHeight(getApplicationContext());
            // The cast requires the app bar to sit in a ConstraintLayout; the status bar height
            // becomes its top margin.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            appBar.setLayoutParams(layoutParams);
        }

        // Sort data goes to the binding before setupList attaches the sort adapter.
        binding.setSort(sortItem);
        setupList();
    }

    private void setupList() {
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(adapter);

        productAdapter = new ProductListAdapter();
        productAdapter.setListener(this);
        // The divider is added before the products, so it is drawn above them.
        adapter.addAdapter(new DividerDelegateAdapter(LayoutUtils.dpToPx(this, 7), Color.parseColor("#F2F2F2")));
        adapter.addAdapter(productAdapter);

        // Loading shows until the first observer callback hides it.
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().text1.setText("暂无历史新低价商品~");
        statePageView.getEmptyPage().text2.setText(getString(R.string.search_not_result_tip));
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.reloadProducts();
            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        setupBackToTop(recyclerView);

        binding.sortRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        sortAdapter = new SortAdapter();
        sortAdapter.setCallback(this);
        sortAdapter.setSort(sortItem);
        // A null sort item hides the sort row.
        binding.sortRecyclerView.setVisibility(sortItem == null ? View.GONE : View.VISIBLE);
        binding.sortRecyclerView.setAdapter(sortAdapter);

        viewModel.getProducts().observe(this, new Observer<HistoryLowestViewModel.ProductsResult>() {
            @Override
            public void onChanged(HistoryLowestViewModel.ProductsResult productsResult) {
                // The state page and refresh spinners are cleared before the null check, so even a
                // null value stops them; resetNoMoreData lets load-more work again after an
                // earlier end of data.
                statePageView.hide();
                smartRefreshLayout.resetNoMoreData();
                smartRefreshLayout.finishRefresh(0);
                smartRefreshLayout.finishLoadMore(0);

                if(productsResult == null){
                    return;
                }

                // Raw cast treats the data list as TaoCouponProduct items.
                List<TaoCouponProduct> products = (List) productsResult.data;

                for(TaoCouponProduct product : products){
                    if(!TextUtils.isEmpty(product.getCouponTag())){
                        product.setLoadTag(SubProductActivity.class.getSimpleName());
                        product.requestCoupon(product.getCouponTag(), product.getUrl());
                    }
                }

                // Page 1 replaces the list; later pages copy the current products into a new list,
                // append, and set the whole list again, e.g. 20 shown plus 20 loaded gives 40.
                if(productsResult.page == 1){
                    productAdapter.setProducts((List) products);
                }else{
                    List<QWProduct> all = new ArrayList<>(productAdapter.getProducts());
                    all.addAll(products);
                    productAdapter.setProducts(all);
                }
            }
        });

        viewModel.getErrors().observe(this, new Observer<HistoryLowestViewModel.LoadError>() {
            @Override
            public void onChanged(HistoryLowestViewModel.LoadError loadError) {
                if(loadError == null){
                    return;
                }

                smartRefreshLayout.finishRefresh(0);
                smartRefreshLayout.finishLoadMore(0);

                // Spinners stop on every error, but only product-load errors change what the page
                // shows.
                if(loadError.type != HistoryLowestViewModel.LoadError.LoadTarget.Product){
                    return;
                }

                // Network errors keep a filled list without a page. Other errors show the empty
                // page when nothing is loaded, else mark that no more pages follow.
                if(CollectionUtils.isNetworkError(loadError.error)){
                    if (!productAdapter.hasData()) {
                        statePageView.show(StatePageView.State.neterr);
                    }
                }else{
                    if (!productAdapter.hasData()) {
                        statePageView.show(StatePageView.State.empty);
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });

        // Runs after both observers are attached.
        loadSubCategory();
    }

    protected void onRefreshRequested() {
        // Skips calls made before ButterKnife has bound the layout.
        if(smartRefreshLayout == null){
            return;
        }

        // autoRefresh starts the refresh animation and triggers onRefresh, which reloads page one.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so no coupon event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadSubCategory(){
        // Without a sub-category nothing is requested and the loading page stays up.
        if(subCategory == null){
            return;
        }

        title.setText(subCategory.name);
        // The tab key is set before the reload so the first request targets this sub-category.
        viewModel.setTab(subCategory.key);
        viewModel.reloadProducts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductCouponDataChanged(Product.ProductMessage event) {
        if(event == null){
            return;
        }

        if(event.data == null){
            return;
        }

        if(event.type == null){
            return;
        }

        // Only the coupon-changed message redraws; indexOf compares by equals, and -1 means the
        // product is not listed.
        if(event.type.equals("_msg_coupon_did_changed")){
            int index = productAdapter.getProducts().indexOf(event.data);
            if(index >= 0){
                productAdapter.notifyItemChanged(index);
            }
        }
    }

    @OnClick(R.id.back)
    void onClickBack(){
        finish();
    }

    /**
     * viewModel is assigned before setupList registers this listener, so no null check. This
     * restarts from page one; onLoadMore appends the next page.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        viewModel.reloadProducts();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The result comes back with a page above 1 and is appended by the products observer.
        viewModel.loadMore();
    }

    @Override
    public void onClickItemSort(FilterItem item) {
        // setSort first so reloadProducts fetches page one in the new order.
        viewModel.setSort(item.key);
        viewModel.reloadProducts();
    }

    @Override
    public void onProductClick(final Product product) {
        DetailParam.Builder builder = new DetailParam.Builder();
        DetailParam param = builder.setProduct(product).setFromPage("历史新低_子页")
                .setEventId("1900004", "1900005", "1900006")
                .build();
        // The looked mark, row redraw, saved LookedManager entry and tracking event happen only on
        // arrival at the detail page.
        Router.getInstance().openDetail(this, param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                product.setLooked(true);
                productAdapter.notifyItemChanged(productAdapter.getProducts().indexOf(product));
                LookedManager.getInstance().saveProductConfig(LookedManager.Config.HISTORY_LOWEST, product.getId());
                EventTracker.getInstance(SubProductActivity.this).onEvent("1900003");
            }
        });
    }
}
