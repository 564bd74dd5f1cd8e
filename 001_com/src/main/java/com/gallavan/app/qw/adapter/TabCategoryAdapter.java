/*
 * Shows a root filter's sub-categories as a single row holding a paged ViewPager, with ten
 * categories per page and a title strip that appears only when there is more than one page.
 * setFilterItems supplies the list and triggers a rebind. Each bind builds a fresh
 * FragmentPagerAdapter whose fragments each receive a ten-item slice, wrapped in a FilterItem that
 * copies the root filter's key and name. Item ids are offset per pager generation, so fragments
 * from an earlier pager adapter are not reused after a rebind. Page-change callbacks ask the pager
 * to fit its height to the selected page.
 */
package com.gallavan.app.qw.adapter;

import android.content.Context;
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
import com.gallavan.app.qw.R;
import com.gallavan.app.qw.ui.QWCategoriesViewPagerFragment;
import com.gallavan.core.AppEnv;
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

public class TabCategoryAdapter extends GWDDelegateAdapter.Adapter {

    private FilterItem rootFilter;
    private FragmentManager fragmentManager;
    private List<FilterItem> filterItems;
    /**
     * Counts the pager adapters built so far. Each new CategoryPagerAdapter increments it and puts
     * the result in the high 32 bits of its item ids.
     */
    private int pagerGeneration;

    public TabCategoryAdapter(FilterItem rootFilter, FragmentManager fragmentManager) {
        this.rootFilter = rootFilter;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getItemCount() {
        // The row exists only while there are categories. A null or empty list shows nothing, so
        // bind never slices an empty list.
        if (filterItems == null || filterItems.isEmpty()) {
            return 0;
        }
        // All categories share one row; paging happens inside it.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // The left and right margins of qb_px_10 are read through the application context, because
        // no parent view exists at this point.
        int margin = AppEnv.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
        layoutHelper.setMarginLeft(margin);
        layoutHelper.setMarginRight(margin);
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.qw_item_category_view_pager_layout, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Replaces the list and redraws, which rebinds the row and builds a new pager adapter from the
     * new list.
     */
    public void setFilterItems(List<FilterItem> filterItems) {
        this.filterItems = filterItems;
        this.notifyDataSetChanged();
    }

    /**
     * One row, made of a ViewPager and a MagicIndicator that are bound together once at creation.
     * The pager adapter and navigator are rebuilt on every bind.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        private AutoHeightViewPager viewPager;
        private MagicIndicator indicator;
        private CategoryPagerAdapter pagerAdapter;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.view_pager);
            indicator = itemView.findViewById(R.id.magic_indicator);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Asks the pager to size itself for the page just selected.
                    viewPager.resetHeight(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Bound once per holder, so the indicator keeps following the pager across later
            // rebinds.
            ViewPagerHelper.bind(indicator, viewPager);
        }

        public void bind() {
            // Without a fragment manager no pages can be created, so the row stays empty.
            if (fragmentManager == null) {
                return ;
            }
            pagerAdapter = new CategoryPagerAdapter(fragmentManager, viewPager);
            viewPager.setAdapter(pagerAdapter);
            // The default height is set and page 0 is sized right away, because ViewPager does not
            // call onPageSelected for the page it shows first.
            viewPager.setDefaultHeight(viewPager.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_200));
            viewPager.resetHeight(0);

            CommonNavigator navigator = new CommonNavigator(viewPager.getContext());
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // One title per page, always matching the current pager adapter.
                    return pagerAdapter.getCount();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                    // Half of qb_px_3 on each side, using integer division; for example, 3 px
                    // gives 1 px.
                    int pc = context.getResources().getDimensionPixelSize(R.dimen.qb_px_3) / 2;
                    titleView.setPadding(pc, 0, pc, 0);
                    View contentView = new View(context);
                    contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    titleView.setContentView(contentView);
                    // a applies the normal background and b the select background to the content
                    // view. The two progress callbacks do nothing, so the switch happens without a
                    // transition.
                    titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        @Override
                        public void a(int index, int totalCount) {
                            contentView.setBackgroundResource(R.drawable.fragment_category_navigator_background_normal);
                        }

                        @Override
                        public void b(int index, int totalCount) {
                            contentView.setBackgroundResource(R.drawable.fragment_category_navigator_background_select);
                        }

                        @Override
                        public void a(int index, int totalCount, float percent, boolean leftToRight) {

                        }

                        @Override
                        public void b(int index, int totalCount, float percent, boolean leftToRight) {

                        }
                    });
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title jumps to the page at the captured index.
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return titleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // No indicator is supplied, so the selection is shown only by the title
                    // backgrounds.
                    return null;
                }
            });
            indicator.setNavigator(navigator);
            // Marks the first title as selected to match the pager's starting page.
            navigator.onPageSelected(0);
        }

        private class CategoryPagerAdapter extends FragmentPagerAdapter {

            private List<QWCategoriesViewPagerFragment> fragments;
            /**
             * Evaluated once per adapter. The first adapter gets 1 << 32 = 4294967296 and the
             * second gets 8589934592, so position 2 yields 4294967298 and then 8589934594.
             */
            private final long idBase = (long) (++pagerGeneration) << 32;

            public CategoryPagerAdapter(@NonNull FragmentManager fm, AutoHeightViewPager viewPager) {
                super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
                fragments = new ArrayList<>();
                // One page per ten categories
                int size = filterItems.size();
                // Ceiling of size / 10, with at least one page: 25 items give 3 pages, 20 give 2
                // and 7 give 1.
                int num = size > 10 ? (size % 10 != 0 ? size / 10 + 1 : size / 10): 1;
                for (int i = 0; i < num; i ++) {
                    // When rootFilter is null, the key and name fall back to empty strings.
                    FilterItem item = new FilterItem(rootFilter == null ? "" : rootFilter.key, rootFilter == null ? "" : rootFilter.name);
                    // Page i takes items from i*10 up to the next multiple of ten, capped at the
                    // list size; with 25 items, page 2 holds items 20 to 24. subList returns a
                    // view backed by filterItems.
                    item.subitems = filterItems.subList(i * 10, Math.min(((i + 1) * 10), filterItems.size()));
                    QWCategoriesViewPagerFragment categoriesFragment = QWCategoriesViewPagerFragment.newInstance(item, viewPager, i);
                    fragments.add(categoriesFragment);
                }
                // The title strip appears only when there is more than one page.
                int indicatorVisibility = num > 1 ? View.VISIBLE : View.GONE;
                indicator.setVisibility(indicatorVisibility);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public QWCategoriesViewPagerFragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public long getItemId(int position) {
                // FragmentPagerAdapter tags and looks up fragments by this id. The generation
                // offset therefore stops a new adapter from picking up a fragment left by an
                // earlier one at the same position.
                return idBase + position;
            }
        }
    }
}
