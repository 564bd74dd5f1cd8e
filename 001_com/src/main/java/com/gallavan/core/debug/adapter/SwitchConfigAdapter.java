/*
 * Shows each config entry as a title with a CheckView whose initial state is the item's value. A
 * tap flips the view and reports the item and its new state to an optional callback. Rows come
 * from ConfigBaseAdapter, one per sub-item or one for the item itself.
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
import com.gallavan.core.view.CheckView;
import com.wg.module_core.R;

public class SwitchConfigAdapter extends ConfigBaseAdapter {

    private class ItemViewHolder extends ConfigViewHolder {

        private TextView tvTitle;
        private CheckView checkView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.title);
            checkView = itemView.findViewById(R.id.config_checkview);
        }

        @Override
        protected void bindView(DeveloperConfigModel.ConfigItem item) {
            this.tvTitle.setText(item.title);
            // The initial state comes from item.value on every bind, so a recycled row shows the
            // item's stored value rather than the last tap.
            this.checkView.setChecked(item.value);
            this.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is flipped first and its new state is then read back, so the
                    // callback receives the post-tap value; item.value itself is not updated here.
                    checkView.setChecked(!checkView.isChecked());
                    if (callBack != null) {
                        callBack.onSwitchChecked(item, checkView.isChecked());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_item_switch_layout, parent, false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Optional; when it is null, taps still flip the view.
     */
    private CallBack callBack;

    public interface CallBack {
        void onSwitchChecked(DeveloperConfigModel.ConfigItem item, boolean open);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
