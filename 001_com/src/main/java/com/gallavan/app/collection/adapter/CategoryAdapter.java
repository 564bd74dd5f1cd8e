/*
 * Flattens a list of FilterItem groups into rows: a bold black header for each group, followed by
 * one row for each entry of its subitems. Rows are padded TextViews built in code, and a choice
 * row is red when its isChecked is TRUE and dark grey otherwise. A tap flips that choice and
 * writes isChecked on every sibling, so at most one choice per group stays checked. It then
 * redraws all rows and tells the listener the group, the child and whether that child is now
 * selected.
 */
package com.gallavan.app.collection.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's filter list: each group's name, then its choices. Tapping a choice selects it (and
 * unselects the group's other choices); tapping the selected one unselects it.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    public interface OnCategorySelectedListener {
        void onCategorySelected(FilterItem parent, FilterItem child, boolean selected);
    }

    private final Context context;
    /** The rows: each group, then its choices, as (group, choice) pairs; a group row has no choice. */
    private final List<FilterItem[]> rows = new ArrayList<>();
    private OnCategorySelectedListener listener;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Null groups are skipped, and a group whose subitems is null still gets its header row.
     */
    public void setData(List<FilterItem> groups) {
        rows.clear();
        if (groups != null) {
            for (FilterItem group : groups) {
                if (group == null) {
                    continue;
                }
                rows.add(new FilterItem[]{group, null});
                if (group.subitems != null) {
                    for (FilterItem child : group.subitems) {
                        rows.add(new FilterItem[]{group, child});
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 12dp is applied on every side, converted to pixels for the screen's density.
        int padding = LayoutUtils.dpToPx(context, 12);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final FilterItem group = rows.get(position)[0];
        final FilterItem child = rows.get(position)[1];
        // A null second slot marks a header. Its click listener is cleared because a recycled
        // holder may still carry a choice row's listener.
        if (child == null) {
            holder.textView.setText(group.name);
            holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.textView.setTextColor(Color.BLACK);
            holder.textView.setOnClickListener(null);
            return;
        }
        // isChecked is a Boolean, so a null value counts as unchecked.
        final boolean checked = Boolean.TRUE.equals(child.isChecked);
        holder.textView.setText(child.name);
        holder.textView.setTypeface(Typeface.DEFAULT);
        holder.textView.setTextColor(checked ? Color.parseColor("#FF4E4E") : Color.DKGRAY);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checked is captured at bind time. Each tap calls notifyDataSetChanged, so the
                // row is rebound before the next tap reads it.
                boolean select = !checked;
                for (FilterItem item : group.subitems) {
                    // For example, tapping an unchecked B among A, B and C sets select to true, so
                    // B becomes true and A and C false. Tapping B again sets select to false, and
                    // all three end false.
                    item.isChecked = select && item == child;
                }
                // Every row is refreshed, because the tap may also uncheck other rows of the same
                // group.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCategorySelected(group, child, select);
                }
            }
        });
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
