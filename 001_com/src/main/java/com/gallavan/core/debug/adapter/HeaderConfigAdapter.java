/*
 * Single-row header for the developer config list whose switch mirrors DeveloperManager's debug
 * flag. Toggling the switch only reports the new state to the callback; this adapter never changes
 * the flag itself.
 */
package com.gallavan.core.debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.core.debug.model.DeveloperManager;
import com.wg.module_core.R;

/**
 * Extends the vlayout adapter directly rather than ConfigBaseAdapter, since it takes no config
 * item.
 */
public class HeaderConfigAdapter extends DelegateAdapter.Adapter {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_item_header_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.bindView();
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private Switch aSwitch;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.aSwitch = itemView.findViewById(R.id.config_switch);
        }

        public void bindView() {
            // On the first bind the state is set before any listener is attached, so the initial
            // value is not reported to the callback.
            this.aSwitch.setChecked(DeveloperManager.shared().isDebug());
            this.aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // With no callback set, the switch still moves visually but nothing else
                    // happens.
                    if (callBack != null) {
                        callBack.onOpenDebugMode(isChecked);
                    }
                }
            });
        }
    }

    public interface CallBack {
        void onOpenDebugMode(boolean open);
    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
