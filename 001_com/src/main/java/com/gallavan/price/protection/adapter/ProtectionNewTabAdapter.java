/*
 * Supplies the two tab titles of the older price-protection pager to a MagicIndicator
 * CommonNavigator. Each title is a ClipPagerTitleView. Tapping a title sets the stored ViewPager
 * to that title's index. No indicator is drawn.
 */
package com.gallavan.price.protection.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * The tabs over the older price-protection pager: the protected purchases, then the expired ones;
 * a tap shows that page.
 */
public class ProtectionNewTabAdapter extends CommonNavigatorAdapter {

    /**
     * The array order is the pager page order: index 0 is protected purchases and index 1 is
     * expired ones.
     */
    private static final String[] TITLES = {"价保中", "已过期"};
    private ViewPager viewPager;

    /**
     * Until this is called, or if it is given null, taps on the tabs do nothing.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** Shows the tabs again (after the pager was set or its pages changed). */
    public void refreshTabs() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleView titleView = new ClipPagerTitleView(context);
        titleView.setText(TITLES[index]);
        // Gray base text with a black clip color, which the ClipPagerTitleView draws over its
        // selected part.
        titleView.setTextColor(Color.GRAY);
        titleView.setClipColor(Color.BLACK);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    // index is captured per title view, so each tab moves the pager to its own
                    // page.
                    viewPager.setCurrentItem(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator line is drawn under the tabs.
        return null;
    }
}
