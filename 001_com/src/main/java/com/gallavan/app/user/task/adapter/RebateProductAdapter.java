/*
 * Shows a list of QWProduct items as RecyclerView rows. Each row has an image, a title, the
 * original price, the market name, a row of labels and a price that changes with login and points
 * state. setProducts swaps the list and redraws. Every bind goes through
 * ItemProductViewHolder.bindView, which reads mProducts at the row position, builds a fresh
 * LabelAdapter and fixes which price views are visible. A tap on a row passes that row's product
 * to the Callback set through setCallback; with no callback set, the tap does nothing.
 */
package com.gallavan.app.user.task.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.app.user.R;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

import java.util.ArrayList;
import java.util.List;

public class RebateProductAdapter extends RecyclerView.Adapter {
    /**
     * Null until setProducts is called; getItemCount treats null as an empty list, so bindView is
     * never reached without data.
     */
    private List<QWProduct> mProducts;
    /**
     * Optional listener. It is read when a click happens, not when a row is bound, so it can be
     * set or replaced at any time.
     */
    private Callback callback;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored. attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new ItemProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_point_item_product_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemProductViewHolder) {
            ItemProductViewHolder itemProductViewHolder = (ItemProductViewHolder) holder;
            itemProductViewHolder.bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        return mProducts == null ? 0 : mProducts.size();
    }

    /**
     * Keeps the caller's list reference as it is. Later changes to that list reach the screen only
     * after another notify call.
     */
    public void setProducts(List<QWProduct> products) {
        this.mProducts = products;
        notifyDataSetChanged();
    }

    private class ItemProductViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mImageView;
        private TextView mTVTitle;
        private TextView mTVPrice;
        private TextView mTVOrgPrice;
        private FlowLayout mFlowLayout;
        private TextView mTVMarketName;
        private View mNotLoginLayout;
        private PriceTextView priceTextView;
        private AppCompatImageView ivRebateIcon;

        public ItemProductViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image);
            mTVTitle = itemView.findViewById(R.id.title);
            mTVPrice = itemView.findViewById(R.id.price);
            mTVOrgPrice = itemView.findViewById(R.id.org_price);
            mFlowLayout = itemView.findViewById(R.id.flow_layout);
            mTVMarketName = itemView.findViewById(R.id.market_name);
            mNotLoginLayout = itemView.findViewById(R.id.notlogin_layout);
            priceTextView = itemView.findViewById(R.id.price_text_view);
            ivRebateIcon = itemView.findViewById(R.id.iv_rebate_icon);
        }

        public void bindView(int position) {
            // The position comes from RecyclerView and is bounded by getItemCount, so it is a
            // valid index into the current list.
            QWProduct product = mProducts.get(position);
            ImageUtil.shared().load(mImageView, product.getImageUrl());
            mTVTitle.setText(product.getTitle());
            mTVOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), product.getListOriginalPrice()));
            // A missing market sets null text, which clears any site name left from a recycled
            // row.
            mTVMarketName.setText(product.getMarket() == null ? null : product.getMarket().getSiteName());

            Coupon coupon = product.getListCoupon();
            String couponValue = null;
            // The coupon text is set only for a positive coupon price. Otherwise no coupon label
            // is added.
            if (coupon != null && coupon.price != null && coupon.price.doubleValue() > 0) {
                couponValue = GWDHelper.formatPriceNum(coupon.price, "券：0.##元");
            }

            ArrayList<LabelData> labels = new ArrayList<>();
            // The DESC label with null text always comes first, so LabelAdapter position 0 always
            // gets the plain style and a coupon label, if any, is always position 1.
            labels.add(new LabelData(LabelData.DESC, null));
            if (couponValue != null) {
                labels.add(new LabelData(LabelData.COUPON, couponValue));
            }
            mFlowLayout.setAdapter(new LabelAdapter(labels));

            // Starts as the list price and may be null. The branches below may lower it, and both
            // price views show the result.
            Double fPrice = product.getListPrice();
            // The service is looked up on every bind. If it is not found, the row is handled
            // exactly like a logged-out user.
            IUserService iUserService = GoRouter.getInstance().getService(IUserService.class);
            Rebate listRebate = product.getRebate();

            if (iUserService != null && iUserService.hasLogin()) {

                mNotLoginLayout.setVisibility(View.GONE);
                priceTextView.setVisibility(View.VISIBLE);
                ivRebateIcon.setVisibility(View.VISIBLE);
                // The points rebate applies only when the user has points and the rebate carries a
                // positive point price. Otherwise the plain rebate branch below runs.
                if (iUserService.hasUserPoints() && listRebate != null && listRebate.getPointPrice() != null && listRebate.getPointPrice() > 0) {

                    // The point price is subtracted only when the list price is strictly larger.
                    // List 100 and point price 30 give 70, while list 20 and point price 30 leave
                    // 20.
                    if (listRebate.getPointPrice() > 0 && fPrice != null && fPrice > listRebate.getPointPrice()) {
                        fPrice = fPrice - listRebate.getPointPrice();
                    }
                } else {
                    // Without points, subtract the plain rebate and its expansion
                    if (listRebate != null && fPrice != null) {
                        // Example: list 100, rebate price 8 and expand 2 give 100 - (8 + 2) = 90.
                        // This runs whenever a rebate and a list price exist and the points case
                        // did not apply.
                        fPrice = fPrice - (listRebate.getPrice() + listRebate.getExpand());
                    }
                }
                priceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), fPrice);


            } else {
                // When logged out, fPrice is still the plain list price, so mTVPrice below shows
                // the price with no rebate.
                mNotLoginLayout.setVisibility(View.VISIBLE);
                priceTextView.setVisibility(View.GONE);
                ivRebateIcon.setVisibility(View.GONE);
            }

            // This runs for both login states, so mTVPrice always gets fPrice, adjusted or not. A
            // null result becomes an empty string so the span code has text to work on.
            String price = GWDHelper.getPrice(product.getSiteId(), fPrice);
            if (price == null) {
                price = "";
            }
            String symbol = GWDHelper.getSymbol(product.getSiteId());
            SpannableString spannableString = new SpannableString(price);
            // The currency symbol is shrunk to the qb_px_11 size only when the formatted price
            // contains it. The span covers the leading characters, as many as the symbol has.
            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(symbol) && price.contains(symbol)) {
                spannableString.setSpan(new AbsoluteSizeSpan(mTVPrice.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11)),
                        0, symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTVPrice.setText(spannableString);

            // A new listener is set on every bind and captures this row's product, so a recycled
            // view reports the product it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) callback.onClickItemPointProduct(product);
                }
            });
        }

        /**
         * Holds one label entry: a type constant (DESC or COUPON) and its display text, which may
         * be null.
         */
        private class LabelData {
            public static final int DESC = 0;
            public static final int COUPON = 1;

            private int type;
            private String text;

            public LabelData(int type, String text) {
                this.type = type;
                this.text = text;
            }

            public int getType() {
                return type;
            }

            public String getText() {
                return text;
            }
        }

        /**
         * Builds the label views inside mFlowLayout for one row. A new instance is made on each
         * bind.
         */
        private class LabelAdapter extends FlowLayoutAdapter<LabelData> {

            public LabelAdapter(List<LabelData> data) {
                super(data);
            }

            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder viewHolder, int position, LabelData data) {
                // The text is written into the view with id R.id.title, which getItemLayout
                // assigns to every label view it creates. The DESC label's text is null.
                viewHolder.setText(R.id.title, data.getText());
            }

            @Override
            public View getItemLayout(View itemView, int position, LabelData labelData) {
                // Position 0 is always the DESC label and gets plain red text. Any later position
                // (the coupon) is centred on the coupon background, with qb_px_5 side padding,
                // qb_px_1 top padding and no bottom padding.
                if (position == 0) {
                    GWDTextView textView = new GWDTextView(itemView.getContext());
                    textView.setId(R.id.title);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            itemView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11));
                    textView.setTextColor(Color.parseColor("#FF463D"));
                    return textView;
                } else {
                    GWDTextView textView = new GWDTextView(itemView.getContext());
                    textView.setId(R.id.title);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.user_rebate_product_coupon_value_background);
                    textView.setTextColor(Color.parseColor("#FF463D"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            itemView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11));
                    int padding = itemView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_5);
                    textView.setPadding(padding, itemView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1), padding, 0);
                    return textView;
                }
            }

            @Override
            public void onItemClick(int position, LabelData labelData) {

            }

        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the tapped item as a Product; QWProduct values are passed here, so they are
     * accepted where a Product is expected.
     */
    public interface Callback {
        void onClickItemPointProduct(Product product);
    }
}
