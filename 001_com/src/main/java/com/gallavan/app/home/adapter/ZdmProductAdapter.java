/*
 * Keeps its own list of deals, replaced by setProducts or extended by addProducts, and shows it as
 * one vertical section. Both setters refresh the whole section at once. Each row is bound from the
 * list item at its position, and its click hands that deal to whichever listener is set when the
 * tap happens.
 */
package com.gallavan.app.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ZDMProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The deals of a value-buy tab as one section of a vlayout list: a row each, with its price text
 * (price and how it is reached); a tap reports the deal.
 */
public class ZdmProductAdapter extends DelegateAdapter.Adapter<ProductItemHolder> {

    public interface ZdmProductClickListener {
        void onZdmProductClick(Product product);
    }

    /**
     * The adapter owns this list, and getProducts returns this same object. Changes made through
     * that reference skip notifyDataSetChanged, so the section is not redrawn for them.
     */
    private final List<ZDMProduct> products = new ArrayList<>();
    private ZdmProductClickListener listener;

    public void setListener(ZdmProductClickListener listener) {
        this.listener = listener;
    }

    public void setProducts(List<ZDMProduct> products) {
        this.products.clear();
        // Clearing first and then going through addProducts means that a null list empties the
        // section and still refreshes it.
        addProducts(products);
    }

    public void addProducts(List<ZDMProduct> products) {
        if (products != null) {
            this.products.addAll(products);
        }
        // Runs even when nothing was added, so every call redraws the whole section rather than
        // only the new rows.
        notifyDataSetChanged();
    }

    public List<ZDMProduct> getProducts() {
        return products;
    }

    public boolean hasProducts() {
        return !products.isEmpty();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public ProductItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductItemHolder holder, int position) {
        final ZDMProduct product = products.get(position);
        holder.bind(product, product.getPriceInfo());
        // A fresh click listener is set on every bind because rows are recycled for other
        // positions. The field is read at tap time, so a later setListener also reaches rows
        // already on screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onZdmProductClick(product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
