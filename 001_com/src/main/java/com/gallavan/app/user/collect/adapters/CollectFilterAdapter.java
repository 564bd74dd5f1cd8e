/*
 * Lays out the children of one parent filter as a two-column grid in a vlayout list and lets the
 * user toggle them. Each row reads its selected state from the parent. A tap toggles the child
 * through singleToggleChild, redraws that row and reports the new state to the listener.
 * setParentFilter replaces the data and redraws everything.
 */
package com.gallavan.app.user.collect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.gallavan.app.user.R;
import com.gallavan.app.user.databinding.UserItemCollectFilterLayoutBinding;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.ScreenUtil;

public class CollectFilterAdapter extends DelegateAdapter.Adapter {

    private FilterItem parentFilter;
    private OnFilterChangeListener listener;

    public void setParentFilter(FilterItem parentFilter) {
        this.parentFilter = parentFilter;
        notifyDataSetChanged();
    }

    public void setListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // No rows when no parent is set or when hasChilds is false.
        if (parentFilter == null) return 0;
        else if (!parentFilter.hasChilds()) return 0;
        return parentFilter.subitems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterItemViewHolder) {
            ((FilterItemViewHolder)holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns with a top margin. autoExpand is off, so items in a short last row are not
        // stretched to fill it.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        layoutHelper.setMarginTop(ScreenUtil.getDimenPx(R.dimen.qb_px_10));
        layoutHelper.setAutoExpand(false);
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterItemViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.user_item_collect_filter_layout, parent, false));
    }

    public interface OnFilterChangeListener {
        void onFilterChanged(FilterItem categoryItem, FilterItem filterItem, boolean selected);
    }

    private class FilterItemViewHolder extends BindingViewHolder<UserItemCollectFilterLayoutBinding, FilterItem> {

        public FilterItemViewHolder(@NonNull UserItemCollectFilterLayoutBinding binding) {
            super(binding);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            // position indexes the parent's children directly, matching the count from
            // getItemCount.
            FilterItem item = parentFilter.subitems.get(position);
            binding.setFilterItem(item);
            binding.setSelected(parentFilter.hasCheckedSub(item));
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled items ignore taps.
                    if (!item.isEnable()) return;
                    boolean checked = parentFilter.hasCheckedSub(item);
                    parentFilter.singleToggleChild(item, !checked);
                    // Only this row is redrawn, using the position captured when the row was
                    // bound.
                    notifyItemChanged(position);
                    if (listener != null) {
                        // The listener gets the state read back after the toggle rather than the
                        // requested value, so it reflects what singleToggleChild actually did.
                        listener.onFilterChanged(parentFilter, item, parentFilter.hasCheckedSub(item));
                    }
                }
            });
            binding.executePendingBindings();
        }
    }
}
