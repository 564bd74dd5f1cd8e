/*
 * Builds its children from a FlowLayoutAdapter and wraps them into lines. setAdapter replaces
 * every child, inserting adapter divider views between items and click listeners when enabled.
 * onMeasure packs visible children into lines, keeps those within maxLines in lines, and counts
 * how many show. onLayout, which relies on the lines from the last measure, places those children
 * row by row and gives all others zero size. When the counts change, the callback is posted after
 * the measure pass.
 */
package com.gallavan.core.view.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right, wrapping to a new line when one is full, up to a maximum
 * number of lines. The children come from a FlowLayoutAdapter.
 */
public class FlowLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;
    private int maxLines;
    private boolean canClick;
    private boolean canDivider;
    private boolean lineVerticalCenter;
    private int showChildCount;
    private FlowLayoutAdapter<?> adapter;
    /**
     * Filled by onMeasure and read by onLayout; only children in it are shown.
     */
    private final List<List<View>> lines = new ArrayList<>();
    private boolean showLastExpand;
    private boolean canEllipsize = true;
    private Callback callback;
    /**
     * Counts last sent to the callback; -1 makes the first measure always report.
     */
    private int reportedShowCount = -1, reportedMaxLines, reportedLineCount;

    /** Told after a layout how many children show, the line limit and how many lines all children need. */
    public interface Callback {
        void onDataChangedCount(int showCount, int maxLineCount, int lineCount);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // width_space wins; itemSpacing is the fallback, then 0.
        horizontalSpacing = (int) a.getDimension(R.styleable.FlowLayout_width_space,
                a.getDimension(R.styleable.FlowLayout_itemSpacing, 0));
        verticalSpacing = (int) a.getDimension(R.styleable.FlowLayout_height_space,
                a.getDimension(R.styleable.FlowLayout_lineSpacing, 0));
        // Default -1; any value of 0 or less means no line limit.
        maxLines = a.getInt(R.styleable.FlowLayout_fl_max_lines, -1);
        canClick = a.getBoolean(R.styleable.FlowLayout_fl_can_click, true);
        canDivider = a.getBoolean(R.styleable.FlowLayout_fl_can_divider, true);
        lineVerticalCenter = a.getBoolean(R.styleable.FlowLayout_fl_line_vertical_center, false);
        a.recycle();
    }

    public FlowLayoutAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(FlowLayoutAdapter<?> adapter) {
        show(adapter);
    }

    private <T> void show(FlowLayoutAdapter<T> adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        adapter.attach(this);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final int position = i;
            final T item = adapter.getItem(i);
            // A divider goes before every item but the first; dividers are children too, so they
            // wrap with the items and count in showChildCount.
            if (i > 0 && canDivider) {
                View divider = adapter.getDividerView(this, i, item);
                if (divider != null) {
                    addView(divider);
                }
            }
            View view = adapter.getItemLayout(this, i, item);
            adapter.bindDataToView(new FlowLayoutAdapter.ViewHolder(view), i, item);
            if (canClick) {
                // position and item are captured per child, so each listener reports its own item.
                view.setOnClickListener(v -> adapter.onItemClick(position, item));
            }
            addView(view);
        }
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public int getMaxLines() {
        return maxLines;
    }

    /** The space between two children on a line. */
    public void setHorizontalSpace(float space) {
        this.horizontalSpacing = (int) space;
        requestLayout();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        // Forgets the last report so the new callback is told the counts even if they have not
        // changed.
        reportedShowCount = -1;
        requestLayout();
    }

    /** Whether the last shown child is an expand cell when not all children fit (kept for the adapter). */
    public boolean isShowLastExpand() {
        return showLastExpand;
    }

    public void setShowLastExpand(boolean showLastExpand) {
        // Only stored; no layout is requested.
        this.showLastExpand = showLastExpand;
    }

    /** Whether a child wider than a line is cut to the line's width (its text ellipsized) instead of overflowing. */
    public void setCanEllipsize(boolean canEllipsize) {
        this.canEllipsize = canEllipsize;
        requestLayout();
    }

    /** How many children the last layout showed. */
    public int getShowChildCount() {
        return showChildCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width gives no limit, so all children stay on one line.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        lines.clear();
        showChildCount = 0;
        List<View> line = null;
        int lineWidth = 0;
        int widest = 0;
        int lineCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The child is measured again at exactly the line width and its own height, so a long
            // child fills one line instead of overflowing.
            if (canEllipsize && child.getMeasuredWidth() > available) {
                child.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
            int w = child.getMeasuredWidth();
            // Spacing counts only between children: with 100 available, spacing 10 and widths 40,
            // 40, 30, the line reaches 40 then 90, and 90 + 10 + 30 = 130 exceeds 100, so 30
            // starts a new line.
            boolean newLine = line == null || lineWidth + horizontalSpacing + w > available;
            if (newLine) {
                lineCount++;
                lineWidth = w;
            } else {
                lineWidth += horizontalSpacing + w;
            }
            // Children past the limit are skipped but still counted into lineCount, so the
            // callback learns how many lines all children need.
            if (maxLines > 0 && lineCount > maxLines) {
                continue;
            }
            if (newLine) {
                line = new ArrayList<>();
                lines.add(line);
            }
            line.add(child);
            showChildCount++;
            widest = Math.max(widest, lineWidth);
        }
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < lines.size(); i++) {
            // Each line is as tall as its tallest child, with verticalSpacing only between lines.
            height += lineHeight(lines.get(i)) + (i > 0 ? verticalSpacing : 0);
        }
        // EXACTLY keeps the given width; otherwise the widest kept line plus padding is used,
        // capped by an AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        if (callback != null && (showChildCount != reportedShowCount || maxLines != reportedMaxLines || lineCount != reportedLineCount)) {
            reportedShowCount = showChildCount;
            reportedMaxLines = maxLines;
            reportedLineCount = lineCount;
            final int show = showChildCount, max = maxLines, count = lineCount;
            // Posted so a callback that calls setMaxLines or requests layout does so after this
            // measure pass, not inside it.
            post(() -> callback.onDataChangedCount(show, max, count));
        }
    }

    private static int lineHeight(List<View> line) {
        int h = 0;
        for (View v : line) {
            h = Math.max(h, v.getMeasuredHeight());
        }
        return h;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Gives every child zero size first, so those beyond maxLines, which are in no line,
            // show nothing.
            getChildAt(i).layout(0, 0, 0, 0);
        }
        int top = getPaddingTop();
        for (List<View> line : lines) {
            int height = lineHeight(line);
            int left = getPaddingLeft();
            for (View child : line) {
                int childTop = lineVerticalCenter ? top + (height - child.getMeasuredHeight()) / 2 : top;
                child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + horizontalSpacing;
            }
            top += height + verticalSpacing;
        }
    }
}
