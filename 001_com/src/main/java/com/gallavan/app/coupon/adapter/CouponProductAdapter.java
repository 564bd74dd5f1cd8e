package com.gallavan.app.coupon.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.Product;

/**
 * The coupon product grid of a tab: the rows of CouponAdapter, for the list it is made for, with
 * its own click listener.
 */
public class CouponProductAdapter extends CouponAdapter {

    private OnProductClickListener listener;

    public interface OnProductClickListener {
        void onProductClick(Product product);
    }

    /** The grid it fills; the rows need nothing of it. */
    public CouponProductAdapter(RecyclerView recyclerView) {
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onProductClick(Product product) {
        if (listener != null) listener.onProductClick(product);
    }
}
