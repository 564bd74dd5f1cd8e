/*
 * Shows each config entry as a title and value row. A non-empty value gets a copy button, which
 * puts the value on the clipboard, shows a toast and tells an optional callback which item was
 * copied. An empty value is replaced by the item's hint in a lighter grey, and the copy button is
 * hidden.
 */
package com.gallavan.core.debug.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.core.AppManager;
import com.gallavan.core.debug.model.DeveloperConfigModel;
import com.wg.module_core.R;

public class CopyConfigAdapter extends ConfigBaseAdapter {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_item_copy_layout, parent, false));
    }

    private class ItemViewHolder extends ConfigViewHolder {

        private TextView tvTitle;
        private TextView tvValue;
        private TextView tvCopy;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.title);
            this.tvValue = itemView.findViewById(R.id.value);
            this.tvCopy = itemView.findViewById(R.id.copy);
        }

        @Override
        protected void bindView(DeveloperConfigModel.ConfigItem item) {
            this.tvTitle.setText(item.title);
            // Empty data shows the hint instead and hides the copy control, so the click listener
            // set below can only be triggered for items whose data is non-empty.
            if (!TextUtils.isEmpty(item.data)) {
                this.tvValue.setText(item.data);
                this.tvCopy.setVisibility(View.VISIBLE);
                this.tvValue.setTextColor(Color.parseColor("#333333"));
            } else {
                this.tvCopy.setVisibility(View.GONE);
                this.tvValue.setText(item.hint);
                this.tvValue.setTextColor(Color.parseColor("#999999"));
            }
            // The listener is set again on every bind and captures the item just bound, so a
            // recycled row copies its current item.
            this.tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) tvCopy.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is an empty string; only item.data is copied.
                    ClipData mClipData = ClipData.newPlainText("", item.data);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(AppManager.shared().sharedContext(), "已复制至剪切板~", Toast.LENGTH_SHORT).show();
                    if (callBack != null) {
                        callBack.onCopyValue(item);
                    }
                }
            });
        }
    }

    /**
     * Optional; when it is null, copying still happens and only the notification is skipped.
     */
    private CallBack callBack;

    public interface CallBack {
        void onCopyValue(DeveloperConfigModel.ConfigItem item);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
