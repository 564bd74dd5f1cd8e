/*
 * Binds rebuy-ranked products through the shared row with a rebuy count and reports taps with the
 * bound product. setData replaces the list and addData appends to it; both refresh the whole list.
 */
package com.gallavan.app.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.home.model.RebuyProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The rebuy ranking: one row a product with how many bought it again; a tap reports the product.
 * Entries the server sent without an id (null) are left out.
 */
public class RebuyProductAdapter extends RecyclerView.Adapter<ProductItemHolder> {

    public interface RebuyProductListener {
        void onProductClick(RebuyProduct product);
    }

    private final List<RebuyProduct> data = new ArrayList<>();
    private RebuyProductListener listener;

    public void setListener(RebuyProductListener listener) {
        this.listener = listener;
    }

    public void setData(List<RebuyProduct> products) {
        // Cleared first, so setData(null) empties the list.
        data.clear();
        addData(products);
    }

    public void addData(List<RebuyProduct> products) {
        if (products != null) {
            for (RebuyProduct product : products) {
                // Nulls are skipped, so positions count only real entries.
                if (product != null) {
                    data.add(product);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductItemHolder holder, int position) {
        final RebuyProduct product = data.get(position);
        // A count of 58 reads 58人回购; a null count hides the detail line.
        holder.bind(product, product.getRecentBuyCount() == null ? null : product.getRecentBuyCount() + "人回购");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at tap time; with no listener set, the tap is ignored.
                if (listener != null) {
                    listener.onProductClick(product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
