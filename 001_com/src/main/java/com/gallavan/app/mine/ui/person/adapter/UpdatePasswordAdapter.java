/*
 * Provides a single tappable change-password row in a vertical vLayout section; the row exists
 * only while setBindPhone(true) is in effect. getItemCount derives the row count from that flag,
 * and a tap on the row calls the Callback set through setCallback.
 */
package com.gallavan.app.mine.ui.person.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.R;

public class UpdatePasswordAdapter extends DelegateAdapter.Adapter {
    /**
     * Decides whether the row exists; it starts false, so nothing shows until setBindPhone(true)
     * is called.
     */
    private boolean bindPhone;
    private Callback callback;


    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
        // A full refresh is needed because the row count switches between 0 and 1.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gwd_person_item_normal_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UpdatePasswordAdapter.ItemViewHolder) {
            ((UpdatePasswordAdapter.ItemViewHolder) holder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        // One row when a phone is bound, none otherwise.
        return this.bindPhone ? 1 : 0;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private View topDivider;
        private View bottomDivider;
        protected TextView tvTitle;
        protected TextView tvValue;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.topDivider = itemView.findViewById(R.id.top_divider);
            this.bottomDivider = itemView.findViewById(R.id.bottom_divider);
            this.tvTitle = itemView.findViewById(R.id.title);
            this.tvValue = itemView.findViewById(R.id.content);
        }

        public void bindView() {
            // Both dividers are hidden, so the lone row draws without lines.
            this.topDivider.setVisibility(View.GONE);
            this.bottomDivider.setVisibility(View.GONE);
            // The title is fixed; the content text is left at whatever the layout holds.
            this.tvTitle.setText("修改密码");
            this.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onClickUpdatePassword();
                    }
                }
            });
        }
    }

    /**
     * This method has no default body, so every implementation must supply it.
     */
    public interface Callback {
        void onClickUpdatePassword();
    }
}
