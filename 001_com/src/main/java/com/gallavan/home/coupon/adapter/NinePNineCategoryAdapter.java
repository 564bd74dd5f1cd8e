/*
 * Shows the subcategories of one filter category as a horizontal strip inside a single list item,
 * and lets the user pick one. The outer adapter holds the category and reports one item while it
 * has subitems. Its holder owns an inner RecyclerView whose SubcategoryAdapter reads the same
 * category field on every bind. Tapping a chip updates the category's selection, refreshes the
 * outer adapter so the strip is redrawn, then tells the CategoryListener.
 */
package com.gallavan.home.coupon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.home.coupon.R;

public class NinePNineCategoryAdapter extends GWDDelegateAdapter.Adapter {
    private FilterItem category;

    /**
     * Replacing the category is enough for the inner list as well, since it reads this field. The
     * refresh makes the outer holder rebind, which refreshes its inner adapter.
     */
    public void setCategory(FilterItem category) {
        this.category = category;
        notifyDataSetChanged();
    }

    private CategoryListener listener;

    public void setOnCategoryClickListener(CategoryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A category with null or empty subitems yields no item, so the strip is hidden rather
        // than shown empty.
        return category == null || category.subitems == null || category.subitems.isEmpty() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).refresh();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_nine_p_nine_item_category_layout, parent, false));
    }

    /**
     * Callback for a chosen subcategory; it fires after the selection has been updated on the
     * category.
     */
    public interface CategoryListener {
        public void onCategorySelected(FilterItem item);
    }

    private final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private LinearLayoutManager layoutManager;
        private LinearSpacingItemDecoration spacingDecoration;
        private SubcategoryAdapter adapter;

        /**
         * Each holder sets up its own horizontal layout manager, spacing decoration and inner
         * adapter at construction. Binding then only asks the inner adapter to redraw.
         */
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.category_recycler_view);
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            }
            recyclerView.setLayoutManager(layoutManager);
            if (spacingDecoration != null) {
                recyclerView.removeItemDecoration(spacingDecoration);

            }
            if (spacingDecoration == null) {
                // The decoration receives half of qb_px_10 and the full qb_px_10 value as its
                // spacing arguments.
                int space = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
                spacingDecoration = new LinearSpacingItemDecoration(space / 2, 0, false, space);
            }
            recyclerView.addItemDecoration(spacingDecoration);
            if (adapter == null) {
                adapter = new SubcategoryAdapter();
            }
            recyclerView.setAdapter(adapter);
        }

        public void refresh() {
            // A full redraw picks up both a new category and a changed selection, since binding
            // reads both from the shared field.
            adapter.notifyDataSetChanged();
        }
    }

    private final class SubcategoryAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            // A null category or null subitems gives an empty strip. This count must match the
            // list that bind indexes into.
            return category == null || category.subitems == null ? 0 : category.subitems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SubcategoryViewHolder) {
                ((SubcategoryViewHolder) holder).bind(position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SubcategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_nine_p_nine_item_category_item_layout, parent, false));
        }

        private final class SubcategoryViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;

            public SubcategoryViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.title);
            }

            public void bind(int position) {
                FilterItem item = category.subitems.get(position);
                nameView.setText(item.name);
                // The selected background is chosen by asking the category whether this subitem is
                // checked, so highlighting follows the category's own state.
                nameView.setBackgroundResource(category.hasCheckedSub(item) ? R.drawable.coupon_9p9_category_item_select_bg : R.drawable.coupon_9p9_category_item_normal_bg);
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection changes and the outer adapter refreshes before the
                        // listener runs, so the listener sees the updated category. The outer
                        // refresh rebinds the holder, which redraws every chip's background.
                        category.singleToggleChild(item, true);
                        NinePNineCategoryAdapter.this.notifyDataSetChanged();
                        if (listener != null) {
                            listener.onCategorySelected(item);
                        }
                    }
                });
            }
        }

    }

}
