/*
 * Takes the tab count from the adapter of the ViewPager given to setViewPager, builds a
 * clip-coloured title view for each index, and moves the pager when a title is tapped. The count
 * stays 0 until a pager with an adapter is set.
 */
package com.gallavan.app.user.collect.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * The tabs over the favourites pager: one per page, titled by the pager's page title, else by the
 * favourites tab's own (my favourites, how to collect); a tap shows that page.
 */
public class TabIndicatorAdapter extends CommonNavigatorAdapter {

    /**
     * Fallback titles by tab index. Only indexes 0 and 1 have one, so a third page with no page
     * title gets no fallback.
     */
    private static final int[] TITLES = {R.string.collection, R.string.help_collect};
    private ViewPager viewPager;

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Makes the navigator ask again for the count and the title views of the new pager.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleView titleView = new ClipPagerTitleView(context);
        CharSequence title = viewPager.getAdapter().getPageTitle(index);
        // For example, index 1 with a null page title shows help_collect, while a non-null pager
        // title always takes precedence over the fallback.
        if (title == null && index < TITLES.length) {
            title = context.getString(TITLES[index]);
        }
        titleView.setText(title);
        titleView.setTextColor(Color.GRAY);
        titleView.setClipColor(Color.BLACK);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator is drawn, so the gray-to-black clip colour of the titles is the only mark
        // of the current tab.
        return null;
    }
}
