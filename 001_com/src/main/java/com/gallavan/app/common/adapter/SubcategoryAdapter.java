/*
 * Shows a white grid of subcategories, capped at ten cells, as one section of a vlayout
 * DelegateAdapter. setItems copies the given list into the adapter's own list and redraws. Each
 * cell binds its FilterItem through data binding. A tap passes that item to the registered
 * listener.
 */
package com.gallavan.app.common.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.gallavan.app.databinding.ItemTaoCouponSubCategoryLayoutBinding;
import com.gallavan.core.AppEnv;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class SubcategoryAdapter extends DelegateAdapter.Adapter{

    private OnSubcategoryClickListener listener;

    /**
     * The value 5 is replaced by the constructor argument, which sets the number of grid columns.
     */
    private int columnCount = 5;
    private List<FilterItem> items = new ArrayList<>();

    public SubcategoryAdapter(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public int getItemCount() {
       // Show at most 10 subcategories
       return items.size() <= 10 ? items.size() : 10;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SubcategoryViewHolder) {
            ((SubcategoryViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper helper = new GridLayoutHelper(columnCount);
        helper.setAutoExpand(false);
        helper.setBgColor(Color.WHITE);
        // Top padding comes from a dimension resource read through the app-wide context.
        helper.setPaddingTop(AppEnv.getInstance().getContext().getResources().getDimensionPixelSize(2131101315));
        return helper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type, including unknown ones, falls through to the same subcategory cell.
        switch (viewType) {
            default:
            case 1: {
                return new SubcategoryViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), 2131427659, parent, false));
            }
        }
    }

    private class SubcategoryViewHolder extends BindingViewHolder<ItemTaoCouponSubCategoryLayoutBinding, FilterItem> {
        public SubcategoryViewHolder(@NonNull ItemTaoCouponSubCategoryLayoutBinding binding) {
            super(binding);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            // The item is looked up from the current list at bind time, and the click handler
            // captures it so a tap reports the item that was shown.
            final FilterItem item = items.get(position);
            binding.setItem(item);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            // Applies the binding at once, so a recycled cell shows the new item rather than a
            // stale one.
            binding.executePendingBindings();
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list have
     * no effect. A null or empty argument leaves the grid empty.
     */
    public void setItems(List<FilterItem> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnSubcategoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnSubcategoryClickListener {
        void onItemClick(FilterItem item);
    }
}
