/*
 * Shows the subitems of one FilterItem category as a vertical list of selectable titles and
 * reports clicks through Callback. Whether a row looks selected comes from category.hasCheckedSub.
 * selectIndex only remembers the last clicked position, so the rows right before and after it can
 * be drawn with their own backgrounds. A click updates selectIndex, toggles the item on the
 * category, rebinds every row and then notifies the callback.
 */
package com.gallavan.app.qw.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.qw.R;
import com.gallavan.core.model.FilterItem;

public class CategoryParentAdapter extends RecyclerView.Adapter {
    private Callback callback;
    /**
     * Null until setCategory is called, and the list then shows no rows.
     */
    private FilterItem category;
    /**
     * Position of the last clicked row. It starts at 0, so before any click row 1 gets the "next"
     * background, and setCategory does not reset it.
     */
    private int selectIndex = 0;

    public interface Callback {
        void onClickItemParentCategory(FilterItem filterItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qw_category_item_parent_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemCategoryViewHolder) {
            ((ItemCategoryViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        FilterItem filterItem = this.category;
        if (filterItem == null) {
            return 0;
        }
        // A category without children yields zero rows, so subitems is never read.
        if (filterItem.hasChilds()) {
            return this.category.subitems.size();
        }
        return 0;
    }

    public void setCategory(FilterItem category) {
        this.category = category;
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private final class ItemCategoryViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView tvTitle;

        public ItemCategoryViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = (TextView) itemView.findViewById(R.id.title);
            this.root = itemView;
        }

        public void bindView(final int position) {
            final FilterItem item = CategoryParentAdapter.this.category.subitems.get(position);
            this.tvTitle.setText(item.name);
            boolean selected = CategoryParentAdapter.this.category.hasCheckedSub(item);
            this.tvTitle.setSelected(selected);
            // Style 1 is Typeface.BOLD and 0 is NORMAL, so selected titles are bold.
            this.tvTitle.setTypeface(Typeface.defaultFromStyle(selected ? 1 : 0));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size read from the dimension is
            // applied as is: the qb_px_16 dimension when selected and qb_px_14 otherwise.
            this.tvTitle.setTextSize(0, this.itemView.getResources().getDimensionPixelSize(selected ? com.wg.module_core.R.dimen.qb_px_16 : com.wg.module_core.R.dimen.qb_px_14));
            Drawable drawable = selected ? this.tvTitle.getResources().getDrawable(R.drawable.qw_category_select_drawable) : null;
            // Passing null clears a marker left on a recycled row.
            this.tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // Items directly above and below the last clicked one get their own backgrounds
            if (selected) {
                this.tvTitle.setBackgroundResource(R.color.qw_category_activity_background_color);
            } else if (position == CategoryParentAdapter.this.selectIndex - 1) {
                this.tvTitle.setBackgroundResource(R.drawable.qw_category_parent_last_background);
            } else if (position == CategoryParentAdapter.this.selectIndex + 1) {
                this.tvTitle.setBackgroundResource(R.drawable.qw_category_parent_next_background);
            } else {
                this.tvTitle.setBackgroundResource(R.drawable.qw_category_parent_normal_background);
            }
            this.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoryParentAdapter.this.selectIndex = position;
                    CategoryParentAdapter.this.category.singleToggleChild(item, true);
                    // A full refresh is needed because the neighbours of both the old and the new
                    // click change backgrounds. For example, clicking row 3 after row 1 takes the
                    // neighbour backgrounds off rows 0 and 2 and puts them on rows 2 and 4.
                    CategoryParentAdapter.this.notifyDataSetChanged();
                    if (CategoryParentAdapter.this.callback != null) {
                        // This runs after the toggle and refresh, so the callback sees the
                        // category with the item already toggled.
                        CategoryParentAdapter.this.callback.onClickItemParentCategory(item);
                    }
                }
            });
        }
    }
}
