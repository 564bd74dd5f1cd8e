/*
 * Shows each config entry as a row containing only its title; tapping anywhere on the row passes
 * that entry to an optional callback. Which rows appear is decided by ConfigBaseAdapter, from the
 * item's subs or the item itself.
 */
package com.gallavan.core.debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.core.debug.model.DeveloperConfigModel;
import com.wg.module_core.R;

public class TextConfigAdapter extends ConfigBaseAdapter {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_item_text_config_layout, parent, false));
    }

    private final class ItemViewHolder extends ConfigViewHolder {

        private TextView tvTitle;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.title);
        }

        @Override
        protected void bindView(DeveloperConfigModel.ConfigItem configItem) {
            tvTitle.setText(configItem.title);
            // The whole row is clickable, and the listener is replaced on each bind with one that
            // captures the bound item, so a recycled row reports its current entry.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback set, the tap is ignored.
                    if (callback != null) {
                        callback.onClickItemConfig(configItem);
                    }
                }
            });
        }
    }

    public interface Callback {
        void onClickItemConfig(DeveloperConfigModel.ConfigItem configItem);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
