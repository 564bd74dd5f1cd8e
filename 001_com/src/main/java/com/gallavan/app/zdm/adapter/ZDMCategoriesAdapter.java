/*
 * Shows a list of filter items as one row holding a horizontally paged grid, ten items per page,
 * inside a vlayout delegate list. setFilterItems stores the list and forces a rebind. Binding
 * builds a new CategoryPagerAdapter that cuts the list into page fragments. A MagicIndicator is
 * linked to the ViewPager as a row of page markers. The pager's height follows the page that is
 * selected.
 */
package com.gallavan.app.zdm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.gallavan.app.zdm.R;
import com.gallavan.app.zdm.ui.ZDMCategoriesViewPagerFragment;
import com.gallavan.core.AppManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.AutoHeightViewPager;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Supplies at most one row. Every bind of that row replaces the pager adapter and the navigator,
 * so the layout is rebuilt from the current filterItems each time.
 */
public class ZDMCategoriesAdapter extends GWDDelegateAdapter.Adapter {

    private FragmentManager fragmentManager;
    /**
     * Stored by reference, not copied. The page fragments receive subList views of this list.
     */
    private List<FilterItem> filterItems;
    /**
     * Its key and name are copied onto each page's FilterItem. When it is null, empty strings are
     * used instead.
     */
    private FilterItem selectedFilter;
    /**
     * Counts pager adapters built by this adapter. Each CategoryPagerAdapter increments it once to
     * get its own id range.
     */
    private int pagerGeneration;

    public ZDMCategoriesAdapter(FragmentManager fragmentManager, FilterItem selectedFilter) {
        this.fragmentManager = fragmentManager;
        this.selectedFilter = selectedFilter;
    }

    /**
     * The notify call makes the list rebind the row, which builds a fresh pager adapter from the
     * new list.
     */
    public void setFilterItems(List<FilterItem> filterItems) {
        this.filterItems = filterItems;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no row, so bindPager never runs in that case.
        // CategoryPagerAdapter's constructor calls filterItems.size() and depends on this.
        return (filterItems == null || filterItems.isEmpty()) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ZDMCategoriesAdapter.ViewPagerViewHolder) {
            ZDMCategoriesAdapter.ViewPagerViewHolder pagerViewHolder = (ZDMCategoriesAdapter.ViewPagerViewHolder) holder;
            pagerViewHolder.bindPager();
        }
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-column layout, inset by the qb_px_16 dimension on the left and right.
        MarginLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMarginLeft(AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.qb_px_16));
        layoutHelper.setMarginRight(AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.qb_px_16));
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.zdm_item_category_view_pager_layout, parent, false);
        return new ZDMCategoriesAdapter.ViewPagerViewHolder(view);
    }

    private class ViewPagerViewHolder extends RecyclerView.ViewHolder {

        private AutoHeightViewPager viewPager;
        private MagicIndicator magicIndicator;
        private CategoryPagerAdapter pagerAdapter;
        private ViewPager.OnPageChangeListener pageChangeListener;

        public ViewPagerViewHolder(@NonNull View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.view_pager);
            magicIndicator = itemView.findViewById(R.id.magic_indicator);
        }

        /**
         * Rebuilds the pager and its indicator from the current filterItems. It is called on every
         * bind of the row.
         */
        public void bindPager() {
            // Without a FragmentManager no pager adapter can be built, so the views keep whatever
            // they showed before.
            if (fragmentManager == null) {
                return;
            }
            // A recycled holder already carries the listener from its last bind. Removing it first
            // keeps height updates from running once per earlier bind.
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Resizes the AutoHeightViewPager to fit the page that was just selected.
                    viewPager.updateHeight(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            pagerAdapter = new ZDMCategoriesAdapter.ViewPagerViewHolder.CategoryPagerAdapter(fragmentManager, viewPager);
            viewPager.setAdapter(pagerAdapter);
            // The default height is set before the first updateHeight(0), so page 0 has a height
            // to use before it has been measured.
            viewPager.setDefaultHeight(viewPager.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_200));
            viewPager.updateHeight(0);

            CommonNavigator commonNavigator = new CommonNavigator(viewPager.getContext());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return pagerAdapter.getCount();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                    // Half of qb_px_3 goes on each side, so the gap between two adjacent markers
                    // comes to about one qb_px_3.
                    int padding = context.getResources().getDimensionPixelSize(R.dimen.qb_px_3) / 2;
                    titleView.setPadding(padding, 0, padding, 0);
                    // Each marker is a blank view, not text. Only its background drawable shows
                    // whether it is selected.
                    final View contentView = new View(context);
                    contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    titleView.setContentView(contentView);
                    titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        @Override
                        public void onSelected(int index, int totalCount) {
                            contentView.setBackgroundResource(R.drawable.fragment_category_navigator_background_select);
                        }

                        @Override
                        public void onDeselected(int index, int totalCount) {
                            contentView.setBackgroundResource(R.drawable.fragment_category_navigator_background_normal);
                        }

                        @Override
                        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                            Log.d("ViewPagerViewHolder", "onLeave: " + leavePercent);
                            magicIndicator.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_4);
                            magicIndicator.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
                        }

                        @Override
                        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                            magicIndicator.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_4);
                            magicIndicator.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
                        }

                    });
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a marker jumps the pager to that page, which then fires
                            // onPageSelected and resizes the pager.
                            viewPager.setCurrentItem(position);
                        }
                    });

                    return titleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // Returning null means the navigator draws no separate indicator. Selection is
                    // shown only by the marker backgrounds.
                    return null;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // Marks the first marker as selected straight away, matching the pager's initial page
            // 0 before any scroll event arrives.
            commonNavigator.onPageSelected(0);
            // From here on the pager's scroll and selection events are forwarded to the indicator,
            // which keeps the markers in sync with swipes.
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }

        /**
         * Holds one ZDMCategoriesViewPagerFragment per page of up to ten filter items. All
         * fragments are created in the constructor.
         */
        private class CategoryPagerAdapter extends FragmentPagerAdapter {

            private List<ZDMCategoriesViewPagerFragment> fragments = new ArrayList<>();
            /**
             * Each instance takes the next generation number and moves it into the upper 32 bits.
             * The first adapter gets ids starting at 4294967296 and the second at 8589934592.
             * FragmentPagerAdapter names fragments by container id plus item id, so a rebuilt
             * adapter does not pick up fragments that a previous adapter left in the same
             * FragmentManager.
             */
            private final long itemIdBase = ((long) ++pagerGeneration) << 32;

            public CategoryPagerAdapter(FragmentManager fm, AutoHeightViewPager viewPager) {
                // With this behavior only the visible page's fragment is resumed. The other pages
                // stay at most started.
                super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

                // Ten categories per page
                int pageCount = 1;
                int itemPage = 10;
                // Lists of ten items or fewer, including exactly ten, keep pageCount at 1.
                if (filterItems.size() > itemPage) {
                    int page = filterItems.size() % itemPage;
                    // Rounds the division up. For 25 items, 25 % 10 = 5, so there are 25 / 10 + 1
                    // = 3 pages. For 20 items there are exactly 2 pages.
                    pageCount = page == 0 ? filterItems.size() / itemPage : filterItems.size() / itemPage + 1;
                }

                for (int i = 0; i < pageCount; i++) {
                    FilterItem filterItem = new FilterItem(selectedFilter == null ? "" : selectedFilter.key,
                            selectedFilter != null ? selectedFilter.name : "");
                    int to = Math.min((i + 1) * itemPage, filterItems.size());
                    // Page i covers indices i*10 up to min((i+1)*10, size). With 25 items the last
                    // page is 20 to 25, five items. The result is a view backed by filterItems.
                    List<FilterItem> subitems = filterItems.subList(i * itemPage, to);
                    filterItem.subitems = subitems;

                    Log.d("ViewPagerViewHolder", "CategoryPagerAdapter: " + pageCount);

                    // Passes the pager and the page index along with the page's items, presumably
                    // so the fragment can report its own height for that page.
                    ZDMCategoriesViewPagerFragment viewPagerFragment = ZDMCategoriesViewPagerFragment.newInstance(filterItem, viewPager, i);
                    fragments.add(viewPagerFragment);
                }
                // A single page needs no markers, so the indicator is hidden and takes up no
                // space.
                magicIndicator.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);
            }

            @NonNull
            @Override
            public ZDMCategoriesViewPagerFragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public long getItemId(int position) {
                // Combines the generation base with the position. Ids stay unique within this
                // adapter and across all adapters built by this ZDMCategoriesAdapter, until the
                // counter overflows.
                return itemIdBase + position;
            }
        }
    }
}
