/*
 * Shows one header row with a title string, or no row when the title is null or empty. setTitle
 * stores the text and refreshes the adapter. The holder passes the text to the binding as header
 * text, and the row is laid out by a plain linear helper.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemHeaderLayoutBinding;
import com.gallavan.core.adapter.BindingViewHolder;

public class DetailHeaderAdapter extends DetailDelegateAdapter {

    /**
     * Null until setTitle is called, and TextUtils.isEmpty treats null and "" alike, so either one
     * hides the row.
     */
    private String title;

    @Override
    public int getItemCount() {

        if (TextUtils.isEmpty(title)) {

            return 0;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {

            ((HeaderViewHolder) holder).bindData(title);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        DetailItemHeaderLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.detail_item_header_layout, parent, false);
        return new HeaderViewHolder(binding);
    }

    /**
     * Can be called again to change or clear the title, and passing null or "" removes the row on
     * refresh.
     */
    public void setTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }

    private class HeaderViewHolder extends BindingViewHolder<DetailItemHeaderLayoutBinding, String> {

        public HeaderViewHolder(@NonNull DetailItemHeaderLayoutBinding binding) {

            super(binding);
            DetailHeaderAdapter.this.initItemView(binding.getRoot());
        }

        @Override
        protected void bindData(String s) {
            // The base holder gets the text first, then the binding receives it as header text.
            super.bindData(s);

            binding.setHeaderText(s);
            // Applies the new text immediately on bind instead of waiting for the next frame.
            binding.executePendingBindings();
        }
    }
}
