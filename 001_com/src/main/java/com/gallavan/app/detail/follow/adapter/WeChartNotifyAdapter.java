/*
 * Shows an optional row that prompts binding notifications, and keeps it hidden until
 * setShow(true). The row is inflated from a layout. Each bind attaches click listeners to its text
 * and its check view, and both forward to a Callback. The callback field is read only when a click
 * happens, so setCallback may be called before or after rows are bound.
 */
package com.gallavan.app.detail.follow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class WeChartNotifyAdapter extends GWDDelegateAdapter.Adapter {

    private Callback callback;
    /**
     * Defaults to false, so the adapter reports no items until setShow(true) is called.
     */
    private boolean show;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_follow_wechat_notify_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Checks the holder type before the cast, so a holder of any other type is ignored rather
        // than throwing.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        // 1 when shown and 0 when hidden, so there is never more than one row.
        return show ? 1 : 0;
    }

    public void setShow(boolean show) {
        this.show = show;
        // Refreshes the list so the row appears or disappears right away; without this the changed
        // count would not be picked up.
        this.notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private final class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBind;
        private CheckView cbBind;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBind = itemView.findViewById(R.id.wechat_notify_bind);
            cbBind = itemView.findViewById(R.id.cv_wechat_notify_bind);
        }

        public void bindView() {
            // Listeners are reassigned on every bind and replace the earlier ones on recycled
            // views, so clicks never fire twice.
            tvBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickBindWeChart();
                    }
                }
            });
            cbBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check view triggers the callback only while isChecked() reports false at
                    // click time; once it is checked, clicking it does nothing here.
                    if (!cbBind.isChecked()) {
                        if (callback != null) {
                            callback.onClickBindWeChart();
                        }
                    }
                }
            });
        }
    }

    /**
     * Implemented by the host to start the binding flow; the text and the unchecked check view
     * both call this same method.
     */
    public interface Callback {
        void onClickBindWeChart();
    }
}
