/*
 * Supplies one GWDTabCouponAllHomeTopFragment per FilterItem to a ViewPager, and only the current
 * page is resumed. setFilterItems replaces the whole page set. getItemId and getItemPosition work
 * together so the pager drops the old fragments and creates the new ones.
 */
package com.gallavan.app.coupon.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gallavan.app.coupon.ui.GWDTabCouponAllHomeTopFragment;
import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class GWDTabCouponAllPagerAdapter extends FragmentPagerAdapter {
    private List<GWDTabCouponAllHomeTopFragment> fragments = new ArrayList<>();
    private List<FilterItem> filterItems = new ArrayList<>();
    /**
     * Read when the fragments are built, so setChannel must come before setFilterItems for the
     * fragments to receive it.
     */
    private String channel;
    private long baseId = 0;

    public GWDTabCouponAllPagerAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setFilterItems(List<FilterItem> filterItems) {
        this.filterItems.clear();
        this.filterItems.addAll(filterItems);
        // Fragments are rebuilt on every call, each set under new item ids.
        baseId += this.fragments.size();
        this.fragments.clear();
        for (FilterItem filterItem : filterItems) {
            // The last argument marks the item found at index 0 as the first page.
            fragments.add(GWDTabCouponAllHomeTopFragment.newInstance(filterItem, channel, filterItems.indexOf(filterItem) == 0));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public GWDTabCouponAllHomeTopFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Fragments from a replaced set are no longer in the list, so they get POSITION_NONE and
        // the pager removes them.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public void refreshPage(int position) {
        fragments.get(position).toggleAppBar();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
