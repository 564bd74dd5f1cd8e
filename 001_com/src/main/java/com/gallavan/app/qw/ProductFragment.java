/*
 * Shows a product category screen: a five-column category grid inside a collapsing app bar, and a
 * ViewPager of TabFragment pages with a tab strip and an expandable category panel kept in step
 * with it. onCreate subscribes to ProductViewModel and ConfigViewModel LiveData, and each value
 * pushes data into the grid adapter, the pager adapter, the tab strip or the loading, empty and
 * error pages. initView binds the views and builds both adapters, so it must run before any
 * observer gets a value. Pull-to-refresh reaches the selected TabFragment, or reloads everything
 * through the view model when no page exists.
 */
package com.gallavan.app.qw;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrarix.router.GoRouter;
import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.qw.adapter.ProductCategoryAdapterNew2;
import android.content.Intent;
import com.gallavan.app.qw.vm.ConfigViewModel;
import com.gallavan.app.qw.vm.ProductViewModel;
import com.gallavan.app.qw.vm.QWViewModel;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gallavan.core.view.filterview.CategoryAdapter;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.gallavan.router.main.IMainService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类界面
 */
public class ProductFragment extends CommonBaseMVPFragment implements OnRefreshListener, TabCategoryLayout.CallBack, ProductCategoryAdapterNew2.OnCategoryClickListener {

    /**
     * Called through TabCategoryLayout.CallBack when the strip's expand state changes. It syncs
     * the strip, the main screen's all-categories toggle and the panel to the same state. The app
     * bar is collapsed only when showing; on hide it is left as it is.
     */
    @Override
    public void onExpand(boolean isShow) {
        if (mTabCategoryLayout != null) mTabCategoryLayout.setExpand(isShow);
        if (isShow && mAppBar != null) {
            mAppBar.setExpanded(false);
        }
        IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
        if (mainService != null) {
            mainService.toggleAllCategories(isShow);
        }
        mExpandCategoryView.toggleExpaned(isShow);
    }

    @BindView(R.id.state_page_view)
    StatePageView statePageView;

    @BindView(R.id.state_page_view2)
    StatePageView statePageView2;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.tab_category_layout)
    TabCategoryLayout mTabCategoryLayout;

    @BindView(R.id.expandCategoryView)
    ExpandCategoryView mExpandCategoryView;

    @BindView(R.id.appbar)
    AppBarLayout mAppBar;

    @Override
    protected int getLayoutId() {
        return R.layout.qw_fragment_product_layout;
    }

    /**
     * Both adapters are created in initView. The observers registered in onCreate use them
     * directly, so no value may be delivered before initView has run.
     */
    private ProductCategoryAdapterNew2 categoryAdapter;
    private TabFragmentPagerAdapter pagerAdapter;

    /**
     * Scoped to the parent fragment rather than this one, so the parent sees the more-click events
     * posted in onMoreClick.
     */
    private QWViewModel qwViewModel;
    private ProductViewModel productViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigViewModel configViewModel = ViewModelProviders.of(this).get(ConfigViewModel.class);
        // Only a true update flag ends the pull-to-refresh spinner; false and null are ignored.
        configViewModel.getUpdateFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) return;
                if (aBoolean) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
        // Any non-null config flag, true or false, expands the app bar again with animation.
        configViewModel.getConfigFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) return;
                mAppBar.setExpanded(true, true);
            }
        });

        // getParentFragment() is passed straight in, so this fragment must be hosted as a child of
        // another fragment.
        qwViewModel = ViewModelProviders.of(getParentFragment()).get(QWViewModel.class);
        productViewModel = ViewModelProviders.of(this).get(ProductViewModel.class);
        // A category list replaces the grid data (null included), hides the loading page, shows
        // the grid and stops the spinner.
        productViewModel.getCategories().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(@Nullable List<FilterItem> filterItems) {
                statePageView.hide();
                mRecyclerView.setVisibility(View.VISIBLE);
                smartRefreshLayout.finishRefresh();
                categoryAdapter.setData(filterItems);
            }
        });
        // setTabs ignores a null or empty list, so the old pages stay while the app bar switches
        // to its empty layout. The offscreen limit equals the page count, e.g. 4 tabs keeps all 4
        // pages alive. The strip is hidden for 0 or 1 tab.
        productViewModel.getTabs().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(List<FilterItem> filterItems) {
                statePageView.hide();
                pagerAdapter.setTabs(filterItems);
                updateEmptyState(filterItems != null && !filterItems.isEmpty());
                mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                mTabCategoryLayout.setVisibility(filterItems == null || filterItems.size() <= 1 ? View.GONE : View.VISIBLE);
                mTabCategoryLayout.updateCategories(filterItems);
                mExpandCategoryView.setDataSources(filterItems);
            }
        });
        // Empty or error display here depends on the category grid's item count, not on the tabs.
        // For example, a grid with 10 items gives updateEmptyState(false) whatever the state
        // holds. With 0 items, a network error shows the neterr page and anything else shows the
        // empty page.
        productViewModel.getTabsState().observe(this, new Observer<ProductViewModel.ResultState>() {
            @Override
            public void onChanged(ProductViewModel.ResultState resultState) {
                if (resultState == null) return;
                smartRefreshLayout.finishRefresh();
                if (categoryAdapter.getItemCount() > 0) {
                    updateEmptyState(false);
                } else {
                    updateEmptyState(true);
                    if (CollectionUtils.isNetworkError(resultState.getError())) {
                        statePageView.show(StatePageView.State.neterr);
                    } else {
                        statePageView.show(StatePageView.State.empty);
                    }
                }
            }
        });
        // The loading page is hidden before the null check, so even a null state hides it. A
        // non-null state clears the grid and removes it from the layout.
        productViewModel.getCategoriesState().observe(this, new Observer<ProductViewModel.ResultState>() {
            @Override
            public void onChanged(ProductViewModel.ResultState resultState) {
                statePageView.hide();
                if (resultState == null) return;
                categoryAdapter.setData((List<FilterItem>) null);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reloads when the pager has no pages, e.g. after a first load that produced no tabs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pagerAdapter.getCount() <= 0 && productViewModel != null) {
            productViewModel.refresh();
        }
    }

    /**
     * Returns the selected tab page when pages exist and it is a GWDFragment; otherwise it falls
     * back to the base class. getItem returns the list entry, which instantiateItem may have
     * replaced with the fragment actually shown.
     */
    @Override
    public GWDFragment getCurrentFragment() {
        if (mViewPager == null || pagerAdapter == null || pagerAdapter.getCount() <= 0) {
            return super.getCurrentFragment();
        }
        Fragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof GWDFragment) {
            return (GWDFragment) fragment;
        }
        return super.getCurrentFragment();
    }

    /**
     * With data, the app bar wraps its content and its first child scrolls and collapses. Without
     * data, the app bar fills its parent, scroll flags 0 pin the child, and statePageView2 shows
     * the empty image and text.
     */
    private void updateEmptyState(boolean hasData) {
        {
            ViewGroup.LayoutParams layoutParams = mAppBar.getLayoutParams();
            layoutParams.height = hasData ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            mAppBar.setLayoutParams(layoutParams);
        }
        {
            View container = mAppBar.getChildAt(0);
            if (null != container) {
                // The cast relies on the child being inside an AppBarLayout, whose children carry
                // AppBarLayout.LayoutParams.
                AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) container.getLayoutParams();
                if (!hasData) {
                    layoutParams.setScrollFlags(0);
                } else {
                    layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                }
                container.setLayoutParams(layoutParams);
            }
        }

        if (hasData) {
            statePageView2.hide();
        } else {
            statePageView2.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
            statePageView2.getEmptyPage().text1.setText("暂无货比三家分类商品~");
            statePageView2.show(StatePageView.State.empty);
        }
    }

    /**
     * Marks the clicked position in the panel, then closes the panel and the main toggle and
     * collapses the app bar with animation.
     */
    @Override
    public void onClickItemCategory(int position, FilterItem item) {
        if (mExpandCategoryView != null) {
            mExpandCategoryView.selectIndex(position);
            mExpandCategoryView.toggleExpaned(false);
        }
        IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
        if (mainService != null) {
            mainService.toggleAllCategories(false);
        }
        if (mAppBar != null) {
            mAppBar.setExpanded(false, true);
        }
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        ButterKnife.bind(this, contentView);
        // A click on the panel view closes it and resets the tab strip and the main toggle,
        // matching onExpand(false) except for the app bar.
        mExpandCategoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
                if (mainService != null) {
                    mainService.toggleAllCategories(false);
                }
                if (mTabCategoryLayout != null) {
                    mTabCategoryLayout.setExpand(false);
                }
                mExpandCategoryView.toggleExpaned(false);
            }
        });

        // 初始化
        mTabCategoryLayout.setCallBack(this);
        // Links the panel to the strip before data arrives, so both later show the same list from
        // the tabs observer.
        mExpandCategoryView.bindWithTabCategoryLayout(mTabCategoryLayout);
        mExpandCategoryView.setCallback(new ExpandCategoryView.Callback() {
            @Override
            public View createItemView() {
                return ExpandCategoryView.Callback.super.createItemView();
            }

            @Override
            public void onClickItemCategory(FilterItem model, int position) {
                ExpandCategoryView.Callback.super.onClickItemCategory(model, position);
            }

            // pre marks the selected entry: red text on the selected background, or dark grey on
            // the default one.
            @Override
            public void bindView(int position, FilterItem model, boolean pre, View view) {
                TextView title = view.findViewById(R.id.title);
                title.setTextColor(Color.parseColor(pre ? "#FF3E3E" : "#3D4147"));
                title.setBackgroundResource(pre ? R.drawable.qw_item_table_selected_background : R.drawable.item_home_table_background);
                title.setText(model.name);
            }
        });

        // Loading stays visible until an observer hides it or replaces it with an empty or error
        // page.
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        statePageView.getEmptyPage().text2.setText("暂无货比三家分类商品~");

        // Retrying from the error page shows loading again and reloads through the view model.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                productViewModel.refresh();
            }
        });

        smartRefreshLayout.setOnRefreshListener(this);

        // Five columns, with spacing taken from the qb_px_10 dimension resource.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(5, getResources().getDimensionPixelSize(R.dimen.qb_px_10)));
        categoryAdapter = new ProductCategoryAdapterNew2();
        categoryAdapter.setCallback(this);
        mRecyclerView.setAdapter(categoryAdapter);
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment.
        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabCategoryLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logs an event on every page selection, including ones made by tapping the strip.
                Tracker.with(getContext()).logEvent("3000011");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Styles one tab-strip item: the selected one gets red bold text and a visible divider, the
     * others dark text and no divider.
     */
    @Override
    public void bindView(CategoryAdapter.Holder holder, boolean isSelect, FilterItem model) {
        TextView textView = (TextView) holder.getView(R.id.title);
        textView.setText(model.name);
        textView.setTextColor(getResources().getColor(isSelect ? R.color.color_FF3E3E : R.color.color_111111));
        textView.getPaint().setFakeBoldText(isSelect);
        holder.getView(R.id.divider).setVisibility(isSelect ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRepeatClickItemCategory(int position, FilterItem filterItem) {
        TabCategoryLayout.CallBack.super.onRepeatClickItemCategory(position, filterItem);
    }

    /**
     * Tracks the category name, or "" when the item is null, then opens ItemCategoryActivity with
     * the item as the "category" extra.
     */
    @Override
    public void onItemClick(FilterItem item) {
        Map<String, String> event = new HashMap<>();
        event.put("category", item == null ? "" : item.name);
        Tracker.with(getActivity()).event("3000004", event);
        startActivity(new Intent(getActivity(), ItemCategoryActivity.class).putExtra("category", item));
    }

    /**
     * Posts to the parent-scoped view model, so the parent fragment handles the "more" action.
     */
    @Override
    public void onMoreClick() {
        Tracker.with(getActivity()).logEvent("3000005");
        qwViewModel.getMoreClickEvent().postValue(true);
    }

    /**
     * Each setTabs builds fresh fragments. baseId moves past the previous page count, so item ids
     * never repeat across sets. FragmentPagerAdapter tags fragments by item id, so this stops it
     * reusing an old page. For example, 3 tabs get ids 0 to 2, and the next set starts at 3.
     */
    private class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<TabFragment> tabFragments = new ArrayList<>();
        private long baseId = 0;

        public TabFragmentPagerAdapter(@NonNull FragmentManager fm) {
            // Only the visible page reaches RESUMED; the other live pages stay at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void setTabs(List<FilterItem> tabs) {
            if (tabs == null || tabs.isEmpty()) return;
            baseId += tabFragments.size();
            tabFragments = new ArrayList<>();
            for (FilterItem item : tabs) {
                // indexOf uses equals, so an item equal to the first one is also flagged as first.
                TabFragment fragment = TabFragment.newInstance(item, tabs.indexOf(item) == 0);
                tabFragments.add(fragment);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return baseId + position;
        }

        /**
         * Pages missing from the current list return POSITION_NONE, so notifyDataSetChanged
         * removes them; kept pages report their new index.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = tabFragments.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        /**
         * super may return a fragment already in the FragmentManager with a matching tag instead
         * of the one from getItem. Storing it keeps the list equal to the shown fragments, so
         * getItemPosition and getCurrentFragment find it.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof TabFragment && position < tabFragments.size()) {
                tabFragments.set(position, (TabFragment) item);
            }
            return item;
        }
    }

    /**
     * With no current page, the whole screen reloads. A TabFragment refreshes only its own
     * products, and any other GWDFragment is left alone.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        GWDFragment gwdFragment = getCurrentFragment();
        if (gwdFragment == null) {
            if (productViewModel != null) {
                productViewModel.refresh();
            }
            return;
        }
        if (gwdFragment instanceof TabFragment) {
            ((TabFragment) gwdFragment).refreshProducts();
        }
    }

}
