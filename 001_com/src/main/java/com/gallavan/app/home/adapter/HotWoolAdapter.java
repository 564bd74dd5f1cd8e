/*
 * Shows a list of hot products through the shared row, with a sales line, and reports taps by
 * position. setData replaces everything, null entries included, and refreshes the whole list.
 */
package com.gallavan.app.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.home.model.HotWoolProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's hot products: one row each, with the recent sales count; a tap reports the row's position.
 */
public class HotWoolAdapter extends RecyclerView.Adapter<ProductItemHolder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final List<HotWoolProduct> data = new ArrayList<>();
    private ItemClickListener listener;

    public HotWoolAdapter(Context context) {
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<HotWoolProduct> products) {
        data.clear();
        if (products != null) {
            data.addAll(products);
        }
        notifyDataSetChanged();
    }

    public List<HotWoolProduct> getData() {
        return data;
    }

    @NonNull
    @Override
    public ProductItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductItemHolder holder, int position) {
        HotWoolProduct product = data.get(position);
        // Null entries keep their slot but are hidden. Visibility is set on every bind so that a
        // recycled row hidden before shows again for a real product.
        holder.itemView.setVisibility(product == null ? View.GONE : View.VISIBLE);
        if (product == null) return;
        // The recent count wins over the all-time count: recent 120 gives 近期售出120件. With both
        // null, the detail line is hidden.
        Long sales = product.getRecentSalesCount() != null ? product.getRecentSalesCount() : product.getSalesCount();
        holder.bind(product, sales == null ? null : "近期售出" + sales + "件");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the row may have moved since binding.
                // NO_POSITION means the row is being removed or relaid, and the tap is dropped.
                // Positions index getData(), nulls included.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
