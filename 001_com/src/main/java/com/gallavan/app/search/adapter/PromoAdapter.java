/*
 * Shows a list of FilterItem options as single-line rows, and a tap leaves only the tapped one
 * checked before reporting it. The items are held by reference, so the checked flags set here are
 * seen by anything else holding the same FilterItem objects. The checked look itself comes from
 * QWSearchProductFragment.setFilterChecked.
 */
package com.gallavan.app.search.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.search.ui.QWSearchProductFragment;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort panel of the shop-around search result: one row per sort option, the checked one
 * marked; a tap checks that option alone and hands it to the listener.
 */
public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.Holder> {

    public interface PromoListener {
        void onPromoSelected(FilterItem promo);
    }

    private final List<FilterItem> items = new ArrayList<>();
    private PromoListener listener;

    public void setListener(PromoListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the references into the adapter's own list; a null list shows no rows.
     */
    public void setItems(List<FilterItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setTextSize(13);
        label.setGravity(Gravity.CENTER_VERTICAL);
        int padding = LayoutUtils.dpToPx(parent.getContext(), 12);
        label.setPadding(padding, padding, padding, padding);
        label.setBackgroundColor(0xFFFFFFFF);
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(label);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final FilterItem item = items.get(position);
        holder.label.setText(item.name);
        // isChecked may be null, which is drawn as unchecked.
        QWSearchProductFragment.setFilterChecked(holder.label, Boolean.TRUE.equals(item.isChecked));
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items are compared by identity, so an item equal in value but a different object
                // is unchecked as well.
                for (FilterItem other : items) {
                    other.isChecked = other == item;
                }
                // Every row is redrawn before the listener runs, so the new mark is in place
                // whatever the listener does next.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onPromoSelected(item);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(@NonNull TextView label) {
            super(label);
            this.label = label;
        }
    }
}
