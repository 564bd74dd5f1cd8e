/*
 * Shows a dismissable app-notification tip as a single row in a vlayout delegate list, or no row
 * at all. setShow decides whether the row exists and forces a rebind, and each bind wires the
 * row's close and setting views to whatever Callback is set when they are clicked.
 */
package com.gallavan.app.detail.follow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class AppNotifyTipAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Defaults to false, so the tip stays hidden until setShow(true) is called.
     */
    private boolean show;

    private Callback callback;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_follow_item_app_notify_tip_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        // Either zero or one row, because the tip has no data besides its visibility.
        return show ? 1 : 0;
    }

    public void setShow(boolean show) {
        this.show = show;
        // A full data-set change makes the host list re-read getItemCount, which adds or removes
        // the row.
        notifyDataSetChanged();
    }

    private final class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivClose;
        private View vSetting;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivClose = itemView.findViewById(R.id.notify_close);
            vSetting = itemView.findViewById(R.id.notify_setting);
        }

        public void bindView() {
            // Both listeners read the callback field when clicked, not when bound. A callback set
            // after binding still receives clicks, and a null callback turns both clicks into
            // no-ops.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickAppNotifyClose();
                    }
                }
            });

            vSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickAppNotifySetting();
                    }
                }
            });
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickAppNotifyClose();

        void onClickAppNotifySetting();
    }
}
