/*
 * Shows one product summary row in a vlayout delegate list once a product is supplied: image,
 * title, shop name and price. setDataSource stores the product and rebinds. The holder reads the
 * product from the adapter field and decides which price to show and whether to mark it as an
 * after-coupon price.
 */
package com.gallavan.app.detail.follow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailFollowItemInfoLayoutBinding;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class InfoAdapter extends GWDDelegateAdapter.Adapter<InfoAdapter.InfoViewHolder> {

    private Product product;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_follow_item_info_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        holder.bindView();
    }

    @Override
    public int getItemCount() {
        // A null product means no row at all.
        if (product == null) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setDataSource(Product product) {
        this.product = product;
        notifyDataSetChanged();
    }

    final class InfoViewHolder extends RecyclerView.ViewHolder {

        private DetailFollowItemInfoLayoutBinding viewBinding;

        public InfoViewHolder(View itemView) {
            super(itemView);
            viewBinding = DetailFollowItemInfoLayoutBinding.bind(itemView);
        }

        public void bindView() {
            if (product == null) {
                return;
            }

            ImageUtil.shared().load(viewBinding.image, product.getImageUrl());
            viewBinding.title.setText(product.getTitle());

            Double price = product.getPrice();
            Market market = product.getMarket();
            // A missing market leaves the shop label empty instead of failing.
            String marketName = market == null ? null : market.getSiteShopName();
            viewBinding.marketName.setText(marketName);

            // Reset first because holders are reused, and only the branches below turn the badge
            // back on.
            viewBinding.ivAfterCoupon.setVisibility(View.GONE);
            // With a coupon, the price from getPrice is shown as is. Without one but with a coupon
            // price and an original price, the coupon is subtracted: original 100 and coupon 20
            // give 80 with the badge shown, while a coupon of 120 is not below 100, so getPrice
            // stays and the badge stays hidden. With neither, the original price is shown.
            if (product.hasCoupon()) {
                viewBinding.ivAfterCoupon.setVisibility(View.VISIBLE);
            } else if (!product.hasCoupon() && product.hasCouponPrice() && product.getOriginalPrice() != null) {
                Double originalPrice = product.getOriginalPrice();

                Double couponPrice = product.getCoupon().price;
                if (originalPrice > couponPrice) {
                    price = GWDHelper.subtract(originalPrice, couponPrice);
                    viewBinding.ivAfterCoupon.setVisibility(View.VISIBLE);
                }
            } else {
                price = product.getOriginalPrice();
            }
            viewBinding.price.setText(GWDHelper.getPrice(product.getSiteId(), price, false));
        }
    }
}
