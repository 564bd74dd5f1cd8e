/*
 * Shows a tabbed page of NinePNineFragment lists built from tabs that NinePNineViewModel loads.
 * onCreate binds the views, registers the observers, sets up the adapter and ViewPager, shows the
 * loading state and calls refresh. A non-empty tab list rebuilds the tab strip and pages together,
 * while a separate products observer turns its FetchError into a network-error or empty page. The
 * selected tab is drawn larger and fully opaque, the tab click callbacks are left empty, and page
 * selections go to Tracker with the tab name.
 */
package com.gallavan.home.coupon;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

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
import com.gallavan.home.coupon.vm.NinePNineViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/coupon/9p9")
public class NinePNineActivity extends CommonBaseMVPActivity implements TabCategoryLayout.CallBack {

    @BindView(R.id.state_page_view)
    StatePageView statePageView;

    @BindView(R.id.appbar)
    View mAppBar;
    @BindView(R.id.tab_category_layout)
    TabCategoryLayout mTabCategoryLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Assigned in observeData; the retry listener null-checks it.
     */
    private NinePNineViewModel viewModel;
    private NinePNinePagerAdapter pagerAdapter;

    /**
     * Runs before pagerAdapter exists; the observers still find it set because LiveData delivers
     * values only after the activity has started.
     */
    private void observeData() {
        viewModel = ViewModelProviders.of(this).get(NinePNineViewModel.class);

        viewModel.getTabs().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(@Nullable List<FilterItem> list) {
                // A null or empty tab list is ignored, which leaves the loading page and any
                // earlier pages in place; the products observer then decides between the empty and
                // error pages.
                if (list == null) {
                    return;
                }
                if (list.isEmpty()) {
                    return;
                }
                statePageView.hide();
                mTabCategoryLayout.updateCategories(list);
                pagerAdapter.setFilters(list);
                // After setFilters the adapter's count equals the list size, so every page stays
                // alive.
                mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            }
        });

        viewModel.getProducts().observe(this, new Observer<NinePNineViewModel.FetchError>() {
            @Override
            public void onChanged(@Nullable NinePNineViewModel.FetchError fetchError) {
                // A null value changes nothing. Otherwise the page view is hidden and then shown
                // in the error state when hasError is true, or in the empty state when it is
                // false.
                if (fetchError == null) {
                    return;
                }
                statePageView.hide();
                if (fetchError.hasError()) {
                    statePageView.show(StatePageView.State.neterr);
                } else {
                    statePageView.show(StatePageView.State.empty);
                }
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
        // Records the page view under a fixed event id.
        Tracker.with(this)
                .track("2800001");
        setContentView(R.layout.coupon_activity_nine_p_nine_layout);
        ButterKnife.bind(this);
        // Must come before refresh and before any retry tap, because both of those use viewModel.
        observeData();

        if (needMarginTop()) {
            setTopMargin(LayoutUtils.statusBarHeight(this));
        }
        mTabCategoryLayout.setCallBack(this);


        // The adapter is set before setupWithViewPager, so the tab layout is linked to a pager
        // that already has an adapter.
        pagerAdapter  = new NinePNinePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabCategoryLayout.setupWithViewPager(mViewPager);

        // The loading page stays until an observer hides or replaces it.
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        statePageView.getEmptyPage().text1.setText("没有筛选结果");
        statePageView.getEmptyPage().text2.setText("建议尝试其他筛选");
        // Retry: a tap on the error page shows the loading state again and reloads through the
        // same observers.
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

        // Initial load; results arrive through the observers from observeData.
        viewModel.refresh();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Returns early when the position has no matching tab, so a position equal to the
                // tab count sends no event.
                List<FilterItem> tabs = viewModel.getTabs().getValue();
                if (tabs == null || tabs.isEmpty() || tabs.size() <= position) {
                    return;
                }
                Map<String, String> param = new HashMap<>();
                param.put("position", tabs.get(position).name);
                Tracker.with(NinePNineActivity.this)
                        .event("2800004", param);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the app bar is shifted here, and the cast requires ConstraintLayout params.
     */
    protected void setTopMargin(int topMargin) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mAppBar.getLayoutParams();
        params.topMargin = topMargin;
        mAppBar.setLayoutParams(params);
    }

    /**
     * A selected tab gets its divider, full alpha and qb_px_15 text; other tabs get no divider,
     * half alpha and qb_px_13 text. The size is passed as COMPLEX_UNIT_PX because
     * getDimensionPixelSize already returns pixels.
     */
    @Override
    public void bindView(CategoryAdapter.Holder holder, boolean selected, FilterItem item) {
        TextView titleText = (TextView) holder.getView(R.id.title);
        titleText.setText(item.name);
        holder.getView(R.id.divider).setVisibility(selected ? View.VISIBLE : View.GONE);
        titleText.setAlpha(selected ? 1 : 0.5f);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                selected ? R.dimen.qb_px_15: R.dimen.qb_px_13));
    }

    /**
     * Left empty: neither a click nor a repeat click on a tab triggers any action here.
     */
    @Override
    public void onClickItemCategory(int position, FilterItem item) {

    }

    @Override
    public void onRepeatClickItemCategory(int position, FilterItem item) {

    }

    /**
     * Only the expand and collapse of the tab layout goes to CategoryClickHelper.
     */
    @Override
    public void onExpand(boolean expanded) {
        CategoryClickHelper.onTabLayoutExpanded(this, expanded);
    }

    /**
     * Holds one NinePNineFragment per tab. Only the visible page is resumed, and the others stay
     * at most started.
     */
    private final class NinePNinePagerAdapter extends FragmentStatePagerAdapter {

        private List<NinePNineFragment> fragments = new ArrayList<>();

        public NinePNinePagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Rebuilds every page and notifies the ViewPager. indexOf uses equals, so any item equal
         * to the first one is also flagged as first.
         */
        public void setFilters(List<FilterItem> filters) {
            fragments = new ArrayList<>();
            for (FilterItem item : filters) {
                fragments.add(NinePNineFragment.newInstance(item, filters.indexOf(item) == 0));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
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
