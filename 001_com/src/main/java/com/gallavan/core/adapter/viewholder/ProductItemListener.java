package com.gallavan.core.adapter.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.QWProduct;

/**
 * Told of a tap on a product row of a list: the list's adapter, the product and its position.
 */
public interface ProductItemListener {
    void onSimilarItemClick(RecyclerView.Adapter adapter, QWProduct item, int position);
}
