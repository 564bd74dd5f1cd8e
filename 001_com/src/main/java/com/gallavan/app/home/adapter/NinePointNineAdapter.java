/*
 * Holds the 9.9 products of one list and binds them through the shared product row with a sold
 * count. setProducts replaces a page and addProducts appends one; each refreshes the whole list,
 * and onDataLoaded refreshes it again. Taps report the bound product to the listener set with
 * setListener.
 */
package com.gallavan.app.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.Product;
import com.gallavan.app.home.model.NinePointNineProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The 9.9-yuan products of one category (a two-column grid); a tap reports the product. Entries
 * the server sent without an id (null) are left out.
 */
public class NinePointNineAdapter extends RecyclerView.Adapter<ProductItemHolder> {

    public interface NinePointNineClickListener {
        void onNineProductClick(Product product);
    }

    /**
     * getProducts returns this list as is, so edits through that reference need a notify to show.
     */
    private final List<NinePointNineProduct> products = new ArrayList<>();
    private NinePointNineClickListener listener;

    public NinePointNineAdapter(RecyclerView recyclerView) {
    }

    public void setListener(NinePointNineClickListener listener) {
        this.listener = listener;
    }

    public void setProducts(List<NinePointNineProduct> list) {
        // Cleared before adding, so a null or empty page empties the list.
        products.clear();
        addProducts(list);
    }

    public void addProducts(List<NinePointNineProduct> list) {
        if (list != null) {
            for (NinePointNineProduct product : list) {
                // Nulls are skipped, so adapter positions count only real products.
                if (product != null) {
                    products.add(product);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Called after a page arrived; the rows are already shown.
     */
    public void onDataLoaded() {
        notifyDataSetChanged();
    }

    public boolean hasProducts() {
        return !products.isEmpty();
    }

    public List<NinePointNineProduct> getProducts() {
        return products;
    }

    @NonNull
    @Override
    public ProductItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductItemHolder holder, int position) {
        final NinePointNineProduct product = products.get(position);
        // A sales count of 30 reads 已售30件; a null count hides the detail line.
        holder.bind(product, product.getSalesCount() == null ? null : "已售" + product.getSalesCount() + "件");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time, so one set after binding still receives
                // the tap. With no listener, the tap does nothing.
                if (listener != null) {
                    listener.onNineProductClick(product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
