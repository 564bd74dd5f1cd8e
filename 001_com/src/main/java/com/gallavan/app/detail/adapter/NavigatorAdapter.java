/*
 * Gives a CommonNavigator one clipped title for each FilterItem in the list, showing the item's
 * name. A tap on a tab passes that tab's index to NavigatorItemListener. The adapter moves nothing
 * itself; the listener decides what the index selects. Setting the list rebuilds all tabs.
 */
package com.gallavan.app.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.gallavan.core.model.FilterItem;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import java.util.List;

/**
 * The tabs of a detail page's navigator: one per section (a FilterItem named by the section);
 * a tap tells the listener the tab's index.
 */
public class NavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * The list is kept as given, so later changes to it show only after setFilterItems or
     * notifyDataSetChanged runs again.
     */
    private List<FilterItem> filterItems;
    private NavigatorItemListener itemListener;

    public void setFilterItems(List<FilterItem> filterItems) {
        this.filterItems = filterItems;
        // Makes the navigator ask for the count again and rebuild every title.
        notifyDataSetChanged();
    }

    public void setItemListener(NavigatorItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        // A null list gives zero tabs.
        return filterItems == null ? 0 : filterItems.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleView titleView = new ClipPagerTitleView(context);
        // Relies on the navigator asking only for indexes below getCount, so filterItems is
        // non-null here.
        titleView.setText(filterItems.get(index).name);
        titleView.setTextColor(Color.GRAY);
        titleView.setClipColor(Color.BLACK);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (itemListener != null) {
                    itemListener.onTabSelected(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator is drawn; the black clip colour alone marks the selected tab.
        return null;
    }

    /**
     * Receives the zero-based index of the tapped tab, which is its position in the filter item
     * list.
     */
    public interface NavigatorItemListener {
        void onTabSelected(int position);
    }
}
