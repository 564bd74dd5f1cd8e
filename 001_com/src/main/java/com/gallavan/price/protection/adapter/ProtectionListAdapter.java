/*
 * Shows the purchases of an older price-protection list page in a single vlayout column, one row
 * per WorthProduct. A call to setProducts swaps in the list and redraws every row. Each bind looks
 * up the row's views and fills them with the picture, title, formatted paid price and order time.
 */
package com.gallavan.price.protection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.model.WorthProduct;

import java.util.List;

/**
 * The purchases of an older price-protection list page, one row each (picture, title, order price
 * and order time).
 */
public class ProtectionListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /** The page that shows the list. */
    public interface Listener {
    }

    /**
     * Held by reference. While it is null the adapter shows no rows.
     */
    private List<WorthProduct> products;

    public void setProducts(List<WorthProduct> products) {
        // The list and rows are replaced wholesale, so every row is rebound.
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One plain vertical column inside the DelegateAdapter.
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder keeps no view references, so onBindViewHolder looks its views up on every
        // bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.price_protection_item_default_product_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // There is no header row, so the adapter position is the list index.
        WorthProduct product = products.get(position);
        View itemView = holder.itemView;
        // The price is formatted per product site id, so a list can mix sites. A null create time
        // clears the time text instead of showing the label on its own.
        ImageUtil.shared().load((ImageView) itemView.findViewById(R.id.image), product.getImageUrl());
        ((TextView) itemView.findViewById(R.id.title)).setText(product.getTitle());
        ((TextView) itemView.findViewById(R.id.order_price)).setText(
                String.format("订单价：%s", PriceFormatter.formatPrice(product.getSiteId(), product.getPaidPrice())));
        ((TextView) itemView.findViewById(R.id.time)).setText(
                product.getCreateTime() == null ? null : String.format("下单时间：%s", product.getCreateTime()));
    }
}
