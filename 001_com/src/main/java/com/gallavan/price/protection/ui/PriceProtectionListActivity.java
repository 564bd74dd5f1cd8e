/*
 * Shows two pages of price-protection products, in a ViewPager with a tab indicator above it, and
 * a check-all button that works on the page in view. onCreate sets the layout, binds the click
 * handlers, builds the pager adapter and indicator, then picks the start page from the "tab"
 * extra. The adapter's fragments are shared state: both the edit click and the page-change
 * listener read the current fragment's selection and copy it into the binding's check-all flag. A
 * notification tip is shown only to users who are not logged in.
 */
package com.gallavan.price.protection.ui;

import android.os.Bundle;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.core.push.PushManager;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.adapter.ProtectionNewTabAdapter;
import com.gallavan.price.protection.databinding.PriceProtectionActivityListBinding;
import com.gyf.barlibrary.ImmersionBar;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/price/protection/list")
public class PriceProtectionListActivity extends CommonBaseMVPActivity {

    private PriceProtectionActivityListBinding binding;

    /**
     * Back button: closes the screen.
     */
    @OnClick void onClickBack() {
        finish();
    }

    /**
     * Flips select-all on the page in view, then asks that fragment for its new state so the
     * check-all button matches it.
     */
    @OnClick void onClickEdit() {
        // The guards return quietly if a click comes before onCreate has set the pager or adapter,
        // or if the current index has no fragment.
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
        binding.setCheckAllChecked(fragment.isAllSelected());
    }

    @OnClick void onClickNotifySetting() {
        PushManager.shared().intoNotifySetting(this);
    }

    @OnClick void onClickNotifyTipClose() {
        binding.setNotifyTipVisible(false);
    }

    /**
     * Set in onCreate; null until then, which onClickEdit checks for.
     */
    private ListPagerAdapter pagerAdapter;
    /**
     * Raw "tab" intent extra; only used to choose the start page.
     */
    private String tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must exist before ButterKnife.bind, which looks up the clickable views
        // in this layout.
        binding = DataBindingUtil.setContentView(this, R.layout.price_protection_activity_list);
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        tab = getIntent().getStringExtra("tab");
        pagerAdapter = new ListPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes swipes on to the indicator so the highlighted tab follows the page.
                binding.magicIndicator.onPageSelected(position);

                PriceProtectionBaseListFragment fragment = pagerAdapter.getFragment(position);
                if (fragment == null) { return; }
                // Each page keeps its own selection, so the check-all flag is reloaded from the
                // page just shown.
                binding.setCheckAllChecked(fragment.isAllSelected());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        CommonNavigator navigator = new CommonNavigator(this);
        ProtectionNewTabAdapter adapter = new ProtectionNewTabAdapter();
        adapter.setViewPager(binding.viewPager);
        navigator.setAdapter(adapter);
        binding.magicIndicator.setNavigator(navigator);

        if (!TextUtils.isEmpty(tab)) {
            // "0" opens the first page; any other non-empty value opens the second, e.g. "1" or
            // "x" gives 1. A missing or empty extra leaves the pager on page 0.
            binding.viewPager.setCurrentItem(tab.equals("0") ? 0 : 1);
        }
        // Sets the notification tip once at start from the current login state.
        onLoginChanged(hasLogined());
    }

    public void onLoginChanged(boolean isLogin) {

        // The tip is shown when logged out and hidden when logged in.
        binding.setNotifyTipVisible(!isLogin);
    }

    /**
     * Holds the two page fragments, made once in the constructor: position 0 is
     * ProtectionIngFragment and 1 is ProtectionEndedFragment, so getFragment gives the activity
     * the same instances.
     */
    private class ListPagerAdapter extends FragmentPagerAdapter {

        private List<PriceProtectionBaseListFragment> fragments = new ArrayList<>();

        public ListPagerAdapter(FragmentManager fm) {
            super(fm);

            fragments.add(ProtectionIngFragment.newInstance());
            fragments.add(ProtectionEndedFragment.newInstance());
        }

        public PriceProtectionBaseListFragment getFragment(int position) {
            // Any index outside 0..1, such as -1 or 2, returns null instead of throwing.
            if (position >= fragments.size()) {
                return null;
            }
            if (position < 0) {
                return null;
            }
            return fragments.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
