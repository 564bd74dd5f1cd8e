/*
 * Hosts a screen with a tab row and pager holding one ProductFragment per category, plus a drawer
 * listing the sub-filters of the selected category. HistoryLowestViewModel supplies the category
 * list and load errors, and its observers fill the tabs and pager or set the state page. Each
 * selected category from CategoryViewModel rebuilds the drawer list, and tapping a sub-filter
 * opens search results carrying the lowest parameters. ButterKnife must bind the views first,
 * since every later step uses the bound fields.
 */
package com.gallavan.app.historylowest;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.p;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.R;
import com.gallavan.app.common.adapter.FilterHeaderItem;
import com.gallavan.app.common.adapter.FilterSubItem;
import com.gallavan.app.historylowest.model.HistoryLowestViewModel;
import com.gallavan.app.vm.CategoryViewModel;
import com.gallavan.core.common.CollectionUtil;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.base.BaseActivity;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.SpacingItem;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.adapter.CategoryAdapter;
import com.gallavan.core.view.filterview.FilterItemAdapter;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryLowestActivity extends BaseActivity implements FilterSubItem.FilterItemListener, TabCategoryLayout.TabCategoryCallback {

    @BindView(R.id.app_bar)
    RelativeLayout appBar;
    @BindView(R.id.top_background_iv)
    ImageView ivTopBackground;
    @BindView(R.id.category_recycler_view)
    GWDRecyclerView categoryRecyclerView;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.menu_layout)
    View menuLayout;
    @BindView(R.id.tab_category_layout)
    TabCategoryLayout tabCategoryLayout;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private List<CategoryAdapter.CategoryItem> items = new ArrayList<>();

    private boolean drawerOpen;
    private FilterItem selectedFilter;
    private List<FilterSubItem> subItemWrappers;
    private FilterHeaderItem topFilterItem;
    private VirtualLayoutManager layoutManager;
    private CategoryAdapter categoryAdapter;

    private HistoryLowestViewModel viewModel;
    private CategoryPagerAdapter pagerAdapter;
    private CategoryViewModel categoryViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_lowest);
        ButterKnife.bind(this);
        onViewBound();

        ImmersionBar.with(this).a(false).a();

        // With a translucent status bar the content would start under it. So the header image
        // becomes 96.5 dp plus the bar height, and the app bar and category list are pushed down
        // by the bar height.
        if (isStatusBarTranslucent()) {
            int statusBarHeight = DensityUtil.getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = ivTopBackground.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(this, 96.5f) + statusBarHeight;
            ivTopBackground.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
            lp.topMargin = statusBarHeight;
            appBar.setLayoutParams(lp);

            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) categoryRecyclerView.getLayoutParams();
            lp2.topMargin = statusBarHeight;
            categoryRecyclerView.setLayoutParams(lp2);
        }

        // setDrawerLocked maps false to LOCK_MODE_LOCKED_CLOSED, so the drawer starts locked shut
        // until a category with sub-items arrives.
        setDrawerLocked(false);

        categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);
        categoryViewModel.getSelectedCategory().observe(this, new Observer<FilterItem>() {
            @Override
            public void onChanged(FilterItem filterItem) {
                // Selecting an equal category again skips the rebuild and only reopens the drawer
                // over the existing list.
                if (selectedFilter != null && selectedFilter.equals(filterItem)) {
                    setDrawerLocked(true);
                    openDrawer();
                    return;
                }
                selectedFilter = filterItem;
                // A fresh adapter and item list are made on each change, so the previous
                // sub-filter rows are dropped rather than merged.
                categoryAdapter = new CategoryAdapter(layoutManager);
                categoryRecyclerView.setAdapter(categoryAdapter);
                items = new ArrayList<>();
                if (filterItem != null) {
                    // Only a category with children gets a header, one row per child that reports
                    // clicks back to this activity, and a trailing qb_px_15 spacer. Any other
                    // value, including null, leaves the list empty and the drawer locked closed.
                    if (filterItem.hasChilds()) {
                        topFilterItem = new FilterHeaderItem(filterItem);
                        subItemWrappers = new ArrayList<>();
                        for (FilterItem item : filterItem.subitems) {
                            FilterSubItem subitemWrapper = new FilterSubItem(item);
                            subitemWrapper.setListener(HistoryLowestActivity.this);
                            subItemWrappers.add(subitemWrapper);
                        }
                        items.add(topFilterItem);
                        items.addAll(subItemWrappers);
                        items.add(new SpacingItem(getResources().getDimensionPixelSize(R.dimen.qb_px_15)));

                        setDrawerLocked(true);
                        openDrawer();
                    } else {
                        setDrawerLocked(false);
                        closeDrawer();
                    }
                } else {
                    setDrawerLocked(false);
                    closeDrawer();
                }
                // This runs for every branch, so an empty list clears the drawer's rows.
                categoryAdapter.setItems(items);
            }
        });


        // The observer above reads layoutManager, which is set here. LiveData delivers to an
        // observer only once the activity is started, so the field is set before onChanged runs.
        layoutManager = new VirtualLayoutManager(this);
        categoryRecyclerView.setLayoutManager(layoutManager);

        categoryAdapter = new CategoryAdapter(layoutManager);
        categoryRecyclerView.setAdapter(categoryAdapter);

        // Shows loading until the category list or an error arrives. The empty page text is set up
        // front for StateObserver's empty case.
        statePageView.setState(StatePageView.PageState.loading);
        statePageView.getEmptyPage().iconView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().titleView.setText("暂无历史新低价商品~");
        statePageView.getEmptyPage().subtitleView.setText(getString(R.string.search_not_result_tip));
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying shows loading again before refresh, so the error page does not stay
                // visible during the new request.
                statePageView.setState(StatePageView.PageState.loading);
                viewModel.refresh();
            }
        });

        tabCategoryLayout.setCallBack(this);
        // setupWithViewPager runs before the pager has an adapter; the tabs get their data later
        // from CategoryListObserver.
        tabCategoryLayout.setupWithViewPager(viewPager);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewModel = ViewModelProviders.of(this).get(HistoryLowestViewModel.class);
        viewModel.getCategories().observe(this, new CategoryListObserver());
        viewModel.getErrors().observe(this, new StateObserver());
        viewModel.refresh();

        // The View-only callbacks set drawerOpen to true and to false respectively, and rerun
        // ImmersionBar with the matching flag. onBackPressed reads drawerOpen.
        drawerLayout.a(new DrawerLayout.c_2() {
            @Override
            public void a(View view, float slideOffset) {
            }

            @Override
            public void a(View drawerView) {
                drawerOpen = true;
                ImmersionBar.with(HistoryLowestActivity.this).a(true).a();
            }

            @Override
            public void b(View drawerView) {
                drawerOpen = false;
                ImmersionBar.with(HistoryLowestActivity.this).a(false).a();
            }

            @Override
            public void a(int newState) {

            }
        });
    }

    private class CategoryListObserver implements Observer<List<FilterItem>> {
        @Override
        public void onChanged(List<FilterItem> items) {
            // A null or empty list leaves whatever state page is showing, so a failed load is left
            // to StateObserver.
            if (items == null || items.isEmpty()) return;

            statePageView.hide();

            // Marks the first category checked before handing the list to the tabs, so the first
            // tab starts selected. The same list object then builds the fragments.
            items.get(0).isChecked = true;
            tabCategoryLayout.setData(items);

            pagerAdapter.setCategories(items);
            // Keeps every category page alive; for example, 6 categories keep 6 fragments, so
            // switching tabs never recreates a page.
            viewPager.setOffscreenPageLimit(items.size());
        }
    }

    private class StateObserver implements Observer<HistoryLowestViewModel.LoadError> {
        @Override
        public void onChanged(HistoryLowestViewModel.LoadError error) {
            if (error == null) return;
            // Only category load errors affect this screen's state page; other targets are
            // ignored.
            if (error.type != HistoryLowestViewModel.LoadError.LoadTarget.Categories)
                return;
            // Network failures show the neterr state, and any other error shows the empty state.
            if (CollectionUtil.isNetworkError(error.error)) {
                statePageView.setState(StatePageView.PageState.neterr);
            } else {
                statePageView.setState(StatePageView.PageState.empty);
            }
        }
    }

    /**
     * Holds one fragment per category, rebuilt as a whole by setCategories; a returns the fragment
     * at index i.
     */
    private class CategoryPagerAdapter extends p {

        private List<Fragment> fragments = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment a(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        public void setCategories(List<FilterItem> items) {
            fragments.clear();

            // Select the first sort option by default
            FilterItem sortItem = viewModel.getSortItem();
            // Only a sort item with children is changed. A null sort item is still passed to each
            // fragment as it is.
            if (sortItem != null && sortItem.hasChilds()) {
                sortItem.singleToggleChild(sortItem.subitems.get(0), true);
            }

            for (FilterItem item : items) {
                // indexOf compares by equals, so the third argument is true for the first category
                // and for any later item equal to it.
                fragments.add(ProductFragment.newInstance(item, sortItem, items.indexOf(item) == 0));
            }
            notifyDataSetChanged();
        }
    }


    private void setDrawerLocked(boolean isLocked) {
        // drawerLayout is null once the view binding is unbound, so each drawer helper checks it
        // first.
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(isLocked ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.e(Gravity.RIGHT);
        }
    }

    private void closeDrawer() {
        if (drawerLayout != null && drawerLayout.j(menuLayout)) {
            drawerLayout.b();
        }
    }

    @Override
    public void onBindTab(FilterItemAdapter.FilterViewHolder holder, boolean toggle, FilterItem item) {
        holder.setText(R.id.title, item.name);
        // The selected tab shows its divider and uses the larger qb_px_15 text size; the other
        // tabs use qb_px_13 with the divider gone.
        holder.getView(R.id.divider).setVisibility(toggle ? View.VISIBLE : View.GONE);
        holder.setTextSize(R.id.title, getResources().getDimensionPixelSize(toggle ? R.dimen.qb_px_15 : R.dimen.qb_px_13));
    }

    @Override
    public void onTabClick(int position, FilterItem filterItem) {
        Map<String, String> dict = new HashMap<>();
        // Reports the tab's category name, not its index, under the position key.
        dict.put("position", filterItem.name);
        EventTracker.with(getActivity()).onEvent("900006", dict);
    }

    @Override
    public void onFilterItemClick(FilterItem item) {
        SearchParam.Builder search = new SearchParam.Builder();
        // A null item still opens search results, just without a filter. The lowest type,
        // parameter and source are always set.
        if (item != null) {
            search.filter(item.key, item.name, item.value);
        }
        search.type("lowest");
        search.param("lowest", "1");
        search.from("lowest");
        Router.getInstance().openSearchResult(this, search.build(), new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                EventTracker.with(HistoryLowestActivity.this).onEvent("1900008");
            }
        });
    }

    @OnClick(R.id.back)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.search_icon)
    void onClickSearch() {
        // Opens plain search with the same source and lowest parameter, but with no type or
        // filter.
        SearchParam params = new SearchParam.Builder().from("lowest").param("lowest", "1").build();
        Router.getInstance().openSearch(this, params, null);
    }

    @Override
    public void onBackPressed() {
        // While drawerOpen is true, back calls closeDrawer instead of leaving. drawerOpen is also
        // cleared here, since closeDrawer may do nothing.
        if (drawerOpen) {
            closeDrawer();
            drawerOpen = false;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Launcher for this activity built on BaseActivity.Launcher; it only supplies
     * getActivityClass.
     */
    public static class HistoryLowestRoute extends BaseActivity.Launcher {
        public HistoryLowestRoute(Context context) {
            super(context);
        }

        @Override
        protected Class<?> getActivityClass() {
            return HistoryLowestActivity.class;
        }
    }

}
