/*
 * Shows a horizontal, scrollable strip of category tabs in a RecyclerView and tracks the selection
 * in a boolean array that runs parallel to the category list. Each bound item gets a click
 * listener that leads into setSelected. That method rebuilds or toggles the flags, refreshes the
 * adapter, scrolls to the item, tells the CallBack and can move a linked ViewPager or ViewPager2.
 * Page changes coming from a linked pager go back through setSelected without setting the page
 * again. An optional item decoration fades both edges, and an expand icon reports its toggled
 * state through the callback.
 */
package com.gallavan.core.view.filterview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.IStatusBarChange;
import com.gallavan.core.view.CenterLayoutManager;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.wg.module_core.R;
import com.wg.module_core.databinding.TabCategoryLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class TabCategoryLayout extends ConstraintLayout implements IStatusBarChange {

    private TabCategoryLayoutBinding binding;

    private CategoryAdapter categoryAdapter;
    private List<FilterItem> categories;
    /**
     * One flag per category, indexed like categories; it is replaced in updateCategories and, when
     * canUnSelect is false, on every selection.
     */
    private boolean[] checkes;
    private boolean isExpanded;
    private ViewPager viewPager;
    private ViewPager2 mViewPager2;
    private CallBack callBack;
    /**
     * A positive resource id selects a custom item layout whose binding is handed to the CallBack;
     * zero falls back to the built-in text layout.
     */
    private int topItemLayoutRes;

    private boolean showExpand;
    private boolean bottomDivider;
    private int itemMargin;
    private boolean shadow;

    private Paint startPaint;
    private Paint endPaint;
    /**
     * Width in pixels of the fade applied at each edge when shadow is enabled.
     */
    private int shadowWidth;
    private Xfermode xfermode;

    /**
     * When true, clicking the selected item toggles it off and the callback receives a null item;
     * when false, a repeat click goes to onRepeatClickItemCategory instead.
     */
    private boolean canUnSelect;
    /**
     * Decides whether updateCategories marks the first item as selected.
     */
    private boolean canInitIndex;
    private int firstMargin;

    public TabCategoryLayout(Context context) {
        this(context, null);
    }

    public TabCategoryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabCategoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.tab_category_layout, this);
        binding = TabCategoryLayoutBinding.bind(this);


        // Attributes must be read before initRecyclerView, which depends on shadow, itemMargin,
        // firstMargin and topItemLayoutRes.
        initAttrs(context, attrs);
        binding.line.setVisibility(this.bottomDivider ? VISIBLE : GONE);
        binding.expandIv.setVisibility(this.showExpand ? VISIBLE : GONE);
        shadowWidth = getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_20);
        // The list starts empty, so the flag array has length zero here and the first item only
        // gets selected once updateCategories supplies data.
        categories = new ArrayList<>();
        checkes = new boolean[categories.size()];
        if (checkes.length > 0) {
            checkes[0] = true;
        }

        initRecyclerView();

        binding.expandIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped and the icon updated before the callback runs, so onExpand
                // sees the new value.
                isExpanded = !isExpanded;
                setExpand(isExpanded);
                if (callBack != null) {
                    callBack.onExpand(isExpanded);
                }
            }
        });

    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabCategoryLayout);

        this.itemMargin = a.getDimensionPixelSize(R.styleable.TabCategoryLayout_itemMargin, 0);
        // A zero margin is treated as unset and replaced by a resource dimension.
        if (this.itemMargin == 0) {
            this.itemMargin = context.getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        }
        this.showExpand = a.getBoolean(R.styleable.TabCategoryLayout_showExpand, false);
        this.shadow = a.getBoolean(R.styleable.TabCategoryLayout_shadow, false);
        this.topItemLayoutRes = a.getResourceId(R.styleable.TabCategoryLayout_topItemLayoutRes, 0);
        this.bottomDivider = a.getBoolean(R.styleable.TabCategoryLayout_showBottomDivider, true);
        this.canUnSelect = a.getBoolean(R.styleable.TabCategoryLayout_canUnSelect, false);
        this.canInitIndex = a.getBoolean(R.styleable.TabCategoryLayout_canInitIndex, true);
        this.firstMargin = a.getDimensionPixelSize(R.styleable.TabCategoryLayout_firstMarign, 0);

        // An unset leading margin defaults to twice the item margin, for example 10 px items give
        // a 20 px leading gap.
        if (firstMargin == 0) {
            this.firstMargin = this.itemMargin * 2;
        }

        // The TypedArray must be recycled after its values are read.
        a.recycle();
    }

    private void initRecyclerView() {
        binding.tbLayoutRecyclerView.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        if (shadow) {
            startPaint = new Paint();
            endPaint = new Paint();
            // DST_IN keeps the already drawn content only where the painted gradient is opaque and
            // scales it by the gradient's alpha, which produces the fade.
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            binding.tbLayoutRecyclerView.addItemDecoration(new TabCategoryLayout.PatintDecoration(binding.tbLayoutRecyclerView));
        }
        binding.tbLayoutRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(itemMargin, LinearLayout.HORIZONTAL, false, firstMargin));


        if (topItemLayoutRes > 0) {
            categoryAdapter = new CategoryAdapter(topItemLayoutRes);
            categoryAdapter.setCallBack(new CategoryAdapter.CallBack() {
                @Override
                public void bindView(int position, FilterItem item, CategoryAdapter.Holder holder) {
                    if (callBack != null) {
                        // The custom layout gets the current flag so the callback can style the
                        // selected state itself.
                        callBack.bindView(holder, checkes[position], item);
                    }
                    viewHolderToggle(holder, position);
                }
            });
        } else {
            categoryAdapter = new CategoryAdapter(R.layout.item_header_table_layout);
            categoryAdapter.setCallBack(new CategoryAdapter.CallBack() {
                @Override
                public void bindView(int position, FilterItem item, CategoryAdapter.Holder holder) {
                    TextView textView = (TextView) holder.getView(R.id.item_header_table_layout_TV);
                    textView.setText(item.name);
                    // Selected tabs get the accent text color and a visible underline view; the
                    // others use the dark color and hide the underline.
                    textView.setTextColor(Color.parseColor(checkes[position] ? "#31C3B2" : "#3D4147"));
                    holder.getView(R.id.item_header_table_layout_bottom).setVisibility(checkes[position] ? View.VISIBLE : View.GONE);

                    viewHolderToggle(holder, position);
                }
            });
        }
        binding.tbLayoutRecyclerView.setAdapter(categoryAdapter);
        // The adapter starts with the same empty list instance that the flags were sized from.
        categoryAdapter.setCategories(categories);
    }

    private void viewHolderToggle(CategoryAdapter.Holder holder, int position) {
        // The listener is attached again on every bind, replacing the previous one, and it keeps
        // the position it was bound with.
        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags can be shorter than the adapter's data because updateCategories passes
                // a null or empty list to the adapter without resizing the array.
                if (checkes == null || checkes.length <= position) {
                    return;
                }
                // Without canUnSelect, tapping the current tab leaves the selection unchanged and
                // only reports a repeat click.
                if (checkes[position] && !canUnSelect) {
                    if (callBack != null) {
                        callBack.onRepeatClickItemCategory(position, categories.get(position));
                    }
                } else {
                    setSelected(position);
                }
            }
        });
    }

    public void updateCategories(List<FilterItem> categories) {
        if (categoryAdapter == null) {
            return;
        }
        // Only a non-empty list replaces the stored categories and resets the flags.
        // The adapter still receives the argument as given, even when it is null or empty.
        if (categories != null && categories.size() > 0) {
            this.categories = categories;
            checkes = new boolean[this.categories.size()];
            if (checkes.length > 0 && canInitIndex) {
                checkes[0] = true;
            }
        }
        categoryAdapter.setCategories(categories);
    }

    /**
     * A null pager is stored but registers nothing; selections from the page callback pass false
     * so the pager is not moved again.
     */
    public void setUpWithViewPager2(ViewPager2 viewPager) {
        this.mViewPager2 = viewPager;
        if (this.mViewPager2 != null) {
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    setSelected(position, false);
                }
            });
        }
    }

    /**
     * The pager must not be null because the listener is added without a check; only
     * onPageSelected does anything.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelected(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Updates only the flag and the icon and does not call onExpand, so a programmatic change is
     * not reported back.
     */
    public void setExpand(boolean expand) {
        this.isExpanded = expand;
        binding.expandIv.setImageResource(isExpanded ? R.mipmap.icon_expand : R.mipmap.icon_unexpand);
    }

    public void setSelected(int position) {
        setSelected(position, true);
    }

    private void setSelected(int position, boolean setPage) {
        // Out-of-range positions, checked against both the stored list and the adapter count, are
        // ignored without any callback.
        if (categories == null || categories.size() <= position || binding.tbLayoutRecyclerView == null || categoryAdapter == null || categoryAdapter.getItemCount() <= position) {
            return;
        }
        // Trace with canUnSelect and flags [false,true,false]: clicking 1 clears the others, then
        // the toggle gives all false and the callback gets (1, null); clicking 2 instead gives
        // [false,false,true] and (2, item 2).
        if (canUnSelect) {
            if (checkes == null){
                checkes = new boolean[categories.size()];
            }
            for (int i = 0; i < checkes.length; i++) {
                if (i != position) {
                    checkes[i] = false;
                }
            }
        } else {
            // Without canUnSelect, a fresh all-false array followed by setting one flag leaves
            // exactly one tab selected.
            checkes = new boolean[categories.size()];
        }
        if (checkes == null) {
            return;
        }
        if (checkes.length > position) {
            if (canUnSelect) {
                checkes[position] = !checkes[position];
            } else {
                checkes[position] = true;
            }
        } else {
            // If the existing array is shorter than the position, the first tab is marked instead.
            if (checkes.length > 0) {
                checkes[0] = true;
            }
        }
        // A full refresh rebinds the visible items so their colors, underlines and click listeners
        // reflect the new flags.
        categoryAdapter.notifyDataSetChanged();
        binding.tbLayoutRecyclerView.smoothScrollToPosition(position);
        if (canUnSelect) {
            FilterItem currentItem = null;
            if (checkes[position]) {
                currentItem = categories.get(position);
            }
            if (callBack != null) {
                callBack.onClickItemCategory(position, currentItem);
            }
        } else {
            if (callBack != null) {
                callBack.onClickItemCategory(position, categories.get(position));
            }
        }
        // setPage is false when the call comes from a pager's own page change, so only user or API
        // selections move the pager.
        if (this.viewPager != null && setPage) {
            this.viewPager.setCurrentItem(position);
        }
        if (this.mViewPager2 != null && setPage) {
            this.mViewPager2.setCurrentItem(position);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onPhoneStatusBarChanged(boolean dark, boolean transparent) {

    }

    /**
     * Shared by every instance; both edge gradients read their colors from it.
     */
    private static RecyclerManager recyclerManager = new RecyclerManager();

    public static class RecyclerManager {
        int[] progressiveColors;


        {
            // The colors go from zero alpha to opaque black, so the gradient masks content out at
            // one end and keeps it fully at the other.
            progressiveColors = new int[]{0x0000000, 0xFF000000};
        }

    }

    /**
     * onDraw opens two offscreen layers before the children are drawn, so the items land in the
     * inner layer; onDrawOver then masks each layer with its gradient and restores it.
     */
    private class PatintDecoration extends RecyclerView.ItemDecoration {


        private LinearGradient linearGradientStart, linearGradientEnd;
        private int layerIdStart, layerIdEnd;
        private RecyclerView recyclerView;

        public PatintDecoration(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // The end layer is saved first so it is the outer one; the start layer is restored
            // first in onDrawOver, nested inside it.
            layerIdEnd = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), endPaint, Canvas.ALL_SAVE_FLAG);
            layerIdStart = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), endPaint, Canvas.ALL_SAVE_FLAG);


        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            if (linearGradientEnd == null) {
                // Both gradients are built once, from the RecyclerView width at the first draw.
                // The end gradient is transparent at the right edge and opaque shadowWidth pixels
                // in, and clamping keeps it opaque further left. With a 400 px width and a 20 px
                // fade, content at x=390 keeps about half its alpha.
                linearGradientEnd = new LinearGradient(recyclerView.getWidth(), recyclerView.getHeight(), recyclerView.getWidth() - shadowWidth, recyclerView.getHeight(), recyclerManager.progressiveColors, null, Shader.TileMode.CLAMP);
            }
            if (linearGradientStart == null) {
                linearGradientStart = new LinearGradient(0, recyclerView.getHeight(), shadowWidth, recyclerView.getHeight(), recyclerManager.progressiveColors, null, Shader.TileMode.CLAMP);
            }

            startPaint.setXfermode(xfermode);
            startPaint.setShader(linearGradientStart);
            // Only the leading shadowWidth pixels are masked; everything past them stays
            // untouched.
            c.drawRect(0, 0, shadowWidth, parent.getHeight(), startPaint);
            // The transfer mode is cleared after use and set again on the next draw.
            startPaint.setXfermode(null);
            c.restoreToCount(layerIdStart);


            endPaint.setXfermode(xfermode);
            endPaint.setShader(linearGradientEnd);
            // The full-width rectangle relies on the clamped opaque part of the gradient to leave
            // everything but the trailing fade intact.
            c.drawRect(0, 0, parent.getRight(), parent.getHeight(), endPaint);
            endPaint.setXfermode(null);
            c.restoreToCount(layerIdEnd);
        }
    }

    /**
     * Every method has an empty default, so callers implement only the events they need;
     * onClickItemCategory can receive a null item when a tab is deselected.
     */
    public interface CallBack {
        default void onClickItemCategory(int position, FilterItem item) {
        }

        default void bindView(CategoryAdapter.Holder holder, boolean isCheck, FilterItem item) {
        }

        default void onExpand(boolean expand) {
        }

        default void onRepeatClickItemCategory(int position, FilterItem item) {
        }
    }
}
