/*
 * Shows a single footer row while footer data is set, offering two clickable texts tied to two
 * filter items. setData stores the data and refreshes the adapter. The holder binds the adapter's
 * current data to the layout, then wires the title text to the first item and the action text to
 * the second. Each click goes to the listener passed to the constructor, then to the inherited
 * track listener.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemSimilarFooterLayoutBinding;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.model.FilterItem;

public class DetailSimilarFooterAdapter extends DetailDelegateAdapter {

    /**
     * Holds the two filter items. Only the first is supplied through the constructor, and the
     * click handlers read both.
     */
    public static class FooterData {
        private FilterItem firstItem;
        private FilterItem secondItem;

        public FooterData(FilterItem firstItem) {
            this.firstItem = firstItem;
        }

        public FilterItem getFirstItem() {
            return firstItem;
        }

        public FilterItem getSecondItem() {
            return secondItem;
        }
    }

    private FooterData data;
    public interface OnFilterClickListener {
        void onFilterClick(FilterItem item);
    }
    private OnFilterClickListener listener;

    public DetailSimilarFooterAdapter(OnFilterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Null data means no row, so bindData never receives null from this adapter.
        return data == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder)holder).bindData(data);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FooterViewHolder(
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.detail_item_similar_footer_layout,
                parent,
                false)
        );
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setData(FooterData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private class FooterViewHolder extends BindingViewHolder<DetailItemSimilarFooterLayoutBinding,FooterData>{
        public FooterViewHolder(@NonNull DetailItemSimilarFooterLayoutBinding binding) {
            super(binding);

            // The base item setup runs once for each created holder.
            DetailSimilarFooterAdapter.this.initItemView(binding.getRoot());
        }

        @Override
        protected void bindData(final FooterData data) {
            super.bindData(data);
            // Binds the adapter's field rather than the parameter. onBindViewHolder passes that
            // same field, so both refer to the same object.
            binding.setFooterInfo(DetailSimilarFooterAdapter.this.data);
            binding.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The handler captures the data from this bind, so a later setData takes
                        // effect only after the rebind it triggers.
                        listener.onFilterClick(data.firstItem);
                    }
                    // Tracking fires on every click, whether or not a filter listener is set.
                    if (trackListener != null) {
                        trackListener.onTrack();
                    }
                }
            });
            binding.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Same flow as the title click, but it passes the second item.
                        listener.onFilterClick(data.secondItem);
                    }
                    if (trackListener != null) {
                        trackListener.onTrack();
                    }
                }
            });
            // Applies the footer binding right away instead of waiting for the next frame.
            binding.executePendingBindings();
        }
    }
}
