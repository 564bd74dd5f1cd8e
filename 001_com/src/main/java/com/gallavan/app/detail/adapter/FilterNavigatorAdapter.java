/*
 * Gives a CommonNavigator one clipped title tab for each sub-filter of the set FilterItem, named
 * by that sub-filter, and turns a tap on a tab into a move of the linked ViewPager to the same
 * index. The tab index is used directly as the pager page, so the pager's pages must follow the
 * subitems' order. Setting the filter item rebuilds the tabs. A pager set later still gets the
 * taps that follow.
 */
package com.gallavan.app.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.gallavan.core.model.FilterItem;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * The tabs over a pager of filter pages (the markets of the same-image list): one title for each
 * sub-filter of the filter item, in its order; a tap shows the page at that index.
 */
public class FilterNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Both are set from outside; either may be null until its setter runs.
     */
    private FilterItem filterItem;
    private ViewPager viewPager;

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setFilterItem(FilterItem filterItem) {
        this.filterItem = filterItem;
        // Makes the navigator ask again for the count and build every title view anew.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null item or a null subitems list gives zero tabs instead of a crash.
        return filterItem == null || filterItem.subitems == null ? 0 : filterItem.subitems.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // Index is final, so each tab's listener keeps its own position: the third tab always
        // calls setCurrentItem(2).
        ClipPagerTitleView titleView = new ClipPagerTitleView(context);
        titleView.setText(filterItem.subitems.get(index).name);
        // Grey is the plain text; black is drawn over the part clipped by the selection.
        titleView.setTextColor(Color.GRAY);
        titleView.setClipColor(Color.BLACK);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setViewPager is ignored.
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator is drawn under the tabs; only the clip colour marks the selection.
        return null;
    }
}
