/*
 * Runs a two-page guide: a ViewPager fed by a fragment adapter, with a circle indicator kept in
 * step with it. onCreate builds the adapter first, sizes the indicator's circles from the
 * adapter's page count, sets the two circle colours, then binds indicator and pager so that paging
 * moves the highlighted circle.
 */
package com.gallavan.app.guide;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gallavan.app.databinding.ActivityGuideBinding;
import com.gallavan.core.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class GuideActivity extends BaseActivity<ActivityGuideBinding> {

    private GuidePagerAdapter pagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        this.getViewBinding().viewPager.setAdapter(pagerAdapter);

        GuideNavigator commonNavigator = new GuideNavigator(this);
        // The circle count comes from the adapter, so adding a page to the adapter also adds a
        // circle.
        commonNavigator.setCircleCount(pagerAdapter.getCount());
        commonNavigator.setNormalCircleColor(Color.parseColor("#E3E3E3"));
        commonNavigator.setSelectedCircleColor(Color.parseColor("#2AC0AF"));
        this.getViewBinding().magicIndicator.setNavigator(commonNavigator);
        // Binding comes last, after the pager has its adapter and the indicator has its navigator.
        ViewPagerHelper.bind(this.getViewBinding().magicIndicator, this.getViewBinding().viewPager);
    }

    @Override
    public ActivityGuideBinding createViewBinding() {
        return ActivityGuideBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean interceptClip() {
        return true;
    }


    /**
     * Holds a fixed list of page fragments, all created once in the constructor.
     */
    private class GuidePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public GuidePagerAdapter(@NonNull FragmentManager fm) {
            // With this behaviour, only the visible page reaches the resumed state; off-screen
            // pages stay at most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments.add(GuideFirstFragment.getInstance());
            this.fragments.add(GuideSecondFragment.getInstance());
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Valid positions are 0 and 1, and any other index makes the list throw.
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }
}
