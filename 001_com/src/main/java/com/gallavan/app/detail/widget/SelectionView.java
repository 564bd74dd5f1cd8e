/*
 * A row of caller-supplied item views laid out as equal-width columns with single selection.
 * setDataSource stores the items and buildItemViews attaches them, tagging each with its index and
 * routing its clicks here. onClick turns the tag into selectItem and then a listener call.
 * selectedIndex is the only selection state and keeps its value across rebuilds.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectionView extends ViewGroup implements View.OnClickListener{
    private List<SelectionItemView> items;

    /**
     * The weakly held listener is preferred over listener whenever its referent is still alive.
     */
    private WeakReference<SelectionListener> weakListener;
    private SelectionListener listener;

    private void init() {
    }

    public interface SelectionListener {
        void onItemSelected(int index);
        default void onSelectedAgain(int index) {
        }
    }

    private List<SelectionItemView> itemViews;

    public SelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectionView(Context context) {
        super(context);
        init();
    }

    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;

    /**
     * Indexes outside the built views, including any index before buildItemViews has run, leave
     * the selection unchanged; otherwise the old item is deselected before the new one is
     * selected.
     */
    public void selectItem(int index) {
        int count = 0;
        if (itemViews != null && !itemViews.isEmpty()) {
            count = itemViews.size();
        }
        if (index >= 0 && index < count) {
            if (selectedIndex >= 0 && selectedIndex < count) {
                itemViews.get(selectedIndex).setSelected(false);
            }
            itemViews.get(index).setSelected(true);
            selectedIndex = index;
        }
    }


    /**
     * Removes the previously built views before attaching the current items, so calling it again
     * after setDataSource replaces the row. The position stored as each view's tag is what onClick
     * reads back.
     */
    public void buildItemViews() {
        if (itemViews != null && !itemViews.isEmpty()) {
            for (int i = 0; i < itemViews.size(); i++) {
                removeView(itemViews.get(i));
            }
            itemViews.clear();
        }
        if (items != null && !items.isEmpty()) {
            int count = items.size();
            itemViews = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                SelectionItemView itemView = items.get(i);
                itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                itemView.setTag(i);
                itemView.setOnClickListener(this);
                addView(itemView);
                itemViews.add(itemView);
            }

            requestLayout();
        }
    }

    /**
     * Each child is measured at exactly the width divided by the item count and the full height,
     * so 301 pixels over 3 items gives 100-pixel children; the view's own size comes from
     * super.onMeasure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (itemViews != null && !itemViews.isEmpty()) {
            measureChildren(MeasureSpec.makeMeasureSpec(width / itemViews.size(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Places children side by side from the left with the same integer division, so remainder
     * pixels stay blank at the right end.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (itemViews != null && !itemViews.isEmpty()) {
            int count = itemViews.size();
            int height = b - t;
            int width = r - l;

            int itemWidth = width / count;
            int offset = 0;
            for (int i = 0; i < count; i++) {
                SelectionItemView itemView = itemViews.get(i);
                itemView.layout(offset, 0, offset + itemWidth, height);
                offset += itemWidth;
            }

        }
    }

    /**
     * The repeat-tap check runs before selectItem updates selectedIndex; a repeat tap goes to
     * onSelectedAgain and any other tap to onItemSelected.
     */
    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        boolean selectedAgain = index == selectedIndex;

        selectItem(index);

        boolean callbackWeak = this.weakListener != null && this.weakListener.get() != null;

        if (callbackWeak) {
            if (selectedAgain) {
                this.weakListener.get().onSelectedAgain(index);
            } else {
                this.weakListener.get().onItemSelected(index);
            }
        } else if (this.listener != null ) {
            if (selectedAgain) {
                this.listener.onSelectedAgain(index);
            } else {
                this.listener.onItemSelected(index);
            }
        }
    }

    /**
     * Clears the strong listener, so only the weak one is notified; the caller must hold its own
     * reference or callbacks stop once it is collected.
     */
    public void setCallbackWeak(SelectionListener listener) {
        this.weakListener = new WeakReference<>(listener);
        this.listener = null;
    }

    public void setDataSource(List<SelectionItemView> items) {
        this.items = items;
    }
}
