/*
 * Inflates one product row and fills it from a product and an optional detail line. bind can run
 * again on a recycled holder, so it sets every view each time rather than only what differs.
 */
package com.gallavan.app.home.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.R;
import com.gallavan.app.enty.Product;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;

/**
 * The product row of the older home lists (image, title, a line of detail, price and original
 * price); a product already looked at has a grey title.
 */
public class ProductItemHolder extends RecyclerView.ViewHolder {
    private final ImageView image;
    private final TextView title;
    private final TextView desc;
    private final TextView price;
    private final TextView originalPrice;

    public ProductItemHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_old_product_layout, parent, false));
        image = itemView.findViewById(R.id.image);
        title = itemView.findViewById(R.id.title);
        desc = itemView.findViewById(R.id.desc);
        price = itemView.findViewById(R.id.price);
        originalPrice = itemView.findViewById(R.id.original_price);
        // Set once here; bind changes only the text, so the strike-through stays for the life of
        // the holder.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void bind(Product product, String detail) {
        ImageUtil.shared().load(image, product.getImageUrl());
        title.setText(product.getTitle());
        // Reset on each bind so a recycled row does not keep a grey title.
        title.setTextColor(product.isLooked() ? 0xFF999999 : 0xFF333333);
        desc.setText(detail);
        // A null or empty detail removes the line from the layout.
        desc.setVisibility(detail == null || detail.isEmpty() ? View.GONE : View.VISIBLE);
        price.setText(product.getPrice() == null ? "" : PriceFormatter.formatPrice(null, product.getPrice()));
        Double original = product.getOriginalPrice();
        // Shown only when both prices exist and the original is strictly higher: a price of 9.9
        // against 19.9 shows the formatted 19.9, while equal prices leave it blank. Blank text
        // keeps the view in the layout.
        boolean showOriginal = original != null && product.getPrice() != null && original > product.getPrice();
        originalPrice.setText(showOriginal ? PriceFormatter.formatPrice(null, original) : "");
    }
}
