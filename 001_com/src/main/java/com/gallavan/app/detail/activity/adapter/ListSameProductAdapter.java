/*
 * Feeds a vlayout delegate with a staggered grid of same-style products, one card per QWProduct,
 * from a product list that callers replace with setProducts or extend with addProducts. Each
 * change calls notifyDataSetChanged or notifyItemChanged so the RecyclerView rebinds. The item
 * holder's bindView then reads the product at that position, chooses which price to show from the
 * list price, coupon and promotion price, and fills in the shop, the sales text and the promo
 * tags. Clicks on the card or its price-trend icon go to the Callback given to setCallback, and a
 * separate holder renders an empty-state page for the Empty view type.
 */
package com.gallavan.app.detail.activity.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailLayoutItemListproductProductSameBinding;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.DetailViewBindingUtil;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListSameProductAdapter extends GWDDelegateAdapter.Adapter {

    private static final String TAG = "ListProductAdapter";

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder's switch only needs them to
     * differ from each other.
     */
    private final int Empty = 3210;
    private final int Product = 3220;
    /**
     * Holds the very list passed to setProducts, not a copy, so addProducts appends into the
     * caller's list and getProducts exposes it live.
     */
    private List<QWProduct> products;
    /**
     * Read at click time, so a callback set after rows are bound still receives their clicks;
     * while it is null, clicks do nothing.
     */
    private Callback callback;

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has items, not on position: while any product
        // is present, every row is a Product row.
        if (hasProducts()) {
            return Product;
        }
        return Empty;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        StaggeredGridLayoutHelper layoutHelper = new StaggeredGridLayoutHelper();
        layoutHelper.setBgColor(Color.parseColor("#55ff0000"));
        return layoutHelper;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case Empty: {
                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                linearLayout.setBackgroundColor(Color.parseColor("#55FF0000"));
                // paddingTop is used as the container's height: the screen height minus the
                // qb_px_268 dimension converted to pixels.
                int paddingTop = LayoutUtils.screenHeight(parent.getContext()) - LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_268);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paddingTop));
                StatePageView statePageView = new StatePageView(parent.getContext());
                // The id lets EmptyViewHolder find this view again with findViewById.
                statePageView.setId(R.id.state_page_view);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                statePageView.interceptorClick();
                statePageView.isPageWhite();
                linearLayout.addView(statePageView, layoutParams);
                return new EmptyViewHolder(linearLayout);
            }
            case Product: {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_item_listproduct_product_same, parent, false));
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class created in onCreateViewHolder rather than on the view
        // type.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView(position);
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).bindView();
        }
    }

    private boolean hasProducts() {
        return products != null && !products.isEmpty();
    }

    public void setProducts(List<QWProduct> data) {
        products = data;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use even when data is null or empty, but notifies only when
     * something was actually appended.
     */
    public void addProducts(List<QWProduct> data) {
        if (products == null) {
            products = new ArrayList<>();
        }
        if (data != null && !data.isEmpty()) {
            products.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (products == null) {
            return 0;
        }
        return products.size();
    }

    public List<QWProduct> getProducts() {
        return products;
    }

    /**
     * Looks the row up with indexOf, which relies on equals; a product not in the list, or an
     * empty list, changes nothing.
     */
    public void updateItem(Product product) {
        if (products == null || products.isEmpty()) {
            return;
        }
        int index = products.indexOf(product);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void notifyItemChanged(Product product) {
        if (product == null || products == null || products.isEmpty()) {
            return;
        }
        // contains and indexOf each scan the list, and only a matching product triggers the row
        // refresh.
        if (products.contains(product)) {
            notifyItemChanged(products.indexOf(product));
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickItemListProduct(Product product);
        void onClickMarketProductPriceTrend(Product product);
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private DetailLayoutItemListproductProductSameBinding viewBinding;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = DetailLayoutItemListproductProductSameBinding.bind(itemView);
        }

        public void bindView(int position) {

            // Only the first row shows the background view.
            viewBinding.background.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            QWProduct product = products.get(position);
            // The row view carries its product as its tag.
            itemView.setTag(product);
            ImageUtil.shared().load(viewBinding.image, product.getImageUrl());
            DetailViewBindingUtil.setDetailProductTitle(viewBinding.title, product);

            // Holders are recycled, so the promo label and original-price text are reset first;
            // otherwise a previous row's values would remain when neither price branch below
            // applies.
            viewBinding.ivPromoPriceLabel.setVisibility(View.GONE);
            viewBinding.tvOrgPrice.setText(null);
            viewBinding.tvOrgPrice.setVisibility(View.GONE);
            // 计算价格
            Double price = null;
            Double originalPrice = product.getListOriginalPrice();
            price = product.getListPrice();

            Coupon coupon = product.getListCoupon();

            Double promoPrice = product.getPromotionPrice();

            // 券面额大于0
            if (coupon != null && coupon.price != null && coupon.price > 0) {
                // 条件：原价高于券面额
                if (originalPrice != null && originalPrice > 0 && originalPrice > coupon.price) {
                    // After-coupon price is the original price minus the coupon's face value, e.g.
                    // original 100 and coupon 20 give 80. If the original is not above the coupon
                    // value, the list price stays.
                    price = GWDHelper.subtract(originalPrice, coupon.price);
                }
            } else if (coupon == null || (TextUtils.isEmpty(coupon.detail) && TextUtils.isEmpty(coupon.url))) {
                // With no coupon, or a coupon that has no positive value and neither detail nor
                // url, no after-coupon price is shown. A coupon with detail or url but no positive
                // value keeps the list price.
                price = null;
            }

            // The original price is the default display; the branches below overwrite it.
            viewBinding.price.setPrice(GWDHelper.getSymbol(product.getSiteId()),originalPrice);

            // 如果优惠价有就显示优惠价格
            if (promoPrice != null && promoPrice > 0) {
                // A positive promotion price wins over the coupon price, and the original price
                // then moves to tvOrgPrice beside the promo label.
                viewBinding.price.setPrice(GWDHelper.getSymbol(product.getSiteId()),promoPrice);
                viewBinding.ivPromoPriceLabel.setVisibility(View.VISIBLE);
                viewBinding.tvOrgPrice.setVisibility(View.VISIBLE);
                viewBinding.tvOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), originalPrice));

                // 否则就显示券后价格
            } else if (price != null && price > 0) {
                // Reached only without a positive promotion price, and only when the coupon step
                // above left a positive price.
                viewBinding.price.setPrice(GWDHelper.getSymbol(product.getSiteId()),price);
                viewBinding.ivPromoPriceLabel.setVisibility(View.VISIBLE);
                viewBinding.tvOrgPrice.setVisibility(View.VISIBLE);
                viewBinding.tvOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), originalPrice));
            }

            Market market = product.getMarket();
            // A missing market clears the shop name and passes a null url to the icon loader.
            viewBinding.marketName.setText(market != null ? market.getSiteShopName() : null);
            ImageUtil.shared().load(viewBinding.ivMarketIcon, market != null ? market.getIconUrl() : null);
            String saleCountString = product.getSaleCountString();
            // The sales count text is preferred; the review count text is the fallback when it is
            // empty.
            if (TextUtils.isEmpty(saleCountString)) {
                String review = product.getReviewCountString();
                viewBinding.desc.setText(review);
            }else {
                viewBinding.desc.setText(saleCountString);
            }

            // The listener captures this row's product, and each rebind replaces it with a new
            // one.
            viewBinding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItemListProduct(product);
                    }
                }
            });

            viewBinding.ivPriceTrend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickMarketProductPriceTrend(product);
                    }
                }
            });

            // A new PromoAdapter is built on every bind that has promo infos; without any, the
            // flow layout is hidden.
            List<PromoInfo> promoInfos = product.getCurrentPromoInfos();
            if (promoInfos != null && !promoInfos.isEmpty()) {
                viewBinding.promoFlowLayout.setAdapter(new PromoAdapter(promoInfos));
                viewBinding.promoFlowLayout.setVisibility(View.VISIBLE);
            } else {
                viewBinding.promoFlowLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Renders each PromoInfo as a small text tag inside the promo flow layout.
         */
        private class PromoAdapter extends FlowLayoutAdapter<PromoInfo> {

            public PromoAdapter(List<PromoInfo> promoInfos) {
                super(promoInfos);
            }

            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder holder, int position, PromoInfo item) {

                // Coupon tags get a "Coupon:" prefix, the coupon background and their own padding
                // with a small top inset; other tags get a "Promotion:" prefix and the promo
                // background.
                if (item.isCouponTag()) {
                    holder.setText(R.id.title, String.format("券：%s",item.getText()));
                    holder.getView(R.id.title).setBackgroundResource(com.wg.module_core.R.drawable.list_product_coupon_value_background2);
                    holder.getView(R.id.title).setPadding(
                            LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4),
                            LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0p5),
                            LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_3),
                            0
                    );
                } else {
                    holder.setText(R.id.title, String.format("促销：%s", item.getText()));
                    holder.getView(R.id.title).setBackgroundResource(com.wg.module_core.R.drawable.promo_item_tag_background);
                }
            }

            @Override
            public View getItemLayout(View parent, int viewType, PromoInfo item) {
                // Builds the tag view in code; giving it the R.id.title id lets bindDataToView
                // reach it through the holder. The text size is applied in pixels from the
                // converted dimension.
                GWDTextView titleView = new GWDTextView(parent.getContext());
                titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_16)));
                titleView.setId(R.id.title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_11));
                titleView.setTextColor(Color.parseColor("#FF463D"));
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(
                        LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4),
                        0,
                        LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_3),
                        0
                );
                return titleView;
            }

            @Override
            public void onItemClick(int position, PromoInfo item) {
            }
        }
    }

    /**
     * Wraps the StatePageView that onCreateViewHolder's Empty case adds inside a LinearLayout.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        private StatePageView statePageView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            statePageView = itemView.findViewById(R.id.state_page_view);
        }

        public void bindView() {
            // Shows the empty page with a fixed icon and a message saying no matching items were
            // found for the image.
            statePageView.getEmptyPage().imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon);
            statePageView.getEmptyPage().text1.setText("暂未找到图片同款~");
            statePageView.show(StatePageView.State.empty);
        }
    }
}
