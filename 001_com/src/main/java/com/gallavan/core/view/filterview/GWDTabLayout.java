/*
 * A horizontal tab strip on a ConstraintLayout. A RecyclerView shows one tab per child of a
 * FilterItem, with an expand icon pinned to the right, an optional divider view, and gradient edge
 * shadows painted over the list. The constructor reads the XML attributes into the public Shadow,
 * Item, Divider and Expand holders before it builds any child view, and those values then size and
 * show the views. Tab clicks, bound ViewPager or ViewPager2 page changes and outside calls all go
 * through selectByIndex. That method checks the child, redraws and scrolls the list, moves the
 * pagers and reports a changed index to the Callback.
 */
package com.gallavan.core.view.filterview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.CenterLayoutManager;
import com.gallavan.core.view.blurview.ShapeBlurView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.wg.module_core.R;

/**
 * 页签控件 ，通过数据源 mTabFilter 的childs 作为 item 数据
 */
public class GWDTabLayout extends ConstraintLayout {

    /**
     * Only setExpand changes this flag, and the icon click is what calls it; changing it swaps the
     * icon image and notifies the callback but resizes no view.
     */
    private boolean isExpand;
    /**
     * -1 means no index has been reported yet; selectByIndex compares against it to suppress
     * repeated onSelectIndex calls, and setDataSource resets it so the first selection on new data
     * is always reported.
     */
    private int currentIndex = -1;

    private RecyclerView recyclerView;

    private ImageView mIVExpand;

    private CenterLayoutManager centerLayoutManager;
    /**
     * The adapter counts rows from its own parentItem, but TabViewHolder.bindView reads children
     * from this field; setDataSource sets both together through reload, which keeps count and
     * content in step.
     */
    private FilterItem mTabFilter;


    public boolean isExpand() {
        return isExpand;
    }

    private ViewPager mViewPager;

    private ViewPager2 mViewPager2;

    private DividerView dividerView;

    private TabAdapter mTabAdapter;

    /**
     * PatintDecoration reads the shadow values on every draw, so later changes show on the next
     * redraw. Item and most Divider values are read only while the constructor builds the views.
     */
    public Shadow shadow;
    public Item item;
    public Divider rightDivider;
    public Expand expand;

    public static class Shadow {
        /**
         * Index 0 is the colour at the outer edge of the left shadow and index 1 the inner colour;
         * initAttrs overwrites both entries.
         */
        public int[] shadowColors = new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#00000000")};
        public boolean showShadow = true; // 是否显示阴影 为 true 时同时显示左右阴影
        public boolean showShadowLeft = false;
        public boolean showShadowRight = false;
        /**
         * -1 means the full height of the list; initAttrs maps an attribute value of 0 to -1.
         */
        public int shadowHeight = -1;
        public int shadowWidth = 20;
    }

    public static class Item {
        public int itemLayoutRes;   // item#layout 布局资源文件Id 自定义的 TabItem item 需要是 RecyclerView ViewHolder 内 item 的根布局
        public int itemMargin;     // item 左右边距  默认 8px
        public int firstItemMargin; // 第一个边距 默认同 itemMargin
    }

    public static class Divider {
        public int[] colors = new int[]{Color.parseColor("#00000000"), Color.parseColor("#00000000")};
        public boolean show = false;
        /**
         * -1 for height becomes 0 in the constructor, which ConstraintLayout treats as
         * MATCH_CONSTRAINT, so the divider stretches between the parent's top and bottom.
         */
        public int height = -1;
        public int width = -1;
        /**
         * 0 means no background is set on the divider; initAttrs defaults to a drawable resource,
         * so the value is non-zero unless a layout supplies 0.
         */
        public int rightDividerDrawable;
    }

    public static class Expand {
        /**
         * expandRes is shown while isExpand is true and closeRes otherwise; show decides whether
         * the icon may ever become visible.
         */
        public int expandRes;
        public int closeRes;
        public boolean show;
    }


    public GWDTabLayout(Context context) {
        this(context, null);
    }

    public GWDTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs must run before any child view is built, because the icon image, divider size,
     * list margin and spacing decoration all take their values from it.
     */
    public GWDTabLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RecyclerView recyclerView = new RecyclerView(context);
        // The id is set before the list is added so the divider and blur constraints can refer to
        // it.
        recyclerView.setId(R.id.recycler_view);

        shadow = new Shadow();
        item = new Item();
        rightDivider = new Divider();
        expand = new Expand();

        initAttrs(context, attrs);

        // 添加展开按钮
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.expand_iv);
        imageView.setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_10), 0, getResources().getDimensionPixelSize(R.dimen.qb_px_10), 0);
        imageView.setImageResource(expand.closeRes);
        // A MATCH_CONSTRAINT height with top and bottom tied to the parent makes the icon fill the
        // strip's height at the end edge.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_CONSTRAINT);
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        addView(imageView, params);
        // This is only the starting visibility; the scroll listener below later hides the icon
        // when every tab fits.
        imageView.setVisibility(expand.show ? VISIBLE : GONE);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setExpand(!isExpand);
            }
        });
        this.mIVExpand = imageView;

        DividerView dvDivider = new DividerView(context);
        dvDivider.setId(R.id.divider_view);
        // For example, a width attribute left unset (-1) gives the qb_px_4 dimension, and that
        // value also feeds the list's right margin below.
        int width = rightDivider.width == -1 ? getResources().getDimensionPixelSize(R.dimen.qb_px_4) : rightDivider.width;
        int height = rightDivider.height == -1 ? 0 : rightDivider.height;
        ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(width, height);
        if (rightDivider.rightDividerDrawable != 0) {
            dvDivider.setBackgroundResource(rightDivider.rightDividerDrawable);
        }

        // 实现磨砂效果
        ShapeBlurView shapeBlurView = new ShapeBlurView(context);
        float cornerRadiuse = getResources().getDimensionPixelSize(R.dimen.qb_px_2);
        shapeBlurView.setCornerRadius(cornerRadiuse, cornerRadiuse, cornerRadiuse, cornerRadiuse);
        ConstraintLayout.LayoutParams blurParams = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT);
        // ConstraintLayout resolves these ids at layout time, so the blur view can be tied to the
        // divider before the divider is added. It then covers exactly the divider's rectangle and
        // is added GONE.
        blurParams.startToStart = dvDivider.getId();
        blurParams.endToEnd = dvDivider.getId();
        blurParams.topToTop = dvDivider.getId();
        blurParams.bottomToBottom = dvDivider.getId();
        addView(shapeBlurView, blurParams);
        shapeBlurView.setVisibility(View.GONE);

        // The list runs from the parent's start to the icon's start. When the icon is GONE,
        // ConstraintLayout collapses it at the parent's end, so the list reaches the edge.
        ConstraintLayout.LayoutParams params3 = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_PARENT);
        params3.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params3.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params3.endToStart = imageView.getId();
        if (rightDivider.show) {
            // The divider's end is aligned with the list's end, so this margin keeps half the
            // divider width clear; a 4px divider gives 2px.
            params3.rightMargin = width / 2;
        }
        params3.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        addView(recyclerView, params3);

        params2.endToEnd = recyclerView.getId();
        params2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params2.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        addView(dvDivider, params2);
        dvDivider.setVisibility(rightDivider.show ? VISIBLE : GONE);
        this.dividerView = dvDivider;

        centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(centerLayoutManager);
        // The spacing decoration is given half of itemMargin, so the default qb_px_8 is passed as
        // its 4px equivalent, plus the first-item margin.
        recyclerView.addItemDecoration(new LinearSpacingItemDecoration(item.itemMargin / 2, 0, false, item.firstItemMargin));
        // Added after the spacing decoration; its onDrawOver paints after the items, so the
        // shadows cover tab content.
        recyclerView.addItemDecoration(new PatintDecoration());
        TabAdapter tabAdapter = new TabAdapter();
        recyclerView.setAdapter(tabAdapter);
        this.mTabAdapter = tabAdapter;
        this.recyclerView = recyclerView;

        // RecyclerView also calls onScrolled with dx and dy of 0 when a layout changes the visible
        // range, so this check runs after data changes as well as after user scrolls.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 获取可视的第一个view
                int firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // 获取可视的最后一个view
                int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                // With 5 tabs and positions 0 to 4 fully visible, 4-0+1=5>=5, so the icon and
                // divider hide. When nothing is fully visible, both positions are -1, giving 1,
                // which hides them only for 0 or 1 items.
                if (lastItemPosition - firstItemPosition + 1 >= recyclerView.getAdapter().getItemCount()) {
                    mIVExpand.setVisibility(GONE);
                    dvDivider.setVisibility(GONE);
                } else {
                    // Each control is shown again only if its own show flag allows it, so a
                    // disabled control stays hidden while scrolling.
                    if (expand.show) {
                        mIVExpand.setVisibility(VISIBLE);
                    }

                    if (rightDivider.show) {
                        dvDivider.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Every attribute has a fallback; several use 0 or -1 as an "unset" marker that is replaced
     * with a dimension resource.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GWDTabLayout);

        item.itemLayoutRes = typedArray.getResourceId(R.styleable.GWDTabLayout_tab_layout_item_layout_res, 0);

        item.itemMargin = typedArray.getDimensionPixelSize(R.styleable.GWDTabLayout_tab_layout_item_margin, 0);
        // A margin of 0 counts as unset and becomes qb_px_8, so an explicit zero margin cannot be
        // set through XML.
        if (item.itemMargin == 0) {
            item.itemMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        }

        // Only a missing attribute yields -1, so a first margin of 0 is kept, unlike itemMargin
        // above.
        item.firstItemMargin = typedArray.getDimensionPixelSize(R.styleable.GWDTabLayout_tab_layout_first_margin, -1);
        if (item.firstItemMargin == -1) {
            item.firstItemMargin = item.itemMargin;
        }

        shadow.showShadow = typedArray.getBoolean(R.styleable.GWDTabLayout_tab_layout_show_shadow, true);
        // showShadow true forces both sides on and ignores the left and right attributes; only
        // when it is false are the side flags read.
        if (shadow.showShadow) {
            shadow.showShadowLeft = true;
            shadow.showShadowRight = true;
        } else {
            shadow.showShadowLeft = typedArray.getBoolean(R.styleable.GWDTabLayout_tab_layout_show_left_shadow, false);
            shadow.showShadowRight = typedArray.getBoolean(R.styleable.GWDTabLayout_tab_layout_show_right_shadow, false);
        }

        shadow.shadowColors[0] = typedArray.getColor(R.styleable.GWDTabLayout_tab_layout_shadow_start_color, Color.parseColor("#FFFFFF"));

        shadow.shadowColors[1] = typedArray.getColor(R.styleable.GWDTabLayout_tab_layout_shadow_end_color, 0);

        // 0 is mapped to -1 so the decoration uses the list's full height.
        shadow.shadowHeight = typedArray.getDimensionPixelSize(R.styleable.GWDTabLayout_tab_layout_shadow_height, 0);
        if (shadow.shadowHeight == 0) {
            shadow.shadowHeight = -1;
        }
        // 0 falls back to qb_px_20, so the shadow always has a positive width unless the attribute
        // sets a negative one.
        shadow.shadowWidth = typedArray.getDimensionPixelSize(R.styleable.GWDTabLayout_tab_layout_shadow_width, 0);
        if (shadow.shadowWidth == 0) {
            shadow.shadowWidth = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
        }

        rightDivider.colors[1] = typedArray.getColor(R.styleable.GWDTabLayout_tab_layout_divider_right_end_color, Color.WHITE);
        rightDivider.rightDividerDrawable = typedArray.getResourceId(R.styleable.GWDTabLayout_tab_layout_divider_right_drawable, R.drawable.app_tab_layout_right_drawable);
        rightDivider.show = typedArray.getBoolean(R.styleable.GWDTabLayout_tab_layout_divider_right_show, false);
        rightDivider.width = typedArray.getDimensionPixelSize(R.styleable.GWDTabLayout_tab_layout_divider_right_width, -1);
        rightDivider.height = typedArray.getDimensionPixelSize(R.styleable.GWDTabLayout_tab_layout_divider_right_height, -1);

        expand.show = typedArray.getBoolean(R.styleable.GWDTabLayout_tab_layout_expand_show, false);
        expand.closeRes = typedArray.getResourceId(R.styleable.GWDTabLayout_tab_layout_expan_close_icon, R.drawable.coupon_tab_expand_close_icon);
        expand.expandRes = typedArray.getResourceId(R.styleable.GWDTabLayout_tab_layout_expan_expand_icon, R.drawable.coupon_tab_expand_expand_icon);

        // recycle must come after the last read; the TypedArray cannot be used afterwards.
        typedArray.recycle();
    }

    /**
     * Paints the left and right shadows over the tab row on every draw pass of the list, building
     * fresh gradients and paints each time from the current Shadow values.
     */
    private class PatintDecoration extends RecyclerView.ItemDecoration {
        private static final String TAG = "PatintDecoration";

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            int shadowHeight = shadow.shadowHeight;
            if (shadowHeight < 0) {
                shadowHeight = parent.getHeight();
            }
            int shadowWidth = shadow.shadowWidth;
            // The gradient runs horizontally from x=0 to shadowWidth, with CLAMP holding the end
            // colours outside that span.
            LinearGradient linearGradient = new LinearGradient(0, 0, shadowWidth, 0,
                    shadow.shadowColors, // 颜色
                    new float[]{0, 1},//位置
                    Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(linearGradient);

            // Centres the shadow vertically: a 40px-tall list with shadowHeight 20 gives top=10,
            // drawing from 10 to 30; with -1 the height equals the list, so top is 0.
            int top = (parent.getHeight() - shadowHeight) / 2;
            if (shadow.showShadowLeft) {
                c.drawRect(0, top, shadowWidth, top + shadowHeight, paint);
            }

            // 右侧阴影使用反向的颜色
            int[] cloneColors = new int[shadow.shadowColors.length];
            // Reverses the colour array so the right shadow mirrors the left: [white, transparent]
            // becomes [transparent, white], fading toward the right edge.
            for (int i = shadow.shadowColors.length - 1; i >= 0; i--) {
                cloneColors[shadow.shadowColors.length - 1 - i] = shadow.shadowColors[i];
            }
            // The same gradient span shifted to the last shadowWidth pixels of the list.
            linearGradient = new LinearGradient(parent.getWidth() - shadowWidth, 0, parent.getWidth(), 0,
                    cloneColors, // 颜色
                    new float[]{0, 1},//位置
                    Shader.TileMode.CLAMP);
            paint = new Paint();
            paint.setShader(linearGradient);

            if (shadow.showShadowRight) {
                c.drawRect(parent.getWidth() - shadowWidth, top, parent.getWidth(), top + shadowHeight, paint);
            }
        }
    }

    /**
     * Row count comes from parentItem, set through setFilterItem, while row content comes from the
     * outer mTabFilter.
     */
    private class TabAdapter extends RecyclerView.Adapter {
        private FilterItem parentItem;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // With no custom layout, each tab is a LinearLayout holding one centred black TextView
            // with id title, which bindView fills with the child's name.
            if (item.itemLayoutRes == 0) {
                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                TextView textView = new TextView(parent.getContext());
                textView.setId(R.id.title);
                textView.setText("");
                textView.setTextColor(Color.BLACK);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                linearLayout.addView(textView, params);
                return new TabViewHolder(linearLayout);
            } else {
                // Inflating with attachToRoot false takes layout params from the list without
                // adding the view; RecyclerView attaches it itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(item.itemLayoutRes, parent, false);
                return new TabViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TabViewHolder) {
                TabViewHolder viewHolder = (TabViewHolder) holder;
                viewHolder.bindView(position);
            }
        }

        @Override
        public int getItemCount() {
            // A null parent or one without children gives an empty strip rather than an error.
            if (parentItem == null) {
                return 0;
            }
            if (!parentItem.hasChilds()) {
                return 0;
            }
            return parentItem.subitems.size();
        }

        public void setFilterItem(FilterItem parentItem) {
            this.parentItem = parentItem;
            // Rebinds every row, so text and selected state are recomputed from the new data.
            notifyDataSetChanged();
        }

        private class TabViewHolder extends RecyclerView.ViewHolder {

            public TabViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            public void bindView(int position) {
                // position indexes mTabFilter.subitems, which matches the row count only while
                // mTabFilter and parentItem refer to the same item.
                FilterItem filterItem = mTabFilter.subitems.get(position);
                View view = itemView.findViewById(R.id.title);
                // Custom item layouts without a view having id title skip the text step and can
                // render everything in onBindTabLayout.
                if (view != null) {
                    if (view instanceof TextView) {
                        ((TextView) view).setText(filterItem.name);
                    }
                }
                if (callback != null) {
                    // isSelected comes from mTabFilter.hasCheckedSub for this child, so after
                    // selectByIndex re-notifies the adapter, each tab's flag reflects the new
                    // check state.
                    callback.onBindTabLayout(this, filterItem, position, mTabFilter.hasCheckedSub(filterItem));
                }

                // The listener is replaced on every bind and captures the position of that bind,
                // which stays correct because every data change calls notifyDataSetChanged.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectByIndex(position);
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(position);
                        }
                        if (mViewPager2 != null) {
                            mViewPager2.setCurrentItem(position);
                        }
                    }
                });
            }
        }
    }


    // 展开 隐藏
    public void setExpand(boolean expand) {
        // Only a real change updates the icon and fires onToggleExpand; repeating the current
        // state does nothing.
        if (this.isExpand != expand) {
            this.isExpand = expand;
            mIVExpand.setImageResource(expand ? this.expand.expandRes : this.expand.closeRes);

            if (callback != null) {
                callback.onToggleExpand(expand);
            }
        }
    }

    /**
     * 页签的分类数据
     *
     * @param mTabFilter childs 是页签
     */
    public void setDataSource(FilterItem mTabFilter) {
        // Replaces the data and clears the remembered index but selects no tab; call selectByIndex
        // afterwards to check one and sync pagers.
        this.mTabFilter = mTabFilter;
        currentIndex = -1;
        reload();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Page selections from the pager are routed into selectByIndex, so swiping moves the tab
     * highlight and list scroll the same way a tab click does.
     */
    public void bindViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectByIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * ViewPager2 variant of bindViewPager; each selected page is fed into selectByIndex.
     */
    public void bindViewPager2(ViewPager2 mViewPager2) {
        this.mViewPager2 = mViewPager2;
        if (mViewPager2 != null) {
            mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    selectByIndex(position);
                }
            });
        }
    }

    public void selectByIndex(int index) {
        // The single-argument form always allows onSelectIndex to fire.
        selectByIndex(index, true);
    }

    public void selectByIndex(int index, boolean needCallback) {
        // Negative indexes, missing data, no children and out-of-range indexes all return without
        // changing anything or calling back.
        if (index < 0) {
            return;
        }
        if (mTabFilter == null) {
            return;
        }
        if (!mTabFilter.hasChilds()) {
            return;
        }
        if (mTabFilter.subitems.size() <= index) {
            return;
        }
        FilterItem filterItem = mTabFilter.subitems.get(index);
        // Marks this child checked through singleToggleChild; the full notify that follows lets
        // every row re-read hasCheckedSub.
        mTabFilter.singleToggleChild(filterItem, true);
        if (mTabAdapter != null) {
            mTabAdapter.notifyDataSetChanged();
        }
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(index);
        }
        // Pagers are moved here too, so an outside call keeps pages and tabs in step without extra
        // wiring.
        if (mViewPager != null) {
            this.mViewPager.setCurrentItem(index);
        }
        if (mViewPager2 != null) {
            this.mViewPager2.setCurrentItem(index);
        }

        // currentIndex updates even when needCallback is false, so selecting 2 silently and then
        // selecting 2 with callbacks reports nothing.
        if (index != this.currentIndex) {
            this.currentIndex = index;
            if (callback != null && needCallback) {
                callback.onSelectIndex(index, mTabFilter.subitems.get(index));
            }
        }
    }

    private void reload() {
        // The adapter is created in the constructor, so this check only matters if reload runs
        // before construction finishes.
        if (this.mTabAdapter != null) {
            this.mTabAdapter.setFilterItem(mTabFilter);
        }
    }


    /**
     * onBindTabLayout runs for every bound tab so custom layouts can style selected and unselected
     * states; the other two methods default to no-ops.
     */
    public interface Callback {
        void onBindTabLayout(RecyclerView.ViewHolder holder, FilterItem filterItem, int position, boolean isSelected);

        default void onSelectIndex(int index, FilterItem filterItem) {
        }

        default void onToggleExpand(boolean isExpand) {

        }
    }

    /**
     * A plain View whose look comes only from the background set in the constructor; draw just
     * delegates to View.
     */
    private class DividerView extends View {

        public DividerView(Context context) {
            super(context);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);    // 绘制调用父类的方法
        }
    }
}
