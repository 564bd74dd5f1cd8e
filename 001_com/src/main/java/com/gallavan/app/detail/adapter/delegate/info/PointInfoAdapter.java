/*
 * Renders at most one header row for a QWProduct passed to setProduct. The row shows the title
 * after a market icon, an optional page price, a computed final price with its currency symbol, a
 * coupon label and an image pager. setProduct stores the product and calls notifyDataSetChanged,
 * which drives onCreateViewHolder and onBindViewHolder. The view holder reads the adapter's
 * product and listener fields directly, so bind runs only while getItemCount reports a row, and
 * that needs a non-null product. Taps on the same-image button go to the ActionListener set
 * through setListener.
 */
package com.gallavan.app.detail.adapter.delegate.info;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrarix.router.GoRouter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.MultiImagesView;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.spans.CenterAlignImageSpan;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.router.user.IUserService;

import java.util.ArrayList;
import java.util.List;

public class PointInfoAdapter extends GWDDelegateAdapter.Adapter {
    public interface ActionListener {
        void onSearchImageClick();
    }

    private QWProduct product;
    private ActionListener listener;

    @Override
    public int getItemCount() {
        if (product == null) {
            return 0;
        }
        // There is one row only when the product has a title or a single image URL. A product that
        // has only getImageUrls and neither of these gets zero rows.
        return !TextUtils.isEmpty(product.getTitle()) || !TextUtils.isEmpty(product.getImageUrl()) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PointInfoViewHolder) {
            ((PointInfoViewHolder) holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-item layout matches getItemCount, which is only ever 0 or 1.
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PointInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_point_info_layout, parent, false));
    }

    public void setProduct(QWProduct product) {
        this.product = product;
        // A full refresh is used because the count may flip between 0 and 1.
        this.notifyDataSetChanged();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    private class PointInfoViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView orgPriceView;
        private TextView pointPriceView;
        private TextView symView;
        private MultiImagesView imagesView;
        private TextView labelView;
        private View sameImageSwitch; // 同款按钮

        public PointInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            orgPriceView = itemView.findViewById(R.id.org_price);
            pointPriceView = itemView.findViewById(R.id.point_price);
            symView = itemView.findViewById(R.id.sym);
            imagesView = itemView.findViewById(R.id.multi_images_view_new);
            labelView = itemView.findViewById(R.id.label);
            sameImageSwitch = itemView.findViewById(R.id.image_same_switch);
        }

        public void bind() {
            // 标题 带图标
            SpannableString spn = new SpannableString("  " + (product.getTitle() != null ? product.getTitle() : ""));
            CenterAlignImageSpan icon;
            Market market = product.getMarket();
            // The two leading spaces give the icon span a character to replace at index 0 and keep
            // one space before the title. A null title becomes empty, so the icon still shows.
            // Market id 83 picks one icon resource; a null market or any other id picks the other.
            if (market != null && market.getId() == 83) {
                icon = new CenterAlignImageSpan(R.mipmap.detail_icon_tmall);
            } else {
                icon = new CenterAlignImageSpan(R.mipmap.detail_icon_taobao);
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the icon span from growing over text inserted at its
            // edges.
            spn.setSpan(icon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.titleView.setText(spn);

            // 页面价
            Double orgPrice = product.getListOriginalPrice();
            // A null or non-positive value clears the text, so a recycled holder does not keep the
            // previous product's page price.
            if (orgPrice != null && orgPrice > 0) {
                this.orgPriceView.setText(String.format("页面价 %s", PriceFormatter.formatPrice(product.getSiteId(), orgPrice)));
            } else {
                this.orgPriceView.setText(null);
            }

            sameImageSwitch.setVisibility(product.isSearchImageSwitch() ? View.VISIBLE : View.GONE);
            // The click handler reads the adapter's listener when tapped, not when bound, so a
            // later setListener takes effect without a rebind.
            sameImageSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSearchImageClick();
                    }
                }
            });

            IUserService service = GoRouter.getInstance().getService(IUserService.class);
            // The VIP path needs a logged-in user who has points. A missing service counts as not
            // VIP.
            boolean isVip = service != null && service.hasLogin() && service.hasUserPoints();

            Double price = product.getListPrice();
            Rebate rebate = product.getRebate();
            // The final price follows the first branch that applies. A rebate with a URL subtracts
            // the point price for any user. Otherwise a VIP with a positive point price gets it
            // subtracted. Otherwise the rebate price plus expand is subtracted when expand is
            // positive.
            boolean isIOHHitting = rebate != null && !TextUtils.isEmpty(rebate.getUrl());
            boolean isCouponHitting = rebate != null && rebate.getPointPrice() != null && rebate.getPointPrice() > 0;

            if (isIOHHitting) {
                if (price != null) {
                    double offPrice = rebate.getPointPrice();
                    Double lastPrice = price - offPrice;
                    this.symView.setText(PriceFormatter.getCurrencySymbol(product.getSiteId()));
                    // Example: list price 99.5 and point price 10 give 89.5, which is formatted
                    // with the pattern 0.##.
                    this.pointPriceView.setText(PriceFormatter.format(lastPrice, "0.##"));
                } else {
                    this.symView.setText(null);
                    this.pointPriceView.setText(null);
                }
            } else if (isVip && isCouponHitting) {
                if (price != null && price > 0) {
                    // The point price is subtracted only when the list price is larger. Example:
                    // price 20 and point price 25 show the full 20 instead of a negative value.
                    if (rebate != null && rebate.getPointPrice() > 0 && price > rebate.getPointPrice()) {
                        Double lastPrice = price - rebate.getPointPrice();
                        this.symView.setText(PriceFormatter.getCurrencySymbol(product.getSiteId()));
                        this.pointPriceView.setText(PriceFormatter.format(lastPrice, "0.##"));
                    } else {
                        this.symView.setText(PriceFormatter.getCurrencySymbol(product.getSiteId()));
                        this.pointPriceView.setText(PriceFormatter.format(price, "0.##"));
                    }
                } else {
                    this.symView.setText(null);
                    this.pointPriceView.setText(null);
                }
            } else {  //其它情况
                if (price != null && price > 0) {
                    Double lastPrice = price;
                    // Example: price 100, rebate price 5 and expand 3 show 92. A null rebate price
                    // counts as 0.
                    if (rebate != null && rebate.getExpand() > 0) {
                        double rmbRtb = rebate.getPrice() != null ? rebate.getPrice() : 0;
                        double fRtb = rebate.getExpand();
                        lastPrice = price - (rmbRtb + fRtb);
                    }
                    this.symView.setText(PriceFormatter.getCurrencySymbol(product.getSiteId()));
                    this.pointPriceView.setText(PriceFormatter.format(lastPrice, "0.##"));
                } else {
                    this.symView.setText(null);
                    this.pointPriceView.setText(null);
                }
            }

            // 优惠券
            Coupon couponViewModel = product.getCoupon();
            // A coupon amount wins over detail text. With neither, the label is hidden so no stale
            // value from a recycled view remains.
            if (couponViewModel != null && couponViewModel.hasCouponPrice()) {
                // The suffix 元券 is part of the format pattern, so an amount of 5 is shown followed
                // by 元券.
                this.labelView.setText(PriceFormatter.format(couponViewModel.price, "0.##元券"));
                this.labelView.setVisibility(View.VISIBLE);
            } else if (couponViewModel != null && !TextUtils.isEmpty(couponViewModel.detail)) {
                this.labelView.setText(couponViewModel.detail);
                this.labelView.setVisibility(View.VISIBLE);
            } else {
                this.labelView.setVisibility(View.GONE);
            }

            List<String> imageUrls = product.getImageUrls();
            // With no image list, the pager gets a one-element list holding the single image URL.
            if (imageUrls == null || imageUrls.isEmpty()) {
                imageUrls = new ArrayList<>();
                imageUrls.add(product.getImageUrl());
            }

            imagesView.setPagerSize(-1, 0);
            imagesView.setImageUrls(imageUrls);
        }
    }

}
