/*
 * Shows promotion products in a RecyclerView and reports row taps through OnPromoClickListener.
 * setProducts replaces the whole list and redraws it, while appendProducts adds to the end and
 * notifies only the new range. Each bind goes from onBindViewHolder to the holder's bindPosition,
 * which reads the product from the shared list, installs tags on the flow layout and attaches the
 * click handler, then calls bindProduct to fill the image, title, market, prices and tags. Every
 * view is written on every bind, even with null or hidden values, because holders are reused for
 * other rows.
 */
package com.gallavan.app.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.detail.model.PromoProduct;
import com.gallavan.core.adapter.ProductPromoInfoAdapter;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;


public class PromoProductAdapter extends RecyclerView.Adapter {

    public interface OnPromoClickListener {
        void onPromoClick(Product product);
    }

    /**
     * Read when a row is tapped, not when it is bound, so setting it later also affects rows
     * already on screen; null makes taps do nothing.
     */
    private OnPromoClickListener clickListener;

    public void setOnItemClickListener(OnPromoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list object is created once and only mutated, never reassigned; bindPosition casts each
     * entry to PromoProduct.
     */
    private List<Product> products = new ArrayList<>();

    /**
     * Clearing first means an empty argument empties the adapter.
     */
    public void setProducts(List<PromoProduct> products) {
        this.products.clear();
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    public void appendProducts(List<PromoProduct> products) {
        this.products.addAll(products);
        // The inserted range starts at the old size: with 10 rows and 5 appended the size becomes
        // 15, giving start 10 and count 5.
        notifyItemRangeInserted(this.products.size() - products.size(), products.size());
    }

    public boolean hasProducts() {
        return products != null && !products.isEmpty();
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates PromoViewHolder, so this check passes for every holder
        // this adapter makes.
        if (holder instanceof PromoViewHolder) {
            PromoViewHolder promoViewHolder = (PromoViewHolder) holder;
            promoViewHolder.bindPosition(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PromoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_promo_product_layout, parent, false));
    }

    private class PromoViewHolder extends RecyclerView.ViewHolder {
        private FlowLayout tagLayout;
        private ProductPromoInfoAdapter tagAdapter;
        private View itemRoot;
        private SimpleDraweeView image;
        private SimpleDraweeView marketIcon;
        private TextView title;
        private TextView marketName;
        private TextView extraText;
        private TextView price;
        private TextView daoshouPrice;
        private TextView plusPrice;

        public PromoViewHolder(@NonNull View itemView) {
            super(itemView);
            tagLayout = itemView.findViewById(R.id.flow_layout);
            itemRoot = itemView;

            image = itemView.findViewById(R.id.image);
            marketIcon = itemView.findViewById(R.id.market_icon);
            title = itemView.findViewById(R.id.title);
            marketName = itemView.findViewById(R.id.market_name);
            extraText = itemView.findViewById(R.id.extra_text);
            price = itemView.findViewById(R.id.price);
            // This id comes from a different R class than the other views in the row.
            daoshouPrice = itemView.findViewById(com.wg.module_core.R.id.daoshou_price);
            plusPrice = itemView.findViewById(R.id.plus_price);
        }

        private void bindProduct(PromoProduct product) {
            ImageUtil.shared().load(image, product.getImageUrl());
            title.setText(product.getTitle());
            // Without a market the icon gets a null URL and the name is cleared, so a reused row
            // does not keep the previous product's market.
            if (product.getMarket() != null) {
                ImageUtil.shared().load(marketIcon, product.getMarket().getIconUrl());
                marketName.setText(product.getMarket().getSiteName());
            } else {
                ImageUtil.shared().load(marketIcon, null);
                marketName.setText(null);
            }
            extraText.setText(product.getCommentCount());

            // A null or non-positive price leaves the text empty: 0.0 clears it, while 12.5 is
            // formatted with the product's site id.
            if (product.getPrice() != null && product.getPrice() > 0d) {
                price.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getPrice()));
            } else {
                price.setText(null);
            }
            // When b() is null the b() price is hidden and the member price is shown, but only if
            // it is above zero. Otherwise the b() price is shown and plusPrice is hidden.
            if (product.getDaoShouPrice() == null) {
                daoshouPrice.setVisibility(View.GONE);
                daoshouPrice.setText(null);

                if (product.getMemberPrice() != null && product.getMemberPrice() > 0d) {
                    plusPrice.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getMemberPrice()));
                    plusPrice.setVisibility(View.VISIBLE);
                } else {
                    plusPrice.setText(null);
                    plusPrice.setVisibility(View.GONE);
                }
            } else {
                daoshouPrice.setVisibility(View.VISIBLE);
                daoshouPrice.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getDaoShouPrice()));
                plusPrice.setText(null);
                plusPrice.setVisibility(View.GONE);
            }

            // A new tag adapter is made on each bind and replaces whatever adapter the flow layout
            // held.
            ProductPromoInfoAdapter tagAdapter = new ProductPromoInfoAdapter();
            tagLayout.setAdapter(tagAdapter);

            // An empty list is passed rather than nothing, so a reused row loses its old tags;
            // layout is requested again only when tags were added.
            if (product.toPromoInfos() == null || product.toPromoInfos().isEmpty()) {
                tagAdapter.clearAddAll(new ArrayList<>());
            }else {
                tagAdapter.clearAddAll(product.toPromoInfos());
                tagLayout.requestLayout();
            }
        }

        public void bindPosition(int position) {
            PromoProduct product = (PromoProduct) products.get(position);
            if (product.getPromoHistories() == null || product.getPromoHistories().isEmpty()) {
                tagAdapter = new ProductPromoInfoAdapter(new ArrayList<>());
            } else {
                List<PromoInfo> promoItems = new ArrayList<>();
                // Flattens the infos of all histories in order: histories with 2 and 3 infos give
                // 5 tags, the first history's first.
                for (PromoHistory promoHistory : product.getPromoHistories()) {
                    for (PromoInfo promo : promoHistory.infos) {
                        promoItems.add(promo);
                    }
                }
                tagAdapter = new ProductPromoInfoAdapter(promoItems);
            }

            tagLayout.setAdapter(tagAdapter);
            // The listener captures this bind's product, so each rebind of a recycled holder
            // installs a new one.
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onPromoClick(product);
                    }
                }
            });

            bindProduct(product);
        }
    }
}
