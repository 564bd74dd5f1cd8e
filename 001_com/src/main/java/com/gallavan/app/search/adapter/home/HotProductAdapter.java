/*
 * Shows a ranked list of hot products in a RecyclerView, each row with image, shop name, title and
 * price. setProducts replaces the list and redraws all rows. Each bind reads its product by
 * position, marks the top three with rank icons and shows either the promotional or the list
 * price. A tap on a row is forwarded to the Callback held by the adapter.
 */
package com.gallavan.app.search.adapter.home;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.search.R;
import com.gallavan.app.search.databinding.SearchHomeItemHotProductLayoutBinding;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.images.ImageUtil;

import java.util.List;

public class HotProductAdapter extends RecyclerView.Adapter {
    /**
     * Null until setProducts is called, and getItemCount then reports zero rows.
     */
    private List<QWProduct> products;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_home_item_hot_product_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private SearchHomeItemHotProductLayoutBinding viewBinding;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = SearchHomeItemHotProductLayoutBinding.bind(itemView);
        }

        public void bindView(int position) {
            // Only positions 0, 1 and 2 show a rank icon; from position 3 on the icon is hidden,
            // so the switch below needs no default branch.
            viewBinding.rankIcon.setVisibility(position > 2 ? View.GONE : View.VISIBLE);
            switch (position) {
                case 0:
                    viewBinding.rankIcon.setImageResource(R.drawable.search_copy_url_rank_1);
                    break;
                case 1:
                    viewBinding.rankIcon.setImageResource(R.drawable.search_copy_url_rank_2);
                    break;
                case 2:
                    viewBinding.rankIcon.setImageResource(R.drawable.search_copy_url_rank_3);
                    break;
            }
            QWProduct product = products.get(position);

            ImageUtil.shared().load(viewBinding.image, product.getImageUrl());
            viewBinding.marketName.setText(product.getMarket() == null ? null : product.getMarket().getSiteShopName());
            viewBinding.title.setText(product.getTitle());

            // The list price is set first and is overwritten below when a promotion applies.
            viewBinding.price.setPrice(GWDHelper.getSymbol(product.getSiteId()), product.getListPrice());

            // Recycled rows may still show the previous product's promo label and original price,
            // so both are reset before the promo check.
            viewBinding.ivPromoPriceLabel.setVisibility(View.GONE);
            viewBinding.tvOrgPrice.setText(null);
            Double promoPrice = product.getListPromoPrice();
            // A null or non-positive promo price means no promotion. For example, 0.0 leaves the
            // list price shown, while 9.9 replaces it and shows the original price beside it.
            if (promoPrice != null && promoPrice > 0) {
                viewBinding.ivPromoPriceLabel.setVisibility(View.VISIBLE);
                viewBinding.tvOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), product.getListOriginalPrice()));
                viewBinding.price.setPrice(GWDHelper.getSymbol(product.getSiteId()), promoPrice);
            }

            // callback is read when the row is tapped, so a Callback set after binding still
            // receives the click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickHotProduct(product);
                    }
                }
            });
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setProducts(List<QWProduct> products) {
        this.products = products;
        // Redraws every row because the whole list is swapped rather than diffed.
        notifyDataSetChanged();
    }

    private Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickHotProduct(QWProduct product);
    }
}
