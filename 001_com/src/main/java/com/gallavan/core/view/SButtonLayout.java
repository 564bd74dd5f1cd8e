/*
 * Lays out one horizontal button per FilterItem, turns taps into changes of that item's
 * selectedItems list, and reports the chosen subitem through ItemSelectListener. Items with more
 * than two subitems act as a sort control that switches between the subitems valued "1" and "2"
 * and shows up/down arrows; all others act as on/off filters. setSbuttons rebuilds every button,
 * so setWeight must be called before it for the weight to reach the buttons. The FilterItem
 * objects are changed in place by binding and by taps.
 */
package com.gallavan.core.view;

import com.wg.module_core.R;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class SButtonLayout extends LinearLayout implements View.OnClickListener {

    private List<FilterItem> items;
    private ItemSelectListener listener;
    /**
     * -1 means no weight is applied; any value of 0 or more, including 0, is copied into each
     * button's LayoutParams.weight by createButtons.
     */
    private int weight = -1;
    private List<SortableButtonItem> buttons;

    public SButtonLayout(Context context) {
        this(context, null);
    }

    private void createButtons() {
        // Old buttons are dropped first, so calling setSbuttons again replaces the row rather than
        // appending to it; a null list leaves the row empty.
        removeAllViews();
        buttons = new ArrayList<>();
        if (items == null) return;
        for (FilterItem item : items) {
            SortableButtonItem b = new SortableButtonItem(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (weight >= 0) {
                lp.weight = weight;
            }
            b.setGravity(Gravity.CENTER);
            b.setLayoutParams(lp);
            b.bindItem(item);
            b.setTag(item);
            b.setOnClickListener(this);
            addView(b);
            buttons.add(b);
        }
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof SortableButtonItem)) return;
        SortableButtonItem itemView = (SortableButtonItem) v;
        itemView.handleClick();
        // handleClick updates the selection first, so the listener sees the new state; it gets
        // null when the tap cleared a plain filter or left a sort control with nothing selected.
        if (listener != null) {
            listener.onItemSelected(itemView.getSelectedItem());
        }
    }

    public void setCallBack(ItemSelectListener l) {
        this.listener = l;
    }

    public void setSbuttons(List<FilterItem> items) {
        this.items = items;
        createButtons();
    }

    public void setWeight(int weight) {
        this.weight = weight;
        // Only gravity and a redraw happen here; existing buttons keep their old weight until
        // setSbuttons rebuilds them.
        setGravity(Gravity.CENTER);
        invalidate();
    }

    public SButtonLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SButtonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    abstract private class BaseSButtonItem extends LinearLayout {

        protected FilterItem item;
        protected TextView titleView;

        public BaseSButtonItem(Context context) {
            super(context);
        }

        public void bindItem(FilterItem item) {
            this.item = item;
            if (titleView == null) return;
            if (item == null) return;
            titleView.setText(item.name);
        }

    }

    private class SortableButtonItem extends BaseSButtonItem {

        /**
         * 1 marks a plain on/off filter and 2 a three-state sort control; bindItem chooses it from
         * the subitem count.
         */
        private int level;
        private LinearLayout arrowLayout;
        private ImageView upArrow, downArrow;
        /**
         * Holds 0, 1 or 2 to match the sort subitem's value string; findSubitem also writes it.
         */
        private int sortState;


        public SortableButtonItem(Context context) {
            super(context);

            inflate(context, R.layout.search_item_sbutton_third_layout, this);
            arrowLayout = findViewById(R.id.arrow_layout);
            titleView = findViewById(R.id.title);
            upArrow = findViewById(R.id.ivUp);
            downArrow = findViewById(R.id.ivDown);

        }

        private void refreshState() {
            if (level == 1) {
                titleView.setTextColor(item.hasSelected() ? Color.parseColor("#31C3B2") : getContext().getResources().getColor(R.color.gwd_product_title_normal_color));
            } else {
                // For a sort control, only a selected value other than "0" counts as active, so
                // the default entry keeps the normal colour.
                if (item.hasSelected()) {
                    titleView.setTextColor(!"0".equals(item.selectedItems.get(0).value) ? Color.parseColor("#31C3B2") : getContext().getResources().getColor(R.color.gwd_product_title_normal_color));
                } else {
                    titleView.setTextColor(getContext().getResources().getColor(R.color.gwd_product_title_normal_color));
                }
            }
            if (sortState == 0) {
                //默认
                upArrow.setImageResource(R.mipmap.search_result_price_sorting_low);
                downArrow.setImageResource(R.mipmap.search_result_price_sorting_high);
            } else if (sortState == 1) {
                //从低到高
                upArrow.setImageResource(R.mipmap.search_result_price_sorting_low_selected);
                downArrow.setImageResource(R.mipmap.search_result_price_sorting_high);
            } else if (sortState == 2) {
                //从高到低
                upArrow.setImageResource(R.mipmap.search_result_price_sorting_low);
                downArrow.setImageResource(R.mipmap.search_result_price_sorting_high_selected);
            }
        }

        @Override
        public void bindItem(FilterItem item) {
            super.bindItem(item);
            if (item == null) return;
            if (arrowLayout == null) return;
            if (!item.hasChilds()) {
                arrowLayout.setVisibility(GONE);
                level = 1;
                if (item.hasSelected()) {
                    toggleSelection();
                }
            } else {
                // More than two subitems, for example values "0", "1" and "2", makes a sort
                // control; two or fewer are handled as a plain filter without arrows.
                arrowLayout.setVisibility(item.subitems.size() > 2 ? VISIBLE : GONE);
                level = item.subitems.size() > 2 ? 2 : 1;
                if (level == 2) {
                    //找到当前的排序方式
                    if (item.hasSelected()) {
                        // Any selected value other than "2" is taken as ascending; with no
                        // selection the state falls back to 0.
                        sortState = "2".equals(item.selectedItems.get(0).value) ? 2 : 1;
                    } else {
                        sortState = 0;
                    }
                    //同步
                    item.selectedItems.clear();
                    // The selection is reset to just the subitem for sortState: with values "0",
                    // "1" and "2" and "2" selected, selectedItems ends as that single "2" entry;
                    // with nothing selected it becomes the "0" entry if one exists.
                    FilterItem subitem = findSubitem(sortState);
                    if (subitem != null) {
                        item.selectedItems.add(subitem);
                    }
                }
                if (!item.hasSelected()) {
                    clearSelection();
                }
            }
            this.item = item;
            refreshState();
        }

        public void toggleSelection() {
            // A plain filter selects its first subitem with a non-empty name; if no subitem has a
            // name, nothing is added.
            if (level == 1) {
                FilterItem item = null;
                for (FilterItem subitem : this.item.subitems) {
                    if (!TextUtils.isEmpty(subitem.name)) {
                        item = subitem;
                        break;
                    }
                }
                if (item != null) {
                    this.item.selectedItems.add(item);
                }
            } else {
                // From no selection, a sort control starts ascending by picking the subitem valued
                // "1".
                if (!this.item.hasSelected()) {
                    FilterItem item = findSubitem(1);
                    if (item != null) {
                        this.item.selectedItems.add(item);
                    }
                } else {
                    FilterItem item = null;
                    this.item.selectedItems.clear();
                    // A tap flips direction: state 1 selects the "2" subitem and state 2 selects
                    // the "1" subitem. Any other state, such as 0, leaves selectedItems empty and
                    // sets sortState to 1, so the next tap selects the "1" subitem.
                    switch (sortState) {
                        case 1:
                            item = findSubitem(2);
                            sortState = 2;
                            break;
                        case 2:
                            item = findSubitem(1);
                            sortState = 1;
                            break;
                        default:
                            sortState = 1;
                            break;
                    }
                    if (item != null) {
                        this.item.selectedItems.add(item);
                    }
                }
            }
        }

        /**
         * Only the data in item changes here; colours and arrows are redrawn by refreshState when
         * bindItem runs again.
         */
        public void handleClick() {
            if (level == 1) {
                if (!item.hasSelected()) {
                    toggleSelection();
                } else {
                    clearSelection();
                }
            } else {
                toggleSelection();
            }
        }

        public void clearSelection() {
            // Only plain filters are emptied here; a sort control keeps its current selection.
            if (level == 1) {
                this.item.selectedItems.clear();
            }
        }

        public FilterItem getSelectedItem() {
            if (item == null) return null;
            if (!item.hasSelected()) {
                return null;
            }
            if (level == 1) {
                return this.item.selectedItems.get(0);
            } else {
                if (this.item.selectedItems.isEmpty()) return null;
                // When the selected sort entry has an empty name, the second subitem is reported
                // in its place.
                if ("".equals(item.selectedItems.get(0).name)) {
                    return this.item.subitems.get(1);
                } else {
                    return this.item.selectedItems.get(0);
                }
            }
        }

        /**
         * Compares the decimal string of value with each subitem's value and, on a match, also
         * sets sortState to value; with no match it returns null and leaves sortState unchanged.
         */
        private FilterItem findSubitem(int value) {
            for (FilterItem subitem : this.item.subitems) {
                if (String.valueOf(value).equals(subitem.value)) {
                    sortState = value;
                    return subitem;
                }
            }
            return null;
        }

    }

    public interface ItemSelectListener {
        void onItemSelected(FilterItem item);
    }

}
