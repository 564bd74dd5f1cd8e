/*
 * Shows two PriceProtectionBaseListFragment pages (ProtectionIngFragment and
 * ProtectionEndedFragment) in a view pager under a tab indicator. initView sets dark status-bar
 * icons, creates the pager adapter once and binds the indicator to the pager so that the tabs
 * follow page changes. The adapter keeps its own list of page fragments and swaps each entry for
 * the instance the fragment manager actually attaches. This lets the edit click act on the page
 * now shown and copy that page's all-selected state into this fragment's binding.
 */
package com.gallavan.price.protection.ui;

import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.core.ui.base.BaseBindingFragment;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.adapter.ProtectionNewTabAdapter;
import com.gallavan.price.protection.databinding.PriceProtectionFunctionBinding;
import com.gyf.barlibrary.ImmersionBar;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FunctionFragment extends BaseBindingFragment<PriceProtectionFunctionBinding> {
    @Override
    protected int getContentLayoutId() {
        return R.layout.price_protection_function_fragment;
    }

    @Override
    protected void initView(View containerView) {
        super.initView(containerView);

        ButterKnife.bind(this, containerView);

        // The binding field is taken from the root of the base class's dataBinding, which makes
        // viewPager and magicIndicator reachable for the rest of setup.
        binding = DataBindingUtil.bind(dataBinding.getRoot());

        // Dark status-bar icons are applied here at setup and applied again each time the page
        // becomes visible.
        ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();

        // The adapter is created only once, so a recreated view reuses the same adapter and its
        // fragment list.
        if (pagerAdapter == null) {
            pagerAdapter = new FunctionPagerAdapter(getChildFragmentManager());
        }
        binding.viewPager.setAdapter(pagerAdapter);

        initIndicator();
    }

    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new ProtectionNewTabAdapter());
        binding.magicIndicator.setNavigator(navigator);

        // Binding after setNavigator makes the indicator follow pager scrolls and selections.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        super.onUserVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();
        }
    }

    /**
     * Toggles select-all on the page now shown and copies that page's resulting state into this
     * fragment's editMode binding variable. It returns early while the pager, the adapter or the
     * page is missing.
     */
    @OnClick
    void onClickEdit() {
        if (binding.viewPager == null) {
            return;
        }

        if (pagerAdapter == null) {
            return;
        }

        PriceProtectionBaseListFragment fragment = pagerAdapter.getFragment(binding.viewPager.getCurrentItem());
        if (fragment == null) {
            return;
        }

        fragment.toggleCheckAll();
        binding.setEditMode(fragment.isAllSelected());
    }

    @OnClick
    void onClickAddBuyedProduct() {
        startActivity(new Intent(getActivity(), AddCustomPriceEditActivity.class));
    }

    private FunctionPagerAdapter pagerAdapter;

    /**
     * The fragments list starts with two new instances that getItem hands to the fragment manager.
     * instantiateItem then overwrites each slot with whatever instance the manager returns.
     */
    private class FunctionPagerAdapter extends FragmentPagerAdapter {
        private List<PriceProtectionBaseListFragment> fragments = new ArrayList<>();

        public FunctionPagerAdapter(FragmentManager fm) {
            super(fm);

            fragments.add(ProtectionIngFragment.newInstance());
            fragments.add(ProtectionEndedFragment.newInstance());
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // FragmentPagerAdapter reuses a fragment it already holds for a position, so this
            // keeps getFragment pointing at the attached instance rather than the one built in the
            // constructor.
            fragments.set(position, (PriceProtectionBaseListFragment) item);
            return item;
        }

        /**
         * Returns null rather than throwing for a position outside 0..size-1, for example -1 or 2
         * when there are two pages.
         */
        public PriceProtectionBaseListFragment getFragment(int position) {
            if (position >= fragments.size()) {
                return null;
            }

            if (position < 0) {
                return null;
            }

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
