/*
 * Shows a tab's sub-items as a horizontally paged grid, with ten items per page in five columns
 * and a row of small page markers below when there is more than one page. setTab stores the tab,
 * and reload hands its subitems to CategoryViewPagerAdapter. That adapter builds one RecyclerView
 * per page up front, each driven by an ItemAdapter over a ten-item slice, and reload then rebuilds
 * the CommonNavigator for the new page count. Page changes reach the markers through
 * ViewPagerHelper and reach the Callback through onPageChanged, and taps on items go to the same
 * Callback. The view stays GONE until a tab with children is set.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.images.ImageUtil;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class CategoryPagerView extends LinearLayout {

    private static final String TAG = "CategoryPagerView";
    private FilterItem mTab;
    private WrapContentHeightViewPager viewPager;
    private CategoryViewPagerAdapter mViewPagerAdapter;
    private CommonNavigator commonNavigator;
    private MagicIndicator magicIndicator;
    private Callback callback;
    /**
     * Read each time a grid cell is bound, so changing it only recolours cells bound afterwards.
     */
    private boolean needDarkMode = true;
    /**
     * Background drawable for every page marker, taken from the cpv_divider_res attribute or else
     * the default navigator background.
     */
    private int cpvDividerRes;
    /**
     * Set after the first ViewPagerHelper.bind. The pager and indicator are created once in the
     * constructor, so later reloads only swap the navigator.
     */
    private boolean indicatorBound;

    public void setNeedDarkMode(boolean needDarkMode) {
        this.needDarkMode = needDarkMode;
    }

    public CategoryPagerView(Context context) {
        this(context, null);
    }

    public CategoryPagerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CategoryPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CategoryPagerView);
        cpvDividerRes = typedArray.getResourceId(R.styleable.CategoryPagerView_cpv_divider_res, R.drawable.fragment_category_navigator_background);
        typedArray.recycle();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The pager is added before the indicator, so in this vertical layout the pages sit above
        // the markers.
        WrapContentHeightViewPager viewPager = new WrapContentHeightViewPager(context);
        addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mViewPagerAdapter = new CategoryViewPagerAdapter();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // resetHeight is given the newly selected position here, and reload passes 0 to it
                // after each rebuild.
                viewPager.resetHeight(position);
                if (callback != null){
                    callback.onPageChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setAdapter(mViewPagerAdapter);
        this.viewPager = viewPager;

        MagicIndicator indicator = new MagicIndicator(context);
        LinearLayout.LayoutParams indicatorLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorLP.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_18);
        indicatorLP.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
        addView(indicator, indicatorLP);
        magicIndicator = indicator;

        // Hidden until setTab supplies a tab with children.
        setVisibility(GONE);
    }

    /**
     * Replaces the shown tab and rebuilds the pages and markers at once. A null tab, or one
     * without children, hides the whole view.
     */
    public void setTab(FilterItem tab) {
        this.mTab = tab;
        reload();
    }

    /**
     * True only when a tab is set and it has children, which is the same test reload uses to make
     * the view visible.
     */
    public boolean hasTab() {
        return mTab != null && mTab.hasChilds();
    }

    private void reload() {
        if (mTab == null) {
            setVisibility(GONE);
            return;
        }
        if (!mTab.hasChilds()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // The adapter splits this list into ten-item pages. For example, 23 items give 3 pages
        // holding 10, 10 and 3 items.
        List<FilterItem> filterItems = mTab.subitems;
        mViewPagerAdapter.setItems(filterItems);
        viewPager.resetHeight(0);
        // Markers appear only beyond ten items, which is exactly when a second page exists. With
        // 10 items there is one page and no indicator.
        magicIndicator.setVisibility(filterItems.size() > 10 ? VISIBLE : GONE);

        // count is the number of pages, not items, and is read after setItems has rebuilt the page
        // list.
        int count = mViewPagerAdapter.getCount();
        Log.d(TAG, "reload: " + filterItems.size() + "," + count);
        // A fresh navigator is built on every reload so its marker count matches the new pages.
        // Marker 0 is then marked selected to match the pager height reset to page 0.
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new PageNavigatorAdapter(count));
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.onPageSelected(0);
        if (!indicatorBound) {
            ViewPagerHelper.bind(magicIndicator, viewPager);
            indicatorBound = true;
        }
    }

    /**
     * Moves the pager to page and also tells the navigator directly, so the selected marker
     * follows. Pages at or past the page count are ignored.
     */
    public void selectPage(int page) {
        if (mViewPagerAdapter == null || viewPager == null) {
            return;
        }
        if (page >= mViewPagerAdapter.getCount()) {
            return;
        }
        viewPager.setCurrentItem(page);
        commonNavigator.onPageSelected(page);
    }

    /**
     * Builds one marker view per page for the CommonNavigator. It holds no item data, only the
     * page count passed in at reload.
     */
    private class PageNavigatorAdapter extends CommonNavigatorAdapter {

        private int count;

        public PageNavigatorAdapter(int count) {
            super();
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            // Each marker is a plain View filling a padded CommonPagerTitleView, with
            // cpvDividerRes as its background.
            CommonPagerTitleView titleView = new CommonPagerTitleView(context);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.qb_px_1p5);
            titleView.setPadding(padding, 0, padding, 0);
            View view = new View(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
            titleView.setContentView(view);
            view.setBackgroundResource(cpvDividerRes);
            // Selection resizes the marker to qb_px_10 wide when selected and qb_px_4 when not,
            // both qb_px_2 high. setSelected lets a state-based background draw the selected look.
            titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.height = getResources().getDimensionPixelSize(R.dimen.qb_px_2);
                    lp.width = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
                    view.setLayoutParams(lp);
                    view.setSelected(true);
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.height = getResources().getDimensionPixelSize(R.dimen.qb_px_2);
                    lp.width = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
                    view.setLayoutParams(lp);
                    view.setSelected(false);
                }

                // Left empty, so markers change size only on select and deselect, not gradually
                // while the user swipes.
                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                }
            });
            // Tapping a marker moves the pager to that page, and the page change then reaches the
            // navigator through ViewPagerHelper.
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            return titleView;
        }

        /**
         * Returning null means no sliding indicator is drawn; the resized markers alone show the
         * current page.
         */
        @Override
        public IPagerIndicator getIndicator(Context context) {
            return null;
        }
    }

    /**
     * Keeps every page prebuilt in layouts, and the pager only attaches and detaches these views.
     * That is why getCount reads layouts rather than mItems.
     */
    private class CategoryViewPagerAdapter extends PagerAdapter {

        private List<FilterItem> mItems;
        private List<RecyclerView> layouts;

        public CategoryViewPagerAdapter() {
            layouts = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return layouts == null ? 0 : layouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // No view is created here. The prebuilt page for this position is attached and passed
            // to the pager's setObjectForPosition.
            View view = layouts.get(position);
            container.addView(view);
            viewPager.setObjectForPosition(view, position);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the page but leaves it in layouts, so returning to that position reattaches
            // the same RecyclerView.
            View view = (View) object;
            if (view == null) {
                return;
            }
            container.removeView(view);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // An empty list makes the pager drop every attached page. Otherwise a page keeps its
            // index while it is still in `layouts` and is dropped once a rebuild replaced it.
            if (layouts == null || layouts.isEmpty()) {
                return POSITION_NONE;
            }
            int index = layouts.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        public void setItems(List<FilterItem> items) {
            this.mItems = items;
            reload();
        }

        private void reload() {
            // Old pages are discarded before rebuilding. getItemPosition then reports them as gone
            // because they are no longer in layouts.
            layouts.clear();

            if (mItems != null && !mItems.isEmpty()) {
                // This is the ceiling of size / 10. For 25 items, 25 % 10 = 5 is not zero, so 25 /
                // 10 + 1 = 3 pages; 20 items give exactly 2.
                int pages = mItems.size() % 10 == 0 ? mItems.size() / 10 : (mItems.size() / 10 + 1);
                for (int i = 0; i < pages; i++) {
                    RecyclerView layout = new RecyclerView(getContext());
                    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The row keeps the 12dp margins of the headings beside it.
                    int margin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
                    layout.setPadding(margin, 0, margin, 0);
                    // Five columns, so a full page of ten items shows as two rows.
                    layout.setLayoutManager(new GridLayoutManager(getContext(), 5));
                    ItemAdapter adapter = new ItemAdapter();
                    // The slice for page i runs from i*10 up to the smaller of size and (i+1)*10;
                    // for 25 items, page 2 gets indices 20 to 24. subList returns a view backed by
                    // the tab's list, not a copy.
                    adapter.setFilterItems(mItems.subList(i * 10, Math.min(mItems.size(), (i + 1) * 10)));
                    layout.setAdapter(adapter);
                    layouts.add(layout);
                }
            }
            // Makes the pager call getItemPosition for each attached page and drop the ones that
            // were replaced.
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one page's slice of at most ten items to grid cells inflated from
     * item_fragment_category_adapter_layout.
     */
    private class ItemAdapter extends RecyclerView.Adapter {

        private List<FilterItem> filterItems;

        public void setFilterItems(List<FilterItem> filterItems) {
            this.filterItems = filterItems;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_category_adapter_layout, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder)holder).bindView(position);
            }
        }

        @Override
        public int getItemCount() {
            return filterItems == null ? 0 : filterItems.size();
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {

            private SimpleDraweeView image;
            private TextView tvTitle;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                tvTitle = itemView.findViewById(R.id.title);
            }
            public void bindView(int position) {

                // position indexes this adapter's slice, so position 0 on the second page is the
                // tab's item at index 10.
                FilterItem filterItem = filterItems.get(position);
                ImageUtil.shared().load(image, filterItem.icon);
                tvTitle.setText(filterItem.name);

                // True uses the themed colour resource; false uses a fixed dark grey.
                if (needDarkMode) {
                    tvTitle.setTextColor(LayoutUtils.color(getContext(), R.color.category_view_pager_text_color));
                }else {
                    tvTitle.setTextColor(Color.parseColor("#444444"));
                }

                // Items whose key is exactly "more" go to onClickMoreCategory, and all others go
                // to onClickItemCategory. callback is read on each tap, so a later setCallback
                // still takes effect for rows already bound.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("more".equals(filterItem.key)) {
                            if (callback != null) {
                                callback.onClickMoreCategory(filterItem);
                            }
                        } else {
                            if (callback != null) {
                                callback.onClickItemCategory(filterItem);
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Only onClickItemCategory must be implemented. Page changes and the "more" item default to
     * doing nothing.
     */
    public interface Callback {
        default void onPageChanged(int page) {}
        void onClickItemCategory(FilterItem filterItem);
        default void onClickMoreCategory(FilterItem filterItem) {}
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
