/*
 * Shows up to ten FilterItem subcategories in a white grid section whose column count is given to
 * the constructor, and reports taps through an optional listener. setSubcategories replaces the
 * owned list and redraws every cell. Because the layout helper is built from spanCount, the column
 * count is fixed by the time vlayout asks for the helper.
 */
package com.gallavan.app.brand.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.gallavan.app.R;
import com.gallavan.app.databinding.ItemTaoCouponSubCategoryLayoutBinding;
import com.gallavan.core.AppManager;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class SubcategoryAdapter extends DelegateAdapter.Adapter {

    public interface OnSubcategoryClickListener {
        void onSubcategoryClick(FilterItem subcategory);
    }

    /**
     * The default of 5 is always replaced, because the only constructor assigns its argument here.
     */
    private int spanCount = 5;
    private List<FilterItem> subcategories = new ArrayList<>();

    public SubcategoryAdapter(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public int getItemCount() {
        // Caps the grid at ten cells: 14 subcategories show 10 and 7 show 7; extra items stay in
        // the list but are never bound.
        return this.subcategories.size() <= 10 ? this.subcategories.size() : 10;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SubcategoryViewHolder) {
            ((SubcategoryViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Each grid row holds spanCount cells, so with 5 columns and 10 items the grid has two
        // rows.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(this.spanCount);
        // With auto-expand off, a short final row is not stretched to fill the width.
        layoutHelper.setAutoExpand(false);
        layoutHelper.setBgColor(Color.WHITE);
        // The top padding is read from a dimension resource through the app-wide shared context
        // rather than through a view.
        layoutHelper.setPaddingTop(AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.brand_subcategory_grid_padding_top));
        return layoutHelper;
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        ItemTaoCouponSubCategoryLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_tao_coupon_sub_category_layout, parent, false);
        return new SubcategoryViewHolder(binding);
    }

    private class SubcategoryViewHolder extends BindingViewHolder<ItemTaoCouponSubCategoryLayoutBinding, FilterItem> {

        public SubcategoryViewHolder(@androidx.annotation.NonNull ItemTaoCouponSubCategoryLayoutBinding binding) {
            super(binding);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            final FilterItem item = subcategories.get(position);
            binding.setFilterItem(item);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener receives the item captured at bind time; with no listener
                        // set, taps do nothing.
                        listener.onSubcategoryClick(item);
                    }
                }
            });
            binding.executePendingBindings();
        }
    }

    private OnSubcategoryClickListener listener;

    /**
     * 设置数据
     * @param items 分类数据集合
     */
    public void setSubcategories(List<FilterItem> items) {
        // Clearing first means null or empty input empties the grid; the given items are copied
        // into the owned list.
        this.subcategories.clear();
        if (items != null && !items.isEmpty()) {
            this.subcategories.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 设置分类点击监听
     * @param listener OnSubcategoryClickListener
     */
    public void setOnSubcategoryClickListener(OnSubcategoryClickListener listener) {
        this.listener = listener;
    }
}
