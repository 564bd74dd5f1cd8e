/*
 * Shows search results as a vlayout section in which product rows and promo rows are stacked in
 * one column. getItemViewType chooses type 1 for products and type 2 for promos, and
 * onCreateViewHolder inflates the layout for that type. Each holder reads its own entry straight
 * from the shared items list when it binds, so its look can depend on the rows next to it.
 * setItems replaces the list and redraws every row, while appendItems grows the list in place.
 * Clicks go to an optional ActionListener.
 */
package com.gallavan.app.search.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Enty;
import com.gallavan.app.enty.Label;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Promo;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.search.R;
import com.gallavan.app.search.bean.SearchProduct;
import com.gallavan.core.adapter.ProductPromoInfoAdapter;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.PriceView;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.spans.CenterAlignImageSpan;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends GWDDelegateAdapter.Adapter{
    /**
     * Rows that are bound, in display order. Each entry is cast to SearchProduct or Promo
     * according to its view type. appendItems adds to this list, so a list given to setItems must
     * accept addAll.
     */
    private List<Enty> items = new ArrayList<>();
    /**
     * Its size is added to the item count after the size of items.
     */
    private List<Enty> extraItems = new ArrayList<>();
    private ActionListener listener;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (items == null ? 0 : items.size())
                + (extraItems == null ? 0 : extraItems.size());
    }

    @Override
    public int getItemViewType(int position) {
        // A product gives type 1 and a promo gives type 2. Any other entry also gives type 1, so
        // it is bound as a product and cast to SearchProduct.
        if (items.get(position).isProduct()) {
            return 1;
        } else if (items.get(position).isPromo()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each holder binds from the position alone, looking up items itself.
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bind(position);
        } else if (holder instanceof PromoViewHolder) {
            ((PromoViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper places every row of this section in one full-width column.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These cases match the values from getItemViewType: 1 inflates the product row layout and
        // 2 inflates the promo row layout.
        switch (viewType) {
            case 1: {
                return new ProductViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.default_product_item_layout, parent, false)
                );
            }
            case 2: {
                return new PromoViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.search_item_promo_layout, parent, false)
                );
            }
        }
        return null;
    }


    /**
     * The lookup uses the entries' equals. It returns -1 for a null product, a null list, or a
     * product that is not found.
     */
    public int indexOfItem(QWProduct goods) {
        if(goods == null)
            return -1;
        if (items == null) {
            return -1;
        }
        return items.indexOf(goods);
    }

    /**
     * The list is kept by reference, not copied, and every row is rebound.
     */
    public void setItems(List<Enty> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * A null or empty batch returns at once and sends no change notice.
     */
    public void appendItems(List<Enty> items) {
        if (items == null || items.isEmpty())
            return;

        // The new items are inserted and the old last row is bound again. Its promo divider
        // depends on the row after it. With 10 items plus 5 appended, this inserts positions 10
        // to 14 and refreshes position 9.
        int startPosition = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(startPosition, items.size());
        if (startPosition > 0) {
            notifyItemChanged(startPosition - 1);
        }
    }

    /**
     * The listener may be null. Every click handler checks it before calling.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a tap on a product row, a tap on its price-trend icon, and a tap on a promo's
     * submit button.
     */
    public interface ActionListener {
        void onProductClick(SearchResultAdapter adapter, int position, QWProduct goods);
        void onPriceTrendClick(QWProduct goods);
        void onPromoSubmit(Promo promoEntity);
    }

    /**
     * Looks up the subviews of a product row once, when the row is created. bind then fills them
     * again each time the row is reused.
     */
    private final class ProductViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;
        private SimpleDraweeView marketIconView;
        private TextView titleView;
        private TextView priceText;
        private TextView descText;
        private TextView marketNameText;
        private PriceView priceView;
        private FlowLayout tagFlowLayout;
        private FlowLayout promoFlowLayout;
        private ImageView priceTrendIcon;

        /**
         * Holds the same root view as the base class's itemView, which this field hides.
         */
        private View itemView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.image);
            this.marketIconView = itemView.findViewById(R.id.market_icon);
            this.titleView = itemView.findViewById(R.id.title);
            this.priceText = itemView.findViewById(R.id.price);
            this.descText = itemView.findViewById(R.id.desc);
            this.marketNameText = itemView.findViewById(R.id.market_name);
            this.priceView = itemView.findViewById(R.id.price_view);
            this.tagFlowLayout = itemView.findViewById(R.id.tag_flow_layout);
            this.promoFlowLayout = itemView.findViewById(R.id.promo_flow_layout);
            this.priceTrendIcon = itemView.findViewById(R.id.price_trend_iv);
            this.itemView = itemView;
        }

        /**
         * Builds a new promo adapter on each bind, so a reused row never shows promos from the
         * product it showed before. The flow layout is hidden when the product has no promos.
         */
        private void bindPromos(QWProduct entity) {
            List<PromoInfo> promoInfos = entity.getListPromoInfos();
            if (promoInfos == null || promoInfos.isEmpty()) {
                promoFlowLayout.setVisibility(View.GONE);
            } else {
                ProductPromoInfoAdapter adapter = new ProductPromoInfoAdapter();
                promoFlowLayout.setAdapter(adapter);
                adapter.clearAddAll(promoInfos);
                // Asks for a new layout pass once the data is set, so the flow layout measures the
                // new promo chips.
                promoFlowLayout.requestLayout();
                promoFlowLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Works like bindPromos: a new TagAdapter on each bind, and the tag row is hidden when
         * there are no labels.
         */
        private void bindTags(QWProduct product) {
            List<Label> labels = product.getLabelsNew();
            if (labels == null || labels.isEmpty()) {
                tagFlowLayout.setVisibility(View.GONE);
            } else {
                TagAdapter adapter = new TagAdapter();
                tagFlowLayout.setAdapter(adapter);
                adapter.clearAddAll(labels);
                tagFlowLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * An empty title is set as it is, with no icon. Otherwise one icon may go in front of the
         * title. The stock-out icon wins over the market icons, and a self-run market is checked
         * before a pro market.
         */
        private void bindTitle(QWProduct product) {
            String titleString = product.getTitle();

            if (TextUtils.isEmpty(titleString)) {
                titleView.setText(titleString);
                return;
            }
            SpannableString spannableString = new SpannableString(titleString);
            boolean isStkOut = product instanceof QWProduct && product.isStkOut();
            if (isStkOut) {
                // The added leading space is the single character that the image span covers. For
                // example, "Phone" becomes " Phone", with the icon drawn at index 0 and the full
                // title after it.
                spannableString = new SpannableString(" " + titleString);
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(R.mipmap.stk_icon,
                        0, titleView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_4));
                spannableString.setSpan(imageSpan, 0, 1, 1);
            } else {
                Market market = product.getMarket();
                if (market != null) {
                    if (market.isSelf()){
                        spannableString = new SpannableString(" " + titleString);
                        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(R.mipmap.ziying_icon,
                                0, titleView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_4));
                        spannableString.setSpan(imageSpan, 0,1, 1);
                    } else if (market.isPro()){
                        spannableString = new SpannableString(" " + titleString);
                        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(R.mipmap.qijian_icon,
                                0, titleView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_4));
                        spannableString.setSpan(imageSpan, 0,1, 1);
                    }
                }
            }
            titleView.setText(spannableString);
        }

        /**
         * Casts the entry at this position to SearchProduct. A null entry returns before any view
         * is touched.
         */
        public void bind(final int position) {
            SearchProduct entity = (SearchProduct) items.get(position);
            if (entity == null) {
                return;
            }
            ImageUtil.shared().load(imageView, entity.getImageUrl());
            // When the market is null, null goes to both the icon loader and the site-name text.
            ImageUtil.shared().load(marketIconView, entity.getMarket() == null ? null : entity.getMarket().getIconUrl());
            marketNameText.setText(entity.getMarket() == null ? null : entity.getMarket().getSiteName());

            bindTitle(entity);
            // A product the user has already looked at gets a different title color.
            titleView.setTextColor(titleView.getResources()
                    .getColor(entity.isLooked() ? R.color.gwd_product_title_looked_color : R.color.gwd_product_title_normal_color));

            bindDesc(entity);

            // The plain price text shows the original price when it is positive. Otherwise it
            // shows the current price: an original price of 0 or null falls back to getPrice().
            Double originPrice = entity.getOriginalPrice();
            if (originPrice == null || originPrice <= 0 ) {
                priceText.setText(PriceFormatter.formatPrice(entity.getSiteId(), entity.getPrice()));
            } else {
                priceText.setText(PriceFormatter.formatPrice(entity.getSiteId(), originPrice));
            }

            Double memberPrice = entity.getMemberPrice();
            Double listPromoPrice = entity.getListPromoPrice();
            // Price after the list coupon; stays null when no positive value can be shown
            Double coupon = null;
            if (entity.hasPrice() && entity.getListCoupon() != null) {
                // If no positive original price exists, the current price is used as is. Otherwise the coupon is taken off the original:
                // 100 - 20 gives 80, while 100 - 120 gives -20 and is dropped.
                if (entity.getOriginalPrice() == null || entity.getOriginalPrice() <= 0) {
                    coupon = entity.getPrice();
                } else {
                    coupon = entity.getOriginalPrice() - entity.getListCoupon().price;
                    if (coupon <= 0)
                        coupon = null;
                }
            }
            // Any of the three prices may be null. The coupon price is null whenever the product
            // has no list coupon.
            priceView.setPricesWithSite(coupon, listPromoPrice, memberPrice, entity.getSiteId());
            bindTags(entity);
            bindPromos(entity);

            // The handlers are set again on every bind. Each one captures the position and entity
            // from this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProductClick(SearchResultAdapter.this, position, entity);
                    }
                }
            });

            priceTrendIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPriceTrendClick(entity);
                    }
                }
            });
        }

        /**
         * Shows the sale count and falls back to the review count when the sale count is empty.
         */
        private void bindDesc(QWProduct product) {
            String saleCountString = product.getSaleCountString();
            if (TextUtils.isEmpty(saleCountString)) {
                String reviewCountString = product.getReviewCountString();
                descText.setText(reviewCountString);
            } else {
                descText.setText(saleCountString);
            }
        }

        /**
         * Shows each Label as a text item in the tag flow layout, with a thin grey divider view
         * for each position and no click action.
         */
        private final class TagAdapter extends FlowLayoutAdapter<Label> {

            public TagAdapter( ) {
                super(new ArrayList<>());
            }

            @Override
            public View getDividerView(FlowLayout parent, int position, Label bean) {
                View view = new View(parent.getContext());
                // The width is 0.5dp converted to pixels. The height comes from a dimension
                // resource.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LayoutUtils.dpToPx(parent.getContext(), 0.5f),
                        parent.getResources().getDimensionPixelSize(R.dimen.qb_px_7p5));
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(Color.parseColor("#CCCCCC"));
                return view;
            }

            @Override
            public int getItemLayoutID(int position, Label label) {
                return R.layout.search_item_tag_layout;
            }

            @Override
            public void bindDataToView(ViewHolder flowViewHolder, int position, Label label) {
                flowViewHolder.setText(R.id.title, label.getText());

                TextView textView = (TextView) flowViewHolder.getView(R.id.title);
                // Only the second color string is used for the text. With no entries or one entry,
                // the default grey is used. For example, ["#FF0000", "#00AA00"] gives "#00AA00".
                List<String> colors = label.getColorStrs();
                if (colors == null || colors.isEmpty()) {
                    textView.setTextColor(Color.parseColor("#888888"));
                } else {
                    if (colors.size() > 1) {
                        textView.setTextColor(Color.parseColor(colors.get(1)));
                    } else {
                        textView.setTextColor(Color.parseColor("#888888"));
                    }
                }
            }

            /**
             * Tapping a tag does nothing.
             */
            @Override
            public void onItemClick(int position, Label label) {

            }

        }
    }

    /**
     * Promo row. Its title and bottom divider depend on whether the rows next to it are promos
     * too, so a run of promos looks like one group.
     */
    private final class PromoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descView;
        private TextView submitView;
        private View dividerView;

        public PromoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.promo_desc);
            submitView = itemView.findViewById(R.id.submit);
            dividerView = itemView.findViewById(R.id.bottom_divider);
        }

        /**
         * The entry is cast to Promo. The count is taken from items only.
         */
        public void bind(final int position) {
            final Promo promoEntity = (Promo) items.get(position);
            int itemCount = items.size();

            // The title is shown only on the first of consecutive promo items
            boolean showTitle;
            // Both branches work out the same rule: show the title at position 0, or when the row
            // before is not a promo. For example, with [product, promo, promo, product], position
            // 1 shows the title and position 2 does not.
            if (position == itemCount - 1) {
                if (position == 0) {
                    showTitle = true;
                } else {
                    showTitle = !items.get(position - 1).isPromo();
                }
            } else {
                showTitle = position == 0 || !items.get(position - 1).isPromo();
            }

            // The divider shows under the last promo of a run, or under the last row of the list.
            // In the example above, position 1 hides it and position 2 shows it. This is why
            // appendItems rebinds the old last row.
            boolean showDivider = position == items.size() - 1
                    || !items.get(position + 1).isPromo();
            dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            descView.setText(promoEntity.getDesc());
            // The submit button passes the promo bound here to the listener.
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPromoSubmit(promoEntity);
                    }
                }
            });
        }
    }
}
