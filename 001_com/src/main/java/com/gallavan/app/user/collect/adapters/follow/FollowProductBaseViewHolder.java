/*
 * Binds one collected product into a recycler row: its image, title, market, price, review count,
 * stock-out marker, coupon icon, promo price and promo tags. The constructor looks up each child
 * view once, and bind() fills those cached views from a CollectionProduct each time the row is
 * reused. The price text is first written from the list price and may then be replaced by a coupon
 * price. A local flag set by the coupon branches then decides whether the separate promo price
 * group may show, so the coupon icon and the promo price group are never visible together.
 */
package com.gallavan.app.user.collect.adapters.follow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.core.adapter.PromoTagAdapter;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.PriceView;
import com.gallavan.core.view.flow.FlowLayout;

import java.util.List;

/**
 * Holds only view references and no product, so each bind must rewrite every value or a recycled
 * row would keep another product's data.
 */
public abstract class FollowProductBaseViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView imageView;

    private TextView titleView;

    private SimpleDraweeView marketIconView;

    private TextView marketNameView;

    private TextView priceView;

    private TextView commentsCountView;

    private ImageView couponIconView;
    private FlowLayout promoFlowLayout;
    private PriceView priceViewGroup;
    private View stockOutLayout;
    private View stockOutTextView;

    /**
     * Each child is looked up by id once per holder so bind() can reuse the references. bind()
     * uses these fields without null checks, so the row layout must contain every id used in
     * bind().
     */
    public FollowProductBaseViewHolder(@NonNull View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.image);
        titleView = itemView.findViewById(R.id.title);
        marketIconView = itemView.findViewById(R.id.market_icon);
        marketNameView = itemView.findViewById(R.id.market_name);
        priceView = itemView.findViewById(R.id.price);
        commentsCountView = itemView.findViewById(R.id.comments_count);
        couponIconView = itemView.findViewById(R.id.iv_after_coupon_price);
        TextView tvPromo = itemView.findViewById(R.id.promo_price);
        promoFlowLayout = itemView.findViewById(R.id.promo_flow_layout);
        priceViewGroup = itemView.findViewById(R.id.price_view);
        stockOutLayout = itemView.findViewById(R.id.stk_out_layout);
        stockOutTextView = itemView.findViewById(R.id.stk_out_tv);
    }

    public void bind(CollectionProduct item) {
        // A null item returns before any view is touched, so the row keeps whatever the previous
        // bind left on screen.
        if (item == null) return;

        // image
        ImageUtil.shared().load(imageView, item.getImageUrl());

        // title
        titleView.setText(item.getTitle());

        // market
        Market market = item.getMarket();
        // A missing market clears both the name and the icon rather than leaving the previous
        // row's market visible.
        marketNameView.setText(market == null ? null : market.getSiteName());
        ImageUtil.shared().load(marketIconView, market == null ? null : market.getIconUrl());

        // price
        priceView.setText(PriceFormatter.formatSizedPrice(item.getSiteId(),item.getListPrice(),R.dimen.qb_px_12,R.dimen.qb_px_17));

        // comments count
        commentsCountView.setText(item.getReviewCountString());

        // Both stock-out views follow the same flag, so they appear and disappear together.
        stockOutTextView.setVisibility(item.isStockOut() ? View.VISIBLE : View.GONE);
        stockOutLayout.setVisibility(item.isStockOut() ? View.VISIBLE :View.GONE);


        // Becomes true only when a coupon-adjusted price has replaced the list price, and it later
        // keeps the promo price group hidden.
        boolean isPriceColumn = false;
        // coupon
        if (item.hasCouponPrice()){
            // Overwrites the list price written above with the coupon price, using the same 12 and
            // 17 size dimensions.
            priceView.setText(PriceFormatter.formatSizedPrice(item.getSiteId(), item.getPrice(),R.dimen.qb_px_12,R.dimen.qb_px_17));
            couponIconView.setVisibility(View.VISIBLE);
            isPriceColumn = true;
        }else if (item.hasListCoupon()){
            if (item.getOriginalPrice() != null){
                // The second element of the list coupon's value pair is the amount subtracted from
                // the original price below.
                Double listCoupon = item.getListCoupon().getValue().second;
                Double originalPrice = item.getOriginalPrice();
                // A coupon is applied only when it is smaller than the original price. With an
                // original price of 100 and a coupon of 20, the text becomes the plainly formatted
                // 80. With a coupon of 100 or more, the list price text stays and the icon is
                // hidden.
                if (listCoupon < originalPrice) {
                    priceView.setText(PriceFormatter.formatPrice(item.getSiteId(), originalPrice - listCoupon));
                    couponIconView.setVisibility(View.VISIBLE);
                    isPriceColumn = true;
                }else {
                    couponIconView.setVisibility(View.GONE);
                }
            }else {
                couponIconView.setVisibility(View.GONE);
            }
        }else {
            couponIconView.setVisibility(View.GONE);
        }
        Double listPromoPrice = item.getListPromoPrice();
        // The promo price group needs a positive promo price and no coupon price already shown.
        // For example, a promo price of 59 on a row whose coupon was applied still hides the
        // group.
        if (listPromoPrice != null && listPromoPrice > 0 && !isPriceColumn){
            priceViewGroup.setPricesWithSite(null,listPromoPrice,null,item.getSiteId());
            priceViewGroup.setVisibility(View.VISIBLE);
        }else {
            priceViewGroup.setVisibility(View.GONE);
        }

        // promo
        List<PromoInfo> promoInfos = item.getListPromoInfos();
        // A null or empty promo list hides the tag row.
        if(promoInfos == null || promoInfos.isEmpty()) {
            promoFlowLayout.setVisibility(View.GONE);
        } else {
            // A fresh tag adapter is created on each bind and attached to the layout before its
            // promo data is set.
            PromoTagAdapter adapter = new PromoTagAdapter();
            promoFlowLayout.setAdapter(adapter);
            adapter.setPromoInfos(promoInfos);
            promoFlowLayout.setVisibility(View.VISIBLE);
        }
    }
}
