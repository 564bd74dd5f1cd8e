/*
 * Gives the login navigator a fixed title for each of up to two pager pages. Each title view is
 * clip-coloured and moves the pager to its index when tapped.
 */
package com.gallavan.app.user.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * Tab titles of the login pager (code login, password login); a tap selects the page.
 */
public class TabTitleAdapter extends CommonNavigatorAdapter {
    /**
     * Title i labels page i, so this order must follow the pager's page order.
     */
    private static final String[] TITLES = {"验证码登录", "密码登录"};
    private final ViewPager viewPager;

    public TabTitleAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // For example, a pager with 3 pages gets 2 tabs and a pager without an adapter gets none,
        // so TITLES[index] stays in range.
        return viewPager.getAdapter() == null ? 0 : Math.min(TITLES.length, viewPager.getAdapter().getCount());
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleView titleView = new ClipPagerTitleView(context);
        titleView.setText(TITLES[index]);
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
        // No indicator is drawn, so the current tab shows only by its black clip colour.
        return null;
    }
}
