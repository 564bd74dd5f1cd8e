/*
 * Shows the history of products looked up from copied links as a one-type RecyclerView list.
 * setProducts replaces the backing list and redraws every row. Each row binds its product's image,
 * title, price pair and shop name. Taps on the row or on its clear icon go to the Callback given
 * to setCallback; with no callback, taps are ignored.
 */
package com.gallavan.app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.R;
import com.gallavan.app.databinding.CopyUrlItemHistoryProductLayoutBinding;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.images.ImageUtil;

import java.util.List;

public class CopyUrlHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; null counts as an empty list in getItemCount.
     */
    private List<UrlProduct> mProducts;

    private Callback callback;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.copy_url_item_history_product_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemProductViewHolder) {
            ((ItemProductViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        return mProducts == null ? 0 : mProducts.size();
    }

    /**
     * Refreshes the whole list because any item may differ; changes made later to the same list
     * object show only after another notify.
     */
    public void setProducts(List<UrlProduct> products) {
        mProducts = products;
        notifyDataSetChanged();
    }

    private class ItemProductViewHolder extends RecyclerView.ViewHolder {

        private CopyUrlItemHistoryProductLayoutBinding viewBinding;

        public ItemProductViewHolder(View itemView) {
            super(itemView);
            viewBinding = CopyUrlItemHistoryProductLayoutBinding.bind(itemView);
        }

        public void bindView(int position) {
            // Only the first row shows the top divider, so the list gets a single line above it.
            viewBinding.topDivider1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            UrlProduct product = mProducts.get(position);
            ImageUtil.shared().load(viewBinding.image, product.getImageUrl());
            viewBinding.title.setText(product.getTitle());

            // Both views are hidden first because holders are reused; otherwise a row that last
            // showed a promo price would keep its label and original price.
            viewBinding.ivPromoPriceLabel.setVisibility(View.GONE);
            viewBinding.tvOrgPrice.setVisibility(View.GONE);
            Double listOriginalPrice = product.getListOriginalPrice();
            viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), listOriginalPrice);
            Double listPromoPrice = product.getListPromoPrice();
            // A promo price wins only when present and positive. With original 99.0 and promo
            // 79.0, the main price shows 79.0 with the site's symbol and the original text shows
            // 99.0. With promo null or 0, only 99.0 shows.
            if (listPromoPrice != null && listPromoPrice > 0) {
                viewBinding.ivPromoPriceLabel.setVisibility(View.VISIBLE);
                viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), listPromoPrice);
                viewBinding.tvOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), listOriginalPrice));
                viewBinding.tvOrgPrice.setVisibility(View.VISIBLE);
            }

            Market market = product.getMarket();
            // A missing market sets null text, clearing any shop name left from the previous row.
            viewBinding.marketName.setText(market == null ? null : market.getSiteShopName());

            // Listeners are set on every bind so they capture this row's product, not the one a
            // reused holder showed before. The callback field is read at tap time, so a later
            // setCallback also applies to rows already shown.
            viewBinding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItemProduct(product);
                    }
                }
            });
            viewBinding.ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItemProductClear(product);
                    }
                }
            });
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Both methods take Product, so the UrlProduct items reach them as their Product supertype.
     */
    public interface Callback {

        void onClickItemProduct(Product product);

        void onClickItemProductClear(Product product);
    }
}
