/*
 * Supplies a vlayout section of zero or one row that shows a title pinned in place by a sticky
 * layout helper. The setters store the title, the visibility and the sticky state, and each one
 * requests a full rebind; the row reads the title and the sticky flag only when it is bound.
 */
package com.gallavan.history.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.history.R;
import com.gallavan.history.databinding.HistoryItemProductTitleLayoutBinding;

public class StickHistoryAdapter extends DelegateAdapter.Adapter {
    private boolean showTitle;
    private boolean sticky;
    private String title;

    @Override
    public int getItemCount() {
        // The section holds one row while showTitle is true and none otherwise, so hiding the
        // title removes the row instead of leaving it empty.
        return this.showTitle ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new StickyLayoutHelper();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.history_item_product_title_layout, parent, false));
    }

    /**
     * The title is kept even while the row is hidden, so it appears once setShowTitle(true) adds
     * the row.
     */
    public void setTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        notifyDataSetChanged();
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
        notifyDataSetChanged();
    }

    public boolean isShowTitle() {
        return this.showTitle;
    }

    public boolean isSticky() {
        return this.sticky;
    }

    private class TitleViewHolder extends BindingViewHolder<HistoryItemProductTitleLayoutBinding, Object> {
        public TitleViewHolder(@NonNull HistoryItemProductTitleLayoutBinding binding) {
            super(binding);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            // The layout's editing variable is fed from the sticky flag.
            this.binding.setEditing(StickHistoryAdapter.this.sticky);
            this.binding.setTitle(StickHistoryAdapter.this.title);
            this.binding.executePendingBindings();
        }
    }
}
