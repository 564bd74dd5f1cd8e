/*
 * Horizontal tab strip on a RecyclerView that keeps one selected position per FilterItem list in
 * selectedFlags. Taps go through bindItemClick, either to setSelected or to a reselect callback.
 * selectPosition rebuilds the flags, refreshes the adapter, reports to TabCallback and can move a
 * linked ViewPager, whose page changes feed back into selectPosition. Styled attributes can add an
 * expand button that reports through the callback, and a decoration that fades both edges with
 * alpha gradients.
 */
package com.gallavan.app.common.widget.filterview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.databinding.TabCategoryLayoutBinding;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.Expandable;
import com.gallavan.core.view.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TabCategoryLayout extends ConstraintLayout implements Expandable {
    private TabCategoryLayoutBinding binding;
    private FilterAdapter adapter;
    private List<FilterItem> items;
    private ViewPager viewPager;
    private TabCallback callback;
    /**
     * One flag per item, rebuilt with at most one true entry whenever items are set or a position
     * is selected; its length bounds the tap checks in bindItemClick.
     */
    private boolean[] selectedFlags;
    private boolean expanded;
    private int spacing;
    private boolean showExpandButton;
    private boolean fadeEnabled;
    private Paint leftFadePaint;
    private Paint rightFadePaint;
    private Xfermode xfermode;
    /**
     * One instance shared by every layout, holding the colors for both fade gradients.
     */
    private static GradientColors gradientColors = new GradientColors();
    private int fadeWidth;
    private int itemLayoutId;
    private boolean initialSelect;

    public TabCategoryLayout(Context context) {
        this(context, null);
    }

    public TabCategoryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabCategoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.tab_category_layout,
                this, true);
        readAttributes(context, attrs);
        binding.setInitialSelect(initialSelect);
        binding.expandButton.setVisibility(showExpandButton ? VISIBLE : GONE);
        fadeWidth = context.getResources().getDimensionPixelSize(com.gallavan.history.R.dimen.qb_px_20);
        // The list starts empty, so the flag array has length 0 and nothing is selected until
        // setItems supplies a list.
        items = new ArrayList<>();
        selectedFlags = new boolean[items.size()];
        if (selectedFlags.length > 0) {
            selectedFlags[0] = true;
        }
        setupRecycler();

        // Flips expanded, swaps the icon through setExpand and then reports the new value; calling
        // setExpand directly notifies no one.
        binding.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setExpand(expanded);
                if (callback != null) {
                    callback.onExpandChanged(expanded);
                }
            }
        });
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.TabCategoryLayout
        );
        // Attributes are read by styleable index. A spacing of 0, whether missing or explicit, is
        // replaced by the qb_px_8 dimension, and an itemLayoutId of 0 selects the default tab
        // layout.
        spacing = a.getDimensionPixelSize(0, 0);
        if (spacing == 0) spacing = context.getResources()
                .getDimensionPixelSize(R.dimen.qb_px_8);
        showExpandButton = a.getBoolean(3, false);
        fadeEnabled = a.getBoolean(1,
                false);
        itemLayoutId = a.getResourceId(4, 0);
        initialSelect = a.getBoolean(2, true);
        a.recycle();
    }

    private void setupRecycler() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // FadeDecoration uses these paints and the DST_IN mode, so they and the decoration exist
        // only when fading is enabled.
        if (fadeEnabled) {
            leftFadePaint = new Paint();
            rightFadePaint = new Paint();
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            binding.recyclerView.a(new FadeDecoration(binding.recyclerView));
        }
        binding.recyclerView.a(new SpaceItemDecoration(spacing, 0, false, spacing * 2));
        if (itemLayoutId > 0) {
            adapter = new FilterAdapter(itemLayoutId);
            adapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, FilterItem item, FilterAdapter.ItemViewHolder holder) {
                    // With a custom item layout, styling is left to the callback, which gets the
                    // holder and the item's current flag before the tap handler is attached.
                    if (callback != null) {
                        callback.onItemClicked(holder, selectedFlags[position], item);
                    }
                    bindItemClick(holder, position);

                }
            });
        } else {
            adapter = new FilterAdapter(R.layout.item_header_table_layout);
            adapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, FilterItem item, FilterAdapter.ItemViewHolder holder) {


                    // With the default layout the handler styles the holder itself. A selected tab
                    // gets the accent text color and a visible bottom indicator; any other tab
                    // gets the darker text color and no indicator.
                    TextView tv = (TextView) holder.getView(R.id.item_header_table_layout_TV);
                    tv.setText(item.name);
                    tv.setTextColor(Color.parseColor(selectedFlags[position] ? "#31C3B2" : "#3D4147"));
                    holder.getView(R.id.item_header_table_layout_bottom).setVisibility(selectedFlags[position] ? VISIBLE : GONE);
                    bindItemClick(holder, position);

                }
            });
        }
        binding.recyclerView.setAdapter(adapter);
        adapter.setData(items);
    }

    /**
     * Taps at positions outside the current flag array are ignored. A tap on the already selected
     * tab only reports onItemReselected, and any other tap goes through setSelected, which also
     * moves a linked ViewPager.
     */
    private void bindItemClick(FilterAdapter.ItemViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFlags == null) {
                    return;
                }

                if (selectedFlags.length <= position) {
                    return;
                }

                if (selectedFlags[position]) {
                    if (callback != null) {
                        callback.onItemReselected(position, items.get(position));
                    }
                    return;
                }

                setSelected(position);
            }
        });
    }

    /**
     * A new list resets the selection to its first item. A null list keeps the previous items and
     * flags, yet null is still passed to the adapter.
     */
    public void setItems(List<FilterItem> items) {
        if (adapter == null) {
            return;
        }
        if (items != null) {
            this.items = items;
            selectedFlags = new boolean[items.size()];
            if (selectedFlags.length > 0) {
                selectedFlags[0] = true;
            }
        }
        adapter.setData(items);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Page changes reach b, which selects the tab with smoothScroll false, so the pager is not
        // told to change page again.
        this.viewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void a(int state) {

            }

            @Override
            public void b(int position) {
                selectPosition(position, false);
            }
        });
    }

    public void setExpand(boolean expand) {
        this.expanded = expand;
        binding.expandButton.setImageResource(expand ?
                R.mipmap.icon_expand : R.mipmap.icon_unexpand);
    }

    @Override
    public void setExpanded(boolean expanded, boolean update) {

    }

    public void setSelected(int position) {

        selectPosition(position, true);
    }

    /**
     * Positions outside items or beyond the adapter's count are ignored. Otherwise a fresh flag
     * array clears the old selection and marks only position. Then the list is redrawn and
     * onItemSelected fires; smoothScroll only decides whether the pager is moved.
     */
    private void selectPosition(int position, boolean smoothScroll) {
        if (items == null) {
            return;
        }
        if (items.size() <= position) {
            return;
        }
        if (binding.recyclerView == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (adapter.getItemCount() <= position) {
            return;
        }
        selectedFlags = new boolean[items.size()];
        if (selectedFlags == null) {
            return;
        }
        if (selectedFlags.length > position) {
            selectedFlags[position] = true;
        } else if (selectedFlags.length > 0) {
            selectedFlags[0] = true;
        }

        adapter.notifyDataSetChanged();
        binding.recyclerView.d(position);
        if (callback != null) {
            callback.onItemSelected(position, items.get(position));
        }
        if (viewPager != null && smoothScroll) {
            viewPager.setCurrentItem(position);
        }
    }

    public void setCallBack(TabCallback callBack) {
        this.callback = callBack;
    }

    public interface TabCallback {
        default void onItemSelected(int position, FilterItem item) {

        }

        default void onItemClicked(FilterAdapter.ItemViewHolder holder, boolean selected, FilterItem item) {

        }

        default void onItemReselected(int position, FilterItem item) {
        }

        default void onExpandChanged(boolean expanded) {
        }
    }

    /**
     * b opens two full-size canvas layers, and a masks each one with a gradient and restores it.
     * So b must run before a on the same canvas.
     */
    private class FadeDecoration extends RecyclerView.ItemDecoration {
        private LinearGradient rightGradient;
        private LinearGradient leftGradient;
        private RecyclerView recyclerView;
        private int rightLayer;
        private int leftLayer;

        public FadeDecoration(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressLint("NewApi")
        @Override
        public void b(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.b(c, parent, state);
            rightLayer = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(),
                    rightFadePaint, Canvas.ALL_SAVE_FLAG);
            leftLayer = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(),
                    rightFadePaint, Canvas.ALL_SAVE_FLAG);
        }

        @Override
        public void a(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.a(c, parent, state);
            // Gradients are built once, from the RecyclerView's size at the first draw, and reused
            // afterwards.
            if (rightGradient == null) {
                rightGradient = new LinearGradient(
                        recyclerView.getWidth(),
                        recyclerView.getHeight(),
                        recyclerView.getWidth() - fadeWidth,
                        recyclerView.getHeight(),
                        gradientColors.colors, null, Shader.TileMode.CLAMP);
            }
            if (leftGradient == null) {
                leftGradient = new LinearGradient(
                        0,
                        recyclerView.getHeight(),
                        fadeWidth,
                        recyclerView.getHeight(),
                        gradientColors.colors, null, Shader.TileMode.CLAMP);
            }
            // DST_IN keeps the drawn tabs scaled by the gradient's alpha, which runs from
            // transparent at x 0 to opaque at fadeWidth, so tabs fade in over the left edge.
            // Restoring leftLayer composites the masked content into the outer layer.
            leftFadePaint.setXfermode(xfermode);
            leftFadePaint.setShader(leftGradient);
            c.drawRect(0, 0, fadeWidth, parent.getHeight(), leftFadePaint);
            leftFadePaint.setXfermode(null);
            c.restoreToCount(leftLayer);

            // The right gradient runs from transparent at the right edge to opaque at width minus
            // fadeWidth, and it is clamped. The rectangle spans the full width, but content left
            // of the fade keeps full alpha; with a width of 400 and a fadeWidth of 40, the fade
            // covers x 360 to 400.
            rightFadePaint.setXfermode(xfermode);
            rightFadePaint.setShader(rightGradient);
            c.drawRect(0, 0, parent.getRight(), parent.getHeight(), rightFadePaint);
            rightFadePaint.setXfermode(null);
            c.restoreToCount(rightLayer);
        }
    }

    /**
     * 0 is fully transparent and the second color is opaque black; under DST_IN only their alpha
     * matters.
     */
    public static class GradientColors {
        int[] colors = new int[]{
                0,
                0xff000000};
    }
}
