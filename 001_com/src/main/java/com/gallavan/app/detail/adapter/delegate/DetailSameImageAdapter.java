/*
 * Shows one clickable entry row in the detail list while setVisible(true) is in effect, and no row
 * otherwise. The holder looks up the same_image_layout view once. Each bind attaches a click
 * handler that calls the listener registered through setListener.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class DetailSameImageAdapter extends GWDDelegateAdapter.Adapter {

    public interface OnSameImageClickListener {
        void onSameImageClicked();
    }

    private OnSameImageClickListener listener;

    /**
     * Starts false, so the row is absent until setVisible(true) is called.
     */
    private boolean visible;

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SameImageViewHolder) {
            ((SameImageViewHolder)holder).bindClickListener();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SameImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_same_image_layout, parent, false));
    }

    /**
     * Changing visibility refreshes the adapter, which adds or removes the single row.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    /**
     * No refresh is needed here. The click handler reads this field at click time, so a listener
     * set after binding still receives clicks.
     */
    public void setListener(OnSameImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    private class SameImageViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup layout;

        public SameImageViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.same_image_layout);
        }

        public void bindClickListener() {

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the click does nothing.
                    if (listener != null) {
                        listener.onSameImageClicked();
                    }
                }
            });
        }
    }
}
