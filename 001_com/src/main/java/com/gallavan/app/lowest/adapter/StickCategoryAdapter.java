/*
 * Shows the sub-items of one FilterItem as centred text cells and lets the user pick one of them.
 * setCategory keeps the result of category.copy(), and each cell is coloured by whether its item
 * is checked in that object. A tap on an unchecked item checks it through singleToggleChild,
 * redraws all cells and then tells the listener.
 */
package com.gallavan.app.lowest.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.gallavan.core.model.FilterItem;

public class StickCategoryAdapter extends RecyclerView.Adapter {

    private FilterItem category;
    private OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(FilterItem category);
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null category, null subitems or an empty list.
        return (category == null || category.subitems == null || category.subitems.isEmpty()) ? 0 : category.subitems.size();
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
        // Cells are bare TextViews that fill their slot and carry the title id, and no layout file
        // is inflated.
        TextView titleView = new TextView(parent.getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(lp);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimensionPixelSize(2131100050));
        titleView.setId(R.id.title);
        return new CategoryViewHolder(titleView);
    }

    /**
     * Keeps the result of category.copy() rather than the passed object, so toggling in this
     * adapter acts on that result. Passing null clears the list.
     */
    public void setCategory(FilterItem category) {
        if (category != null) {
            this.category = category.copy();
        } else {
            this.category = null;
        }
        notifyDataSetChanged();
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView;
        }

        public void bind(int position) {
            FilterItem item = category.subitems.get(position);
            nameView.setText(item.name);
            // Checked items are red and others are dark grey.
            if (category.hasCheckedSub(item)) {
                nameView.setTextColor(Color.parseColor("#F24343"));
            } else {
                nameView.setTextColor(Color.parseColor("#333333"));
            }

            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an already checked item does nothing, so the listener fires only
                    // when the selection changes. Past this check hasCheckedSub is false, so
                    // singleToggleChild is called with true.
                    if (category.hasCheckedSub(item)) {
                        return;
                    }
                    category.singleToggleChild(item, !category.hasCheckedSub(item));
                    // A full refresh is needed because the previously checked cell must also lose
                    // its red colour.
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onCategoryClick(item);
                    }
                }
            });
        }
    }
}
