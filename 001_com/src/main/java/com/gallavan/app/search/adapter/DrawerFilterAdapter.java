/*
 * Drives a filter drawer whose rows are filter groups, each hosting its own nested three-column
 * grid. Range groups get a pair of price boxes whose text watchers write straight into the outer
 * minPrice and maxPrice, and binding such a group also records it as selectedRange. Other groups
 * list their subitems, collapsed to six until the group's isChecked flag is toggled. Tapping a
 * subitem changes no state here and only reports the wanted new state through FilterListener.
 * buildSelection later combines selectedRange with the typed prices, so it only yields a result
 * after a range group has been bound.
 */
package com.gallavan.app.search.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.search.R$color;
import com.gallavan.app.search.R$drawable;
import com.gallavan.app.search.R$id;
import com.gallavan.app.search.R$layout;
import com.gallavan.app.search.R$mipmap;
import com.gallavan.core.model.FilterItem;

import java.util.List;

public class DrawerFilterAdapter extends RecyclerView.Adapter {
    private List<FilterItem> items;
    private FilterListener listener;
    /**
     * The range group captured by the latest RangeAdapter construction; setItems clears it, and
     * the next bind of a range group sets it again.
     */
    private FilterItem selectedRange;
    /**
     * Mirrors the lowest-price box text and is written by its watcher on every edit. It is null
     * after reset or a resetting setItems, and an emptied box leaves "", which TextUtils.isEmpty
     * treats the same as null.
     */
    private String minPrice;
    private String maxPrice;

    /**
     * Set by clearFocusOnBind and consumed by the next RangeViewHolder bind, which clears focus
     * from both price boxes and resets it; it stays set while no range row is bound.
     */
    private boolean pendingClearFocus;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R$layout.search_drawer_item_layout, viewGroup, false);
        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof GroupViewHolder) {
            ((GroupViewHolder) viewHolder).bindGroup(i);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Clears only the prices; selectedRange and the items are kept, and the rebind pushes the
     * now-null prices back into the boxes.
     */
    public void reset() {
        minPrice = null;
        maxPrice = null;
        notifyDataSetChanged();
    }

    /**
     * Drops selectedRange on every call, since the new list may not hold the old range group; with
     * isReset false the typed prices survive and reappear when the new range row binds.
     */
    public void setItems(List<FilterItem> items, boolean isReset) {
        this.selectedRange = null;
        this.items = items;
        if (isReset) {
            this.minPrice = null;
            this.maxPrice = null;
        }
        notifyDataSetChanged();
    }

    public FilterItem buildSelection(FilterListener listener) {
        if (selectedRange == null) {
            return null;
        }
        // Validation reports its own error to the listener passed here, which need not be the one
        // set with setListener.
        if (validateRange(listener) == false) {
            return null;
        }
        // Once validation has passed, the prices are either both empty or both numeric with min
        // not above max, so this branch runs only when both are filled. For example, min "10" and
        // max "50" yield a copy of the range group carrying one selected item whose name and value
        // are "10-50".
        if (TextUtils.isEmpty(minPrice) == false ||
                TextUtils.isEmpty(maxPrice) == false) {
            FilterItem item = selectedRange.copy();
            item.subitems = null;//不需要更多的子标签
            FilterItem selectItem = new FilterItem(minPrice + "-" + maxPrice, minPrice + "-" + maxPrice);
            item.selectedItems.add(selectItem);
            return item;
        } else {
            return null;
        }
    }

    /**
     * The flag is only read when a range row binds, so this refresh is what triggers that bind.
     */
    public void clearFocusOnBind() {
        pendingClearFocus = true;
        notifyDataSetChanged();
    }

    /**
     * Fails when only one bound is filled, when a bound is not a number or when min is greater
     * than max, and reports onTipError(-1, "") to the given listener. Both empty passes, and equal
     * bounds such as "20" and "20" also pass.
     */
    public boolean validateRange(FilterListener listener) {
        if (TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice) == false) {
            if (listener != null) {
                listener.onTipError(-1, "");
            }
            return false;
        }
        if (TextUtils.isEmpty(maxPrice) && TextUtils.isEmpty(minPrice) == false) {
            if (listener != null) {
                listener.onTipError(-1, "");
            }
            return false;
        }
        try {
            // The parse runs only when both bounds are filled, which after the two checks above is
            // the only case left besides both empty; text such as "abc" throws and lands in the
            // catch.
            if (TextUtils.isEmpty(minPrice) == false &&
                    TextUtils.isEmpty(maxPrice) == false &&
                    Double.parseDouble(minPrice) > Double.parseDouble(maxPrice)) {
                if (listener != null) {
                    listener.onTipError(-1, "");
                }
                return false;
            }
        } catch (NumberFormatException e) {
            if (listener != null) {
                listener.onTipError(-1, "");
            }
            return false;
        }
        return true;
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView childRecycler;
        private TextView titleView;
        private TextView allButton;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            childRecycler = (RecyclerView) itemView.findViewById(R$id.child_recycler_view);
            titleView = (TextView) itemView.findViewById(R$id.title);
            allButton = (TextView) itemView.findViewById(R$id.all);
        }

        /**
         * Builds a new grid layout and child adapter on every bind, so the expanded flag and the
         * checks must live in the FilterItem, not in the nested adapters.
         */
        public void bindGroup(int position) {
            FilterItem item = items.get(position);
            if (item == null) {
                return;
            }
            this.titleView.setText(item.name);

            GridLayoutManager layoutManager = new GridLayoutManager(this.childRecycler.getContext(), 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A range group with no selection shows one full-width cell holding both price
                    // boxes; otherwise every cell takes one of the three columns, giving three per
                    // line.
                    if (item.type.equals(FilterItem.FilterType.range) && item.hasSelected() == false) {
                        return 3;
                    }
                    return 1;
                }
            });
            this.childRecycler.setLayoutManager(layoutManager);
            if (item.type == FilterItem.FilterType.range) {
                RangeAdapter adapter = new RangeAdapter(item);
                this.childRecycler.setAdapter(adapter);
                this.allButton.setVisibility(View.GONE);
            } else {
                SubItemAdapter adapter = new SubItemAdapter(item);
                this.childRecycler.setAdapter(adapter);

                // The expand button only appears past six subitems, matching the cap
                // SubItemAdapter applies while collapsed; its icon follows isChecked, which serves
                // as the expanded flag.
                allButton.setVisibility(item.subitems != null && item.subitems.size() > 6 ? View.VISIBLE : View.GONE);
                Drawable drawable = itemView.getContext().getResources().getDrawable(item.isChecked ? R$mipmap.search_result_selection_close : R$mipmap.search_result_selection_more);
                this.allButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                this.allButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips isChecked on the group's FilterItem and refreshes only the child
                        // grid, so the icon is swapped here by hand instead of by rebinding the
                        // group.
                        adapter.toggleChecked();
                        Drawable drawable = itemView.getContext().getResources().getDrawable(adapter.isExpanded() ? R$mipmap.search_result_selection_close : R$mipmap.search_result_selection_more);
                        allButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                });
            }
        }
    }

    private final class SubItemAdapter extends RecyclerView.Adapter {
        private FilterItem parentItem;

        public SubItemAdapter(FilterItem parentItem) {
            this.parentItem = parentItem;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R$layout.search_drawer_item_child_item_layout, viewGroup, false);
            return new SubItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof SubItemViewHolder) {
                ((SubItemViewHolder) viewHolder).bindSubItem(i);
            }
        }

        public boolean isExpanded() {
            return this.parentItem.isChecked;
        }

        @Override
        public int getItemCount() {
            if (this.parentItem == null) {
                return 0;
            }
            if (this.parentItem.subitems == null) {
                return 0;
            }
            if (this.parentItem.subitems.isEmpty()) {
                return 0;
            }

            // Up to six subitems all show; above six the count is six while collapsed and the full
            // size when expanded, so ten subitems give 6, then 10 after toggleChecked.
            if (this.parentItem.subitems.size() <= 6) {
                return this.parentItem.subitems.size();
            }
            return this.parentItem.isChecked ? this.parentItem.subitems.size() : 6;
        }

        public void toggleChecked() {
            this.parentItem.isChecked = !this.parentItem.isChecked;
            notifyDataSetChanged();
        }

        private final class SubItemViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private View itemRoot;
            private View background;
            private View clearView;

            public SubItemViewHolder(@NonNull View itemView) {
                super(itemView);
                this.titleView = (TextView) itemView.findViewById(R$id.title);
                this.itemRoot = itemView;
                this.background = itemView.findViewById(R$id.background);
                this.clearView = itemView.findViewById(R$id.clear);
            }

            public void bindSubItem(int position) {
                FilterItem subitems = SubItemAdapter.this.parentItem.subitems.get(position);
                if (subitems == null) {
                    return;
                }
                this.titleView.setText(subitems.name);
                // Checked state is read from the parent group on each bind; a checked cell gets
                // the highlight text color, the selected background and a visible clear mark.
                boolean hasChecked = SubItemAdapter.this.parentItem.hasCheckedSub(subitems);
                titleView.setTextColor(hasChecked ? Color.parseColor("#31C3B2") : titleView.getResources().getColor(R$color.gwd_product_title_normal_color));
                background.setBackgroundResource(hasChecked ? R$drawable.search_drawer_filter_selected_background : R$drawable.search_drawer_filter_normal_background);
                this.clearView.setVisibility(hasChecked ? View.VISIBLE : View.GONE);
                this.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap first sends a tip of type 1, then asks for the opposite of the
                        // current checked state; updating the model is left to the listener, and
                        // without a listener nothing happens.
                        if (listener != null) {
                            listener.onTipSelected(1, "");
                            listener.onSubItemChecked(SubItemAdapter.this.parentItem, subitems, !parentItem.hasCheckedSub(subitems));
                        }
                    }
                });
            }
        }
    }

    private final class RangeAdapter extends RecyclerView.Adapter {
        private FilterItem filterItem;

        public RangeAdapter(FilterItem item) {
            this.filterItem = item;
            // Constructing the adapter is what marks this group as the range that buildSelection
            // uses.
            selectedRange = this.filterItem;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R$layout.search_drawer_item_child_range_layout, parent, false);
            return new RangeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RangeViewHolder) {
                ((RangeViewHolder) holder).bindRange(position);
            }
        }

        @Override
        public int getItemCount() {
            // One row of price boxes when nothing is selected; otherwise one row per selected
            // entry, each showing the same shared prices.
            return filterItem.hasSelected() ? filterItem.selectedItems.size() : 1;
        }

        private class RangeViewHolder extends RecyclerView.ViewHolder {
            private EditText lowestPrice;
            private EditText upPrice;
            private TextWatcher minWatcher;
            private TextWatcher maxWatcher;

            public RangeViewHolder(@NonNull View itemView) {
                super(itemView);
                lowestPrice = (EditText) itemView.findViewById(R$id.lowest_price);
                upPrice = (EditText) itemView.findViewById(R$id.up_price);
            }

            public void bindRange(int position) {
                // Watchers from an earlier bind are detached before setText so the programmatic
                // text does not run them, and so a recycled holder never keeps more than one
                // watcher per box.
                lowestPrice.removeTextChangedListener(minWatcher);
                upPrice.removeTextChangedListener(maxWatcher);
                lowestPrice.setText(minPrice);
                upPrice.setText(maxPrice);

                minWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Stores the whole current text in the outer adapter, so minPrice always
                        // mirrors the box rather than the last change.
                        rangeAdapter().drawerAdapter().minPrice = lowestPrice.getText().toString();
                    }
                };
                lowestPrice.addTextChangedListener(minWatcher);
                maxWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        rangeAdapter().drawerAdapter().maxPrice = upPrice.getText().toString();
                    }
                };
                upPrice.addTextChangedListener(maxWatcher);
                // Only the first range row bound after clearFocusOnBind clears focus, because the
                // flag is reset right here.
                if (pendingClearFocus) {
                    lowestPrice.clearFocus();
                    upPrice.clearFocus();
                    pendingClearFocus = false;
                }
            }

            /**
             * Accessors for the enclosing adapters, used by the watchers to reach the outer price
             * fields.
             */
            final RangeAdapter rangeAdapter() {
                return RangeAdapter.this;
            }
        }

        final DrawerFilterAdapter drawerAdapter() {
            return DrawerFilterAdapter.this;
        }
    }

    /**
     * Callbacks to the drawer's owner: onSubItemChecked carries the requested checked state,
     * onTipSelected is sent with type 1 on each subitem tap, and onTipError is sent with code -1
     * by validateRange.
     */
    public interface FilterListener {
        void onSubItemChecked(FilterItem parentItem, FilterItem item, boolean isChecked);

        void onTipSelected(int type, String tip);

        void onTipError(int errorCode, String msg);
    }
}
