/*
 * Lists ranked products in a RecyclerView and gives only the first three rows a rank image.
 * setProducts swaps the backing list and refreshes everything. Each holder looks up its views
 * once. bindView then fills in the image, title, prices, shop name and description for its
 * position and forwards row taps to the Callback. Prices follow the same rule as the history list:
 * a positive promo price replaces the original, which then moves to a secondary text.
 */
package com.gallavan.app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.home.model.RankProduct;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.PriceTextView;

import java.util.List;

public class CopyUrlRankAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; null yields zero rows.
     */
    private List<RankProduct> mProducts;

    private Callback callback;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.copy_url_item_rank_product_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        return mProducts == null ? 0 : mProducts.size();
    }

    /**
     * Keeps the given list object itself; later edits to it appear only after another call here or
     * another notify.
     */
    public void setProducts(List<RankProduct> products) {
        mProducts = products;
        notifyDataSetChanged();
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are found once in the constructor, so bindView does no lookups each time it
         * runs.
         */
        private View topDivider1;
        private ImageView mIVRank;
        private SimpleDraweeView mSDVImage;
        private TextView mTVTitle;
        private TextView mTVOrgPrice;
        private PriceTextView priceTextView;
        private TextView mTVMarketName;
        private TextView mTVDesc;
        private ImageView mIVPromoPriceLabel;
        private View container;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            topDivider1 = itemView.findViewById(R.id.top_divider_1);
            mIVRank = itemView.findViewById(R.id.iv_rank);
            mSDVImage = itemView.findViewById(R.id.image);
            mTVTitle = itemView.findViewById(R.id.title);
            mTVMarketName = itemView.findViewById(R.id.market_name);
            mTVDesc = itemView.findViewById(R.id.tv_desc);
            container = itemView.findViewById(R.id.container);
            priceTextView = itemView.findViewById(R.id.price_text_view);
            mIVPromoPriceLabel = itemView.findViewById(R.id.iv_promo_price_label);
            mTVOrgPrice = itemView.findViewById(R.id.tv_org_price);
        }

        public void bindView(int position) {
            // Only position 0 shows the top divider.
            topDivider1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            RankProduct product = mProducts.get(position);

            // The badge is hidden first because holders are recycled. Positions 0, 1 and 2 then
            // pick the rank_1, rank_2 and rank_3 images. Any other position, e.g. 3, matches no
            // case and keeps the badge hidden.
            mIVRank.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    mIVRank.setImageResource(R.drawable.copy_url_rank_1);
                    mIVRank.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mIVRank.setImageResource(R.drawable.copy_url_rank_2);
                    mIVRank.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mIVRank.setImageResource(R.drawable.copy_url_rank_3);
                    mIVRank.setVisibility(View.VISIBLE);
                    break;
            }
            ImageUtil.shared().load(mSDVImage, product.getImageUrl());
            mTVTitle.setText(product.getTitle());

            // Reset before the promo check so a reused holder does not keep the promo label or
            // original price from an earlier row.
            mIVPromoPriceLabel.setVisibility(View.GONE);
            mTVOrgPrice.setVisibility(View.GONE);
            Double listOriginalPrice = product.getListOriginalPrice();
            priceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), listOriginalPrice);
            Double listPromoPrice = product.getListPromoPrice();
            // With original 120.0 and promo 89.0, the main price becomes 89.0 and the secondary
            // text shows 120.0 formatted by GWDHelper.getPrice. A null or zero promo leaves only
            // 120.0 in the main price.
            if (listPromoPrice != null && listPromoPrice > 0) {
                mIVPromoPriceLabel.setVisibility(View.VISIBLE);
                mTVOrgPrice.setVisibility(View.VISIBLE);
                mTVOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), listOriginalPrice));
                priceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), listPromoPrice);
            }

            Market market = product.getMarket();
            // A null market sets null text, clearing any shop name left on a reused row.
            mTVMarketName.setText(market == null ? null : market.getSiteShopName());
            mTVDesc.setText(product.getDesc());
            // A new listener per bind captures this row's product. The callback field is read at
            // tap time, so with none set the tap does nothing.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItemProduct(product);
                    }
                }
            });
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the RankProduct items typed as Product.
     */
    public interface Callback {
        void onClickItemProduct(Product product);
    }
}
