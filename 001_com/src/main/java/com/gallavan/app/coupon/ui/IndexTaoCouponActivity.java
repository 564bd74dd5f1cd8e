/*
 * Shows a coupon home screen whose categories load from TaoCouponListViewModel and feed three
 * views: a tab strip, a ViewPager with one page per category, and a 4-column drop-down grid.
 * onCreate binds the views and prepares the state page and recycler. It then creates the view
 * model, which registers the observers and starts the category load. The state page covers the
 * content until categories arrive or a category error is reported. As the app bar scrolls,
 * onOffsetChanged resizes and recolours the search bar, back button, header and status bar, and
 * turns pull-to-refresh on the current page on or off.
 */
package com.gallavan.app.coupon.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.gallavan.app.coupon.R;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.common.adapter.AllCategoriesAdapter;
import com.gallavan.app.coupon.adapter.GWDTabCouponAllPagerAdapter;
import com.gallavan.app.coupon.model.TaoCouponListViewModel;
import com.gallavan.app.databinding.HomeActivityIndextaocoupon2Binding;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.AppBarStateChangeListener;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gallavan.core.view.filterview.CategoryAdapter;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

/**
 * Reachable through the router at this path; the class acts as its own tab-layout callback and app
 * bar offset listener.
 */
@Route(path = "/coupon_home/tao")
public class IndexTaoCouponActivity extends CommonBaseMVPActivity implements
        TabCategoryLayout.CallBack, AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.headerLayout)
    View headerLayout;
    @BindView(R.id.tabCategoryLayout)
    TabCategoryLayout tabCategoryLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.menuLayout)
    View menuLayout;
    @BindView(R.id.categoryRecyclerView)
    GWDRecyclerView categoryRecyclerView;


    /**
     * Last offset handled by onOffsetChanged. AppBarLayout reports offsets of zero or below, so
     * starting at 1 keeps the first callback, even at offset 0, from being skipped as a repeat.
     */
    private int lastOffset = 1;

    /**
     * Acts only when the menu panel is the open drawer; onBackPressed relies on this to close the
     * menu before leaving.
     */
    private void closeMenuDrawer() {
        if (this.drawerLayout != null && this.drawerLayout.isDrawerOpen(menuLayout)) {
            this.drawerLayout.closeDrawers();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.home_activity_indextaocoupon2);
        ButterKnife.bind(this);
        // Pushes the coordinator down by the status bar height so content is not drawn under it.
        if (needMarginTop()) {
            int statusBarHeight = LayoutUtils.statusBarHeight(this.getApplicationContext());
            ((ConstraintLayout.LayoutParams) coordinatorLayout.getLayoutParams()).topMargin = statusBarHeight;
        }

        initViews();

        // Tabs stay hidden until categories arrive; the categories observer shows them and the
        // category error observer hides them again.
        tabCategoryLayout.setVisibility(View.GONE);

        initViewModel();

        // Keeps drawerOpened in step with the drawer so onBackPressed can close it instead of
        // finishing.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerOpened = true;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerOpened = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Locked closed, so swipe gestures cannot open the drawer; only code can change its state.
        if (drawerLayout != null) drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void initViewModel() {
        // Runs its setup once; a second pass would register duplicate observers and start another
        // load.
        if (viewModel != null) return;
        viewModel = ViewModelProviders.of(this).get(TaoCouponListViewModel.class);
        // The fixed categoryKey picks what the view model loads; setupObservers gives the same key
        // to the pager adapter as its channel.
        viewModel.setKeyword(this.categoryKey);
        setupObservers();
    }

    private void initViews() {
        tabCategoryLayout.setCallBack(this);
        appbar.addOnOffsetChangedListener(this);
        // Records the latest expanded or collapsed state for isAppBarCollapsed.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                appBarState = state;
            }
        });
        // The loading page shows first; the empty page gets text for when filters match nothing.
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().text1.setText(this.getString(R.string.empty_tip_filter));
        statePageView.getEmptyPage().text2.setText(this.getString(R.string.empty_tip_filter_suggest));
        // Tapping the error page retries: it goes back to loading and requests categories again,
        // and the result reaches the observers in setupObservers.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.loadCategories();
            }
        });


        layoutManager = new VirtualLayoutManager(this);
        categoryRecyclerView.setLayoutManager(layoutManager);

        delegateAdapter = new GWDDelegateAdapter(layoutManager);
        categoryRecyclerView.setAdapter(delegateAdapter);

    }

    private void setupObservers() {
        // The pager is attached and linked to the tabs before any data exists; pages appear once
        // setFilterItems receives the loaded list.
        pagerAdapter = new GWDTabCouponAllPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setChannel(categoryKey);
        viewPager.setAdapter(pagerAdapter);
        tabCategoryLayout.setupWithViewPager(viewPager);

        viewModel.getCategoriesLiveData().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(@Nullable List<FilterItem> filterItems) {
                // Null is ignored, but any list, even an empty one, hides the state page and shows
                // the tabs.
                if (filterItems == null) return;
                statePageView.hide();
                FilterItem headerItem = new FilterItem("", "分类");
                headerItem.subitems = filterItems;

                categoriesAdapter.setItems(filterItems);
                tabCategoryLayout.setVisibility(View.VISIBLE);
                tabCategoryLayout.updateCategories(filterItems);
                pagerAdapter.setFilterItems(filterItems);

                // Keeps every category page alive. With 8 categories, up to 8 pages on each side
                // of the current one stay loaded, so switching tabs does not rebuild them.
                viewPager.setOffscreenPageLimit(filterItems.size());
            }
        });

        viewModel.getErrorLiveData().observe(this, new Observer<TaoCouponListViewModel.ListErrorEvent>() {
            @Override
            public void onChanged(@Nullable TaoCouponListViewModel.ListErrorEvent event) {
                if (event == null) return;
                // Only a failed category load changes this screen; errors from other scopes are
                // ignored here.
                if (!event.scope.equals(TaoCouponListViewModel.ListErrorEvent.ErrorScope.Categories)) {
                    return;
                }

                tabCategoryLayout.setVisibility(View.GONE);
                // Network failures show the network error page, which retries on tap; any other
                // error shows the empty page.
                if (CollectionUtils.isNetworkError(event.error)) {
                    statePageView.show(StatePageView.State.neterr);
                } else {
                    statePageView.show(StatePageView.State.empty);
                }
            }
        });
        viewModel.loadCategories();

        // The drop-down grid has 4 columns, qb_px_10 spacing between cells and the same padding
        // around its edge.
        categoriesAdapter = new AllCategoriesAdapter();
        binding.gridList.addItemDecoration(new GridSpacingItemDecoration(4, getResources()
                .getDimensionPixelSize(R.dimen.qb_px_10), false));
        binding.gridList.setLayoutManager(new GridLayoutManager(this, 4));
        int padding = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
        binding.gridList.setPadding(padding, padding, padding, padding);
        binding.gridList.setAdapter(categoriesAdapter);

        // Closing the drop-down collapses the tab layout and clears the binding's visible flag for
        // the grid.
        binding.toggleLayout.setOnClickListener(view -> {
            if (tabCategoryLayout == null) return;
            tabCategoryLayout.setExpand(false);
            binding.setVisible(false);
        });

        // A grid tap selects the tab at the same position. This relies on the grid, tabs and pager
        // all getting the same list in the same order, as the categories observer does.
        categoriesAdapter.setCategoryListener(new AllCategoriesAdapter.OnCategoryListener() {
            @Override
            public void onCategoryClicked(FilterItem item, int position) {
                tabCategoryLayout.setSelected(position);
            }

            @Override
            public void onCategoryBound(int position, View itemView, FilterItem item, boolean selected) {
                TextView textView = itemView.findViewById(R.id.title);
                textView.setTextColor(Color.parseColor(selected ? "#FF463D" : "#111111"));
                textView.setBackgroundResource(selected ? R.drawable.coupon_9p9_category_item_select_bg : R.drawable.coupon_9p9_category_item_normal_bg);
                textView.setText(item.name);
            }
        });

        // Status bar icons turn dark while the drawer is open and light again after it closes.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                ImmersionBar mImmersionBar = ImmersionBar.with(IndexTaoCouponActivity.this);
                mImmersionBar.statusBarDarkFont(true);
                mImmersionBar.init();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                ImmersionBar mImmersionBar = ImmersionBar.with(IndexTaoCouponActivity.this);
                mImmersionBar.statusBarDarkFont(false);
                mImmersionBar.init();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when none is open.
        if (drawerOpened) {
            closeMenuDrawer();
            drawerOpened = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Last expansion ratio applied in onOffsetChanged; an unchanged ratio skips the layout work.
     */
    private float scrollRatio;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh on the current page is allowed only at offset 0, when the bar is fully
        // expanded. This runs on every callback, before the repeat check.
        if (pagerAdapter.getCount() > 0) {
            pagerAdapter.getItem(viewPager.getCurrentItem()).setRefreshEnabled(verticalOffset == 0);
        }
        if (lastOffset == verticalOffset) return;
        lastOffset = verticalOffset;

        // First ratio: distance scrolled over a 74dp height. The search bar's left margin grows
        // with it. Halfway (r = 0.5) gives 15 + 20 = 35dp, and the int cast drops any fraction.
        int collapsetHeight = LayoutUtils.dpToPx(this, 74.0F);
        verticalOffset = -verticalOffset;
        float r = (float) verticalOffset / (float) collapsetHeight;
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) searchbar.getLayoutParams();
        params.leftMargin = LayoutUtils.dpToPx(this, (int) (15 + r * 40));
        searchbar.setLayoutParams(params);
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        // Status icons turn dark once the scroll passes 74dp; the branch below may set them again
        // in the same callback.
        boolean flatState = verticalOffset >= collapsetHeight;
        mImmersionBar.statusBarDarkFont(flatState);
        mImmersionBar.init();
        // Second ratio, from the full scroll range: 1 when fully expanded, 0 when fully collapsed.
        // With a 200px range and 50px scrolled, r = (200 - 50) / 200 = 0.75.
        r = -(Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange()) * 1.0f / appBarLayout.getTotalScrollRange();
        if (scrollRatio == r) return;
        scrollRatio = r;
        params = (AppBarLayout.LayoutParams) searchbar.getLayoutParams();
        // With r = 0.75 the height is 31 + 4.5 = 35.5dp and the top margin is 7 × 0.25 = 1.75dp.
        // Fully collapsed, the bar is 31dp high with a 7dp top margin.
        params.height = LayoutUtils.dpToPx(this, 31 + r * 6);
        params.topMargin = LayoutUtils.dpToPx(this, 7 * (1 - r));
        searchbar.setLayoutParams(params);

        CoordinatorLayout.LayoutParams backParams = (CoordinatorLayout.LayoutParams) backButton.getLayoutParams();
        // The back button goes from 44dp high when expanded to 31dp when collapsed and shares the
        // search bar's top margin.
        backParams.height = LayoutUtils.dpToPx(this, 31f + r * 13f);
        backParams.topMargin = LayoutUtils.dpToPx(this, 7 * (1 - r));
        backButton.setLayoutParams(backParams);

        // Only full collapse (r exactly 0) switches to the light style with dark status icons. Any
        // partial expansion keeps the dark header, a white back icon and light status icons.
        if (r == 0) {
            searchbar.setBackgroundResource(R.drawable.coupon_search_bar_light_background);
            headerLayout.setBackgroundColor(Color.WHITE);
            backButton.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
            ImmersionBar mImmersionBar1 = ImmersionBar.with(this);

            mImmersionBar1.statusBarDarkFont(true);
            mImmersionBar1.init();
        } else {
            backButton.setColorFilter(Color.WHITE);
            searchbar.setBackgroundResource(R.drawable.coupon_search_bar_dark_background);
            headerLayout.setBackgroundResource(R.drawable.coupon_header_background);
            ImmersionBar mImmersionBar1 = ImmersionBar.with(this);
            mImmersionBar1.statusBarDarkFont(false);
            mImmersionBar1.init();

        }

        params = (AppBarLayout.LayoutParams) searchbar.getLayoutParams();
        // Bottom margin runs from 15dp when expanded to 0 when collapsed.
        params.bottomMargin = LayoutUtils.dpToPx(this, r * 15);
        searchbar.setLayoutParams(params);
    }


    @Override
    public void onClickItemCategory(int position, FilterItem item) {
        if (pagerAdapter != null) pagerAdapter.refreshPage(position);
    }


    /**
     * A repeated tab tap marks the same position in the grid adapter.
     */
    @Override
    public void onRepeatClickItemCategory(int position, FilterItem item) {
        if (categoriesAdapter != null) categoriesAdapter.selectPosition(position);
    }

    /**
     * Opens search filtered to the subcategory, or with no category when it is null. Both cases
     * use the Lowest market and the taoCoupon source, and an event is tracked once navigation
     * arrives.
     */
    public void onSubitemClick(FilterItem subitem) {
        SearchParam.Builder builder = new SearchParam.Builder();
        if (subitem != null) builder.setCategory(subitem.key, subitem.name, subitem.value);
        builder.from("taoCoupon");
        builder.setMarket(SearchParam.Lowest);
        Router.getInstance().openSearch(this, builder.build(), new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                Tracker.with(IndexTaoCouponActivity.this).track("200009");
            }
        });
    }

    @Override
    public void bindView(CategoryAdapter.Holder holder, boolean selected, FilterItem model) {
        holder.setText(R.id.title, model.name);
        ((TextView) holder.getView(R.id.title)).setTextColor(Color.parseColor(selected ? "#FF463D" : "#111111"));
        holder.getView(R.id.divider).setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.backButton)
    void onBackButtonClick() {
        finish();
    }

    @OnClick(R.id.helpButton)
    void onHelpButtonClick() {
        startActivity(new Intent(this, IndexTaoCouponHelpActivity.class));
    }

    @OnClick(R.id.searchbar)
    void onSearchBarClick() {
        SearchParam.Builder builder = new SearchParam.Builder();
        builder.setMarket(SearchParam.Lowest);
        SearchParam param = builder.build();
        Router.getInstance().openSearch(this, param, null);
    }

    /**
     * An unbound app bar or an unknown state counts as collapsed. Before the first state arrives,
     * expandAppBar calls setExpanded(true) and collapseAppBar does nothing. Any state other than
     * COLLAPSED counts as not collapsed.
     */
    public boolean isAppBarCollapsed() {
        boolean collapsed = false;
        if (appbar == null || appBarState == null)
            return true;
        switch (appBarState) {
            case COLLAPSED:
                collapsed = true;
                break;
        }
        return collapsed;
    }

    public void expandAppBar() {
        if (!isAppBarCollapsed()) return;
        if (appbar != null) appbar.setExpanded(true);
    }

    public void collapseAppBar() {
        if (isAppBarCollapsed()) return;
        if (appbar != null) appbar.setExpanded(false);
    }

    private VirtualLayoutManager layoutManager;
    private GWDDelegateAdapter delegateAdapter;

    private TaoCouponListViewModel viewModel;
    private AllCategoriesAdapter categoriesAdapter;
    @BindView(R.id.navigationbar)
    View navigationbar;
    @BindView(R.id.searchbar)
    View searchbar;
    @BindView(R.id.backButton)
    ImageView backButton;
    private GWDTabCouponAllPagerAdapter pagerAdapter;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    /**
     * Set by the first drawer listener in onCreate and cleared by that listener or onBackPressed.
     */
    private boolean drawerOpened;
    @BindView(R.id.statePageView)
    StatePageView statePageView;
    private HomeActivityIndextaocoupon2Binding binding;
    private String categoryKey = "wool";
    /**
     * Null until the app bar reports its first state.
     */
    private AppBarStateChangeListener.State appBarState;

    /**
     * The tab layout calls this when it expands or collapses, and the grid drop-down is shown or
     * hidden to match.
     */
    @Override
    public void onExpand(boolean expand) {
        binding.setVisible(expand);
    }
}
