package com.gallavan.app.historylowest;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.R;
import com.gallavan.app.databinding.SubProductBinding;
import com.gallavan.app.common.adapter.ProductAdapter;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Product3;
import com.gallavan.app.historylowest.adapter.SortAdapter;
import com.gallavan.app.historylowest.model.HistoryLowestViewModel;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.adapter.DividerAdapter;
import com.gallavan.core.tools.CollectionUtil;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.StatePageView;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.g.e;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Stand-alone list for one sub-category, passed as the "_sub_category" extra with an optional
 * "sort" extra. It owns its own view model.
 */
@Deprecated
public class SubProductActivity extends BaseActivity implements ProductAdapter.ProductClickListener, SortAdapter.SortSelectListener, e {

    @BindView
    RecyclerView recyclerView;
    @BindView
    StatePageView statePageView;
    @BindView
    RelativeLayout appBar;
    @BindView
    TextView title;
    @BindView
    SmartRefreshLayout smartRefreshLayout;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter adapter;
    private ProductAdapter productAdapter;
    private HistoryLowestViewModel viewModel;
    private FilterItem subCategory, sortItem;
    private SortAdapter sortAdapter;

    private SubProductBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lowest_sub_product;
    }

    @Override
    protected void onBindingCreated(ViewDataBinding binding) {
        super.onBindingCreated(binding);
        this.binding = (SubProductBinding) binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras and the view model are read before super.onCreate, so both are ready for anything
        // super.onCreate calls back into.
        subCategory = getIntent().getParcelableExtra("_sub_category");
        sortItem = getIntent().getParcelableExtra("sort");

        // Same first-option selection as ProductFragment, done only when hasChilds() holds.
        if(sortItem != null && sortItem.hasChilds()){
            sortItem.singleToggleChild(sortItem.subitems.get(0), true);
        }


        viewModel = ViewModelProviders.of(this).get(HistoryLowestViewModel.class);

        // binding is set only in onBindingCreated; every use of it comes after this call.
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        initView();

        ImmersionBar.with(this).a(true).init();

        // Push the app bar below the status bar
        if(isTranslucentStatusBar()){
            int statusBarHeight = DensityUtil.getStatusBarHeight(getApplicationContext());
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            appBar.setLayoutParams(layoutParams);
        }

        // Sort data goes to the data-binding layout. setupList also reads
        // binding.sortRecyclerView.
        binding.setSort(sortItem);
        setupList();
    }

    private void setupList() {
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(adapter);

        productAdapter = new ProductAdapter();
        productAdapter.setOnProductClickListener(this);
        adapter.addAdapter(new DividerAdapter(DensityUtil.dp2px(this, 7), Color.parseColor("#F2F2F2")));
        adapter.addAdapter(productAdapter);

        statePageView.show(StatePageView.PageState.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().titleText.setText("暂无历史新低价商品~");
        statePageView.getEmptyPage().tipText.setText(getString(R.string.search_not_result_tip));
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.PageState.loading);
                viewModel.reloadProducts();
            }
        });

        smartRefreshLayout.a(this);

        bindRecyclerView(recyclerView);

        binding.sortRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        sortAdapter = new SortAdapter();
        sortAdapter.setOnSortSelectListener(this);
        sortAdapter.setSortItem(sortItem);
        binding.sortRecyclerView.setVisibility(sortItem == null ? View.GONE : View.VISIBLE);
        binding.sortRecyclerView.setAdapter(sortAdapter);

        // Unlike ProductFragment, the state page and layout calls run even for a null result.
        viewModel.getProducts().observe(this, new Observer<HistoryLowestViewModel.ProductsResult>() {
            @Override
            public void onChanged(HistoryLowestViewModel.ProductsResult productsResult) {
                statePageView.hide();
                smartRefreshLayout.b();
                smartRefreshLayout.b(0);
                smartRefreshLayout.c(0);

                if(productsResult == null){
                    return;
                }

                List<Product3> products = (List) productsResult.products;

                for(Product3 product : products){
                    if(!TextUtils.isEmpty(product.getCouponTag())){
                        product.setLoadTag(getClass().getSimpleName());
                        product.requestCoupon(product.getCouponTag(), product.getUrl());
                    }
                }

                if(productsResult.page == 1){
                    productAdapter.setData(products);
                }else{
                    productAdapter.addData(products);
                }
            }
        });

        viewModel.getErrors().observe(this, new Observer<HistoryLowestViewModel.LoadError>() {
            @Override
            public void onChanged(HistoryLowestViewModel.LoadError loadError) {
                if(loadError == null){
                    return;
                }

                smartRefreshLayout.b(0);
                smartRefreshLayout.c(0);

                // Errors for other load targets only reset the refresh layout and leave the page
                // as it is.
                if(loadError.type != HistoryLowestViewModel.LoadError.LoadTarget.Product){
                    return;
                }

                // Network errors keep a filled list without a page. Other errors show the empty
                // page when nothing is loaded, else call smartRefreshLayout.e().
                if(CollectionUtil.isNetworkError(loadError.error)){
                    if (!productAdapter.hasData()) {
                        statePageView.show(StatePageView.PageState.neterr);
                    }
                }else{
                    if (!productAdapter.hasData()) {
                        statePageView.show(StatePageView.PageState.empty);
                    } else {
                        smartRefreshLayout.e();
                    }
                }
            }
        });

        // Without a sub-category nothing is requested, so the loading page stays up.
        loadSubCategory();
    }

    @Override
    protected void onRefreshRequested() {
        super.onRefreshRequested();

        // Views may not be bound yet when this is called.
        if(smartRefreshLayout == null){
            return;
        }

        smartRefreshLayout.g();
    }

    private void loadSubCategory(){
        if(subCategory == null){
            return;
        }

        title.setText(subCategory.name);
        viewModel.setTab(subCategory.key);
        viewModel.reloadProducts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductCouponDataChanged(Product.CouponChangeEvent event) {
        if(event == null){
            return;
        }

        if(event.product == null){
            return;
        }

        if(event.msg == null){
            return;
        }

        // Only rows still in this list are redrawn; indexOf gives -1 otherwise.
        if(event.msg.equals("_msg_coupon_did_changed")){
            int index = productAdapter.getData().indexOf(event.product);
            if(index >= 0){
                productAdapter.notifyItemChanged(index);
            }
        }
    }

    @OnClick
    void onClickBack(){
        finish();
    }

    /**
     * viewModel is assigned before setupList registers this listener, so no null check. This
     * restarts from page one; b appends the next page.
     */
    @Override
    public void a(RefreshLayout refreshLayout) {
        viewModel.reloadProducts();
    }

    @Override
    public void b(RefreshLayout refreshLayout) {
        viewModel.loadMore();
    }

    @Override
    public void onSortSelected(FilterItem item) {
        viewModel.setSort(item.key);
        viewModel.reloadProducts();
    }

    /**
     * The from label differs from the fragment's, while the event ids are shared. The looked state
     * is stored by product id after the detail page is reached.
     */
    @Override
    public void onProductClick(final Product product) {
        DetailParam.Builder builder = new DetailParam.Builder();
        DetailParam param = builder.setProduct(product).setFrom("历史新低_子页")
                .setEventIds("1900004", "1900005", "1900006")
                .build();
        Router.getInstance().navigate(this, param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                product.setLooked(true);
                productAdapter.notifyItemChanged(productAdapter.getData().indexOf(product));
                LookedManager.getInstance().markLooked(LookedManager.LookedType.HISTORY_LOWEST, product.getId());
                EventTracker.getInstance(getActivityContext()).onEvent("1900003");
            }
        });
    }
}
