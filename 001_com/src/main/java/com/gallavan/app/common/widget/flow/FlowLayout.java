/*
 * Arranges child views left to right, wrapping to a new row when the next child would not fit the
 * content width, and stacks the rows with vertical spacing between them. onMeasure rebuilds the
 * list of Line objects on every pass: it measures each child, then packs it into the current Line
 * or opens a new one. onLayout then has each Line place its children at a running top offset, so
 * it depends on the rows from the latest measure. With maxLines set, packing stops at the first
 * child that would open a row past the limit. Children come from addView or from setAdapter.
 */
package com.gallavan.app.common.widget.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gallavan.app.R;
import com.gallavan.app.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {


    /**
     * Gap in pixels between neighbouring children in a row; each Line receives it when it is
     * created.
     */
    private float horizontalSpacing;
    /**
     * Gap between rows; n rows get n-1 gaps, in both the measured height and onLayout.
     */
    private float verticalSpacing;
    private List<Line> lines = new ArrayList<>();
    private Line currentLine;
    private boolean justifyContent = false;
    /**
     * Zero or any negative value means no row limit; only onMeasure reads it.
     */
    private int maxLines = -1;

    private FlowAdapter adapter;

    private int lineWidth;
    /**
     * Count of children packed by the last measure pass; it stays at getChildCount() unless
     * maxLines cut packing short.
     */
    private int showChildCount = 0;
    private int pendingIndex = 0;

    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * These assignments run after the attribute constructor, so they replace whatever spacing it
     * read.
     */
    public FlowLayout(Context context, float horizontalSpacing, float verticalSpacing) {
        this(context, null);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * The listener calls setAdapter again on every data change, so each change removes all views
     * and rebuilds them from position 0; a null from getView leaves that position out.
     */
    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setOnDataChangedListener(new FlowAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                setAdapter(FlowLayout.this.adapter);
            }
        });
        removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(this, i);
            if (view != null) {
                addView(view);
            }
        }

    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index into the FlowLayout styleable, and recycle must come after
        // the last read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        horizontalSpacing = ta.getDimension(4, 0);
        verticalSpacing = ta.getDimension(1, 0);
        justifyContent = ta.getBoolean(0, false);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clearing currentLine makes the first child open a fresh row, so rows from a previous
        // pass never carry over.
        lines.clear();
        currentLine = null;
        showChildCount = getChildCount();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        lineWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            int needMaxWidth = lineWidth;
            View child = getChildAt(i);
            // Each child is measured first, because canAddChild and addChild read its measured
            // size.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (currentLine == null) {
                currentLine = new Line(needMaxWidth, horizontalSpacing);
                // A row is flagged last only when it receives the final child, and the last row is
                // never stretched in layoutChildren.
                if (i == childCount - 1) {
                    currentLine.setLastLine(true);
                }
                currentLine.addChild(child);
                lines.add(currentLine);
            } else {
                if (currentLine.canAddChild(child)) {
                    currentLine.addChild(child);
                    if (i == childCount - 1) {
                        currentLine.setLastLine(true);
                    }
                } else {
                    if (maxLines > 0) {
                        if (lines.size() >= maxLines) {
                            // When the limit is reached, this child and all later ones are never
                            // added to a row, so they are never laid out; the row that was cut
                            // short keeps isLastLine false.
                            showChildCount = i;
                            break;
                        } else {
                            currentLine = new Line(needMaxWidth, horizontalSpacing);
                            currentLine.addChild(child);
                            if (i == childCount - 1) {
                                currentLine.setLastLine(true);
                            }
                            lines.add(currentLine);
                        }
                    } else {
                        currentLine = new Line(needMaxWidth, horizontalSpacing);
                        currentLine.addChild(child);
                        if (i == childCount - 1) {
                            currentLine.setLastLine(true);
                        }
                        lines.add(currentLine);
                    }
                }
            }
        }

        // Despite its name, totalWidth adds up the layout height: vertical padding, each row's
        // height and the gaps between rows.
        int totalWidth = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < lines.size(); i++) {
            totalWidth += lines.get(i).lineHeight;
        }
        // With no rows this adds -verticalSpacing, for example 0 padding and spacing 8 give -8,
        // which the clamp below turns into 0.
        totalWidth += (lines.size() - 1) * verticalSpacing;

        // The width is always the size from the width spec, whatever its mode.
        setMeasuredDimension(widthSize, totalWidth < 0 ? 0 : (int) totalWidth);
    }

    public int getShowChildCount() {
        return showChildCount;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            // The arguments go in the order top, then left, which is the order layoutChildren
            // expects.
            line.layoutChildren(top, left);
            top += line.lineHeight;
            if (i != lines.size() - 1) {
                top += verticalSpacing;
            }
        }
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public int getMaxLines() {
        return maxLines;
    }

    /**
     * One row, tracking the width used so far and the tallest child; each Line is created and then
     * given a child at once, so children is never empty during layout.
     */
    public class Line {


        private int maxWidth;
        private int usedWidth;
        private int lineHeight;
        private float spacing;
        private List<View> children = new ArrayList<>();
        private boolean isLastLine;

        public Line(int maxWidth, float spacing) {
            this.maxWidth = maxWidth;
            this.spacing = spacing;
        }

        public void setLastLine(boolean lastLine) {
            isLastLine = lastLine;
        }

        public void addChild(View child) {
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (children.size() == 0) {
                // A lone child wider than the row counts as exactly maxWidth, so usedWidth never
                // goes past the row for a single child.
                if (childWidth > maxWidth) {
                    usedWidth = maxWidth;
                    lineHeight = childHeight;
                } else {
                    usedWidth = childWidth;
                    lineHeight = childHeight;
                }
            } else {
                // The compound assignment truncates the float spacing; with maxWidth 300, spacing
                // 10 and widths 100 then 80, usedWidth goes 100 then 190.
                usedWidth += childWidth + spacing;
                lineHeight = childHeight > lineHeight ? childHeight : lineHeight;
            }
            children.add(child);
        }

        public boolean canAddChild(View child) {
            if (children.size() == 0) {
                return true;
            }
            int childWidth = child.getMeasuredWidth();

            // The child fits only if its width is at most the room left after one more gap;
            // continuing the example, 300 - 190 - 10 = 100, so a 120-wide child starts a new row.
            return !(childWidth > maxWidth - usedWidth - spacing);
        }


        public void layoutChildren(int t, int l) {
            // 计算平均间距
            int extraSpacingPerChild = 0;
            if (justifyContent) {
                // Leftover width is split evenly with integer division; 300 - 190 over 2 children
                // gives 55 each, so 100 and 80 become 155 and 135, which plus the 10 gap fill 300.
                extraSpacingPerChild = (maxWidth - usedWidth) / children.size();
            }
            for (View child : children) {
                int childMeasuredWidth = child.getMeasuredWidth();
                int childMeasuredHeight = child.getMeasuredHeight();
                if (isLastLine) {
                    // The last row keeps its natural widths, so a short final row is not stretched
                    // across.
                    child.measure(MeasureSpec.makeMeasureSpec(childMeasuredWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(childMeasuredHeight, MeasureSpec.EXACTLY));
                } else {
                    if (justifyContent) {
                        child.measure(MeasureSpec.makeMeasureSpec(childMeasuredWidth + extraSpacingPerChild, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(childMeasuredHeight, MeasureSpec.EXACTLY));
                    } else {
                        child.measure(MeasureSpec.makeMeasureSpec(childMeasuredWidth, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(childMeasuredHeight, MeasureSpec.EXACTLY));
                    }
                }
                int childWidth = child.getMeasuredWidth();
                int topToUse = t;
                // A shorter child is centred vertically: a 40-high child in a 60-high row starts
                // 10 below the row top.
                if (lineHeight > childMeasuredHeight) {
                    topToUse = t + (lineHeight - childMeasuredHeight) / 2;
                }
                int right = l + childWidth;
                int bottom = topToUse + childMeasuredHeight;
                LogUtil.debug("FlowLayout", String.format("LineMaxHeight{%d},childHeight{%d}", lineHeight, bottom - topToUse));
                child.layout(l, topToUse, right, bottom);
                // The next child starts after this one's possibly widened width plus the gap,
                // truncated to int.
                l += childWidth + spacing;
            }
        }
    }
}
