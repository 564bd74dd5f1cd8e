/*
 * Shows at most one coupon row for a QWProduct held by the base adapter, displaying either an
 * amount or a text description. getItemCount decides whether the row exists, and bindCoupon fills
 * it from product.getCoupon(). Both submit views pass the product to a listener set through
 * setListener, then fire the inherited trackListener. A static data binding adapter, bindRebate,
 * formats a Rebate amount into a TextView with the first character drawn smaller than the rest.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.ScreenUtil;

/**
 * Single coupon row for a QWProduct, bound from the product held by the base adapter.
 */
public class DetailCouponAdapter extends DetailNeedProductAdapter<QWProduct> {

    /**
     * Set through setListener rather than the constructor, so it may stay null, in which case
     * clicks only trigger tracking.
     */
    private CouponClickListener listener;

    @Override
    public int getItemCount() {

        if (product == null) {

            return 0;
        }

        // A row appears for a product that has a coupon price and is a PDD product, or for any
        // product whose hasCouponNew is true. Every other product gets 0.
        if (product.hasCouponPrice() && product.isPDDProduct()) {

            return 1;
        }

        if (product.hasCouponNew()) {

            return 1;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CouponViewHolder) {

            ((CouponViewHolder) holder).bindCoupon();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_product_coupon_layout, parent, false);
        return new CouponViewHolder(view);
    }

    private class CouponViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup priceLayout, descLayout;
        private TextView symbolView, priceView, descView, submitView1, submitView2;

        public CouponViewHolder(@NonNull View itemView) {

            super(itemView);

            priceLayout = itemView.findViewById(R.id.coupon_price_layout);
            descLayout = itemView.findViewById(R.id.coupon_desc_layout);
            symbolView = itemView.findViewById(R.id.sym);
            priceView = itemView.findViewById(R.id.coupon_price);
            descView = itemView.findViewById(R.id.coupon_desc);
            submitView1 = itemView.findViewById(R.id.price_coupon_submit_1);
            submitView2 = itemView.findViewById(R.id.price_coupon_submit_2);
        }

        private void bindCoupon() {

            // Runs only for an existing row, so product passed one of the getItemCount checks
            // before this point.
            Coupon coupon = product.getCoupon();

            Double couponValue = coupon.price;
            // The amount layout is used only for a strictly positive price. A null, zero or
            // negative price falls back to the coupon's detail text, so exactly one of the two
            // layouts is visible. For example, price 5 shows the site's symbol and amount, while
            // price 0 shows the detail text.
            if (couponValue != null && couponValue > 0) {

                descLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                // The symbol depends on the product's site id, whereas bindRebate asks for the
                // symbol with a null site id.
                symbolView.setText(PriceFormatter.getSymbol(product.getSiteId()));
                priceView.setText(PriceFormatter.format(coupon.price, "0.##"));
            } else {

                priceLayout.setVisibility(View.GONE);
                descLayout.setVisibility(View.VISIBLE);
                descView.setText(coupon.detail);
            }

            // Both submit views get the same behaviour, so a tap on either reports the same
            // product. Handlers are set again on each bind, replacing any left from the holder's
            // earlier use.
            submitView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {

                        listener.onCouponClick(product);
                    }

                    if (trackListener != null) {

                        trackListener.onTrack();
                    }
                }
            });

            submitView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {

                        listener.onCouponClick(product);
                    }

                    if (trackListener != null) {

                        trackListener.onTrack();
                    }
                }
            });
        }
    }

    @BindingAdapter(value = {"rebate"})
    public static void bindRebate(TextView textView, Rebate rebate) {

        // A null view or a null rebate returns early and leaves the current text untouched.
        if (textView == null) {
            return;
        }

        if (rebate == null) {

            return;
        }

        Double rebateValue = rebate.getPrice();
        // A rebate without a price is shown as a zero amount rather than being hidden.
        if (rebateValue == null) {

            rebateValue = 0d;
        }

        String text = PriceFormatter.getSymbol(null) + " " + PriceFormatter.format(rebateValue, "0.##");
        SpannableString spannableString = new SpannableString(text);

        // Spans are by character index: only index 0 gets 10dp, and everything from index 1 to the
        // end, including the space and the amount, gets 15dp.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPx(textView.getContext(), 10)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPx(textView.getContext(), 15)), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    /**
     * Clicks read this field at tap time, so a later call takes effect without a rebind.
     */
    public void setListener(CouponClickListener listener) {
        this.listener = listener;
    }

    public interface CouponClickListener {

        void onCouponClick(QWProduct product);
    }
}
