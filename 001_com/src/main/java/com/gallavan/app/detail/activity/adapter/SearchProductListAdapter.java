/*
 * Lists search result products in one section of the delegate list, framed by a title row at the
 * top and a "more" row at the bottom. The item count, the view type and the product index all
 * depend on that frame: row 0 is the title, the last row is "more", and row n shows product n - 1.
 * Each product row shows the image, the title, the original or discounted price, the market, a
 * sales or review count, and flow layouts of labels and promotion tags. Clicks on products and on
 * the "more" row go to the listener.
 */
package com.gallavan.app.detail.activity.adapter;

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
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.ListProduct;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.ProductLabel;
import com.gallavan.app.enty.PromoItem;
import com.gallavan.core.util.AppUtils;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.ProductTextBinder;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.flow.FlowAdapter;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import imageloader.ImageLoader;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SearchProductListAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * These three view types are only compared against one another in getItemViewType and
     * onCreateViewHolder.
     */
    private static final int TYPE_TOP = 4701;
    private static final int TYPE_PRODUCT = 4702;
    private static final int TYPE_BOTTOM = 4703;

    public interface SearchProductListener {
        void onProductClick(ListProduct product);

        void onMoreClick();
    }

    private SearchProductListener listener;
    /**
     * A null or empty list hides the whole section, including the title and "more" rows.
     */
    private List<ListProduct> products;
    /**
     * This is read when the title row binds, and setTitle redraws the section so the new text
     * appears.
     */
    private String title;

    public void setListener(SearchProductListener listener) {
        this.listener = listener;
    }

    public void setProducts(List<ListProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public void setTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.products == null || this.products.isEmpty()) {
            return 0;
        }
        // Two extra rows hold the title and "more". Three products give 5 rows: 0 is the title, 1
        // to 3 are products and 4 is "more".
        return this.products.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The last index, getItemCount() - 1, is always the "more" row, so product rows are the
        // ones strictly between the first and the last.
        if (position == 0) {
            return TYPE_TOP;
        } else if (position < getItemCount() - 1) {
            return TYPE_PRODUCT;
        } else {
            return TYPE_BOTTOM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TOP:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.detail_item_urlsearch_top_layout, parent, false));
            case TYPE_PRODUCT:
                return new ProductViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.detail_list_of_search_product_layout, parent, false));
            case TYPE_BOTTOM:
                return new MoreViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.detail_product_list_more_layout, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position is shifted by one because the title occupies row 0. Position 1 binds
        // products.get(0).
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bindTitle();
        } else if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bind(position - 1);
        } else if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
        }

        public void bindTitle() {
            this.titleView.setText(title);
        }
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView imageView;
        private TextView titleView;

        private FlowLayout labelFlowLayout;

        private FlowLayout promoFlowLayout;
        private PriceTextView priceView;
        private TextView marketNameView;
        private TextView descView;
        private View container;

        private ImageView promoPriceLabel;
        private TextView originalPriceView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.image);
            this.titleView = itemView.findViewById(R.id.title);
            this.labelFlowLayout = itemView.findViewById(R.id.label_flow_layout);
            this.promoFlowLayout = itemView.findViewById(R.id.promo_flow_layout);
            this.priceView = itemView.findViewById(R.id.price);
            ImageView priceTrendView = itemView.findViewById(R.id.price_trend_iv);
            this.marketNameView = itemView.findViewById(R.id.market_name);
            this.descView = itemView.findViewById(R.id.desc);
            this.container = itemView.findViewById(R.id.container);
            this.promoPriceLabel = itemView.findViewById(R.id.iv_promo_price_label);
            this.originalPriceView = itemView.findViewById(R.id.tv_org_price);
        }

        /**
         * Builds a promotion or coupon tag for each entry in the list it is given.
         */
        private class PromoTagAdapter extends FlowAdapter<PromoItem> {
            public PromoTagAdapter(List<PromoItem> data) {
                super(data);
            }

            @Override
            public View createView(View root, int index, PromoItem promo) {
                // Each tag is built as a text view with the title id, so bindView can find it
                // through the holder.
                GWDTextView textView = new GWDTextView(root.getContext());
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.getDimensionPx(R.dimen.qb_px_16)));
                textView.setId(R.id.title);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.qb_px_11));
                textView.setTextColor(Color.parseColor("#FF463D"));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(AppUtils.getDimensionPx(R.dimen.qb_px_4), 0, AppUtils.getDimensionPx(R.dimen.qb_px_3), 0);
                return textView;
            }

            @Override
            public void bindView(FlowViewHolder holder, int index, PromoItem promo) {
                // Coupon entries get a coupon prefix, a coupon background and a small top padding.
                // All other entries get a promotion prefix and the default tag background.
                if (promo.isCoupon()) {
                    holder.setText(R.id.title, String.format("券：%s", promo.getText()));
                    holder.findView(R.id.title).setBackgroundResource(R.drawable.list_product_coupon_value_background2);
                    holder.findView(R.id.title).setPadding(AppUtils.getDimensionPx(R.dimen.qb_px_4), AppUtils.getDimensionPx(R.dimen.qb_px_0p5), AppUtils.getDimensionPx(R.dimen.qb_px_3), 0);

                } else {
                    holder.setText(R.id.title, String.format("促销：%s", promo.getText()));
                    holder.findView(R.id.title).setBackgroundResource(R.drawable.promo_item_tag_background);
                }
            }

            @Override
            public void onItemClick(int index, PromoItem promo) {
            }
        }

        /**
         * A coupon tag is only built when the product has no promotion items. The row shows either
         * that single coupon tag or the promotion items, never both.
         */
        private void bindPromo(ListProduct product) {
            List<PromoItem> promoItems = product.getListPromoInfos();
            List<PromoItem> promos = new ArrayList<>();
            if (promoItems == null || promoItems.isEmpty()) {
                // 优惠券处理
                Coupon coupon = product.getListCoupon();
                if (coupon != null) {
                    String value = coupon.couponText;
                    // Coupon text wins. Without it, only a positive amount produces a tag: an
                    // amount of 5 becomes a tag built from the number formatted with "0.##" and a
                    // fixed yuan suffix. A zero or null amount adds nothing.
                    if (!TextUtils.isEmpty(value)) {
                        promos.add(new PromoItem("coupon", value));
                    } else {
                        if (coupon.amount != null && coupon.amount > 0) {
                            value = String.format("%s元优惠券", PriceFormatter.formatNumber(coupon.amount, "0.##"));
                            promos.add(new PromoItem("coupon", value));
                        }
                    }
                }
            }

            if (promoItems != null && !promoItems.isEmpty()) {
                promos.addAll(promoItems);
            }

            if (!promos.isEmpty()) {
                PromoTagAdapter promoTagAdapter = new PromoTagAdapter(promos);
                promoFlowLayout.setAdapter(promoTagAdapter);
                // A new adapter is set on every bind, and requestLayout makes the flow layout
                // measure the new tags again.
                promoFlowLayout.requestLayout();
                promoFlowLayout.setVisibility(View.VISIBLE);
            } else {
                // With no promotions and no usable coupon, the whole tag row is collapsed.
                promoFlowLayout.setVisibility(View.GONE);
            }

        }

        private void bindLabels(ListProduct product) {
            List<ProductLabel> productLabelList = product.getLabelsNew();
            if (productLabelList == null || productLabelList.isEmpty()) {
                labelFlowLayout.setVisibility(View.GONE);
                return;
            }
            // A fresh adapter is made on each bind, and its data is filled after it is attached to
            // the layout.
            LabelTagAdapter mLabelTagAdapter = new LabelTagAdapter();
            labelFlowLayout.setAdapter(mLabelTagAdapter);
            mLabelTagAdapter.setData(productLabelList);
            labelFlowLayout.setVisibility(View.VISIBLE);
        }

        public void bind(int position) {
            // The position here is already an index into the list, because onBindViewHolder
            // subtracted the title row.
            ListProduct product = products.get(position);
            // A null entry returns before anything is set, so none of this row's views are updated
            // on this bind.
            if (product == null) {
                return;
            }
            ImageLoader.getInstance().load(imageView, product.getImageUrl());
            ProductTextBinder.bindTitle(titleView,product);

            // The original price is shown first, and the discount label and original-price view
            // are hidden, since recycled holders may still show a previous product's discount.
            priceView.setPrice(PriceFormatter.getCurrency(product.getSiteId()), product.getListOriginalPrice());
            promoPriceLabel.setVisibility(View.GONE);
            originalPriceView.setVisibility(View.GONE);

            Coupon coupon = product.getListCoupon();
            Double promoPrice = product.getListPromoPrice();
            // A coupon with a positive amount overrides the listed promo price: the price shown is
            // subtractCoupon applied to the original price and the coupon amount. Without such a
            // coupon, a promo price that is null, zero, negative or NaN is dropped, because the
            // negated test also catches NaN.
            if (coupon != null && coupon.amount != null && coupon.amount > 0) {
                promoPrice = PriceFormatter.subtractCoupon(product.getListOriginalPrice(), coupon.amount);
            } else if (promoPrice == null || !(promoPrice > 0)) {
                promoPrice = null;
            }
            // When a discounted price exists, the main price shows it, the original price moves to
            // its own view, and the discount label appears.
            if (promoPrice != null) {
                promoPriceLabel.setVisibility(View.VISIBLE);
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText(PriceFormatter.formatOriginalPrice(product.getSiteId(), product.getListOriginalPrice()));
                priceView.setPrice(PriceFormatter.getCurrency(product.getSiteId()), promoPrice);
            }

            Market market = product.getMarket();
            // A product without a market leaves the market name empty.
            marketNameView.setText(market != null ? market.getMarketName() : null);
            String sale = product.getSaleCountString();
            // The sales count is preferred, and the review count is shown only when the sales text
            // is null or empty.
            if (TextUtils.isEmpty(sale)) {
                String reviews = product.getReviewCountString();
                descView.setText(reviews);
            } else {
                descView.setText(sale);
            }

            bindLabels(product);

            bindPromo(product);

            // The click listener is set again on every bind, so it always passes the product
            // currently bound to this row.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProductClick(product);
                    }
                }
            });
        }

        /**
         * Renders product labels from a shared tag layout, with a thin separator between tags.
         */
        private final class LabelTagAdapter extends FlowAdapter<ProductLabel> {

            public LabelTagAdapter() {
                super(new ArrayList<>());
            }

            @Override
            public void onItemClick(int index, ProductLabel data) {
            }

            @Override
            public void bindView(FlowViewHolder holder, int index, ProductLabel data) {
                holder.setText(R.id.title, data.getText());
                TextView textView = (TextView) holder.findView(R.id.title);
                List<String> colors = data.getColors();
                // Only the second color entry is used, and only when at least two exist. A null
                // list, an empty list or a single color falls back to gray. A color string that
                // Color.parseColor cannot read makes it throw.
                if (colors == null || colors.isEmpty()) {
                    textView.setTextColor(Color.parseColor("#888888"));
                } else if (colors.size() > 1) {
                    textView.setTextColor(Color.parseColor(colors.get(1)));
                } else {
                    textView.setTextColor(Color.parseColor("#888888"));
                }
            }

            @Override
            public int getLayoutId(int index, ProductLabel data) {
                return R.layout.search_item_tag_layout;
            }

            /**
             * Separators are thin vertical bars, 0.5 by 8.5 in the qb_px dimension units, drawn in
             * the divider color.
             */
            @Override
            public View createSeparator(FlowLayout parent, int index, ProductLabel product) {
                View separator = new View(parent.getContext());
                separator.setBackgroundColor(AppUtils.getColor(parent.getContext(), R.color.divider_background_color));
                separator.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.getDimensionPx(R.dimen.qb_px_0p5), AppUtils.getDimensionPx(R.dimen.qb_px_8p5)));
                return separator;
            }
        }
    }

    private class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The listener is set again on each bind, and a null listener makes the "more" row ignore
         * taps.
         */
        public void bind() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
        }
    }
}
