/*
 * Shows the child entries of one FilterItem as rows built in code and lets the user toggle them.
 * setCategory supplies the parent and refreshes the list. Each row reads its checked state from
 * the parent through hasCheckedSub. A click calls singleToggleChild, redraws every row, and
 * reports to the listener either the child or null.
 */
package com.gallavan.app.user.collect.adapters;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.user.R;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.GWDTextView;

public class GoodsCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Parent whose subitems are the rows; null or a parent with no children gives zero rows.
     */
    private FilterItem category;

    private OnCategoryClickListener listener;

    @Override
    public int getItemCount() {
        return category!=null && category.hasChilds()? category.subitems.size(): 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            categoryViewHolder.bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is built in code with a fixed height taken from a dimension, centered content,
        // and a text view with id title that CategoryViewHolder looks up.
        LinearLayout itemView = new LinearLayout(parent.getContext());
        itemView.setGravity(Gravity.CENTER);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.qb_px_32)));
        GWDTextView titleView = new GWDTextView(parent.getContext());
        titleView.setId(R.id.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        titleView.setTextColor(Color.parseColor("#444444"));
        itemView.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CategoryViewHolder(itemView);
    }

    public void setCategory(FilterItem category) {
        this.category = category;
        notifyDataSetChanged();
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.title);
        }

        public void bind(final int position) {
            final FilterItem sub = category.subitems.get(position);
            nameView.setText(sub.name);

            // The checked state comes from the parent, so the background and text color follow the
            // FilterItem after each refresh.
            final boolean checked = category.hasCheckedSub(sub);
            itemView.setBackgroundResource(checked ? R.drawable.user_follow_goods_category_selected_background
                    : R.drawable.user_follow_goods_category_normal_background);
            nameView.setTextColor(Color.parseColor(checked?"#FF4741": "#444444"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the opposite of the state seen at bind time, then reads the state
                    // again, so the listener gets what singleToggleChild actually left: the child
                    // if it is now checked, otherwise null.
                    category.singleToggleChild(sub, !checked);
                    notifyDataSetChanged();
                    boolean checked = category.hasCheckedSub(sub);
                    if (listener!=null) {
                        // The position is the one captured when this row was bound.
                        listener.onCategoryClick(position, checked? sub : null);
                    }
                }
            });
        }
    }


    public interface OnCategoryClickListener {
        void onCategoryClick(int position, FilterItem subCategory);
    }
}
