/*
 * Binds value-buy deals through the shared row and hands the tapped deal to the callback. setData
 * replaces the list and addData appends to it, each refreshing the whole list; getData and hasData
 * read the held list.
 */
package com.gallavan.app.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ZDMProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The deals of a value-buy category: one row each, with its price text (price and how it is
 * reached); a tap reports the deal.
 */
public class ZDMAdapter extends RecyclerView.Adapter<ProductItemHolder> {

    public interface Callback {
        void onItemClick(Product product);
    }

    private final List<ZDMProduct> data = new ArrayList<>();
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setData(List<ZDMProduct> products) {
        // Cleared first, so setData(null) leaves no rows.
        data.clear();
        addData(products);
    }

    public void addData(List<ZDMProduct> products) {
        if (products != null) {
            // Entries are taken as given, with no filtering.
            data.addAll(products);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the list itself, not a copy, so changes through it need a notify to show.
     */
    public List<ZDMProduct> getData() {
        return data;
    }

    public boolean hasData() {
        return !data.isEmpty();
    }

    @NonNull
    @Override
    public ProductItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductItemHolder holder, int position) {
        final ZDMProduct product = data.get(position);
        // The deal's price text becomes the detail line; null or empty text hides it.
        holder.bind(product, product.getPriceInfo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at tap time, so a callback set after binding still receives the tap.
                if (callback != null) {
                    callback.onItemClick(product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
