/*
 * Shows one product row and reports taps on it. The public constructor inflates the row layout and
 * looks up its picture, title, market and price views once. bind then fills those views from a
 * product and installs a click handler. The handler passes the adapter, the product and the bound
 * position to the listener.
 */
package com.gallavan.core.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.view.PriceTextView;
import com.wg.module_core.R;

public class ProductItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Passed back to the listener on each tap so it can tell which list the row belongs to.
     */
    private RecyclerView.Adapter adapter;
    private ProductItemListener listener;
    private ImageView imageView;
    private TextView titleView;
    private TextView marketNameView;
    private PriceTextView priceView;

    /**
     * Only subclasses can construct this holder, on an item view of their own.
     */
    protected ProductItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A product row of the given list (picture, title, price and market); a tap on it tells the
     * listener.
     */
    public ProductItemViewHolder(ViewGroup parent, RecyclerView.Adapter adapter, ProductItemListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item_normal_product_layout, parent, false));
        this.adapter = adapter;
        this.listener = listener;
        imageView = itemView.findViewById(R.id.image);
        titleView = itemView.findViewById(R.id.title);
        marketNameView = itemView.findViewById(R.id.market_name);
        priceView = itemView.findViewById(R.id.price);
    }

    public void bind(final int position, final QWProduct product) {
        BindingUtils.loadImage(imageView, product.getImageUrl());
        titleView.setText(product.getTitle());
        // A product without a market clears the market text instead of throwing.
        marketNameView.setText(product.getMarket() == null ? null : product.getMarket().getSiteName());
        // The promotion price wins whenever the product has one; otherwise the regular price is
        // shown with the same currency symbol.
        priceView.setPrice(product.getSymbol(), product.hasPromotionPrice() ? product.getPromotionPrice() : product.getPrice());
        // The handler is replaced on every bind, so a tap reports the product and position from
        // the latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing.
                if (listener != null) {
                    listener.onSimilarItemClick(adapter, product, position);
                }
            }
        });
    }
}
