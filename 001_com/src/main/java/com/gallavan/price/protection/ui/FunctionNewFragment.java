/*
 * Hosts the price-protection pages in a view pager under a tab indicator, with an edit button in
 * the app bar. It owns a ConfigViewModel scoped to itself, which its child FunctionItemFragments
 * also obtain through getParentFragment; the children write edit mode and edit visibility into it,
 * and this fragment's observers update the button's label and visibility. The pager adapter starts
 * empty and gets its two pages from updateFragments(true), while onReset empties it again. Edit
 * clicks and close requests go to the page now shown, and back presses go to NavHelper.
 */
package com.gallavan.price.protection.ui;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.core.navigation.NavHelper;
import com.gallavan.core.ui.CloseableParent;
import com.gallavan.core.ui.base.BaseBindingFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.R2;
import com.gallavan.price.protection.adapter.ProtectionNewTabAdapter;
import com.gallavan.price.protection.vm.ConfigViewModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class FunctionNewFragment extends BaseBindingFragment {
    @BindView(R2.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R2.id.view_pager)
    ViewPager viewPager;
    @BindView(R2.id.edit)
    TextView tvEdit;
    @BindView(R2.id.appBar)
    View appBar;

    private ProtectionNewTabAdapter tabAdapter;
    private FunctionNewPagerAdapter pagerAdapter;
    private ConfigViewModel configModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so it is the same instance that the child pages get from
        // ViewModelProviders.of(getParentFragment()).
        configModel = ViewModelProviders
                .of(this)
                .get(ConfigViewModel.class);
        configModel.getEditMode().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean editMode) {
                if (editMode == null) {
                    return;
                }

                if (tvEdit == null) {
                    return;
                }

                // Null updates and a missing button are ignored; otherwise the label switches
                // between two texts, the first shown while edit mode is on.
                tvEdit.setText(editMode ? "取消" : "编辑");
            }
        });
        configModel.getEditVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean selectionMode) {
                if (selectionMode == null) {
                    return;
                }

                if (tvEdit == null) {
                    return;
                }

                // The edit button is shown only while the page now visible reports that it has
                // items.
                tvEdit.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.price_protection_function_new_fragment;
    }

    @Override
    protected void initView(View containerView) {
        super.initView(containerView);

        ButterKnife.bind(this, containerView);

        CommonNavigator magicNavigator = new CommonNavigator(getActivity());
        tabAdapter = new ProtectionNewTabAdapter();
        tabAdapter.setViewPager(viewPager);
        magicNavigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(magicNavigator);

        ViewPagerHelper.bind(magicIndicator, viewPager);
        tabAdapter.refreshTabs();

        // The adapter has no pages yet; they are added by updateFragments(true) in onRefreshData
        // or onUserVisibilityChanged.
        pagerAdapter = new FunctionNewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (getActivity() == null) {
                    return;
                }

                // Selecting the second page (index 1) logs one tracking event; the first page logs
                // none.
                if (position == 1) {
                    Tracker.with(getActivity())
                            .onEvent("2300011");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R2.id.edit)
    void onClickEdit() {
        if (viewPager == null) {
            return;
        }

        if (pagerAdapter == null) {
            return;
        }

        int index = viewPager.getCurrentItem();
        // Guards against an index past the page list, for example current item 0 while the adapter
        // is still empty, because getFragment indexes the list directly and would throw.
        if (index >= pagerAdapter.getCount()) {
            return;
        }
        FunctionItemFragment fragment = pagerAdapter.getFragment(index);
        if (fragment == null) {
            return;
        }

        // The page decides whether edit mode may turn on and publishes the result through the
        // shared model, which then updates this button's label.
        fragment.toggleEditMode();
    }

    @Override
    protected void setTopMargin(int top) {
        super.setTopMargin(top);
        // appBar's layout params must be ConstraintLayout params or the cast throws; the top
        // offset is applied as its top margin.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
        lp.topMargin = top;
        appBar.setLayoutParams(lp);
    }

    @Override
    public CloseableParent getCloseableParent() {
        // The current page fragment handles close requests, and null is returned while no pager is
        // bound or no page exists.
        if (viewPager == null || viewPager.getCurrentItem() >= pagerAdapter.getCount()) {
            return null;
        }
        return pagerAdapter.getFragment(viewPager.getCurrentItem());
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        super.onUserVisibilityChanged(isVisibleToUser);

        if (isVisibleToUser) {
            // Pages are added only after data has loaded, and updateFragments(true) adds them only
            // when the list is empty, so repeated visibility changes do not duplicate them.
            if (isDataLoaded()) {
                if (pagerAdapter != null) {
                    pagerAdapter.updateFragments(true);
                }
            }
        }
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();

        if (pagerAdapter == null) {
            return;
        }

        pagerAdapter.updateFragments(true);
    }

    @Override
    protected void onReset() {
        super.onReset();

        if (viewPager == null) {
            return;
        }

        if (pagerAdapter == null) {
            return;
        }

        // The pager returns to the first page and then every page is removed; the pages come back
        // on the next refresh or visible-with-data event.
        viewPager.setCurrentItem(0);
        pagerAdapter.updateFragments(false);
    }

    @Override
    public boolean onBackPressed() {
        // Every back press is handed to NavHelper and reported as handled.
        NavHelper
                .getInstance()
                .handleBack(getActivity());

        return true;
    }

    private final class FunctionNewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Starts empty; getItem and getFragment both index this list directly, so callers must
         * keep positions below getCount.
         */
        private List<FunctionItemFragment> fragments = new ArrayList<>();

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        public FunctionItemFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public FunctionNewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // POSITION_NONE, so pages are recreated after the list changes
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        /**
         * With reset false the list is cleared. With reset true the two pages are added only when
         * the list is empty, so two calls in a row still leave two pages. notifyDataSetChanged
         * runs in both cases.
         */
        public void updateFragments(boolean reset) {
            if (!reset) {
                fragments.clear();
            } else if (fragments.isEmpty()) {
                fragments.add(ProtectionIngItemFragment.newInstance());
                fragments.add(ProtectionEndedItemFragment.newInstance());
            }

            notifyDataSetChanged();
        }
    }
}
