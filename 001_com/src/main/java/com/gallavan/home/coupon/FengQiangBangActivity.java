/*
 * Shows a tabbed page of coupon lists in which each tab loaded by FQBangViewModel becomes one
 * FQBFragment page in a ViewPager linked to a TabCategoryLayout. onCreate binds the views,
 * registers the LiveData observers, creates the pager adapter, shows the loading state and starts
 * the first refresh. The tabs observer then hides the state page and rebuilds the tab strip and
 * pages from the same list, while the tabs-error observer switches to a network-error or empty
 * page. Tab clicks go through CategoryClickHelper, and each page selection is reported to Tracker
 * with the tab's name.
 */
package com.gallavan.home.coupon;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.CategoryAdapter;
import com.gallavan.core.view.filterview.CategoryClickHelper;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.gallavan.home.coupon.vm.FQBangViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/coupon/fqb")
public class FengQiangBangActivity extends CommonBaseMVPActivity implements TabCategoryLayout.CallBack {

    @BindView(R.id.top_bg)
    ImageView mTopBg;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;

    @BindView(R.id.appbar)
    View mAppBar;
    @BindView(R.id.tab_category_layout)
    TabCategoryLayout mTabCategoryLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Assigned in observeData, so it is null until onCreate reaches that call; the retry listener
     * checks for that.
     */
    private FQBangViewModel viewModel;

    private FengQiangBangPagerAdapter pagerAdapter;

    /**
     * Must run before viewModel.refresh() and before anything else reads viewModel. The observers
     * use pagerAdapter, which onCreate creates later; this works because LiveData delivers values
     * only once the activity is at least started, which happens after onCreate returns.
     */
    private void observeData() {
        viewModel = ViewModelProviders.of(this).get(FQBangViewModel.class);
        viewModel.getTabsError().observe(this, new Observer<FQBangViewModel.FetchError>() {
            @Override
            public void onChanged(@Nullable FQBangViewModel.FetchError fetchError) {
                // A null value leaves the state page as it is. Otherwise hasError selects the
                // network-error page, and false means the fetch finished with nothing to show.
                if (fetchError == null) {
                    return;
                }

                if (fetchError.hasError()) {
                    statePageView.show(StatePageView.State.neterr);
                } else {
                    statePageView.show(StatePageView.State.empty);
                }
            }
        });
        viewModel.getTabs().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(@Nullable List<FilterItem> list) {
                // Tabs, adapter pages and the offscreen limit all come from the same list, so tab
                // positions match page positions. A limit equal to the tab count keeps every
                // created page alive; for example, five tabs keep all five pages.
                statePageView.hide();
                mTabCategoryLayout.updateCategories(list);
                pagerAdapter.setFilters(list);
                mViewPager.setOffscreenPageLimit(list.size());
            }
        });
    }

    @OnClick(R.id.back)
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the page view under a fixed event id before the layout is inflated.
        Tracker.with(this)
                .track("2900001");
        setContentView(R.layout.coupon_activity_feng_qiang_bang);
        // Fills the @BindView fields through FengQiangBangActivity_ViewBinding; every view access
        // below depends on this.
        ButterKnife.bind(this);

        observeData();

        // needMarginTop comes from the base activity; when it is true, the app bar is moved below
        // the status bar.
        if (needMarginTop()) {
            setTopMargin(LayoutUtils.statusBarHeight(this));
        }

        mTabCategoryLayout.setCallBack(this);
        mTabCategoryLayout.setupWithViewPager(mViewPager);

        pagerAdapter = new FengQiangBangPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The loading page stays until one of the observers hides or replaces it.
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        statePageView.getEmptyPage().text1.setText("没有筛选结果");
        statePageView.getEmptyPage().text2.setText("建议尝试其他筛选");
        // Retry: a tap on the error page returns to the loading state and reloads, and the results
        // flow through the same observers.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statePageView != null) {
                    statePageView.show(StatePageView.State.loading);
                }
                if (viewModel != null) {
                    viewModel.refresh();
                }
            }
        });

        // Initial load; results arrive through the observers registered in observeData.
        viewModel.refresh();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the view model's current tabs rather than the adapter's pages, and returns
                // early when the position has no tab; for example, position 3 with three tabs is
                // skipped.
                List<FilterItem> tabs = viewModel.getTabs().getValue();
                if (tabs == null || tabs.isEmpty() || tabs.size() <= position) {
                    return;
                }
                // The event's "position" key carries the tab name, not the index.
                Map<String, String> param = new HashMap<>();
                param.put("position", tabs.get(position).name);
                Tracker.with(FengQiangBangActivity.this)
                        .event("2900003", param);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The cast requires the app bar's parent to supply ConstraintLayout params, otherwise it
     * throws. The top background grows by the same margin, so its bottom edge keeps its offset
     * below the moved app bar; for example, a 24 px margin makes it the qb_px_228 height plus 24
     * px.
     */
    protected void setTopMargin(int topMargin) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mAppBar.getLayoutParams();
        params.topMargin = topMargin;
        mAppBar.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = mTopBg.getLayoutParams();
        params1.height = getResources().getDimensionPixelSize(R.dimen.qb_px_228) + topMargin;
        mTopBg.setLayoutParams(params1);
    }

    /**
     * Called for each tab when the strip is drawn; only the selected tab shows its divider.
     */
    @Override
    public void bindView(CategoryAdapter.Holder holder, boolean selected, FilterItem item) {
        holder.setText(R.id.title, item.name);
        holder.getView(R.id.divider).setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * A first click and a repeat click on a tab go to separate CategoryClickHelper methods, with
     * this activity as context.
     */
    @Override
    public void onClickItemCategory(int position, FilterItem item) {
        CategoryClickHelper.onTabSelected(this, position, item);
    }

    @Override
    public void onRepeatClickItemCategory(int position, FilterItem item) {
        CategoryClickHelper.onTabUnselected(this, position, item);
    }

    @Override
    public void onExpand(boolean expanded) {
        CategoryClickHelper.onTabLayoutExpanded(this, expanded);
    }

    /**
     * Holds one FQBFragment per tab, all built in setFilters. The resume-only-current behavior
     * keeps every page except the visible one from reaching the resumed state.
     */
    private final class FengQiangBangPagerAdapter extends FragmentStatePagerAdapter {

        private List<FQBFragment> fragments = new ArrayList<>();

        public FengQiangBangPagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Replaces every page with new fragments and notifies the ViewPager. indexOf uses equals,
         * so the first-page flag goes to item zero and also to any later item equal to it.
         */
        public void setFilters(List<FilterItem> filters) {
            fragments = new ArrayList<>();
            for (FilterItem item: filters) {
                fragments.add(FQBFragment.newInstance(item, filters.indexOf(item) == 0));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports zero pages when the list is null.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the end return null instead of throwing.
            if (position >= fragments.size()) {
                return null;
            }
            return fragments.get(position);
        }
    }
}
