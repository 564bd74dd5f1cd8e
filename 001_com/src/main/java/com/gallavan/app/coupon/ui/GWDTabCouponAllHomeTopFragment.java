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
import com.gallavan.app.model.BrowseRecordManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.NetworkErrors;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.AppBarOffsetListener;
import com.gallavan.core.view.AutoHeightViewPager;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.a.f_2;
import com.scwang.smart.refresh.layout.c.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.e.c.b.c_2;
import net.lucode.hackware.magicindicator.e.c.b.d_2;

/**
 * 淘券
 */
public class GWDTabCouponAllHomeTopFragment extends ListFloatFragment
        implements SortAdapter.OnItemClickListener, GWDBindCouponAdapter.CouponListener, h_2 {
    /**
     * These fields are assigned by the ViewBinding from the inflated layout, so they stay null
     * until bindView runs; toggleAppBar and setRefreshEnabled check for that.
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

    @BindView(R.id.categories_layout)
    View mCategoriesLayout; // 分类

    private GWDBindCouponAdapter couponAdapter;
    private SortAdapter sortAdapter;
    private CategoryPagerAdapter pagerAdapter;

    private boolean activityNotified;
    /**
     * True only while the app bar is fully expanded; every partial offset sets it to false.
     */
    private boolean appBarExpanded;
    /**
     * Index of the last tapped sort item; starts at 0 to match sortAdapter.selectItem(0), so a
     * first tap on item 0 does nothing.
     */
    private int sortIndex;
    /**
     * When true, the ViewModel is taken from the host activity instead of this fragment.
     */
    private boolean isDefault;

    private FilterItem category;
    private String unionPositionKey;

    private TaoCouponListViewModel viewModel;
    private net.lucode.hackware.magicindicator.e.c.a_2 commonNavigator;


    /**
     * Expands unless fully expanded, so a half-scrolled bar expands rather than collapses.
     */
    public void toggleAppBar() {
        if (mAppBar != null) mAppBar.setExpanded(!appBarExpanded);
    }

    public void setRefreshEnabled(boolean enabled) {
        if (mRefreshLayout != null) mRefreshLayout.f(enabled);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys must match those written in newInstance; with no arguments, category and
        // unionPositionKey stay null and isDefault stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            unionPositionKey = bundle.getString("_union_position_key");
            isDefault = bundle.getBoolean("_is_default");
            category = bundle.getParcelable("category");
        }

        // The default tab uses the activity-scoped ViewModel, which outlives this fragment and is
        // shared with anything else asking the activity for TaoCouponListViewModel; other tabs
        // each own one.
        if (isDefault) {
            viewModel = ViewModelProviders.of(getActivity()).get(TaoCouponListViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(TaoCouponListViewModel.class);
        }

        // A null category passes a null key.
        viewModel.setCategoryKey(category == null ? null : category.key);
        viewModel.setUnionPositionKey(unionPositionKey);

        viewModel.getLoadLiveData().observe(this, new Observer<TaoCouponListViewModel.ListLoadEvent>() {
            @Override
            public void onChanged(@Nullable TaoCouponListViewModel.ListLoadEvent event) {
                if (event == null) return;
                mRefreshLayout.h();
                mRefreshLayout.b(0);
                mRefreshLayout.a(0);
                mRVProduct.setVisibility(View.VISIBLE);
                statePageView.hide();
            }
        });

        viewModel.getResultLiveData().observe(this, new Observer<TaoCouponListViewModel.ListResultEvent>() {
            @Override
            public void onChanged(TaoCouponListViewModel.ListResultEvent event) {
                if (event == null) return;
                mRefreshLayout.h();
                mRefreshLayout.b(0);
                mRefreshLayout.a(0);
                mRVProduct.setVisibility(View.VISIBLE);
                statePageView.hide();
                // Page 1 replaces the list; any later page appends to it.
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
                // Only errors in the Products scope are handled here; others are ignored.
                if (!event.scope.equals(TaoCouponListViewModel.ListErrorEvent.ErrorScope.Products))
                    return;
                mRefreshLayout.b(0);
                mRefreshLayout.a(0);
                // A network error keeps a filled list on screen and shows the network error page
                // only when nothing is loaded; any other error with an empty list shows the empty
                // page.
                if (NetworkErrors.isNetworkError(event.error)) {
                    if (couponAdapter.hasCoupons()) return;
                    mRVProduct.setVisibility(View.GONE);
                    statePageView.show(StatePageView.PageState.neterr);
                } else {
                    if (couponAdapter.hasCoupons()) {
                        mRefreshLayout.d();
                    } else {
                        mRVProduct.setVisibility(View.GONE);
                        statePageView.show(StatePageView.PageState.empty);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only once per ViewModel, so a shared default ViewModel that already loaded is not
        // reloaded on later resumes.
        if (viewModel != null && !viewModel.hasLoaded()) {
            viewModel.load();
        }

        // Category pages are filled on the first resume, after bindView created pagerAdapter and
        // initViews created commonNavigator, both used by setCategory. If the category has no
        // subitems the count stays 0 and this runs again on every resume.
        if (pagerAdapter != null && pagerAdapter.getCount() == 0) {
            pagerAdapter.setCategory(category);
            mViewPager.setDefaultHeight(mViewPager.getContext().getResources().getDimensionPixelSize(2131100229));
            mViewPager.updateHeight(0);
        }
    }

    @Override
    protected void initViews() {
        // The divider shows only when the category has at least one subitem.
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
        sortAdapter.setOnItemClickListener(this);
        sortAdapter.selectItem(0);
        // Three columns for the three sort options named in onItemClick.
        mSortRV.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mSortRV.setAdapter(sortAdapter);

        // 空页面设置
        statePageView.show(StatePageView.PageState.loading);
        statePageView.show();
        statePageView.getEmptyPage().imageView.setImageResource(2131492927);
        statePageView.getEmptyPage().titleView.setText(getString(2131689636));
        statePageView.getEmptyPage().subtitleView.setText(getString(2131689637));
        // Tapping the error page shows loading and retries the load.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.PageState.loading);
                viewModel.load();
            }
        });

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        mRVProduct.setLayoutManager(layoutManager);
        GWDDelegateAdapter delegateAdapter = new GWDDelegateAdapter(layoutManager);
        mRVProduct.setAdapter(delegateAdapter);
        couponAdapter = new GWDBindCouponAdapter();
        couponAdapter.setCouponListener(this);
        delegateAdapter.addAdapter(couponAdapter);

        mAppBar.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, OffsetState state) {
                // The activity is told only on fully expanded or fully collapsed, and only when it
                // is an IndexTaoCouponActivity.
                if (state == OffsetState.EXPANDED) {
                    appBarExpanded = true;
                    activityNotified = false;
                    if (!activityNotified && getActivity() != null && getActivity() instanceof IndexTaoCouponActivity) {
                        ((IndexTaoCouponActivity) getActivity()).onAppBarExpanded();
                        activityNotified = true;
                    }
                } else if (state == OffsetState.COLLAPSED) {
                    appBarExpanded = false;
                    activityNotified = false;
                    if (!activityNotified && getActivity() != null && getActivity() instanceof IndexTaoCouponActivity) {
                        ((IndexTaoCouponActivity) getActivity()).onAppBarCollapsed();
                        activityNotified = true;
                    }
                } else {
                    // Mid-scroll states clear appBarExpanded without telling the activity.
                    appBarExpanded = false;
                }
            }
        });

        commonNavigator = new net.lucode.hackware.magicindicator.e.c.a_2(mViewPager.getContext());
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.e.c.b.a_2() {
            @Override
            public int a() {
                // The tab count follows pagerAdapter, which bindView creates before calling
                // initViews.
                return pagerAdapter.getCount();
            }

            @Override
            public d_2 a(Context context, final int position) {
                final net.lucode.hackware.magicindicator.e.c.d.a_2 titleView = new net.lucode.hackware.magicindicator.e.c.d.a_2(context);
                // Half the dimension goes on each side, so two neighbouring titles are separated
                // by the full dimension.
                int numberPadding = context.getResources().getDimensionPixelSize(2131100427) / 2;
                titleView.setPadding(numberPadding, 0, numberPadding, 0);

                final View contentView = new View(context);
                contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                titleView.setContentView(contentView);
                titleView.setOnPagerTitleChangeListener(new net.lucode.hackware.magicindicator.e.c.d.a_2.b_2() {
                    @Override
                    public void a(int index, int totalCount) {
                        contentView.setBackgroundResource(2131165599);
                    }

                    @Override
                    public void b(int index, int totalCount) {
                        contentView.setBackgroundResource(2131165388);
                    }

                    @Override
                    public void a(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void b(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager to that page.
                        mViewPager.setCurrentItem(position);
                    }
                });

                return titleView;
            }

            @Override
            public c_2 a(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.onPageSelected(0);
        net.lucode.hackware.magicindicator.c_2.a(magicIndicator, mViewPager);
    }

    @Override
    public void onItemClick(int idx) {
        // Tapping the current sort again does nothing: no scroll, no new sort key, no event.
        if (sortIndex != idx) {
            // Jumps to the top before the sort key changes, so the list does not stay scrolled
            // partway down.
            mRVProduct.scrollToPosition(0);
            viewModel.setSortKey(viewModel.getSortItems().get(idx).key);
            Map<String, String> params = new HashMap<>(); // 排序方式：0：推荐排序，1：销量排序，2：券后价排序
            String sortName = "";
            // Only indices 0 to 2 get a name; any other index logs an empty sort name.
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
            EventTracker.getInstance(getActivity()).onEvent("200002", params);
        }
        sortIndex = idx;
    }

    /**
     * category may be null; then the divider and the category row stay hidden.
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
        EventTracker.getInstance(this.getContext()).onEvent("900038", params);

        // Searches by the tapped filter's name, sorted by "lowest", after logging the event.
        SearchParam.Builder builder = new SearchParam.Builder();
        builder.setKeyword(filter.name);
        builder.setSort("lowest");
        SearchParam param = builder.build();
        Router.getInstance().toSearch(this.getContext(), param, null);
    }

    @Override
    public void b(@NonNull f_2 refreshLayout) {
        if (viewModel != null) viewModel.loadMore();
    }

    @Override
    protected void bindView(View contentView) {
        super.bindView(contentView);
        // Must come before everything below, which uses the bound views.
        ButterKnife.a(this, contentView);

        // pagerAdapter has to exist before initViews, whose navigator adapter reads its count.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Resizes the pager to the page just selected.
                mViewPager.updateHeight(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        mRefreshLayout.a(this);
        classicsFooter.setNeedNoMoreData(true);
        classicsFooter.setNoMoreDataTip("当前分类已全部加载完毕，稍后再来看看~");

        initViews();

        attachRecyclerView(mRVProduct);
        floatView.setVisibility(View.VISIBLE);

        // The category row uses hasChilds(), a check separate from the subitems test used for the
        // divider.
        if (category != null && category.hasChilds()) {
            mCategoriesLayout.setVisibility(View.VISIBLE);
        } else {
            mCategoriesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return 2131427594;
    }

    @Override
    public void onCouponClick(final Product product) {
        DetailParam.DetailParamBuilder builder = new DetailParam.DetailParamBuilder();
        builder.setProduct(product);
        builder.setFrom("淘神券——首页");
        builder.setEventIds("200005", "200004", null);
        DetailParam param = builder.build();
        // The product is marked looked, its row refreshed and the browse record added only when
        // navigation arrives.
        Router.getInstance().toDetail(getActivity(), param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                product.setLooked(true);
                couponAdapter.notifyItemsChanged(product);
                // 浏览记录
                BrowseRecordManager.getInstance().addRecord(BrowseRecordManager.RecordType.TAO_GOD_COUPON, product.getId());
                // 统计
                EventTracker.getInstance(getActivity()).onEvent("200003");
            }
        });
    }

    @Override
    public void a(f_2 refreshLayout) {
        if (viewModel != null) {
            viewModel.setRefresh(true);
            viewModel.load();
        }
    }


    /**
     * Splits the category's subitems into pages of at most 10, one TaoCouponCategoryFragment each;
     * only the current page's fragment is resumed.
     */
    private final class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<TaoCouponCategoryFragment> fragments = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void setCategory(FilterItem category) {
            // Clears first, so a category without subitems leaves zero pages.
            fragments.clear();

            if (category.subitems != null && !category.subitems.isEmpty()) {
                // 每页最多 10 个子分类
                int pageSize = 10;
                int total = category.subitems.size();
                // Ceiling division: 23 subitems give 3 pages, 20 give 2.
                int fragmentCount = total % pageSize == 0 ? total / pageSize : (total / pageSize + 1);
                for (int index = 0; index < fragmentCount; ++index) {
                    // Each page carries the outer category's key and name, or empty strings when
                    // that field is null.
                    FilterItem filterItem = new FilterItem(GWDTabCouponAllHomeTopFragment.this.category == null ? "" : GWDTabCouponAllHomeTopFragment.this.category.key, GWDTabCouponAllHomeTopFragment.this.category == null ? "" : GWDTabCouponAllHomeTopFragment.this.category.name);
                    // For 23 subitems the pages cover 0–10, 10–20 and 20–23; the last page is cut
                    // at the list size.
                    int toIndex = Math.min((index + 1) * pageSize, category.subitems.size());
                    // subList is a view backed by category.subitems, not a copy.
                    filterItem.subitems = category.subitems.subList(index * pageSize, toIndex);
                    fragments.add(TaoCouponCategoryFragment.newInstance(filterItem, mViewPager, index));
                }
            }

            notifyDataSetChanged();
            commonNavigator.c();
            // The indicator shows only when there is more than one page.
            magicIndicator.setVisibility(getCount() > 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
