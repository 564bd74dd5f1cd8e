/*
 * Shows a list of GWDActivity entries as tiles in a vlayout section, each with an image loaded
 * through ImageUtil and a title. setActivities replaces the list reference and refreshes every
 * row, and getItemCount and the view holder both read that same field, so the list should not
 * change size without another setActivities call. Clicks are forwarded to an optional Callback
 * that is looked up when the tap happens, not when the row is bound.
 */
package com.gallavan.app.user.task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.user.R;
import com.gallavan.app.user.task.model.GWDActivity;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGGridLayoutHelper;

import java.util.List;

public class ActivityAdapter extends GWDDelegateAdapter.Adapter {
    private Callback callback;
    private List<GWDActivity> activities;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Grid helper created with 4 and with auto-expand switched off.
        WGGridLayoutHelper layoutHelper = new WGGridLayoutHelper(4);
        layoutHelper.setAutoExpand(false);
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_activity_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemActivityViewHolder) {
            ((ItemActivityViewHolder) holder).bindView(position);
        }
    }

    public void setActivities(List<GWDActivity> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero rows, so no row is bound before data arrives.
        if (activities == null) {
            return 0;
        } else {
            if (activities.isEmpty()) {
                return 0;
            } else {
                return activities.size();
            }
        }
    }

    private final class ItemActivityViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView tvTitle;
        private View root;

        public ItemActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tvTitle = itemView.findViewById(R.id.title);
            root = itemView;
        }

        /**
         * The listener is reinstalled on every bind, so a recycled holder reports the activity it
         * now shows rather than one bound earlier.
         */
        public void bindView(int position) {
            GWDActivity gwdActivity = activities.get(position);
            ImageUtil.shared().load(image, gwdActivity.getImageUrl());
            tvTitle.setText(gwdActivity.getName());

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback may be set or cleared after binding; a null one makes the tap
                    // do nothing.
                    if (callback != null) {
                        callback.onClickItemActivity(gwdActivity);
                    }
                }
            });
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickItemActivity(GWDActivity activity);
    }
}
