/*
 * Shows a list of filter items with at most one highlighted as selected, kept in a flag array that
 * runs parallel to the item list. getItemCount resizes that array whenever the list length
 * changes. selectItem clears all flags, marks one and redraws. Tapping a row selects it first and
 * then reports its position to the listener.
 */
package com.gallavan.app.common.adapter;

import com.gallavan.app.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.model.FilterItem;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FilterItem> items;
    private OnItemClickListener listener;
    /**
     * One flag per item at the same index; true marks the row drawn as selected.
     */
    private boolean[] selectedFlags;
    private boolean boldText;
    private boolean showIndicator;

    public SortAdapter(Context context, List<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    public FilterItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // Runs before any bind, so the flags always match the list length. A length change
        // replaces the array and drops the current selection. A null list gives an empty array and
        // 0 rows.
        if (items == null || selectedFlags == null) {
            selectedFlags = new boolean[0];
        } else if (selectedFlags.length != items.size()) {
            selectedFlags = new boolean[items.size()];
        }
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SortViewHolder) {
            ((SortViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortViewHolder(LayoutInflater.from(context).inflate(R.layout.common_item_sort_layout, parent, false));
    }

    private class SortViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView titleView;
        private View indicatorView;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.title);
            indicatorView = this.itemView.findViewById(R.id.indicator);
        }

        private void bind(final int position) {
            FilterItem item = getItem(position);
            titleView.setText(item.name);
            // Selected rows use the red text color and all others the dark grey one.
            titleView.setTextColor(Color.parseColor(selectedFlags[position] ? "#FF463D" : "#3D4147"));
            titleView.getPaint().setFakeBoldText(boldText);
            // The indicator is visible only when indicators are enabled and this row is selected.
            if (showIndicator) {
                indicatorView.setVisibility(selectedFlags[position] ? View.VISIBLE : View.GONE);
            } else {
                indicatorView.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting before notifying means the listener sees the new state, and the
                    // redraw moves the highlight to this row.
                    selectItem(position);
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }


    /**
     * Every flag is cleared before one is set, so at most one row stays selected. For example,
     * with 3 items, selectItem(1) gives [false, true, false]. Position must be within the list.
     */
    public void selectItem(int position) {
        if (selectedFlags == null) {
            selectedFlags = new boolean[items.size()];
        } else if (selectedFlags.length != items.size()) {
            selectedFlags = new boolean[items.size()];
        }
        for (int i = 0; i < items.size(); i++) {
            selectedFlags[i] = false;
        }
        selectedFlags[position] = true;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
