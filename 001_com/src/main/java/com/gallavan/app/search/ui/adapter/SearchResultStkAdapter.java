/*
 * Shows past-discount product rows in a vlayout delegate list: one fixed header line at adapter
 * position 0, then one row per entry of mProducts. Callers replace the data with setStkProducts or
 * append with addStkProducts, and both trigger a full refresh. For each product row,
 * ItemViewHolder binds the image, title, shop name and a price chosen from original, coupon and
 * promo values. SearchProduct entries also get label tags, promo or coupon tags and a sales or
 * review line. Taps on the row or on the price-trend icon go to the optional Callback.
 */
package com.gallavan.app.search.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Enty;
import com.gallavan.app.enty.Label;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.search.R;
import com.gallavan.app.search.bean.SearchProduct;
import com.gallavan.core.util.DetailViewBindingUtil;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchResultStkAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Two distinct view-type codes that getItemViewType returns and onCreateViewHolder switches
     * on.
     */
    private final int Header = 6201;
    private final int Item = 6202;

    /**
     * Holds the caller's list reference and may be null before any data arrives; addStkProducts
     * appends into this same list object.
     */
    private List<Enty> mProducts;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns a new linear layout helper on each call.
        return new WGLinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // The header takes position 0 whenever the adapter has rows, so every later position is a
        // product row.
        if (position == 0) {
            return Header;
        } else {
            return Item;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case Header : {
                TextView textView = new TextView(parent.getContext());
                // The header height comes from a dimension resource, and the text is centred
                // inside that fixed height.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_42));
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER);
                textView.setText("以下是已过期历史折扣，仅供购买参考");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12));
                textView.setTextColor(Color.parseColor("#999A9D"));
                return new HeaderViewHolder(textView);
            }
            case Item : {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item_normal_product_layout, parent, false);
                return new ItemViewHolder(view);
            }
        }
        // Only reached for a view type other than the two codes above.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, int position) {
        // Header holders need no binding because their text is set once, when the view is created.
        if (viewholder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewholder;
            // Subtracts one to skip the header, so adapter position 1 reads mProducts index 0.
            itemViewHolder.bindView(position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the header never appears alone. Otherwise one
        // extra row is added for the header, so 3 products give 4 rows.
        if (this.mProducts == null) {
            return 0;
        } else if (this.mProducts.isEmpty()) {
            return 0;
        }
        return this.mProducts.size() + 1;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setStkProducts(List<Enty> mStkProducts) {
        // Stores the reference without copying it; passing null or an empty list empties the
        // adapter.
        mProducts = mStkProducts;
        this.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addStkProducts(List<Enty> mStkProducts) {
        // A null or empty batch is ignored and triggers no refresh.
        if (mStkProducts == null || mStkProducts.isEmpty()) {
            return;
        }
        // Creates the backing list when an append comes before any setStkProducts call.
        if (this.mProducts == null) {
            this.mProducts = new ArrayList<>();
        }
        this.mProducts.addAll(mStkProducts);
        this.notifyDataSetChanged();
    }

    /**
     * Optional listener; both click handlers check it for null before calling it.
     */
    private Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onClickItemProduct receives the product, this adapter and the item's index in mProducts,
     * which is the adapter position minus one. onClickItemPriceTrend receives only the product.
     */
    public interface Callback {
        void onClickItemProduct(Product product, SearchResultStkAdapter adapter, int position);
        void onClickItemPriceTrend(QWProduct product);
    }

    /**
     * Wraps the plain TextView built in onCreateViewHolder.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner class, so it reads the enclosing adapter's mProducts and callback directly; its views
     * are looked up once, in the constructor.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private View topDivider;
        private SimpleDraweeView mSDVImage;
        private TextView mTVTitle;
        private FlowLayout mLabelFlowLayout;
        private FlowLayout mPromoFlowLayout;
        private PriceTextView mTVPrice;
        private ImageView mIVPriceTrend;
        private TextView mTVMarketName;
        private TextView mTVDesc;

        private View container;
        private ImageView ivRankLabel;
        private ImageView ivPromoPriceLabel;    // 促销价商品格式
        private TextView tvOrgPrice;        // 原价商品格式

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            topDivider = itemView.findViewById(R.id.top_divider);
            mSDVImage = itemView.findViewById(R.id.image);
            mTVTitle = itemView.findViewById(R.id.title);
            mLabelFlowLayout = itemView.findViewById(R.id.label_flow_layout);
            mPromoFlowLayout = itemView.findViewById(R.id.promo_flow_layout);
            mTVPrice = itemView.findViewById(R.id.price);
            mIVPriceTrend = itemView.findViewById(R.id.price_trend_iv);
            mTVMarketName = itemView.findViewById(R.id.market_name);
            mTVDesc = itemView.findViewById(R.id.desc);

            this.container = itemView.findViewById(R.id.container);
            this.ivRankLabel = itemView.findViewById(R.id.iv_rank_label);
            this.ivPromoPriceLabel = itemView.findViewById(R.id.iv_promo_price_label);
            this.tvOrgPrice = itemView.findViewById(R.id.tv_org_price);
        }

        /**
         * position is an index into mProducts, not an adapter position. Only QWProduct entries are
         * bound here.
         */
        public void bindView(final int position) {
            Enty enty = mProducts.get(position);
            if (enty instanceof QWProduct) {
                QWProduct qwProduct = (QWProduct) enty;
                ImageUtil.shared().load(this.mSDVImage, qwProduct.getImageUrl());
                DetailViewBindingUtil.setDetailProductTitle(this.mTVTitle, qwProduct);

                // Base price is the list original price when it is present and positive, otherwise
                // getPrice(). For example, null or 0 falls back to getPrice(), while 199.0 stays
                // 199.0.
                Double tmpPrice = qwProduct.getListOriginalPrice();
                if (tmpPrice == null) {
                    tmpPrice = qwProduct.getPrice();
                } else if (tmpPrice <= 0f) {
                    tmpPrice = qwProduct.getPrice();
                }
                this.mTVPrice.setPrice(GWDHelper.getSymbol(qwProduct.getSiteId()), tmpPrice);

                // Hides the original-price text and the promo label before the promo check,
                // because a recycled holder may still show them from an earlier row.
                this.tvOrgPrice.setVisibility(View.GONE);
                this.ivPromoPriceLabel.setVisibility(View.GONE);
                // 查看商品有无优惠券，否则使用优惠价；复位为 null
                Coupon coupon = qwProduct.getListCoupon();
                Double promoPrice = qwProduct.getListPromoPrice();
                // A coupon with a positive price wins: getListOriginalPrice() and the coupon price
                // go to GWDHelper.subtract. Without such a coupon, a positive list promo price is
                // used, and otherwise the result is null. This branch uses getListOriginalPrice()
                // directly, not the tmpPrice fallback.
                promoPrice = coupon != null && coupon.price != null && coupon.price > 0f
                        ? GWDHelper.subtract(qwProduct.getListOriginalPrice(), coupon.price)
                        : promoPrice != null && promoPrice > 0f ? promoPrice : null;
                // When a promo price exists, it replaces the price set above, and the original
                // price appears beside it in tvOrgPrice.
                if (promoPrice != null) {
                    this.mTVPrice.setPrice(GWDHelper.getSymbol(qwProduct.getSiteId()), promoPrice);

                    this.ivPromoPriceLabel.setVisibility(View.GONE);
                    this.tvOrgPrice.setVisibility(View.VISIBLE);
                    this.tvOrgPrice.setText(GWDHelper.getPrice(qwProduct.getSiteId(), qwProduct.getListOriginalPrice()));
                }

                Market market = qwProduct.getMarket();
                // With no market, the shop name is null, and setText(null) leaves the view empty.
                String shopName = market != null ? market.getSiteShopName() : null;
                this.mTVMarketName.setText(shopName);

                // enty has already passed the QWProduct check, so this branch needs an object that
                // is both types. Only such entries get tags, promos and the description line.
                if (enty instanceof SearchProduct) {
                    bindTags(qwProduct);
                    bindPromos(qwProduct);
                    String saleCountString = qwProduct.getSaleCountString();
                    // Prefers the sales-count text and falls back to the review-count text when
                    // the sales text is null or empty.
                    if (TextUtils.isEmpty(saleCountString)) {
                        saleCountString = qwProduct.getReviewCountString();
                        this.mTVDesc.setText(saleCountString);
                    } else {
                        this.mTVDesc.setText(saleCountString);
                    }
                } else if (enty instanceof ZDMProduct) {
                    ZDMProduct zdmProduct = (ZDMProduct) enty;
                }

                // Listeners are replaced on every bind so that they capture this row's product and
                // index rather than those of a row this holder showed before.
                this.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.onClickItemProduct(qwProduct, SearchResultStkAdapter.this, position);
                        }
                    }
                });
                mIVPriceTrend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.onClickItemPriceTrend(qwProduct);
                        }
                    }
                });

            }

        }

        /**
         * Builds a new TagAdapter on each bind and attaches it before filling it. The flow layout
         * is hidden when the product has no labels.
         */
        private void bindTags(QWProduct qwProduct) {
            List<Label> tags = qwProduct.getLabelsNew();
            if (tags != null && !tags.isEmpty()) {
                TagAdapter tagAdapter = new TagAdapter();
                this.mLabelFlowLayout.setAdapter(tagAdapter);
                tagAdapter.clearAddAll(tags);
                this.mLabelFlowLayout.setVisibility(View.VISIBLE);
            } else {
                this.mLabelFlowLayout.setVisibility(View.GONE);
            }
        }

        /**
         * The coupon is turned into a tag only when there are no promo infos. Because promo infos
         * are added only when non-empty, the list ends up as either one coupon tag or the promo
         * infos, never both.
         */
        private void bindPromos(QWProduct qwProduct) {
            List<PromoInfo> promoInfos = qwProduct.getListPromoInfos();
            List<PromoInfo> promos = new ArrayList<>();

            if (promoInfos == null || promoInfos.isEmpty()) {
                Coupon coupon = qwProduct.getListCoupon();
                if (coupon != null) {
                    String couponDetail = coupon.detail;
                    // Coupon detail text is preferred. Otherwise a positive coupon price is
                    // formatted with the pattern "0.##" into the coupon label, and a coupon with
                    // neither yields no tag.
                    if (!TextUtils.isEmpty(couponDetail)) {
                        promos.add(new PromoInfo("coupon", couponDetail));
                    } else if (coupon.price != null && coupon.price > 0) {
                        couponDetail = String.format("%s元优惠券", GWDHelper.formatPriceNum(coupon.price, "0.##"));
                        promos.add(new PromoInfo("coupon", couponDetail));
                    }
                }
            }

            if (promoInfos != null && !promoInfos.isEmpty()) {
                promos.addAll(promoInfos);
            }

            // requestLayout follows the adapter swap so the flow layout measures the new tags;
            // with no tags it is hidden instead.
            if (!promos.isEmpty()) {
                PromoAdapter promoAdapter = new PromoAdapter(promos);
                this.mPromoFlowLayout.setAdapter(promoAdapter);
                this.mPromoFlowLayout.requestLayout();
                this.mPromoFlowLayout.setVisibility(View.VISIBLE);
            } else {
                this.mPromoFlowLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Starts with an empty list; bindTags fills it through clearAddAll after attaching it.
         */
        private final class TagAdapter extends FlowLayoutAdapter<Label> {

            @SuppressLint("NotifyDataSetChanged")
            public TagAdapter() {
                super(new ArrayList<>());
            }

            @Override
            public int getItemLayoutID(int position, Label item) {
                return com.wg.module_core.R.layout.search_item_tag_layout;
            }

            @Override
            public View getDividerView(FlowLayout parent, int position, Label item) {
                View line = new View(parent.getContext());
                line.setBackgroundColor(Color.parseColor("#DFDFDF"));
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0p5), LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_8p5));
                line.setLayoutParams(params);
                return line;
            }

            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder holder, int position, Label item) {
                holder.setText(R.id.title, item.getText());
                TextView tvText = (TextView) holder.getView(R.id.title);
                // Color.parseColor throws IllegalArgumentException if the chosen string is not a
                // valid colour.
                List<String> colors = item.getColorStrs();
                if (colors != null && !colors.isEmpty()) {
                    if (colors.size() > 1) {
                        tvText.setTextColor(Color.parseColor(colors.get(1)));
                    } else {
                        tvText.setTextColor(Color.parseColor("#888888"));
                    }
                } else {
                    tvText.setTextColor(Color.parseColor("#888888"));
                }
                tvText.setTextColor(Color.parseColor("#999999"));
            }

            @Override
            public void onItemClick(int position, Label item) {

            }
        }

        /**
         * Receives the list built in bindPromos and creates its item views in code instead of from
         * a layout id.
         */
        private class PromoAdapter extends FlowLayoutAdapter<PromoInfo> {

            @SuppressLint("NotifyDataSetChanged")
            public PromoAdapter(List<PromoInfo> promos) {
                super(promos);
            }

            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder holder, int position, PromoInfo item) {
                // Coupon tags get the "券：" prefix and the coupon background; every other promo
                // gets the "促销：" prefix and the promo background.
                if (item.isCouponTag()) {
                    holder.setText(R.id.title, String.format("券：%s", item.getText()));
                    holder.getView(R.id.title).setBackgroundResource(com.wg.module_core.R.drawable.list_product_coupon_value_background2);

                } else {
                    holder.setText(R.id.title, String.format("促销：%s", item.getText()));
                    holder.getView(R.id.title).setBackgroundResource(com.wg.module_core.R.drawable.promo_item_tag_background);
                }
            }

            @Override
            public View getItemLayout(View parent, int position, PromoInfo item) {
                GWDTextView textView = new GWDTextView(parent.getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_16));
                textView.setLayoutParams(layoutParams);
                textView.setId(R.id.title);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_11));
                textView.setTextColor(Color.parseColor("#FF463D"));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4), 0, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4), 0);

                return textView;
            }

            @Override
            public void onItemClick(int position, PromoInfo item) {

            }
        }
    }
}
