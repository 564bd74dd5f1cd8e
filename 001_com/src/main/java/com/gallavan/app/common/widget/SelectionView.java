/*
 * Shows the SelectionItem views from a data source as one row of equal-width cells. It keeps a
 * single selected index and reports each click to a listener as either a new selection or a
 * reselection. Call setDataSource and then rebuildItems before select or any click can have an
 * effect, because both act only on the items that rebuildItems creates.
 */
package com.gallavan.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectionView extends ViewGroup implements View.OnClickListener{

    public interface SelectionListener {
        // 选中 newPosition
        void onSelected(int newPosition);

        // 重复点击自己 pos
        default void onReselected(int pos) {

        }
    }

    private List<SelectionItem> dataSource;
    private List<SelectionItem> items;
    /**
     * A value of -1 means nothing is selected. rebuildItems leaves this value unchanged, so it can
     * point past a shorter new list.
     */
    private int selectedIndex = -1;

    private SelectionListener listener;
    private WeakReference<SelectionListener> callbackRef;

    public SelectionView(Context context) {
        super(context);

        init();
    }

    public SelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {

    };

    /**
     * An out-of-range index returns without changing any state. The old item is cleared only if
     * its index is still valid for the current list.
     */
    public void select(int newIndex) {

        int size = (items == null || items.isEmpty()) ? 0 : items.size();
        if (newIndex < 0 || newIndex >= size) {
            return;
        }

        if (selectedIndex >= 0 && selectedIndex < size) {
            items.get(selectedIndex).setSelected(false);
        }

        items.get(newIndex).setSelected(true);
        selectedIndex = newIndex;
    }

    /**
     * Views from the previous list are removed first. If the data source is null or empty, no new
     * items are added and requestLayout is not called.
     */
    public void rebuildItems() {
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                SelectionItem item = items.get(i);
                removeView(item);
            }

            items.clear();
        }

        if (dataSource != null && !dataSource.isEmpty()) {
            int size = dataSource.size();
            items = new ArrayList<>(size);

            for (int i = 0; i < size; i++) {
                SelectionItem item = dataSource.get(i);
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The tag holds the item's position, which onClick reads back as an int.
                item.setTag(i);
                item.setOnClickListener(this);
                addView(item);

                items.add(item);
            }

            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // 所有子 View 的 width 等于父的平分宽度，高度等于父最高
        if (items != null && !items.isEmpty()) {
            // Integer division can leave a remainder. For example, a width of 100 with 3 items
            // gives cells of 33, so 1 pixel on the right is left uncovered.
            int children_width = w / items.size();
            measureChildren(MeasureSpec.makeMeasureSpec(children_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (items != null && !items.isEmpty()) {

            int size = items.size();
            int selfW = r - l;
            int selfH = b - t;

            int itemW = selfW / size;
            int itemH = selfH;

            int curLeft = 0;
            for (int i = 0; i < size; i++) {
                SelectionItem item = items.get(i);
                // Each cell spans the full height, placed left to right from x = 0.
                item.layout(curLeft, 0, curLeft + itemW, 0 + itemH);
                curLeft = curLeft + itemW;
            }
        }
    }

    public void setDataSource(List<SelectionItem> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // This is computed before select changes selectedIndex, so it compares against the
        // previous selection.
        boolean isReselected = (pos == selectedIndex);
        select(pos);

        // The weak callback is preferred, and the strong listener is used only when the weak one
        // is unset or cleared.
        if (callbackRef != null && callbackRef.get() != null) {
            if (isReselected) {
                callbackRef.get().onReselected(pos);
            } else {
                callbackRef.get().onSelected(pos);
            }
        } else if (listener != null) {
            if (isReselected) {
                listener.onReselected(pos);
            } else {
                listener.onSelected(pos);
            }
        }
    }

    /**
     * The same callback is stored both weakly and strongly.
     */
    public void setCallbackWeak(SelectionListener callback) {
        this.callbackRef = new WeakReference<>(callback);

        this.listener = callback;
    }
}
