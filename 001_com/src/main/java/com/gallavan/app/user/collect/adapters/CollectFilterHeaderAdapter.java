/*
 * Shows a one-row title header in a vlayout list. setHeader stores the text and a visibility flag,
 * then redraws. The row exists only when both allow it, and binding puts the title into the
 * data-bound layout.
 */
package com.gallavan.app.user.collect.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.user.R;
import com.gallavan.app.user.databinding.UserItemCollectFilterHeaderLayoutBinding;
import com.gallavan.core.adapter.BindingViewHolder;

public class CollectFilterHeaderAdapter extends DelegateAdapter.Adapter {

    private String title;
    private boolean showHeader;

    /**
     * Refreshes the adapter on each call, since either value can change the row count between zero
     * and one.
     */
    public void setHeader(String title, boolean showHeader) {
        this.title = title;
        this.showHeader = showHeader;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Needs both a non-empty title and showHeader to be true. For example, setHeader("", true)
        // produces no row.
        return !TextUtils.isEmpty(title) && showHeader ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)holder).bindData(title);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeaderViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.user_item_collect_filter_header_layout, parent, false));
    }

    private class HeaderViewHolder extends BindingViewHolder<UserItemCollectFilterHeaderLayoutBinding, String> {

        public HeaderViewHolder(@NonNull UserItemCollectFilterHeaderLayoutBinding binding) {
            super(binding);
        }

        @Override
        protected void bindData(String s) {
            super.bindData(s);
            // executePendingBindings applies the text immediately rather than on a later frame, so
            // the row already holds its text when it is measured.
            binding.setText(s);
            binding.executePendingBindings();
        }
    }
}
