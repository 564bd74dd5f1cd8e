/*
 * Shows an adapter's items as child views in a single row that never wraps. setAdapter rebuilds
 * the children, onMeasure adds up the widths of those that fit, and onLayout places them again
 * with the same fit test. An item too wide for the space left is skipped, but a narrower item
 * after it can still take the gap. Children must carry MarginLayoutParams because both passes read
 * their margins, and the layout-params overrides at the end make sure they do.
 */
package com.gallavan.core.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the adapter's items out on one line, left to right; items that do not fit on the line are not
 * shown.
 */
public class SingleWrapFlowLayout extends ViewGroup {

    public abstract static class Adapter {
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public SingleWrapFlowLayout(Context context) {
        this(context, null);
    }

    public SingleWrapFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the children by the adapter's items. */
    public void setAdapter(Adapter adapter) {
        // Every call starts from an empty row, and a null adapter leaves it empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Each item gets a fresh holder and view; earlier views are never reused.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width sets no limit, so every visible child fits.
        int available = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int used = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Example: with 100 px available and widths of 40, 70 and 50 including margins, 40
            // fits (used 40). 70 is skipped because 110 exceeds 100. 50 fits (used 90).
            if (used + w <= available) {
                used += w;
                // Only the children that fit count toward the row height.
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        // Outside EXACTLY mode, the width is the total of the fitting children plus padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : used + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This comes from the final bounds. When the width was not EXACTLY set, it equals the
        // total from onMeasure, so the same children pass the fit test.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (used + w > available) {
                // A child that does not fit gets empty bounds at the origin, so it takes no space
                // and shows nothing.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int x = left + used + lp.leftMargin;
            // Every child is top-aligned, below the top padding and its own top margin.
            int y = getPaddingTop() + lp.topMargin;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            used += w;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Returning false makes addView convert other params through generateLayoutParams(p), so the
     * MarginLayoutParams casts in onMeasure and onLayout hold.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
