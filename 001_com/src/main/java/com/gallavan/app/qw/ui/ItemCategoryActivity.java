/*
 * Shows a product list for one category passed in through the launch intent, with a sort row, a
 * brand tab row and a drop-down filter panel above it. onCreate reads the category, sets up the
 * ProductViewModel and its LiveData observers, binds views, wires the adapters and the refresh
 * layout, and then asks the view model for the first page. Each user action (pull to refresh, load
 * more, picking a sort, picking a brand, retrying from the error page) updates view-model state
 * and calls reloadProducts or loadMore. Results come back only through the observers, which update
 * the adapters, the state page and which rows are visible. Tapping a product opens its detail page
 * through the router.
 */
package com.gallavan.app.qw.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.enty.ProductDetail;
import com.gallavan.app.qw.R;
import com.gallavan.app.qw.R2;
import com.gallavan.app.qw.adapter.ProductAdapter;
import com.gallavan.app.qw.adapter.SortAdapter;
import com.gallavan.app.qw.widget.CategoryFilterView;
import com.gallavan.app.qw.vm.ProductViewModel;
import com.gallavan.core.common.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.ui.ListFloatActivity;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.CategoryAdapter;
import com.gallavan.core.view.filterview.CategoryClickHelper;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ItemCategoryActivity extends ListFloatActivity implements OnRefreshLoadMoreListener, SortAdapter.SortListener, TabCategoryLayout.TabCategoryListener {

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R2.id.sort_recycler_view)
    RecyclerView mSortRecyclerView;

    @BindView(R2.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R2.id.state_page_view)
    StatePageView mStatePageView;

    @BindView(R2.id.title)
    GWDTextView mTVTitle;

    @BindView(R2.id.tab_category_layout)
    TabCategoryLayout mTabCategoryLayout;

    @BindView(R2.id.app_bar)
    View mAppBar;

    @BindView(R2.id.divider)
    View mDivider;


    /**
     * Category from the launch intent. It may be null, in which case the title is null, the view
     * model gets a null category id and the detail source label carries no name.
     */
    private FilterItem category;

    private ProductAdapter productAdapter;
    private ProductViewModel viewModel;
    private SortAdapter sortAdapter;

    /**
     * Drop-down panel that mirrors the brand tabs. It is created in onCreate and is given the same
     * brand items as mTabCategoryLayout by the brand observer.
     */
    private CategoryFilterView filterView;

    @Override
    protected int getLayoutId() {
        return R.layout.qw_activity_item_category_layout;
    }

    /**
     * Opens the product detail page while holding the activity only weakly, so a click that
     * arrives after the activity has been collected does nothing.
     */
    private class ProductDetailClickListener implements ProductAdapter.ProductClickListener{


        private WeakReference<ItemCategoryActivity> activityRef;

        public ProductDetailClickListener(ItemCategoryActivity activity){
            activityRef = new WeakReference<ItemCategoryActivity>(activity);
        }
        @Override
        public void onProductClick(ProductDetail product) {
            if (activityRef.get() == null){
                return;
            }
          DetailParam.DetailParamBuilder builder = new DetailParam.DetailParamBuilder();
          builder.setProduct(product);
          // The source label is the fixed prefix followed by the category name, or the prefix
          // alone when there is no category.
          builder.setFrom("货比三家" + (category == null ? "" : category.name));

             Router.getInstance().openDetail(activityRef.get(), builder.build(), new NavCallback() {
                 @Override
                 public void onArrival(Postcard postcard) {
                     // The tracking event fires only after navigation reports arrival, not on the
                     // click itself.
                     Tracker.getInstance(ItemCategoryActivity.this).onEvent("3000010");
                 }
             });

        }
    }

    @Override
    protected void applyTopMargin(int top) {
        super.applyTopMargin(top);

          ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mAppBar.getLayoutParams();
          layoutParams.topMargin = top;
          mAppBar.setLayoutParams(layoutParams);


    }

    @OnClick(R2.id.back)
    void onClickBack(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before observeViewModel, which hands the category key to the view model.
        category = getIntent().getParcelableExtra("category");
        // Observers registered before ButterKnife.bind still see bound views, because LiveData
        // delivers to an owner only once it is started, which happens after onCreate returns.
        observeViewModel();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        ButterKnife.bind(this);

        if (isImmersive()) {
            applyTopMargin(ScreenUtil.getStatusBarHeight());
        }


        mTabCategoryLayout.setCallBack(this);
        filterView = new CategoryFilterView(this);
        // Tapping the panel collapses the tab row and closes the panel, so the two stay in step.
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTabCategoryLayout != null){
                    mTabCategoryLayout.setExpand(false);
                }
                filterView.dismiss();
            }
        });
        filterView.bindTabLayout(mTabCategoryLayout);
        filterView.setCanUnSelect(true);
        filterView.setCanInitIndex(false);
        filterView.setCallback(new CategoryFilterView.CategoryFilterCallback() {

            @Override
            public void onBindItem(int indexOfParent, FilterItem item, boolean isSelect, View target) {
                TextView textView = target.findViewById(R.id.title);
                textView.setTextColor(Color.parseColor("#444444"));
                // Selected items get a leading marker drawable. Unselected ones have it removed by
                // passing null.
                Drawable drawable = isSelect ? target.getResources().getDrawable(R.drawable.qw_brand_category_selected_drawable) : null;
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.qb_px_4));
                textView.setText(item.name);
            }
        });



        // Two columns is only the starting layout; the sort observer replaces it with one column
        // per sort option.
        mSortRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        sortAdapter = new SortAdapter();
        sortAdapter.setSortListener(this);
        mSortRecyclerView.setAdapter(sortAdapter);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(virtualLayoutManager);

        // Products are shown through a delegate adapter on a VirtualLayoutManager, with
        // ProductAdapter as the one section added here.
        GWDDelegateAdapter delegateAdapter = new GWDDelegateAdapter(virtualLayoutManager);
        mRecyclerView.setAdapter(delegateAdapter);

        productAdapter = new ProductAdapter();
        productAdapter.setShowHeader(false);
        productAdapter.setProductClickListener(new ProductDetailClickListener(this));
        delegateAdapter.addAdapter(productAdapter);

        bindRecyclerView(mRecyclerView);

        floatView.setVisibility(View.VISIBLE);

        mStatePageView.init();
        mStatePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        mStatePageView.getEmptyPage().textView.setText("暂无分类数据~");
        // The loading page stays up until the first products or load-state result hides it.
        mStatePageView.show(StatePageView.PageState.loading);

        // Retry from the error page shows the loading page again and repeats the reload with true,
        // the same flag onCreate uses. Pull to refresh, brand changes and sort changes pass false
        // instead.
        mStatePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStatePageView.show(StatePageView.PageState.loading);
                viewModel.reloadProducts(true);
            }
        });

        mTVTitle.setText(category == null ? null : category.name);

        // Starts the first load; everything shown after this arrives through the observers.
        viewModel.reloadProducts(true);
    }

    /**
     * Gets the activity-scoped ProductViewModel, which ViewModelProviders reuses across
     * configuration changes. It then sets the category key and subscribes to four LiveData
     * streams, all tied to this activity's lifecycle.
     */
    private void observeViewModel(){
        viewModel = ViewModelProviders.of(this).get(ProductViewModel.class);
        viewModel.setCategoryId(category == null ? null: category.key);
        viewModel.getProducts().observe(this, new Observer<ProductViewModel.ProductsResult>() {
            @Override
            public void onChanged(@Nullable ProductViewModel.ProductsResult productsResult) {
                // Null results are ignored, which leaves the current list and state untouched.
                if (productsResult == null){
                    return;
                }
                mStatePageView.hide();
                mSmartRefreshLayout.c();
                mSmartRefreshLayout.e();
                mSmartRefreshLayout.h();
                if (productsResult.isSuccess()){
                    productAdapter.setProducts(productsResult.getProducts());
                }else{
                    productAdapter.addProducts(productsResult.getProducts());
                }
            }
        });

        // Load-state results first hide the state page and then decide which page, if any, to
        // show. The choice depends on whether CollectionUtils classifies the error as a network
        // error.
        viewModel.getLoadState().observe(this, new Observer<ProductViewModel.ResultState>() {
            @Override
            public void onChanged(ProductViewModel.ResultState resultState) {
                if (resultState == null){
                    return;
                }
                mStatePageView.hide();
                mSmartRefreshLayout.c();
                mSmartRefreshLayout.e();
                if (resultState.isSuccess()){
                    if (CollectionUtils.isNetError(resultState.getError())){
                        mStatePageView.show(StatePageView.PageState.neterr);
                    }else{
                        mStatePageView.show(StatePageView.PageState.empty);
                    }
                }else{
                    if (!CollectionUtils.isNetError(resultState.getError())) {
                        mSmartRefreshLayout.d();
                    }
                }
            }
        });

        viewModel.getSort().observe(this, new Observer<FilterItem>() {
            @Override
            public void onChanged(@Nullable FilterItem item) {
                // With sort options, the grid gets one column per option so they fit in one row;
                // for example, three options give three columns. With none, the sort row is
                // hidden. The adapter receives the item either way, even when it is null.
                if (item != null && item.hasChilds()){
                    mSortRecyclerView.setLayoutManager(new GridLayoutManager(ItemCategoryActivity.this, item.subitems.size()));
                    mSortRecyclerView.setVisibility(View.VISIBLE);
                }else{
                    mSortRecyclerView.setVisibility(View.GONE);
                }
                sortAdapter.setSortItem(item);

            }
        });

        viewModel.getBrandFilterLive().observe(this, new Observer<FilterItem>() {
            @Override
            public void onChanged(FilterItem item) {
                // The brand tabs and divider show only when there are at least two brands. With
                // one brand or none they are hidden, and the filter panel keeps whatever data it
                // had before.
                if (item != null && item.hasChilds() && item.subitems.size() > 1){
                    mTabCategoryLayout.setCategories(item.subitems);
                    filterView.setDataSources(item.subitems);
                    mTabCategoryLayout.setVisibility(View.VISIBLE);
                    mDivider.setVisibility(View.VISIBLE);
                }else{
                    mDivider.setVisibility(View.GONE);
                    mTabCategoryLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        viewModel.reloadProducts(false);
    }

    /**
     * The next page arrives through the products observer, not here.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
       viewModel.loadMore();
    }

    @Override
    public void bindCategoryHolder(CategoryAdapter.Holder holder, boolean isSelected, FilterItem item) {
        if (item == null){
            return;
        }
        TextView textView = (TextView) holder.getView(R.id.title);
        textView.setText(item.name);
        textView.setTextColor(Color.parseColor(isSelected ? "#FF463D" : "#999999"));
        textView.setBackgroundResource(isSelected ? R.drawable.qw_brand_item_select_background : R.drawable.qw_brand_item_normal_background);

    }


    @Override
    public void onCategorySelected(int indexOfParent, FilterItem item) {
        viewModel.setSelectedFilter(item);
        viewModel.reloadProducts(false);
        filterView.dismiss();
        mTabCategoryLayout.setExpand(false);
        if (item != null) {
            filterView.selectIndex(indexOfParent);
        } else {
            filterView.clearSelection();
        }
    }



    @Override
    public void onSortSelected(FilterItem item) {
        // The tracking value is the name and key joined by a slash. For example, name Price and
        // key 2 give Price/2, and a null item gives just /.
        String params = (item == null ? "" : item.name) + "/" + ( item != null ? item.key : "");
        Map<String, String> map = new HashMap<>();
        map.put("sort", params);
        Tracker.getInstance(this).onEvent("3000009", map);

        // A null item clears the sort key in the view model before the reload.
        viewModel.setSelectedSubKey(item == null ? null : item.key);
        viewModel.reloadProducts(false);
    }


    @Override
    public void onExpandChange(boolean isExpand) {
        mTabCategoryLayout.setExpand(isExpand);
        if (isExpand){
            // show the filter panel starting at the top of the list area
            int[] location = new int[2];
            // getLocationOnScreen fills in x and then y, and only y (index 1) is used. For
            // example, a list area that starts 300 px down shows the panel from 300.
            mSmartRefreshLayout.getLocationOnScreen(location);
            filterView.show(this, location[1]);
        }else{
            filterView.dismiss();
        }
    }

    @Override
    public void onSubCategoryClick(int indexOfParent, FilterItem item) {
        // Sub-category taps go to the shared CategoryClickHelper rather than to this screen's view
        // model.
        CategoryClickHelper.handleClick(this, indexOfParent, item);
    }


    /**
     * Launches this screen for the given category, stored under the same "category" extra that
     * onCreate reads back as a Parcelable.
     */
    public static void start(Activity activity, FilterItem categort){
        Intent intent = new Intent(activity, ItemCategoryActivity.class);
        intent.putExtra("category", categort);
        activity.startActivity(intent);
    }
}
