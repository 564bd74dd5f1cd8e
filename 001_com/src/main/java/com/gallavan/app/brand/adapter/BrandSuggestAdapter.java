/*
 * Shows a vertical list of suggestion strings as one section of a vlayout DelegateAdapter page and
 * reports taps on them through an optional listener. setSuggestions replaces the backing list and
 * redraws every row. Each bound row reads its text from that list by position, so the list should
 * change only through setSuggestions.
 */
package com.gallavan.app.brand.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.R;
import com.gallavan.app.databinding.ItemSuggestLayoutBinding;
import com.gallavan.core.adapter.BindingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BrandSuggestAdapter extends DelegateAdapter.Adapter {

    public interface OnSuggestClickListener {
        void onSuggestClick(String cat);
    }

    /**
     * Owned list that only setSuggestions refills; the field is never reassigned, so holders
     * always read this same instance.
     */
    private List<String> suggestions = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.suggestions.size();
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SuggestViewHolder) {
            ((SuggestViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper stacks the suggestion rows one per line inside this section.
        return new LinearLayoutHelper();
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        ItemSuggestLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_suggest_layout, parent, false);
        return new SuggestViewHolder(binding);
    }

    private OnSuggestClickListener listener;
    private class SuggestViewHolder extends BindingViewHolder<ItemSuggestLayoutBinding, String> {

        public SuggestViewHolder(@androidx.annotation.NonNull ItemSuggestLayoutBinding binding) {
            super(binding);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            // Captured as final so the anonymous click handler below can send exactly the string
            // this row shows.
            final String suggestion = suggestions.get(position);
            binding.setText(suggestion);
            // Only the last row passes true; for example, with three suggestions position 2 is
            // flagged and positions 0 and 1 are not.
            binding.setHidden(position == suggestions.size() - 1);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so setting it after rows are bound still
                    // takes effect; with none set, taps do nothing.
                    if (listener != null) {
                        listener.onSuggestClick(suggestion);
                    }
                }
            });
            // Applies the new text and hidden flag now instead of waiting for the next frame.
            binding.executePendingBindings();
        }
    }

    /**
     * 设置数据
     * @param suggestions
     */
    public void setSuggestions(List<String> suggestions) {
        // Clearing first means a null or empty argument leaves the section empty rather than
        // keeping old suggestions; entries are copied into the owned list.
        this.suggestions.clear();
        if (suggestions != null && !suggestions.isEmpty()) {
            this.suggestions.addAll(suggestions);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 设置分类点击监听
     * @param listener OnSuggestClickListener
     */
    public void setOnSuggestClickListener(OnSuggestClickListener listener) {
        this.listener = listener;
    }
}
