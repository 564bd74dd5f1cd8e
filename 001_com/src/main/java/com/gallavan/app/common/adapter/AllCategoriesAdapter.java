/*
 * Single-selection category filter list for a RecyclerView. Rows are inflated from a data-binding
 * layout and bound by position, and a boolean array parallel to the items marks the selected row.
 * setItems, selectPosition and row taps each swap in a new array with one true entry and redraw
 * all rows. The listener styles rows in onCategoryBound and hears taps in onCategoryClicked.
 */
package com.gallavan.app.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.R;
import com.gallavan.app.databinding.ItemOneTableLayoutBinding;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class AllCategoriesAdapter extends RecyclerView.Adapter {
    private List<FilterItem> items = new ArrayList<>();
    /**
     * Null until setItems runs; after that it holds one flag per item, with one true entry.
     */
    public boolean[] selectedPositions;

    /** The categories shown; the first starts selected. */
    public void setItems(List<FilterItem> items) {
        // Null becomes an empty list; otherwise the caller's list itself is kept. Example: three
        // items give [true, false, false].
        this.items = items == null ? new ArrayList<>() : items;
        selectedPositions = new boolean[this.items.size()];
        if (selectedPositions.length > 0) selectedPositions[0] = true;
        notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        if (selectedPositions == null) return;
        if (selectedPositions.length <= position) return;
        // Example: with length 4, selectPosition(2) gives [F, F, T, F], while selectPosition(4)
        // has already returned above and changed nothing.
        selectedPositions = new boolean[selectedPositions.length];
        selectedPositions[position] = true;
        notifyDataSetChanged();
    }

    public void setCategoryListener(OnCategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    private OnCategoryListener categoryListener;

    public interface OnCategoryListener {
        void onCategoryClicked(FilterItem item, int position);

        void onCategoryBound(int position, View itemView, FilterItem item, boolean selected);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        ItemOneTableLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_one_table_layout, parent, false);
        return new CategoryViewHolder(binding);
    }

    private class CategoryViewHolder extends BindingViewHolder<ItemOneTableLayoutBinding, FilterItem> {

        public CategoryViewHolder(@NonNull ItemOneTableLayoutBinding binding) {
            super(binding);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            FilterItem item = items.get(position);
            if (categoryListener != null) {
                // Passes the row's current flag so the listener can style it as selected or not.
                categoryListener.onCategoryBound(position, itemView, item, selectedPositions[position]);
            }
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPositions = new boolean[items.size()];
                    selectedPositions[position] = true;
                    // Redrawing every row clears the old selection's mark before the listener
                    // hears of the tap.
                    notifyDataSetChanged();
                    if (categoryListener != null) {
                        categoryListener.onCategoryClicked(item, position);
                    }
                }
            });
            // Applies pending binding changes now instead of on the next frame.
            binding.executePendingBindings();
        }
    }

}
