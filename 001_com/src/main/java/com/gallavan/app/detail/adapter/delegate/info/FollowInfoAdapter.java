/*
 * Shows one summary row for a QWProduct: image, title, market name and icon, a price, and markers
 * for member price, price protection, image search and presale. The price comes from the coupon,
 * coupon-price, rebate or plain-price case, whichever matches first. setProduct stores the product
 * and rebinds, and each holder's bind reads that stored product. Each holder's constructor hands
 * its price-protection view to the adapter, so getAnchorLocation measures the view of the most
 * recently created holder. Taps on the price-protection and image-search views go to the
 * FollowActionListener from setListener, and price-protection taps also go to the inherited
 * callback.
 */
package com.gallavan.app.detail.adapter.delegate.info;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.base.BaseAdapter;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.AppContext;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;

public class FollowInfoAdapter extends BaseAdapter {

    /**
     * Set only through setProduct. While it is null, the row count stays at zero.
     */
    private QWProduct product;
    /**
     * Written by each holder's constructor, so the latest holder's view is the one kept.
     */
    private ImageView priceProtectionView;

    private FollowActionListener listener;

    /**
     * Reused output of getAnchorLocation, holding screen x, screen y, then half of qb_px_15.
     */
    private int[] anchorLocation = new int[3];

    @Override
    public int getItemCount() {
        if (product == null) return 0;
        boolean folderEmpty = TextUtils.isEmpty(product.getTitle());
        boolean urlEmpty = TextUtils.isEmpty(product.getImageUrl());
        // The row is hidden only when the title and the image URL are both empty.
        return (folderEmpty && urlEmpty) ? 0 : 1;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FollowInfoViewHolder) {
            ((FollowInfoViewHolder)holder).bind();
        }
    }

    @NonNull
    @Override
    public FollowInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_follow_info_layout, parent, false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setProduct(QWProduct product) {
        this.product = product;
        // Rebinds so that the count and the holder's views follow the new product.
        notifyDataSetChanged();
    }

    public int[] getAnchorLocation() {
        // Until a holder has supplied its view, the array comes back as last filled, which is
        // zeros at first.
        if (priceProtectionView == null) return anchorLocation;
        priceProtectionView.getLocationOnScreen(anchorLocation);
        // Index 2 is set before x is moved. For a view at x = 120, with qb_px_15 at 15 px, the
        // result is {110, y, 7}.
        anchorLocation[2] = AppContext.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_15) / 2;
        anchorLocation[0] -= 10;
        return anchorLocation;
    }

    public void setListener(FollowActionListener listener) {
        this.listener = listener;
    }

    public interface FollowActionListener {
        void onPriceProtectionClick();

        void onMoreClick2();
    }
    final class FollowInfoViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;

        private SimpleDraweeView marketIconView;

        private TextView titleView;

        private TextView priceView;

        private TextView plusPriceView;

        private TextView orgPriceView;

        private TextView marketNameView;

        private ImageView couponTag;
        private ImageView rebateTag;
        private ImageView priceProtectionView;
        private View searchImageSwitch;

        private View presaleTag;

        public FollowInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            marketIconView = itemView.findViewById(R.id.market_icon);
            titleView = itemView.findViewById(R.id.title);
            priceView = itemView.findViewById(R.id.price);
            plusPriceView = itemView.findViewById(R.id.plus_price);
            orgPriceView = itemView.findViewById(R.id.org_price);
            marketNameView = itemView.findViewById(R.id.market_name);
            couponTag = itemView.findViewById(R.id.iv_after_coupon);
            rebateTag = itemView.findViewById(R.id.iv_after_rebate);
            priceProtectionView = itemView.findViewById(R.id.price_protection);
            // Gives the adapter this holder's price-protection view for getAnchorLocation.
            FollowInfoAdapter.this.priceProtectionView = priceProtectionView;
            searchImageSwitch = itemView.findViewById(R.id.image_same_switch);

            // 预售标签
            presaleTag = itemView.findViewById(R.id.detail_presale_tag);

            FollowInfoAdapter.this.setItemView(itemView);
        }

        public void bind () {
            // Without a product nothing is bound, and the views keep their old content.
            if (product == null) return;
            ImageUtil.shared().load(imageView, product.getImageUrl());
            titleView.setText(product.getTitle());
            Market market = product.getMarket();
            marketNameView.setText(market == null ? null : market.getName());
            // A null market clears both the name and the icon.
            ImageUtil.shared().load(marketIconView, market == null ? null : market.getIconUrl());

            // Both tags and the member price start hidden on each bind, because a recycled holder
            // may still show them. Only the price cases below turn the tags back on.
            couponTag.setVisibility(View.GONE);
            rebateTag.setVisibility(View.GONE);

            plusPriceView.setVisibility(View.GONE);

            // A member price shows only when it is present and above zero; a null or 0 value hides
            // and clears it.
            Double memberPrice = product.getMemberPrice();
            if(memberPrice != null && memberPrice > 0){
                plusPriceView.setVisibility(View.VISIBLE);
                plusPriceView.setText(PriceFormatter.format(product.getSiteId(), memberPrice));
            }else{
                plusPriceView.setVisibility(View.GONE);
                plusPriceView.setText(null);
            }
           // The first matching case wins: coupon, then coupon price with a known original price,
           // then rebate, then the plain price. The cases that show a coupon tag also hide the
           // member price again, while the rebate case and the plain-price case leave it as set
           // above.
           if( product.hasCoupon()){
               // With a coupon, getPrice is shown as the final price, next to the original price.
               priceView.setText(PriceFormatter.format(product.getSiteId(), product.getPrice()));
               couponTag.setVisibility(View.VISIBLE);
               Double originalPrice = product.getOriginalPrice();
               orgPriceView.setText(PriceFormatter.format(product.getSiteId(), originalPrice));
               plusPriceView.setVisibility(View.GONE);
           }else if(!product.hasCoupon() && product.hasCouponPrice() && product.getOriginalPrice() != null){
               Double productPrice = product.getOriginalPrice();
               Double couponPrice = product.getCoupon().price;

               // The shown price is the original minus the coupon, so 100 - 20 gives 80, but only
               // while the original is larger. Otherwise the plain price is shown and the original
               // price is cleared.
               if (productPrice > couponPrice) {
                   priceView.setText(PriceFormatter.format(product.getSiteId(), productPrice - couponPrice));
                   couponTag.setVisibility(View.VISIBLE);
                   orgPriceView.setText(PriceFormatter.format(product.getSiteId(), productPrice));
                   plusPriceView.setVisibility(View.GONE);
               } else {
                   priceView.setText(PriceFormatter.format(product.getSiteId(), product.getPriceNoCoupon()));
                   orgPriceView.setText(null);
               }
           } else if (product.hasRebate()) {
               // The rebate case shows the after-rebate price with the rebate tag and keeps the
               // original price beside it.
               priceView.setText(PriceFormatter.format(product.getSiteId(), product.getAfterBebatePrice()));
               rebateTag.setVisibility(View.VISIBLE);
               Double originalPrice = product.getOriginalPrice();
               orgPriceView.setText(PriceFormatter.format(product.getSiteId(),  originalPrice));
           }  else {
               // When nothing else matches, the price without coupon is shown and the original
               // price is cleared.
               priceView.setText(PriceFormatter.format(product.getSiteId(), product.getPriceNoCoupon()));
               orgPriceView.setText(null);
           }

            // Visibility follows isPriceProtected. The click handler below is set either way, but
            // a GONE view gets no taps.
            priceProtectionView.setVisibility(product.isPriceProtected() ? View.VISIBLE : View.GONE);
            priceProtectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPriceProtectionClick();
                    }
                    // Both the adapter's listener and the inherited callback are notified, each
                    // only when it is set.
                    if (FollowInfoAdapter.this.callback != null) {
                        FollowInfoAdapter.this.callback.onPriceProtectionClick();
                    }
                }
            });
            // The image-search switch shows only when isSearchImageSwitch is true, and taps on it
            // go to onMoreClick2.
            searchImageSwitch.setVisibility(product.isSearchImageSwitch() ? View.VISIBLE : View.GONE);
            searchImageSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick2();
                    }
                }
            });

            // 预售标签
            final boolean isPresale = product.isPresale();
            // Set on every bind so that a recycled row does not keep the previous product's
            // presale state.
            presaleTag.setVisibility(isPresale?View.VISIBLE:View.GONE);
        }
    }
}
