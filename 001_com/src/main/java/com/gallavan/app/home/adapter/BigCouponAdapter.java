/*
 * Holds the coupon products shown in one list and binds each through the shared product row.
 * setProducts replaces a whole page and addProducts appends one; both end in a full refresh. The
 * click listener is read when a row is tapped, so it may be set before or after data arrives.
 */
package com.gallavan.app.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.Product;
import com.gallavan.app.home.model.BigCouponProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The big-coupon products of one category; a tap reports the product. Entries the server sent
 * without an id (null) are left out.
 */
public class BigCouponAdapter extends RecyclerView.Adapter<ProductItemHolder> {

    public interface BigCouponClickListener {
        void onProductClick(Product product);
    }

    /**
     * getProducts hands out this list itself, so changes made through it show only after the next
     * notify.
     */
    private final List<BigCouponProduct> products = new ArrayList<>();
    private BigCouponClickListener listener;

    public void setOnProductClickListener(BigCouponClickListener listener) {
        this.listener = listener;
    }

    public void setProducts(List<BigCouponProduct> list) {
        products.clear();
        // Clearing first and then adding keeps the replacement to one refresh, and
        // setProducts(null) leaves an empty list.
        addProducts(list);
    }

    public void addProducts(List<BigCouponProduct> list) {
        if (list != null) {
            for (BigCouponProduct product : list) {
                // Null entries are dropped, so positions here can differ from positions in the
                // list passed in.
                if (product != null) {
                    products.add(product);
                }
            }
        }
        notifyDataSetChanged();
    }

    public boolean hasProducts() {
        return !products.isEmpty();
    }

    public List<BigCouponProduct> getProducts() {
        return products;
    }

    @NonNull
    @Override
    public ProductItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductItemHolder holder, int position) {
        final BigCouponProduct product = products.get(position);
        // A missing coupon or coupon price gives a null detail, which hides the detail line.
        // Otherwise the line reads 券 ¥ followed by the price.
        holder.bind(product, product.getCoupon() == null || product.getCoupon().price == null ? null : "券 ¥" + product.getCoupon().price);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductClick(product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
