package com.gallavan.core.adapter;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder over a data binding: the row view is the binding's root, and subclasses bind the
 * item at a position.
 */
public class BindingViewHolder<B extends ViewDataBinding, T> extends RecyclerView.ViewHolder {
    protected B binding;

    public BindingViewHolder(@NonNull B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    protected void bind(int position) {
    }

    protected void bindData(T data) {
    }
}
