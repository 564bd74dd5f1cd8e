package com.gallavan.core.adapter.viewholder;

import androidx.recyclerview.widget.RecyclerView;

public class ProductItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Only subclasses can construct this holder.
     */
    protected ProductItemViewHolder() {
        super(null);
    }
}
