/*
 * Shows a coupon product list under a collapsing header that holds a sort bar and paged grids of
 * sub-categories, with pull-to-refresh and load-more. onCreate reads the arguments written by
 * newInstance, picks the view model's scope and subscribes to its load, result and error events,
 * which drive the refresh layout, the list adapter and the state page. initView binds the views,
 * creates the category pager adapter and then calls initViews, which wires the sort grid, state
 * page, list and page indicator. onResume starts the first load and fills the category pager once.
 * Sort taps, refresh and load-more go to the view model, and coupon taps open a detail page
 * through Router.
 */
package com.gallavan.app.coupon.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.common.adapter.SortAdapter;
import com.gallavan.app.coupon.adapter.GWDBindCouponAdapter;
import com.gallavan.app.coupon.model.TaoCouponListViewModel;
import com.gallavan.app.enty.Product;
import com.gallavan.app.coupon.R;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.AppBarStateChangeListener;
import com.gallavan.core.view.AutoHeightViewPager;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 淘券
 */
public class GWDTabCouponAllHomeTopFragment extends ListFloatFragment
        implements SortAdapter.OnItemClickListener, GWDBindCouponAdapter.CouponListener, OnRefreshLoadMoreListener {
    /**
     * Hosted by a VirtualLayoutManager through a GWDDelegateAdapter whose single child adapter is
     * couponAdapter.
     */
    @BindView(R.id.mRVProduct)
    RecyclerView mRVProduct; // 商品列表

    @BindView(R.id.mSortRV)
    RecyclerView mSortRV; //排序

    @BindView(R.id.mAppBar)
    AppBarLayout mAppBar; //头部

    @BindView(R.id.mFilterDivider)
    View mFilterDivider;

    @BindView(R.id.statePageView)
    StatePageView statePageView;

    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.classicsFooter)
    ClassicsFooter classicsFooter;

    @BindView(R.id.mViewPager)
    AutoHeightViewPager mViewPager;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    /**
     * Visible only when the category reports hasChilds(); the check is made in initView.
     */
    @BindView(R.id.categories_layout)
    View mCategoriesLayout; // 分类

    private GWDBindCouponAdapter couponAdapter;
    private SortAdapter sortAdapter;
    /**
     * Created in initView before initViews runs, because the navigator's getCount reads it.
     */
    private CategoryPagerAdapter pagerAdapter;

    /**
     * Set back to false just before each check in the app bar listener, so the host activity is
     * told about every expanded or collapsed state.
     */
    private boolean activityNotified;
    /**
     * True only while the app bar is in the EXPANDED state; toggleAppBar flips the bar based on
     * it.
     */
    private boolean appBarExpanded;
    /**
     * Last tapped sort position; it starts at 0 to match selectItem(0), so tapping the first item
     * first does not change the sort.
     */
    private int sortIndex;
    /**
     * When true, the view model is taken from the activity instead of this fragment.
     */
    private boolean isDefault;

    /**
     * May be null, in which case a null category key goes to the view model and the sub-category
     * pager stays empty.
     */
    private FilterItem category;
    private String unionPositionKey;

    private TaoCouponListViewModel viewModel;
    private CommonNavigator commonNavigator;


    /**
     * The null check covers calls made before the views are bound or after they are unbound.
     */
    public void toggleAppBar() {
        if (mAppBar != null) mAppBar.setExpanded(!appBarExpanded);
    }

    public void setRefreshEnabled(boolean enabled) {
        if (mRefreshLayout != null) mRefreshLayout.setEnableRefresh(enabled);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, isDefault stays false and category and unionPositionKey stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            unionPositionKey = bundle.getString("_union_position_key");
            isDefault = bundle.getBoolean("_is_default");
            category = bundle.getParcelable("category");
        }

        // With the activity as owner, every caller that asks the same activity for this view model
        // class gets one shared instance; otherwise the instance lives and dies with this
        // fragment.
        if (isDefault) {
            viewModel = ViewModelProviders.of(getActivity()).get(TaoCouponListViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(TaoCouponListViewModel.class);
        }

        // Keys are set here, before onResume issues the first refresh, so the first request
        // already carries them.
        viewModel.setCategoryKey(category == null ? null : category.key);
        viewModel.setUnionPositionKey(unionPositionKey);

        // These observers touch views bound in initView; by LiveData rules they only receive
        // events while this fragment is at least started, which is after the view exists.
        viewModel.getLoadLiveData().observe(this, new Observer<TaoCouponListViewModel.ListLoadEvent>() {
            @Override
            public void onChanged(@Nullable TaoCouponListViewModel.ListLoadEvent event) {
                if (event == null) return;
                // The refresh and load-more indicators close with zero delay, and resetNoMoreData
                // lets paging resume after an earlier end-of-data state.
                mRefreshLayout.resetNoMoreData();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                mRVProduct.setVisibility(View.VISIBLE);
                statePageView.hide();
            }
        });

        viewModel.getResultLiveData().observe(this, new Observer<TaoCouponListViewModel.ListResultEvent>() {
            @Override
            public void onChanged(TaoCouponListViewModel.ListResultEvent event) {
                if (event == null) return;
                mRefreshLayout.resetNoMoreData();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                mRVProduct.setVisibility(View.VISIBLE);
                statePageView.hide();
                // Page 1 replaces the list, for example after a pull-to-refresh or a sort change;
                // page 2 and later are appended to it.
                if (event.page == 1) {
                    couponAdapter.setCoupons(event.list);
                } else {
                    couponAdapter.addCoupons(event.list);
                }
            }
        });

        viewModel.getErrorLiveData().observe(this, new Observer<TaoCouponListViewModel.ListErrorEvent>() {
            @Override
            public void onChanged(@Nullable TaoCouponListViewModel.ListErrorEvent event) {
                if (event == null) return;
                // Errors from any scope other than Products are left to other listeners.
                if (!event.scope.equals(TaoCouponListViewModel.ListErrorEvent.ErrorScope.Products))
                    return;
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                // A network error keeps the list on screen if it already has items; only an empty
                // list gives way to the network error page.
                if (CollectionUtils.isNetworkError(event.error)) {
                    if (couponAdapter.hasCoupons()) return;
                    mRVProduct.setVisibility(View.GONE);
                    statePageView.show(StatePageView.State.neterr);
                } else {
                    // Any other error on a non-empty list is shown as the end of the data; on an
                    // empty list the empty page is shown.
                    if (couponAdapter.hasCoupons()) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRVProduct.setVisibility(View.GONE);
                        statePageView.show(StatePageView.State.empty);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // An activity-scoped view model may already be loaded by another fragment, so a refresh is
        // only requested when isLoaded() is false.
        if (viewModel != null && !viewModel.isLoaded()) {
            viewModel.refresh();
        }

        // The pager is filled only while it has no pages, so returning to this fragment does not
        // rebuild it; the height is reset to page 0 at the default size.
        if (pagerAdapter != null && pagerAdapter.getCount() == 0) {
            pagerAdapter.setCategory(category);
            mViewPager.setDefaultHeight(mViewPager.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_228));
            mViewPager.updateHeight(0);
        }
    }

    /**
     * Must run after views are bound and after onCreate has created viewModel, because it reads
     * the sort items and registers listeners on bound views.
     */
    protected void initViews() {
        // The divider shows only for a category that has a non-empty subitems list.
        if (category == null) {
            mFilterDivider.setVisibility(View.GONE);
        } else {
            if (category.subitems == null || category.subitems.isEmpty()) {
                mFilterDivider.setVisibility(View.GONE);
            } else {
                mFilterDivider.setVisibility(View.VISIBLE);
            }
        }

        // 排序设置
        sortAdapter = new SortAdapter(getActivity(), viewModel.getSortItems());
        // Sort items come from the view model and are laid out in three columns; item 0 starts
        // selected, matching sortIndex.
        sortAdapter.setOnItemClickListener(this);
        sortAdapter.selectItem(0);
        mSortRV.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mSortRV.setAdapter(sortAdapter);

        // 空页面设置
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().text1.setText(getString(R.string.empty_tip_filter));
        statePageView.getEmptyPage().text2.setText(getString(R.string.empty_tip_filter_suggest));
        // Tapping the error page shows loading again and repeats the refresh.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.refresh();
            }
        });

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        mRVProduct.setLayoutManager(layoutManager);
        GWDDelegateAdapter delegateAdapter = new GWDDelegateAdapter(layoutManager);
        mRVProduct.setAdapter(delegateAdapter);
        couponAdapter = new GWDBindCouponAdapter();
        couponAdapter.setCouponListener(this);
        delegateAdapter.addAdapter(couponAdapter);

        // Also forwards fully expanded and fully collapsed states to the host when it is an
        // IndexTaoCouponActivity.
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    appBarExpanded = true;
                    activityNotified = false;
                    if (!activityNotified && getActivity() != null && getActivity() instanceof IndexTaoCouponActivity) {
                        ((IndexTaoCouponActivity) getActivity()).expandAppBar();
                        activityNotified = true;
                    }
                } else if (state == State.COLLAPSED) {
                    appBarExpanded = false;
                    activityNotified = false;
                    if (!activityNotified && getActivity() != null && getActivity() instanceof IndexTaoCouponActivity) {
                        ((IndexTaoCouponActivity) getActivity()).collapseAppBar();
                        activityNotified = true;
                    }
                } else {
                    // Any intermediate state counts as not expanded, so toggleAppBar will then
                    // expand the bar.
                    appBarExpanded = false;
                }
            }
        });

        // The navigator's count comes from pagerAdapter, so its titles follow whatever setCategory
        // last built.
        commonNavigator = new CommonNavigator(mViewPager.getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                final CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                // Half of the dimension is used on each side, so two neighbouring titles are
                // separated by the full dimension.
                int numberPadding = context.getResources().getDimensionPixelSize(R.dimen.qb_px_10) / 2;
                titleView.setPadding(numberPadding, 0, numberPadding, 0);

                // Each title is an empty view whose background is swapped between the selected and
                // normal drawables; no text is drawn.
                final View contentView = new View(context);
                contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                titleView.setContentView(contentView);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        contentView.setBackgroundResource(R.drawable.coupon_9p9_category_item_select_bg);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        contentView.setBackgroundResource(R.drawable.coupon_9p9_category_item_normal_bg);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager to that page, which then updates its
                        // height through the page change listener.
                        mViewPager.setCurrentItem(position);
                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the titles.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The first page is marked selected before the indicator is bound to the pager, so it
        // keeps in sync afterwards.
        commonNavigator.onPageSelected(0);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void onItemClick(int idx) {
        // Only a change of sort scrolls the list to the top, sends the new key to the view model
        // and logs a tracking event with the readable sort name.
        if (sortIndex != idx) {
            mRVProduct.scrollToPosition(0);
            viewModel.setSortKey(viewModel.getSortItems().get(idx).key);
            Map<String, String> params = new HashMap<>(); // 排序方式：0：推荐排序，1：销量排序，2：券后价排序
            String sortName = "";
            switch (idx) {
                case 0: {
                    sortName = "按照推荐排序";
                    break;
                }
                case 1: {
                    sortName = "按照销量排序";
                    break;
                }
                case 2: {
                    sortName = "按照券后价排序";
                    break;
                }
            }
            params.put("page", "淘神券——首页");
            params.put("sort", sortName);
            Tracker.with(getActivity()).event("200002", params);
        }
        // Recorded even when unchanged, so a repeated tap on the same item does nothing.
        sortIndex = idx;
    }

    /**
     * The argument keys must match those read in onCreate.
     */
    public static GWDTabCouponAllHomeTopFragment newInstance(FilterItem category, String unionPositionKey, boolean isDefault) {
        GWDTabCouponAllHomeTopFragment fragment = new GWDTabCouponAllHomeTopFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("category", category);
        bundle.putString("_union_position_key", unionPositionKey);
        bundle.putBoolean("_is_default", isDefault);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFilterClick(FilterItem filter) {
        // 事件统计
        Map<String, String> params = new HashMap<>();
        params.put("position", "淘神券"); // 埋点位置
        Tracker.with(this.getContext()).event("900038", params);

        SearchParam.Builder builder = new SearchParam.Builder();
        builder.setWord(filter.name);
        builder.setMarket(SearchParam.Lowest);
        SearchParam param = builder.build();
        Router.getInstance().openSearch(getActivity(), param, null);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The view model decides which page to fetch; its result arrives through the result
        // observer and is appended.
        if (viewModel != null) viewModel.loadMore();
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        ButterKnife.bind(this, contentView);

        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The auto-height pager resizes to the selected page, since pages can hold
                // different numbers of sub-categories.
                mViewPager.updateHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Once finishLoadMoreWithNoMoreData is called, the footer shows this tip.
        classicsFooter.setNeedNoMoreData(true);
        classicsFooter.setNoMoreDataTip("当前分类已全部加载完毕，稍后再来看看~");

        initViews();

        bindScrollView(mRVProduct);
        // floatView comes from the base fragment and is shown for this screen.
        floatView.setVisibility(View.VISIBLE);

        if (category != null && category.hasChilds()) {
            mCategoriesLayout.setVisibility(View.VISIBLE);
        } else {
            mCategoriesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.coupon_fragment_tab_all_home_top;
    }

    @Override
    public void onCouponClick(final Product product) {
        DetailParam.Builder builder = new DetailParam.Builder();
        builder.setProduct(product);
        builder.setFromPage("淘神券——首页");
        builder.setEventId("200005", "200004", null);
        DetailParam param = builder.build();
        Router.getInstance().openDetail(getActivity(), param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // Only once navigation has arrived is the item marked looked and redrawn, its id
                // saved to the browsing history, and the click tracked.
                product.setLooked(true);
                couponAdapter.notifyItemsChanged(product);
                // 浏览记录
                LookedManager.getInstance().saveProductConfig(LookedManager.Config.TAO_GOD_COUPON, product.getId());
                // 统计
                Tracker.with(getActivity()).onEvent("200003");
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (viewModel != null) {
            // The refresh flag is set before refresh() so the view model can tell a
            // pull-to-refresh from other reloads.
            viewModel.setRefresh(true);
            viewModel.refresh();
        }
    }


    /**
     * Splits the category's sub-items into pages of at most ten, each shown by its own
     * TaoCouponCategoryFragment.
     */
    private final class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<TaoCouponCategoryFragment> fragments = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fm) {
            // Only the page currently in view is moved to the resumed state; the other pages stay
            // started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Rebuilds every page from scratch; a null category or one without sub-items leaves zero
         * pages.
         */
        public void setCategory(FilterItem category) {
            fragments.clear();

            if (category != null && category.subitems != null && !category.subitems.isEmpty()) {
                // 每页最多 10 个子分类
                int pageSize = 10;
                int total = category.subitems.size();
                // Ceiling division: 23 sub-items give 23 / 10 + 1 = 3 pages, with ranges 0–10,
                // 10–20 and 20–23.
                int fragmentCount = total % pageSize == 0 ? total / pageSize : (total / pageSize + 1);
                for (int index = 0; index < fragmentCount; ++index) {
                    // Each page carries the key and name of this fragment's own category, not of
                    // the argument, with a slice of the sub-items.
                    FilterItem filterItem = new FilterItem(GWDTabCouponAllHomeTopFragment.this.category == null ? "" : GWDTabCouponAllHomeTopFragment.this.category.key, GWDTabCouponAllHomeTopFragment.this.category == null ? "" : GWDTabCouponAllHomeTopFragment.this.category.name);
                    int toIndex = Math.min((index + 1) * pageSize, category.subitems.size());
                    // subList is a view backed by the source list, so each page reads the
                    // category's sub-items in place.
                    filterItem.subitems = category.subitems.subList(index * pageSize, toIndex);
                    fragments.add(TaoCouponCategoryFragment.newInstance(filterItem, mViewPager, index));
                }
            }

            // The pager and the navigator are both refreshed; the indicator is shown only when
            // there is more than one page.
            notifyDataSetChanged();
            commonNavigator.notifyDataSetChanged();
            magicIndicator.setVisibility(getCount() > 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getCount() {
            // Zero before setCategory runs, which is the signal onResume checks.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the stored instance, so each page keeps its fragment for as long as the
            // list is unchanged.
            return fragments.get(position);
        }
    }
}
