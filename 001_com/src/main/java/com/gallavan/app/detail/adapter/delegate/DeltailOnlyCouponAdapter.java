/*
 * Shows one coupon row for the product held by the parent adapter: the coupon's price if the
 * product has one, otherwise the coupon's text, plus a link that hands the coupon to the listener
 * given at construction. Each bind resets every view before filling it from product.getCoupon().
 */
package com.gallavan.app.detail.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.core.util.GWDHelper;

/**
 * <p> 到手单独券 </p>
 */
public class DeltailOnlyCouponAdapter extends DetailNeedProductAdapter<Product> {
    private OnCouponClickListener listener;

    public interface OnCouponClickListener {
        void onCouponClick(Coupon coupon);
    }

    public DeltailOnlyCouponAdapter(OnCouponClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only holders created by this adapter are bound; any other holder is left as it is.
        if (holder instanceof CouponViewHolder) {
            ((CouponViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_only_coupon_layout, parent, false));
    }

    private class CouponViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup couponPriceLayout;
        private TextView couponPrice;
        private TextView couponDetail;
        private TextView buyCouponLink;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);

            couponPriceLayout = itemView.findViewById(R.id.coupon_price_layout);
            couponPrice = itemView.findViewById(R.id.coupon_price);
            couponDetail = itemView.findViewById(R.id.coupon_detail);
            buyCouponLink = itemView.findViewById(R.id.buy_coupon_link);
        }

        public void bind(int position) {
            // Holders are reused, so everything is hidden and cleared first; otherwise text or
            // views from an earlier product could remain.
            couponPriceLayout.setVisibility(View.GONE);
            couponDetail.setVisibility(View.GONE);
            couponDetail.setText(null);
            couponPrice.setText(null);
            buyCouponLink.setVisibility(View.GONE);

            Coupon coupon = product.getCoupon();
            // Without a coupon the row keeps the blank state, link hidden.
            if (coupon == null) return;
            // The price takes priority over the text; if the product has no coupon price and the
            // detail is null, both stay hidden while the link may still show.
            if (product.hasCouponPrice()) {
                couponPriceLayout.setVisibility(View.VISIBLE);
                couponPrice.setText(GWDHelper.formatPriceNum(coupon.price, "0.##"));
            } else if (coupon.detail != null) {
                couponDetail.setVisibility(View.VISIBLE);
                couponDetail.setText(coupon.detail);
            }

            buyCouponLink.setVisibility(product.hasCoupon() ? View.VISIBLE : View.GONE);
            // A new listener is set on each bind so a tap reports this bind's coupon; with a null
            // listener the tap does nothing.
            buyCouponLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCouponClick(coupon);
                    }
                }
            });
        }
    }
}
