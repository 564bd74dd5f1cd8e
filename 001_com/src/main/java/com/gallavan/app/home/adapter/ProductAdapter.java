/*
 * Binds one session's products through the shared row and labels every row from a single session
 * state. setProducts, setState and setEmpty each redraw the whole list. setEmpty(true) shows
 * nothing, while the products are still held and still returned by getProducts.
 */
package com.gallavan.app.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.Product;
import com.gallavan.app.home.model.LimitedTimeData;
import com.gallavan.app.home.model.LimitedTimeProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of one limited-time session. The detail line tells the session's state (coming
 * sessions cannot be bought yet); a tap reports the product.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductItemHolder> {

    public interface OnProductClickListener {
        void onProductClick(Product product);
    }

    private final List<LimitedTimeProduct> products = new ArrayList<>();
    private OnProductClickListener listener;
    /**
     * Shared by all rows. It is null until setState is called, and null reads as on now.
     */
    private LimitedTimeData.State state;
    /**
     * Hides rows without dropping them, so setEmpty(false) brings the same products back.
     */
    private boolean empty;

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    public void setProducts(List<LimitedTimeProduct> list) {
        products.clear();
        if (list != null) {
            products.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<LimitedTimeProduct> getProducts() {
        return products;
    }

    public void setState(LimitedTimeData.State state) {
        this.state = state;
        notifyDataSetChanged();
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductItemHolder holder, int position) {
        final LimitedTimeProduct product = products.get(position);
        // WILL gives 即将开抢, ED gives 已开抢, and any other value, null included, gives 抢购中.
        holder.bind(product, state == LimitedTimeData.State.WILL ? "即将开抢" : state == LimitedTimeData.State.ED ? "已开抢" : "抢购中");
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
        // While empty is set the count is 0, so onBindViewHolder is never asked for a position.
        return empty ? 0 : products.size();
    }
}
