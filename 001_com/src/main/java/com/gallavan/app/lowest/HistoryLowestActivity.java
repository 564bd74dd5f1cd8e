/*
 * Lists lowest-price products by category. onCreate binds the views, moves the header below a
 * translucent status bar, and shows a loading page while HistoryLowestViewModel fetches
 * categories. When the categories arrive, the tabs and a ViewPager are filled with one
 * ProductFragment per category, with the first one selected. A category error switches the state
 * page to the network-error or empty page. The drawer listener keeps drawerOpen up to date, and
 * onBackPressed uses it to decide whether back closes the drawer, goes to the current fragment, or
 * leaves the screen. Subitem clicks and the search button open search filtered to lowest prices.
 */
package com.gallavan.app.lowest;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.common.adapter.OtherCategoryAdapter;
import com.gallavan.app.lowest.model.HistoryLowestViewModel;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.ui.activity.BaseActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.CategoryAdapter;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/lowest/ui")
public class HistoryLowestActivity extends BaseActivity implements TabCategoryLayout.CallBack, OtherCategoryAdapter.SubitemClickListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are unset before that call.
     */
    @BindView(R.id.top_background)
    ImageView ivTopBackground;
    @BindView(R.id.app_bar)
    RelativeLayout appBar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.tab_category_layout)
    TabCategoryLayout tabCategoryLayout;
    @BindView(R.id.category_recycler_view)
    GWDRecyclerView categoryRecyclerView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.menu_layout)
    View menuLayout;


    private HistoryLowestViewModel viewModel;
    private CategoryPagerAdapter pagerAdapter;

    /**
     * Set and cleared by the drawer listener and cleared again in onBackPressed; it decides what
     * back does.
     */
    private boolean drawerOpen;

    private GWDDelegateAdapter delegateAdapter;
    private VirtualLayoutManager layoutManager;

    /**
     * Does nothing when the drawer view is missing or the menu drawer is already closed.
     */
    private void closeDrawer() {
        if (drawerLayout == null) {
            return;
        }

        if (drawerLayout.isDrawerOpen(menuLayout)) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Sets LOCK_MODE_LOCKED_CLOSED for either value of locked, so user gestures can't open the
     * drawer, though code still can.
     */
    private void lockDrawer(boolean locked) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Only records a tracking event, with the category name as the "position" parameter; index is
     * not used.
     */
    @Override
    public void onClickItemCategory(int index, FilterItem filterItem) {
        Map<String, String> params = new HashMap<>();
        params.put("position", filterItem.name);
        EventTracker.getInstance(this).onEvent("900006", params);
    }

    @Override
    public void onRepeatClickItemCategory(int oldIndex, FilterItem oldItem) {
        TabCategoryLayout.CallBack.super.onRepeatClickItemCategory(oldIndex, oldItem);
    }

    @Override
    public void onExpand(boolean visible) {
        TabCategoryLayout.CallBack.super.onExpand(visible);
    }

    /**
     * Back first closes an open drawer. Otherwise the current fragment can consume it, and only
     * when there is no fragment or the fragment declines does the activity handle back itself.
     */
    @Override
    public void onBackPressed() {
        if (drawerOpen) {
            this.closeDrawer();
            this.drawerOpen = false;
        } else if (getCurrentFragment() == null || !getCurrentFragment().onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set and ButterKnife bound before any bound field is touched
        // below.
        setContentView(R.layout.lowest_activity_history_layout);
        ButterKnife.bind(this);
        setupStatusBar();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
        // The background grows by the status bar height plus 96.5 dp, and the app bar and category
        // list move down by that height. For example, with a 72 px status bar at density 2, the
        // height is 72 + 193 = 265 px.
        if (isTranslucentStatusBar()) {
            int mToolbarTopMarginHeight = LayoutUtils.statusBarHeight(this);
            ViewGroup.LayoutParams layoutParams = ivTopBackground.getLayoutParams();
            layoutParams.height = mToolbarTopMarginHeight + LayoutUtils.dpToPx(this, 96.5f);
            ivTopBackground.setLayoutParams(layoutParams);
            // These casts require the app bar's parent to be a ConstraintLayout and the category
            // list's parent to be a LinearLayout.
            ConstraintLayout.LayoutParams temp = (ConstraintLayout.LayoutParams)appBar.getLayoutParams();
            temp.topMargin = mToolbarTopMarginHeight;
            appBar.setLayoutParams(temp);
            LinearLayout.LayoutParams temp1 = (LinearLayout.LayoutParams)categoryRecyclerView.getLayoutParams();
            temp1.topMargin = mToolbarTopMarginHeight;
            categoryRecyclerView.setLayoutParams(temp1);
        }
        lockDrawer(false);


        this.layoutManager =  new VirtualLayoutManager(this);
        categoryRecyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new GWDDelegateAdapter(layoutManager);
        categoryRecyclerView.setAdapter(this.delegateAdapter);

        // The loading page stays up until either observer below reacts; the empty-page texts are
        // set in advance.
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        statePageView.getEmptyPage().text1.setText("暂无历史新低价商品~");
        statePageView.getEmptyPage().text2.setText(getString(R.string.lowest_empty_desc));
        // Retry shows the loading page again and repeats the category request.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.loadCategories();
            }
        });

        tabCategoryLayout.setCallBack(this);
        tabCategoryLayout.setupWithViewPager(viewPager);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The view model is tied to this activity's scope, and both observers follow its
        // lifecycle. loadCategories runs on every onCreate.
        viewModel = ViewModelProviders.of(this).get(HistoryLowestViewModel.class);
        viewModel.getCategories().observe(this, new CategoriesObserver());
        viewModel.getErrorResult().observe(this, new StateObserver());

        viewModel.loadCategories();

        // Besides tracking drawerOpen, the listener switches to dark status-bar text while the
        // drawer is open and back to light text when it closes.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerOpen = true;
                ImmersionBar immersionBar = ImmersionBar.with(HistoryLowestActivity.this);
                immersionBar.statusBarDarkFont(true);
                immersionBar.init();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerOpen = false;
                ImmersionBar immersionBar = ImmersionBar.with(HistoryLowestActivity.this);
                immersionBar.statusBarDarkFont(false);
                immersionBar.init();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Returns the fragment on the pager's current page when it is a GWDFragment, and otherwise
     * falls back to the superclass. Before the categories load, the fragment list is empty, so
     * position 0 gives null and the fallback is used.
     */
    @Override
    public GWDFragment getCurrentFragment() {
        if (viewPager == null) {
            return  null;
        }
        if (this.pagerAdapter == null) {
            return null;
        }

        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment == null) {
            return super.getCurrentFragment();
        }

        if (fragment instanceof GWDFragment) {
            return (GWDFragment)fragment;
        } else {
            return super.getCurrentFragment();
        }
    }
    /**
     * The selected tab is fully opaque and shows its divider; the other tabs are drawn at 0.8
     * alpha without one.
     */
    @Override
    public void bindView(CategoryAdapter.Holder categoryHolder, boolean currentChecked, FilterItem item) {
        categoryHolder.setText(R.id.title, item.name);
        categoryHolder.getView(R.id.title).setAlpha(currentChecked ? 1.0F : 0.8F);
        categoryHolder.getView(R.id.divider).setVisibility(currentChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public CategoryPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Rebuilds every page from scratch and selects the root filter's first child before the
         * fragments are created. The first-page flag comes from indexOf, so a later item that
         * equals the first item would also get true.
         */
        public void setCategories(List<FilterItem> categories) {
            fragments.clear();
            FilterItem rootItem = viewModel.getRootFilterItem();
            if (rootItem != null && rootItem.hasChilds()) {
                rootItem.singleToggleChild(rootItem.subitems.get(0), true);
            }
            for (FilterItem item : categories) {
                fragments.add(ProductFragment.newInstance(item, rootItem, categories.indexOf(item) == 0));
            }
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns an existing fragment and never creates one, so positions past the list give
            // null.
            if (position < fragments.size()) {
                return fragments.get(position);
            }

            return null;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    private class CategoriesObserver implements Observer<List<FilterItem>> {
        @Override
        public void onChanged(@Nullable List<FilterItem> filterItems) {
            // A null or empty list is ignored, so the loading page stays until the error observer
            // reacts.
            if (filterItems == null || filterItems.isEmpty()) {
                return;
            }
            statePageView.hide();
            // The first category is marked checked before the tabs are rebuilt, so they open with
            // it selected.
            filterItems.get(0).isChecked = true;
            tabCategoryLayout.updateCategories(filterItems);
            pagerAdapter.setCategories(filterItems);
            // The limit equals the category count, so every page stays alive once it has been
            // created.
            viewPager.setOffscreenPageLimit(filterItems.size());
        }
    }

    private class StateObserver implements Observer<HistoryLowestViewModel.HistoryErrorResult> {
        @Override
        public void onChanged(@Nullable HistoryLowestViewModel.HistoryErrorResult historyErrorResult) {
            if (historyErrorResult == null) {
                return;
            }
            // Only category-load errors change this page; other result types are ignored.
            if (historyErrorResult.type != HistoryLowestViewModel.HistoryErrorResult.ResultType.Categories) {
                return;
            }
            if (CollectionUtils.isNetworkError(historyErrorResult.exception)) {
                statePageView.show(StatePageView.State.neterr);
            } else {
                statePageView.show(StatePageView.State.empty);
            }
        }
    }

    @OnClick(R.id.back)
    void onClickBack() {
        finish();
    }

    /**
     * Opens search from "lowest" with the lowest radio set to "1" and no navigation callback.
     */
    @OnClick(R.id.iv_search)
    void onClickSearch() {
        SearchParam.Builder builder = new SearchParam.Builder();
        builder.from("lowest");
        builder.putRadio("lowest", "1");
        SearchParam param = builder.build();
        Router.getInstance().openSearch(this, param, null);
    }
    /**
     * A null item opens search without a category. The tracking event fires only when navigation
     * arrives.
     */
    @Override
    public void onSubitemClick(FilterItem item) {
        SearchParam.Builder builder = new SearchParam.Builder();
        if (item != null) {
            builder.setCategory(item.key, item.name, item.value);
        }
        builder.setMarket(SearchParam.Lowest);
        builder.putRadio("lowest", "1");
        builder.from("lowest");
        Router.getInstance().openSearch(this, builder.build(), new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                EventTracker.getInstance(HistoryLowestActivity.this).onEvent("1900008");
            }
        });
    }

    /**
     * Opens this activity through the BaseBuilder intent mechanism.
     */
    public static class IntentBuilder extends BaseBuilder {

        public IntentBuilder(Context context) {
            super(context);
        }

        @Override
        protected Class<?> getActivityClass() {
            return HistoryLowestActivity.class;
        }

    }
}
