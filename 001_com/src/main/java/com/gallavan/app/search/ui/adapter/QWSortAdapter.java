/*
 * Drives a horizontal sort bar built from one root FilterItem, where each of the root's sub-items
 * becomes one cell. A sub-item with more than two children gets a SortsView cell, and any other
 * sub-item gets a plain title cell. setRootItem swaps the root and rebinds every row, and
 * getItemViewType picks the cell kind for each position. onCreateViewHolder builds the views in
 * code, and the holders' bind methods attach click handlers that change the root's checked state
 * and then report to OnSortSelectedListener. Both holders read the adapter's rootItem at bind time
 * and again at click time, so each toggle ends with notifyDataSetChanged to redraw every cell from
 * that shared state.
 */
package com.gallavan.app.search.ui.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.search.R;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.sort.SortsView;

public class QWSortAdapter extends RecyclerView.Adapter {
    private OnSortSelectedListener listener;
    private FilterItem rootItem;

    public void setRootItem(FilterItem rootItem) {
        this.rootItem = rootItem;
        notifyDataSetChanged();
    }

    public void setListener(OnSortSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero rows when no root is set or the root has no children; getItemViewType and both
        // holders dereference rootItem unchecked and depend on this guard to keep them from being
        // reached otherwise.
        return rootItem != null && rootItem.hasChilds() ? rootItem.subitems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        FilterItem subItem = rootItem.subitems.get(position);
        // A sub-item with three or more children gets 5702 and a SortsView cell; one with two, one
        // or no children gets 5701 and a plain title cell. For example, a sub-item with exactly 2
        // children still renders as a title.
        return subItem.hasChilds() && subItem.subitems.size() > 2 ? 5702 : 5701;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SortTitleViewHolder) {
            ((SortTitleViewHolder) holder).bind(position);
        } else if (holder instanceof SortViewHolder) {
            ((SortViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 5701: {
                // Adapter Item
                LinearLayout view = new LinearLayout(parent.getContext());
                // Only horizontal padding is set; the width wraps the title and the height matches
                // the parent, so each cell sizes to its text inside the horizontal bar.
                view.setPadding(parent.getResources().getDimensionPixelSize(R.dimen.qb_px_4), 0, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_4), 0);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Child Item
                {
                    GWDTextView textView = new GWDTextView(parent.getContext());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_14));
                    // SortTitleViewHolder finds this TextView through this id.
                    textView.setId(R.id.title);
                    textView.setText("");
                    view.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new SortTitleViewHolder(view);
            }
            case 5702: {
                // Adapter Item
                SortsView view = new SortsView(parent.getContext());
                // SortViewHolder finds this view through this id, so the id must stay in step with
                // its findViewById call.
                view.setId(R.id.sort_tv);
                view.setPadding(parent.getResources().getDimensionPixelSize(R.dimen.qb_px_4), 0, 0, 0);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new SortViewHolder(view);
            }
        }
        return null;
    }

    private class SortTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        public SortTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
        }
        public void bind(int position) {
            FilterItem subItem = rootItem.subitems.get(position);
            titleView.setText(subItem == null ? null : subItem.name);
            // The title colour reflects whether the root currently counts this sub-item as
            // checked.
            boolean selected = rootItem.hasCheckedSub(subItem);
            titleView.setTextColor(LayoutUtils.color(titleView.getContext(), selected ? R.color.search_sort_text_selected_text_color : R.color.search_sort_text_default_text_color));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before a title cell toggles, the stored selections of every sub-item that
                    // has children are cleared, so choices made in SortsView cells do not remain
                    // alongside the new pick.
                    for (FilterItem item : rootItem.subitems) {
                        if (item.hasChilds()) {
                            item.selectedItems.clear();
                        }
                    }
                    // The state is read again at click time instead of reusing the value from
                    // bind, since other clicks may have changed it after this row was bound.
                    boolean selected = rootItem.hasCheckedSub(subItem);
                    rootItem.singleToggleChild(subItem, !selected);
                    notifyDataSetChanged();
                    if (listener != null) {
                        // Reports the sub-item when the click left it checked, or null when the
                        // click unchecked it.
                        listener.onSortSelected(rootItem.hasCheckedSub(subItem) ? subItem : null);
                    }
                }
            });
        }
    }

    private class SortViewHolder extends RecyclerView.ViewHolder {
        private SortsView sortsView;
        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            this.sortsView = itemView.findViewById(R.id.sort_tv);
        }
        public void bind(int position) {
            FilterItem subItem = rootItem.subitems.get(position);
            sortsView.setSort(subItem);
            sortsView.setCallback(new SortsView.Callback() {
                @Override
                public void onToggleSortItem(FilterItem sub) {
                    // A null from SortsView unchecks this sub-item in the root and reports
                    // nothing. A non-null child checks this sub-item and reports that child, not
                    // the sub-item, to the listener.
                    if (sub == null) {
                        rootItem.singleToggleChild(subItem, false);
                    } else {
                        rootItem.singleToggleChild(subItem, true);
                        if (listener != null) {
                            listener.onSortSelected(sub);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnSortSelectedListener {
        void onSortSelected(FilterItem sortItem);
    }
}
