/*
 * Lays out a row of caller-supplied cells side by side at equal widths and tracks which one is
 * selected. A caller sets the data source and then calls reloadData, which removes the previous
 * cells, adds the new ones tagged with their positions, and resets the selection. onMeasure and
 * onLayout divide the width evenly. A click becomes a selectItem call followed by a callback, with
 * separate callbacks for a new choice and for tapping the current one.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SelectionView extends ViewGroup implements View.OnClickListener {

    public interface Callback {
        void onSelectionItemClick(int index);

        /**
         * The default does nothing, so implementers override it only when a repeated tap matters.
         */
        default void onReSelectionItem(int index) {

        }
    }

    private List<SelectionViewCell> dataSource;
    private Callback callback;
    private List<SelectionViewCell> itemsCell;

    /**
     * -1 means nothing is selected; reloadData sets it back to this value.
     */
    private int selectedIndex = -1;

    public SelectionView(Context context) {
        super(context);
        initView();
    }

    public SelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {

    }

    public void selectItem(int selectedIndex) {
        int count = 0;
        if (itemsCell != null && !itemsCell.isEmpty()) {
            count = itemsCell.size();
        }
        // Out-of-range indexes, including any call made before reloadData has added cells, are
        // ignored and leave the current selection unchanged.
        if (selectedIndex < 0 || selectedIndex >= count) {
            return;
        }

        if (this.selectedIndex >= 0 && this.selectedIndex < count) {
            itemsCell.get(this.selectedIndex).setSelected(false);
        }

        itemsCell.get(selectedIndex).setSelected(true);
        this.selectedIndex = selectedIndex;
    }

    public void reloadData() {
        if (itemsCell != null && !itemsCell.isEmpty()) {
            for (int i = 0; i < itemsCell.size(); i++) {
                removeView(itemsCell.get(i));
            }

            itemsCell.clear();
        }
        selectedIndex = -1;

        // With an empty data source the old cells are removed and none are added, so the view lays
        // out nothing.
        if (dataSource == null || dataSource.isEmpty()) {
            return;
        }

        int size = dataSource.size();
        itemsCell = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            SelectionViewCell cell = dataSource.get(i);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            cell.setLayoutParams(layoutParams);
            // The position stored as the tag is what onClick reads back to find the index.
            cell.setTag(i);
            cell.setOnClickListener(this);

            addView(cell);
            itemsCell.add(cell);
        }

        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (itemsCell != null && !itemsCell.isEmpty()) {
            // Each child gets exactly the width divided by the cell count and the full height; for
            // 301 pixels and 3 cells, each cell is 100 wide.
            measureChildren(MeasureSpec.makeMeasureSpec(parentWidth / itemsCell.size(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (itemsCell == null || itemsCell.isEmpty()) {
            return;
        }

        int count = itemsCell.size();

        int parentHeight = b - t;
        int parentWidth = r - l;

        int curLeft = 0;
        // Integer division leaves the remainder unused at the right: 301 pixels over 3 cells
        // places cells at 0, 100 and 200 and leaves 1 pixel blank.
        int itemWidth = parentWidth / count;
        for (int i = 0; i < count; i++) {
            SelectionViewCell cell = itemsCell.get(i);
            cell.layout(curLeft, 0, curLeft+itemWidth, parentHeight);
            curLeft += itemWidth;
        }
    }

    @Override
    public void onClick(View v) {
        int index = (Integer)v.getTag();
        // This must be computed before selectItem, which overwrites selectedIndex with the clicked
        // index.
        boolean reSelection = index == selectedIndex;

        selectItem(index);
        if (callback != null) {
            if (reSelection) {
                callback.onReSelectionItem(index);
            } else {
                callback.onSelectionItemClick(index);
            }
        }
    }

    public void setCallbackWeak(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only stores the list; the cells appear after reloadData is called.
     */
    public void setDataSource(List<SelectionViewCell> dataSource) {
        this.dataSource = dataSource;
    }
}
