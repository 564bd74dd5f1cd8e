/*
 * Shows three child pages of followed goods in a pager, with a tab bar, a category picker panel
 * and a manage button, and sends each user action to whichever child page is current. The
 * activity-scoped FollowViewModelNew is the shared state. Its tab filter seeds the pages, and
 * setting its loading state to false closes the panel. Its filter and tab live data feed the
 * category grid and the category label, and its title receives the search keyword. Handlers pick
 * the target page by instanceof against GoodsAllFragment, GoodsDownFragment and
 * GoodsFailureFragment, whose filter, search and edit calls are named differently.
 */
package com.gallavan.app.user.collect.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.adapters.GoodsCategoryAdapter;
import com.gallavan.app.user.collect.vm.FollowViewModelNew;
import com.gallavan.app.user.collect.widget.CategoryOverlayView;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDViewPager;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gallavan.core.view.filterview.GWDTabLayout;
import com.gallavan.router.main.IMainService;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends CommonBaseMVPFragment {

    /**
     * Category button. Its text shows the chosen category's value. It goes back to the default
     * label when the filter is reset, the page changes, or the tab live data turns null.
     */
    @BindView(R.id.category)
    TextView mTVAllCategory;
    @BindView(R.id.management)
    TextView mTVManagement;
    /**
     * Panel that holds the category grid. onClickAllCategory shows it; onClickCategoryLayout and
     * CategoryVisibilityObserver hide it.
     */
    @BindView(R.id.category_layout)
    View mCategoryLayout;
    @BindView(R.id.catgeory_recycler_view)
    GWDRecyclerView mCategoryRecyclerView;

    @BindView(R.id.tab_layout)
    GWDTabLayout mTabLayout;
    @BindView(R.id.goods_view_pager)
    GWDViewPager mViewPager;

    // 遮罩浮层
    private CategoryOverlayView categoryOverlay;

    /**
     * Scoped to the activity, so any fragment of the same activity that asks ViewModelProvider for
     * FollowViewModelNew gets this instance. It is null until initView assigns it.
     */
    private FollowViewModelNew viewModel;
    private GoodsCategoryAdapter categoryAdapter;

    /**
     * Created once and kept when the view is re-created, so a later initView reattaches the same
     * child fragment instances to the new pager.
     */
    private GoodsPagerAdapter pagerAdapter;

    // 初始化布局文件
    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_follow_goods;
    }

    /**
     * Guarded because the bound view field is null before binding and after unbind.
     */
    public void selectFirstPage() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    // 持有Fragment的弱引用
    private class TabItemBinder implements GWDTabLayout.Callback {

        private WeakReference<GoodsFragment> fragmentRef;

        public TabItemBinder(GoodsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onBindTabLayout(RecyclerView.ViewHolder viewHolder, FilterItem item, int i, boolean b) {
            // Selected tabs (b true) get the highlight color and fake bold; the others get the
            // plain color. The callback does nothing once the weakly held fragment is gone.
            if (this.fragmentRef.get() == null) {
                return;
            }
            TextView titleTV = viewHolder.itemView.findViewById(R.id.title);
            titleTV.setText(item.name);
            titleTV.setTextColor(Color.parseColor(b? "#FF463D" : "#444444"));
            // setFlags replaces every paint flag, so in the bold case anti-aliasing has to be
            // switched back on by the next call.
            titleTV.getPaint().setFlags(b? Paint.FAKE_BOLD_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG);
            titleTV.getPaint().setAntiAlias(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the panel: shows the layout, tells the main service to enter its all-categories state,
     * and sets the loading state to true. CategoryVisibilityObserver ignores true, so only a later
     * false closes the panel again.
     */
    @OnClick(R.id.category)
    void onClickAllCategory() {
        Tracker.with(getContext()).event("1000007");

        this.mCategoryLayout.setVisibility(View.VISIBLE);
        IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
        mainService.toggleAllCategories(true);
        viewModel.getLoadingState().setValue(true);

        // The overlay is created lazily once and then reused. Its listener is set again on every
        // open, so a tap on the overlay takes the same close path as a tap on the panel.
        if (this.categoryOverlay == null) {
            this.categoryOverlay = new CategoryOverlayView(this.getContext());
        }

        // 添加蒙层的点击相应事件
        this.categoryOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsFragment.this.onClickCategoryLayout();
            }
        });

        int[] viewPagerLocation = new int[2];
        this.mViewPager.getLocationOnScreen(viewPagerLocation);
    }

    /**
     * Common close path for the panel, the overlay, submit, page changes and the navigator-shadow
     * event. Setting the loading state to false first makes CategoryVisibilityObserver run the
     * same hide, service toggle and dismiss steps as well.
     */
    @OnClick(R.id.category_layout)
    void onClickCategoryLayout() {
        viewModel.getLoadingState().setValue(false);
        this.mCategoryLayout.setVisibility(View.GONE);
        IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
        mainService.toggleAllCategories(false);

        // The overlay exists only after the first open, so the panel can be closed before it is
        // ever created.
        if (this.categoryOverlay != null) {
            this.categoryOverlay.dismiss();
        }
    }


    /**
     * 管理点击事件
     */
    @OnClick(R.id.management)
    void onClickManagement() {
        // Toggles edit mode on the current page. The shared enabled state decides the direction,
        // not the page's own state.
        Fragment fragment = this.pagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment != null) {
            Boolean enableState = viewModel.getEnabledState().getValue();
            if (enableState == null || !enableState) {
                //当前未开启编辑状态，当前点击是用户进入编辑状态1000009
                Tracker.with(this.getContext()).event("1000009");
            }

            // Example: an enabled state of null or false gives setEditMode(true); TRUE gives
            // setEditMode(false).
            if (fragment instanceof GoodsAllFragment) {
                ((GoodsAllFragment) fragment).setEditMode(!(enableState != null && enableState));
            } else if (fragment instanceof GoodsDownFragment) {
                ((GoodsDownFragment) fragment).setEditMode(!(enableState != null && enableState));
            }
        }
    }

    /**
     * Clears the current page's category filter by passing a null FilterItem and restores the
     * default label. The panel stays open.
     */
    @OnClick(R.id.btn_reset)
    void onClickReset() {
        Fragment fragment = this.pagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment == null) {
            return;
        }
        if (fragment instanceof GoodsAllFragment) {
            ((GoodsAllFragment) fragment).applyFilter((FilterItem) null);
        } else if (fragment instanceof GoodsDownFragment) {
            ((GoodsDownFragment) fragment).selectFilter((FilterItem) null);
        } else if (fragment instanceof GoodsFailureFragment) {
            ((GoodsFailureFragment) fragment).applyFilter((FilterItem) null);
        }
        this.mTVAllCategory.setText("分类");
    }

    /**
     * Categories are already applied on tap by CategoryItemClickListener, so submit only closes
     * the panel.
     */
    @OnClick(R.id.btn_submit)
    void onClickSubmit() {
        onClickCategoryLayout();
    }


    // 内部类 适配器
    private class GoodsPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        /**
         * Builds the three pages in a fixed order. Indices 0 and 1 take the tab filter's first two
         * subitems and index 2 takes none, which matches the tab labels GoodsPageChangeListener
         * tracks. The constructor reads viewModel, so it must run after initView assigns it. The
         * behavior flag resumes only the visible page.
         */
        public GoodsPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments.add(GoodsAllFragment.newInstance(viewModel.getTabFilter().subitems.get(0)));
            fragments.add(GoodsDownFragment.newInstance(viewModel.getTabFilter().subitems.get(1)));
            fragments.add(GoodsFailureFragment.newInstance());
        }

        @Override
        public int getCount() {
            return fragments == null ? 0:fragments.size();
        }

        @Override
        public @NonNull Fragment getItem(int position) {
            // Returns the stored instance rather than a new one, so callers reach the live page.
            // An out-of-range position yields null, and every caller in this class checks for
            // null.
            return fragments == null ? null:position >= fragments.size()? null : fragments.get(position);
        }

        /**
         * POSITION_NONE makes a data-set change remove and instantiate every page again.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

    }


    // 当前页面的fragment
    @Override
    public GWDFragment getCurrentFragment() {
        if (this.mViewPager == null) {
            return null;
        }
        if (this.pagerAdapter == null) {
            return null;
        }
        Fragment fragment = this.pagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment == null) {
            return null;
        }
        return fragment instanceof GWDFragment? (GWDFragment) fragment : null;
    }

    /**
     * Order matters here. Views must be bound before any field use, and viewModel must be stored
     * before GoodsPagerAdapter is built, because its constructor reads it.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);

        // 获取viewModel
        FollowViewModelNew viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(FollowViewModelNew.class);

        // 数据逻辑绑定
        viewModel.getFilterLiveData().observe(getViewLifecycleOwner(), new CategorySelectionObserver(this));
        // Each observer holds the fragment weakly and is tied to the view lifecycle, so it is
        // dropped with the view and registered again on the next initView.
        viewModel.getEnabledState().observe(getViewLifecycleOwner(), new BooleanWeakObserver(this));
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), new CategoryVisibilityObserver(this));
        viewModel.getTabLiveData().observe(getViewLifecycleOwner(), new CategoryTitleObserver(this));
        // Assigned only after the observers are attached and before the adapter below needs it.
        this.viewModel = viewModel;

        // ui对象初始化
        this.mTabLayout.setCallback(new TabItemBinder(this));
        this.mViewPager.addOnPageChangeListener(new GoodsPageChangeListener(this));
        // Reuses the existing adapter on a second initView, so the child pages and their state
        // carry over to the new view.
        if (pagerAdapter == null) {
            pagerAdapter = new GoodsPagerAdapter(this.getChildFragmentManager());
        }
        // 设置适配器
        this.mViewPager.setAdapter(this.pagerAdapter);
        // 设置数据源
        this.mTabLayout.setDataSource(viewModel.getTabFilter());

        // Tab 0 is selected before the tab bar is linked to the pager, which starts on page 0.
        this.mTabLayout.selectByIndex(0);
        this.mTabLayout.bindViewPager(this.mViewPager);

        // ui对象初始化2
        this.mCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        this.mCategoryRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.qb_px_8), false));
        this.categoryAdapter = new GoodsCategoryAdapter();
        // A category tap takes effect on the current page at once, without waiting for submit.
        this.categoryAdapter.setListener(new CategoryItemClickListener(this));
        this.mCategoryRecyclerView.setAdapter(this.categoryAdapter);

        // 导航栏遮罩关闭时收起分类浮层
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Close_Navigator_Shadow", Boolean.class).observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Only a false event closes the panel; null and true are ignored. The event is
                // observed with the view's lifecycle, so each view has one observer.
                if (aBoolean == null) {
                    return;
                }
                if (!aBoolean) {
                    GoodsFragment.this.onClickCategoryLayout();
                }
            }
        });
    }

    // 搜索关键字传递给当前页
    public void applySearchKeyword(String keyword) {
        // The keyword goes into the shared title as well as to the page, so it is kept even when
        // no pager adapter exists yet.
        if (viewModel != null) {
            viewModel.getTitle().setValue(keyword);
        }

        // Only the current page receives the keyword; the other pages are not called.
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment == null) {
                return;
            }
            else if (fragment instanceof GoodsAllFragment) {
                ((GoodsAllFragment) fragment).applySearch(keyword);
            } else if (fragment instanceof GoodsDownFragment) {
                ((GoodsDownFragment) fragment).search(keyword);
            } else if (fragment instanceof GoodsFailureFragment) {
                ((GoodsFailureFragment) fragment).search(keyword);
            }
        }
    }

    // 编辑模式切换
    public void setManagementMode(boolean mode) {
        // Sets edit mode directly on the current page, covering all three page types, and leaves
        // the shared enabled state unchanged. Nothing happens when no page is current.
        GWDFragment fragment1 = this.getCurrentFragment();
        if (fragment1 != null) {
            if (fragment1 instanceof GoodsAllFragment) {
                ((GoodsAllFragment) fragment1).setEditMode(mode);
            } else if (fragment1 instanceof GoodsDownFragment) {
                ((GoodsDownFragment) fragment1).setEditMode(mode);
            } else if (fragment1 instanceof GoodsFailureFragment) {
                ((GoodsFailureFragment) fragment1).setEditMode(mode);
            }
        }
    }


    private class GoodsPageChangeListener implements ViewPager.OnPageChangeListener {

        private WeakReference<GoodsFragment> fragmentRef;

        public GoodsPageChangeListener(GoodsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * On every page change this closes the panel, tracks the tab label, restores the default
         * category label and resets the newly selected page's filter.
         */
        @Override
        public void onPageSelected(int position) {
            if (this.fragmentRef.get() == null) {
                return;
            }
            String tabString = "全部";
            // Example: position 1 and position 2 each map to their own label; 0 and any other
            // position keep the first label.
            switch (position) {
                case 1:
                    tabString = "降价";
                    break;
                case 2:
                    tabString = "失效";
                    break;
            }

            // 关闭浮层
            GoodsFragment.this.onClickCategoryLayout();

            // The context comes from the weakly held fragment, which was checked for null at the
            // start of this method.
            Tracker tracker = Tracker.with(fragmentRef.get().getContext());
            tracker.event("1000006", java.util.Collections.singletonMap("position", tabString));


            Fragment fragment = pagerAdapter.getItem(position);
            // 重置标题
            GoodsFragment.this.mTVAllCategory.setText("分类");
            if (fragment != null) {
                if (fragment instanceof GoodsAllFragment) {
                    ((GoodsAllFragment) fragment).resetFilter();
                } else if (fragment instanceof GoodsDownFragment) {
                    ((GoodsDownFragment) fragment).resetFilter();
                } else if (fragment instanceof GoodsFailureFragment) {
                    ((GoodsFailureFragment) fragment).resetFilter();
                }
            }
        }
    }

    private class CategoryItemClickListener implements GoodsCategoryAdapter.OnCategoryClickListener {
        private WeakReference<GoodsFragment> fragmentRef;

        public CategoryItemClickListener(GoodsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * A null item restores the default label and passes null to the page, which clears its
         * filter. Any other item shows item.value and is applied to the current page right away.
         * The tracking event fires only when a current page exists.
         */
        @Override
        public void onCategoryClick(int position, FilterItem item) {
            if (this.fragmentRef.get() == null) {
                return;
            }
            this.fragmentRef.get().mTVAllCategory.setText(item == null? "分类" : item.value);

            Fragment fragment = fragmentRef.get().pagerAdapter.getItem(fragmentRef.get().mViewPager.getCurrentItem());
            String trackerEvent = "1000008"; // 点击埋点，用户在分类器中选择一个分类
            if (fragment != null) {
                Tracker.with(GoodsFragment.this.getContext()).event(trackerEvent);
                if (fragment == null) {
                    return;
                } else if (fragment instanceof GoodsAllFragment) {
                    ((GoodsAllFragment) fragment).applyFilter(item);
                } else if (fragment instanceof GoodsDownFragment) {
                    ((GoodsDownFragment) fragment).selectFilter(item);
                } else if (fragment instanceof GoodsFailureFragment) {
                    ((GoodsFailureFragment) fragment).applyFilter(item);
                }
            }
        }
    }

    private class CategorySelectionObserver implements Observer<FilterItem> {

        private WeakReference<GoodsFragment> fragmentRef;

        public CategorySelectionObserver(GoodsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Passes every new filter value, null included, to the category adapter through
         * setCategory.
         */
        @Override
        public void onChanged(@Nullable FilterItem filterItem) {
            if (this.fragmentRef.get() == null) {
                return;
            }
            this.fragmentRef.get().categoryAdapter.setCategory(filterItem);
        }
    }

    private class BooleanWeakObserver implements Observer<Boolean> {
        private WeakReference<GoodsFragment> fragmentRef;

        public BooleanWeakObserver(GoodsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            if (this.fragmentRef.get() == null) {
                return;
            }
        }
    }

    private class CategoryVisibilityObserver implements Observer<Boolean> {
        private WeakReference<GoodsFragment> fragmentRef;

        public CategoryVisibilityObserver(GoodsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Null and true are ignored. False repeats the hide steps of onClickCategoryLayout but
         * does not set the loading state again, which would trigger this observer once more.
         */
        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            if (this.fragmentRef.get() == null) {
                return;
            }
            if (aBoolean == null) {
                return;
            }
            if (!aBoolean) {
                GoodsFragment.this.mCategoryLayout.setVisibility(View.GONE);
                IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
                mainService.toggleAllCategories(false);

                if (GoodsFragment.this.categoryOverlay != null) {
                    GoodsFragment.this.categoryOverlay.dismiss();
                }
            }
        }
    }

    private class CategoryTitleObserver implements Observer<FilterItem> {
        private WeakReference<GoodsFragment> fragmentRef;

        public CategoryTitleObserver(GoodsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Shows the tab live data's value as the category label, or the default label on null.
         */
        @Override
        public void onChanged(FilterItem filterItem) {
            if (this.fragmentRef.get() == null) {
                return;
            }

            this.fragmentRef.get().mTVAllCategory.setText(filterItem == null ? "分类" : filterItem.value);
        }
    }

}
