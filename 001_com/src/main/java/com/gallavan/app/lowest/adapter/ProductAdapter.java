/*
 * A RecyclerView adapter that shows a list of LowestData entries either as product cards or as
 * grid rows of filter keywords. getItemViewType chooses the row kind from the entry's isKey and
 * isPreference flags, and key rows and preference rows share one holder. A product card shows the
 * image, title, shop, label and promo flow rows, and a sales or review count. Its price is
 * replaced by a coupon-based or promo price when one applies. Clicks go to the one Callback held
 * by the adapter, and that field is read when the click happens, so setCallback can be called
 * after rows are bound. setDataSources replaces the data, addDataSources appends to it, and lookup
 * helpers find row positions by product or by the first preference entry.
 */
package com.gallavan.app.lowest.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Label;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.lowest.R;
import com.gallavan.app.lowest.model.LowestData;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.DetailViewBindingUtil;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.flow.FlowLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {
    private List<LowestData> mDataSources;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the three
     * values only need to differ from one another.
     */
    private final int PRODUCT = 1201;
    private final int KEY = 1202;
    private final int PREFERENCE = 1203;

    @Override
    public int getItemViewType(int position) {
        // An entry flagged as both key and preference is shown as KEY because isKey is tested
        // first, and KeyViewHolder.bindView makes the same choice when it picks its FilterItem.
        if (mDataSources.get(position).isKey()) {
            return this.KEY;
        } else if (mDataSources.get(position).isPreference()) {
            return this.PREFERENCE;
        }
        return this.PRODUCT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        switch (viewType) {
            case PRODUCT:
                View vProduct = LayoutInflater.from(parent.getContext()).inflate(R.layout.lowest_item_product_layout_new, parent, false);
                result = new ProductViewHolder(vProduct);
                break;
            case KEY:
            // Keyword rows and preference rows inflate the same layout and holder;
            // KeyViewHolder.bindView decides whether the grid reads getKeys or getPreference.
            case PREFERENCE:
                View vKey = LayoutInflater.from(parent.getContext()).inflate(R.layout.lowest_key_layout, parent, false);
                result = new KeyViewHolder(vKey);
                break;
            default:
                result = null;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding goes by the holder's class, not by view type, so a holder of any other class is
        // left unbound.
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            productViewHolder.bindView(position);
        }
        else if (holder instanceof KeyViewHolder) {
            KeyViewHolder keyViewHolder = (KeyViewHolder) holder;
            keyViewHolder.bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        return mDataSources == null ? 0 : mDataSources.size();
    }

    /**
     * Keeps the given list itself rather than a copy, so a later addDataSources appends into this
     * same list; every row is redrawn.
     */
    public void setDataSources(List<LowestData> dataSources) {
        mDataSources = dataSources;
        notifyDataSetChanged();
    }

    /**
     * Notifies only the appended range so existing rows keep their state. For example, with 10
     * rows and 5 appended, row 9 is refreshed and rows 10 to 14 are inserted.
     */
    public void addDataSources(List<LowestData> dataSources) {
        if (mDataSources == null) {
            mDataSources = new ArrayList<LowestData>();
        }
        // Null or empty input still leaves the list non-null after the check above, but no change
        // is announced.
        if (dataSources == null || dataSources.isEmpty()) return;
        // Refresh the former last item so it is rebound together with the appended ones
        int startPosition = mDataSources.size();
        // With an empty list there is no former last row to refresh.
        if (startPosition > 0) {
            notifyItemChanged(startPosition - 1);
        }
        mDataSources.addAll(dataSources);
        notifyItemRangeInserted(startPosition, dataSources.size());
    }

    /**
     * Holds the views of one product card; bindView sets each of them on every bind because
     * holders are reused for other positions.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView sdImage;
        private TextView tvTitle;
        private TextView tvMarketName;
        private TextView tvDesc;
        private FlowLayout mLabelFlowLayout;
        private FlowLayout mPromoFlowLayout;
        private ImageView ivPriceTrend;
        private PriceTextView priceTextView;

        private AppCompatImageView ivPromoPriceLabel;
        private TextView tvOrgPrice;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            sdImage = itemView.findViewById(R.id.image);
            tvTitle = itemView.findViewById(R.id.title);
            tvMarketName = itemView.findViewById(R.id.market_name);
            tvDesc = itemView.findViewById(R.id.desc);
            mLabelFlowLayout = itemView.findViewById(R.id.label_flow_layout);
            mPromoFlowLayout = itemView.findViewById(R.id.promo_flow_layout);
            ivPriceTrend = itemView.findViewById(R.id.iv_price_trend);
            priceTextView = itemView.findViewById(R.id.price_text_view);

            ivPromoPriceLabel = itemView.findViewById(R.id.iv_promo_price_label);
            tvOrgPrice = itemView.findViewById(R.id.tv_org_price);
        }

        public void bindView(int position) {
            // PRODUCT rows must carry a non-null product, since it is used without a check.
            QWProduct product = mDataSources.get(position).getProduct();

            ImageUtil.shared().load(sdImage, product.getImageUrl());
            tvTitle.setText(product.getTitle());
            DetailViewBindingUtil.setProductTitle(tvTitle, product);
            Market market = product.getMarket();
            // A missing market clears the shop name, so a reused card does not keep the previous
            // row's shop.
            tvMarketName.setText(market == null ? null : market.getSiteShopName());

            List<Label> labels = product.getLabelsNew();
            // A fresh label adapter is built on every bind, and the flow row is hidden when it has
            // no items, so a product without labels takes no space.
            LabelAdapter labelAdapter = new LabelAdapter(labels);
            mLabelFlowLayout.setVisibility(labelAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            mLabelFlowLayout.setAdapter(labelAdapter);

            List<PromoInfo> promoInfos = product.getListPromoInfos();

            PromoAdapter promoAdapter = new PromoAdapter(promoInfos);
            mPromoFlowLayout.setVisibility(promoAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            mPromoFlowLayout.setAdapter(promoAdapter);

            // Falls back to the review-count text when the sales text is null or empty, so a
            // product with "" sales shows its review count instead.
            String saleCount = product.getSaleCountString();
            if (TextUtils.isEmpty(saleCount)) {
                saleCount = product.getReviewCountString();
            }
            tvDesc.setText(saleCount);

            // Starts from the plain state, with the discount marker and original price hidden and
            // the list original price shown. The branches below override this only when a discount
            // applies, so a reused card never keeps a former row's discount.
            ivPromoPriceLabel.setVisibility(View.GONE);
            tvOrgPrice.setVisibility(View.GONE);
            Double price = product.getListOriginalPrice();
            priceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), price);

            Coupon coupon = product.getListCoupon();
            Double promoPrice = product.getListPromoPrice();
            // A coupon counts only when its price is non-null and above zero, and it takes
            // priority over the promo price. Its amount is passed with the original price to
            // GWDHelper.subtract, and the result becomes the shown price. For example, with a
            // coupon of 0 and a promo price of 79, the promo branch shows 79. In both branches the
            // original price is shown beside the new one.
            if (coupon != null && coupon.price != null && coupon.price > 0) {
                Double couponPrice = GWDHelper.subtract(price, coupon.price);
                priceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), couponPrice);
                ivPromoPriceLabel.setVisibility(View.VISIBLE);
                tvOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), price));
                tvOrgPrice.setVisibility(View.VISIBLE);
            } else if (promoPrice != null && promoPrice > 0) {
                priceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), promoPrice);
                ivPromoPriceLabel.setVisibility(View.VISIBLE);
                tvOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), price));
                tvOrgPrice.setVisibility(View.VISIBLE);
            }

            // The listeners capture this bind's product and are set again on every bind, so a
            // reused card reports the row it now shows; a null callback makes the click do
            // nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItemProduct(product);
                    }
                }
            });

            ivPriceTrend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickPriceTrendIcon(product);
                    }
                }
            });
        }

        /**
         * Renders each label as small grey text and supplies FlowLayout with thin divider views;
         * tapping a label has no effect.
         */
        private class LabelAdapter extends FlowLayoutAdapter<Label> {

            public LabelAdapter(List<Label> labels) {
                super(labels);
            }

            @Override
            public View getItemLayout(View parentItemView, int position, Label label) {
                GWDTextView gwdTextView = new GWDTextView(parentItemView.getContext());
                // The id lets bindDataToView find the view through viewHolder.setText(R.id.title,
                // ...).
                gwdTextView.setId(R.id.title);
                gwdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_11));
                gwdTextView.setTextColor(Color.parseColor("#999999"));
                return gwdTextView;
            }

            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder viewHolder, int position, Label label) {
                viewHolder.setText(R.id.title, label.getText());
            }

            @Override
            public void onItemClick(int position, Label label) {

            }

            @Override
            public View getDividerView(FlowLayout parent, int position, Label label) {
                View marginDivider = new View(parent.getContext());
                marginDivider.setBackgroundColor(LayoutUtils.color(parent.getContext(), com.wg.module_core.R.color.divider_background_color));
                // Sized from the qb_px_0p5 width and qb_px_8p5 height dimensions and filled with
                // the core divider colour.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0p5), LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_8p5));
                marginDivider.setLayoutParams(lp);
                return marginDivider;
            }
        }

        /**
         * Renders each promo as a centred red tag of fixed qb_px_16 height; tapping a tag has no
         * effect.
         */
        private class PromoAdapter extends FlowLayoutAdapter<PromoInfo> {

            public PromoAdapter(List<PromoInfo> promoInfos) {
                super(promoInfos);
            }

            @Override
            public View getItemLayout(View parentItemView, int position, PromoInfo promoInfo) {
                GWDTextView GWDTextView = new GWDTextView(parentItemView.getContext());
                GWDTextView.setId(R.id.title);
                GWDTextView.setGravity(Gravity.CENTER);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_16));
                GWDTextView.setLayoutParams(lp);
                GWDTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_11));
                GWDTextView.setTextColor(Color.parseColor("#FF463D"));
                GWDTextView.setPadding(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4), 0, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_3), 0);
                return GWDTextView;
            }

            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder viewHolder, int position, PromoInfo promoInfo) {
                // Coupon tags and other promos get different text prefixes and backgrounds. Only
                // the coupon branch changes the padding, adding qb_px_0p5 at the top; the other
                // branch keeps the padding set in getItemLayout.
                if (promoInfo.isCouponTag()) {
                    viewHolder.setText(R.id.title, String.format("券：%s", promoInfo.getText()));
                    viewHolder.getView(R.id.title).setBackgroundResource(com.wg.module_core.R.drawable.list_product_coupon_value_background2);
                    viewHolder.getView(R.id.title).setPadding(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4), LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0p5), LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_3), 0);
                } else {
                    viewHolder.setText(R.id.title, String.format("促销：%s", promoInfo.getText()));
                    viewHolder.getView(R.id.title).setBackgroundResource(com.wg.module_core.R.drawable.promo_item_tag_background);
                }
            }

            @Override
            public void onItemClick(int position, PromoInfo promoInfo) {

            }
        }
    }

    /**
     * Row showing up to eight filter keywords, or preference words, in a four-column grid.
     */
    private class KeyViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        private GridSpacingItemDecoration gridSpacingItemDecoration;

        public KeyViewHolder(@NonNull View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.key_recycler_view);
            // Four columns, matching the span count given to the spacing decoration.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        }

        public void bindView(int position) {
            LowestData data = mDataSources.get(position);
            FilterItem filter = data.isKey() ? data.getKeys() : data.getPreference();
            // The decoration is removed before it is added again, so rebinding a reused holder
            // does not stack the same spacing several times; it is created once per holder.
            if ( gridSpacingItemDecoration != null) {
                recyclerView.removeItemDecoration(gridSpacingItemDecoration);
            }
            if (gridSpacingItemDecoration == null) {
                gridSpacingItemDecoration = new GridSpacingItemDecoration(4, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_15), false);
            }
            recyclerView.addItemDecoration(gridSpacingItemDecoration);
            // A new KeyAdapter is built on every bind; a null filter or null subitems gives an
            // empty grid.
            recyclerView.setAdapter(new KeyAdapter(filter == null ? null : filter.subitems));
        }

        /**
         * Builds each cell in code as a qb_px_24-high LinearLayout that wraps one full-size text
         * view with the id title.
         */
        private class KeyAdapter extends RecyclerView.Adapter {
            private List<FilterItem> filterItems;

            public KeyAdapter(List<FilterItem> filterItems) {
                this.filterItems = filterItems;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LinearLayout viewLayout = new LinearLayout(parent.getContext());
                viewLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_24)));

                GWDTextView GWDTextView = new GWDTextView(parent.getContext());
                GWDTextView.setGravity(Gravity.CENTER);
                GWDTextView.setId(R.id.title);
                GWDTextView.setBackgroundResource(R.drawable.lowest_key_item_normal_background);
                GWDTextView.setTextColor(Color.parseColor("#444444"));
                GWDTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_12));
                LinearLayout.LayoutParams lpLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                viewLayout.addView(GWDTextView, lpLabel);


                return new KeyItemViewHolder(viewLayout);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof KeyItemViewHolder) {
                    KeyItemViewHolder keyItemViewHolder = (KeyItemViewHolder) holder;
                    keyItemViewHolder.bindView(position);
                }
            }

            @Override
            public int getItemCount() {
                // Shows at most eight cells: 11 subitems give 8 cells, 5 give 5, and a null list
                // gives 0.
                return filterItems == null ? 0 : (filterItems.size() > 8 ? 8 : filterItems.size());
            }

            private class KeyItemViewHolder extends RecyclerView.ViewHolder {
                TextView tvTitle;

                public KeyItemViewHolder(@NonNull View itemView) {
                    super(itemView);
                    tvTitle = itemView.findViewById(R.id.title);
                }

                public void bindView(int position) {
                    // The click reports the tapped subitem through onClickLabel; the listener is
                    // set again on every bind so reused cells report their current item.
                    FilterItem filterItem = filterItems.get(position);
                    tvTitle.setText(filterItem.name);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onClickLabel(filterItem);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Host hooks for product taps, price-trend icon taps and keyword taps; each is called only
     * while a callback is set.
     */
    public interface Callback {
        void onClickItemProduct(Product product);
        void onClickPriceTrendIcon(Product product);
        void onClickLabel(FilterItem label);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Scans only the first 20 entries and returns the position of the first one whose
     * getPreference is non-null, otherwise -1. For example, with 30 entries and the only
     * preference at 25, it returns -1. It tests getPreference, not the isPreference flag.
     */
    public int getIndexOfPerferWord() {
        if (mDataSources == null) return -1;
        if (mDataSources.isEmpty()) return -1;

        int min = Math.min(20, mDataSources.size());
        List<LowestData> items = mDataSources.subList(0, min);
        for (int i = 0; i < items.size(); i++) {
            LowestData data = items.get(i);
            if (data != null && data.getPreference() != null) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Linear scan that returns the first position whose product equals obj, or -1 when the list is
     * null, empty or has no match.
     */
    public int indexOf(Object obj) {
        if (mDataSources == null) return -1;
        if (mDataSources.isEmpty()) return -1;
        for (int i = 0; i < mDataSources.size(); i++) {
            LowestData data = mDataSources.get(i);
            if (data != null && data.getProduct() != null && data.getProduct().equals((obj))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Refreshes the row holding the given product without the caller knowing its position, and
     * does nothing when it is not found. An int argument resolves to the inherited
     * notifyItemChanged(int) instead of this overload.
     */
    public void notifyItemChanged(Object obj) {
        int index = indexOf(obj);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }
}
