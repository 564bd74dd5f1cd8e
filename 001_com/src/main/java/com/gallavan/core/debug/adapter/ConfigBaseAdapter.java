/*
 * Base adapter that renders one ConfigItem as rows: one row per entry in its non-empty subs list,
 * or a single row for the item itself. Subclasses create holders that extend ConfigViewHolder,
 * which maps each position to the item it should show.
 */
package com.gallavan.core.debug.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.gallavan.core.debug.model.DeveloperConfigModel;

abstract public class ConfigBaseAdapter extends DelegateAdapter.Adapter {

    /**
     * Null until updateConfig is called, and while it is null getItemCount reports zero rows.
     */
    private DeveloperConfigModel.ConfigItem item;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ConfigViewHolder) {
            ConfigViewHolder vh = (ConfigViewHolder) holder;
            vh.bindView(position);
        }
    }

    public void updateConfig(DeveloperConfigModel.ConfigItem item) {
        this.item = item;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (item == null) {
            return 0;
        } else {
            // For example, an item with three subs gives 3 rows, while a null or empty subs list
            // gives 1 row.
            if (item.subs != null && !item.subs.isEmpty()) {
                return item.subs.size();
            } else {
                return 1;
            }
        }
    }

    abstract protected class ConfigViewHolder extends RecyclerView.ViewHolder {

        public ConfigViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        private void bindView(int position) {
            // Uses the same subs test as getItemCount, so a position can only index subs when subs
            // is non-empty.
            this.bindView(item.subs != null && !item.subs.isEmpty() ? item.subs.get(position) : item);
        }

        protected abstract void bindView(DeveloperConfigModel.ConfigItem item);
    }
}
