package com.gallavan.app.common.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of a category's sub-filters, spanCount cells a row. It is a vlayout section, so it
 * can be added to a DelegateAdapter or set on a RecyclerView with a grid layout of its own. A tap
 * selects the cell and hands its item to the listener.
 */
public class FilterAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    public interface FilterClickListener {
        void onFilterClick(FilterItem item);
    }

    private final int spanCount;
    private final List<FilterItem> items = new ArrayList<>();
    private FilterClickListener listener;
    private int selectedPosition = -1;

    public FilterAdapter(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * A null list empties the grid; the selection is cleared with each new list.
     */
    public void setItems(List<FilterItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setListener(FilterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new GridLayoutHelper(spanCount);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
        cell.setPadding(pad / 2, pad, pad / 2, pad);
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine(true);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        cell.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FilterItem item = items.get(position);
        TextView cell = (TextView) holder.itemView;
        boolean selected = position == selectedPosition;
        cell.setText(item.name);
        // The selected cell is red on a light red ground, the others dark grey on light grey.
        cell.setTextColor(Color.parseColor(selected ? "#FF463D" : "#3D4147"));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(cell.getResources().getDisplayMetrics().density * 4);
        background.setColor(Color.parseColor(selected ? "#FFECEB" : "#F5F5F5"));
        cell.setBackground(background);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = position;
                if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                selectedPosition = adapterPosition;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onFilterClick(item);
                }
            }
        });
    }
}
