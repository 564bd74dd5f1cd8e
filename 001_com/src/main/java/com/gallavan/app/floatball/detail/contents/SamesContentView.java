/*
 * Shows a fixed-height white panel with a count banner above a vertical list of comparable
 * products, and reports taps on an item or on a trailing footer to one listener. Callers pass a
 * list through setProducts, which copies it into the inner adapter, scrolls back to the top and
 * turns the footer on only when the list has entries. The adapter and both holder types read the
 * outer view's listener field at click time, so a listener set after binding still receives later
 * taps. A tap on an item passes that product; a tap on the footer passes null.
 */
package com.gallavan.app.floatball.detail.contents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.adapter.ProductPromoInfoAdapter;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.flow.FlowLayout;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;

public class SamesContentView extends LinearLayout {

    /**
     * Receives the tapped product, or null when the footer label is tapped.
     */
    public interface OnItemProductClickListener {
        void onItemProductClick(Product product);
    }

    private TextView countTv;
    private RecyclerView rv;
    private ProductAdapter mAdapter;
    /**
     * Read at click time by both holder types; while it is null, taps do nothing.
     */
    private OnItemProductClickListener onItemProductClickListener;

    public SamesContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The panel height is fixed at 405 dp converted to pixels, so the list scrolls inside
        // whatever height the banner leaves.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 405f)));
        setBackgroundColor(Color.WHITE);

        TextView countTv = new TextView(context);
        countTv.setBackgroundColor(Color.parseColor("#FFF9EC"));
        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 30f));
        countTv.setGravity(Gravity.CENTER);
        countTv.setLayoutParams(countParams);
        // The size comes from a pixel dimension resource, so the unit is set to pixels to avoid
        // scaling it a second time.
        countTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
        countTv.setTextColor(Color.parseColor("#FFA000"));
        addView(countTv);
        this.countTv = countTv;

        RecyclerView rv = new RecyclerView(context);
        LinearLayoutCompat.LayoutParams rvParams = new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // With weight 1 in the vertical layout, the list takes the height left after the 30 dp
        // banner instead of pushing past the panel.
        rvParams.weight = 1;
        rv.setLayoutParams(rvParams);
        rv.setLayoutManager(new LinearLayoutManager(context));
        ProductAdapter mAdapter = new ProductAdapter(context);
        rv.setAdapter(mAdapter);
        addView(rv);
        this.mAdapter = mAdapter;
        this.rv = rv;
    }

    public void setProducts(List<QWProduct> productList) {
        // The footer is switched off before the new data is applied, so an empty or null list ends
        // with no footer and zero rows.
        mAdapter.setAddFooter(false);
        rv.scrollToPosition(0); // 滚动到顶部
        if (mAdapter != null) {
            mAdapter.setProducts(productList);
            // The footer and the count text are only set for a non-empty list; for 3 products the
            // banner reports 3 items on sale. An empty or null list leaves the banner's previous
            // text unchanged.
            if (productList != null && !productList.isEmpty()) {
                mAdapter.setAddFooter(true);
                countTv.setText("为您找到" + productList.size() + "个在售商品");
            }
        }
    }

    public void setOnItemProductClickListener(OnItemProductClickListener l) {
        this.onItemProductClickListener = l;
    }

    /**
     * Lists the products and, when addFooter is true, one extra footer row after them; products
     * holds its own copy of the caller's list.
     */
    private class ProductAdapter extends RecyclerView.Adapter {

        public boolean addFooter;
        private final int ITEM_PRODUCT = 1;
        private final int FOOTER = 2;
        private List<QWProduct> products;
        private Context context;

        public ProductAdapter(Context context) {
            this.context = context;
            products = new ArrayList<>();
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits at the index just past the last product: with 5 products and the
            // footer on, position 5 is the footer and positions 0 to 4 are products.
            if (addFooter && position == products.size())
                return FOOTER;
            return ITEM_PRODUCT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Footer views are built in code; product rows come from an item layout inflated
            // without attaching to the parent, as RecyclerView requires.
            switch (viewType) {
                case FOOTER:
                    LinearLayout footerLayout = new LinearLayout(parent.getContext());
                    footerLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    footerLayout.setGravity(Gravity.CENTER);
                    TextView textView = (TextView) new TextView(parent.getContext());
                    // Gives the label the same id that the footer holder looks up to attach its
                    // click listener.
                    textView.setId(com.gallavan.app.R.id.title);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.topMargin = LayoutUtils.dpToPx(parent.getContext(), 30);
                    params.bottomMargin = LayoutUtils.dpToPx(parent.getContext(), 30);
                    ((TextView) textView).setText("点击查看全部比价结果>>");
                    ((TextView) textView).setTextColor(Color.parseColor("#999999"));
                    params.gravity = Gravity.CENTER;
                    textView.setLayoutParams(params);
                    footerLayout.addView(textView);
                    // Replaces the paint's flags with a fixed value, then turns anti-aliasing back
                    // on because setFlags overwrites every flag, including that one.
                    textView.getPaint().setFlags(8);
                    textView.getPaint().setAntiAlias(true);
                    return new FooterViewHolder(footerLayout);
                case ITEM_PRODUCT:
                    return new ItemProductViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(com.gallavan.app.R.layout.item_product_similar, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Footer rows hold no per-position data, so only product holders are bound.
            if (holder instanceof ItemProductViewHolder) {
                ((ItemProductViewHolder) holder).bindView(position);
            }
        }

        /**
         * Clears before copying, so repeated calls replace rather than append; a null list leaves
         * the copy empty and still refreshes the view.
         */
        public void setProducts(List<QWProduct> products) {
            this.products.clear();
            if (products == null) {
                notifyDataSetChanged();
                return;
            }
            this.products.addAll(products);
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            // 5 products with the footer on gives 6 rows; no products with the footer off gives 0.
            return products.size() + (addFooter ? 1 : 0);
        }

        /**
         * Each call refreshes the whole list, so one setProducts call on the outer view can
         * trigger three full refreshes.
         */
        public void setAddFooter(boolean addFooter) {
            this.addFooter = addFooter;
            notifyDataSetChanged();
        }

        private class FooterViewHolder extends RecyclerView.ViewHolder {

            private TextView title;

            public FooterViewHolder(View itemView) {
                super(itemView);
                // Finds the label by the id set in onCreateViewHolder; the click goes on the label
                // only, not on the whole footer row.
                title = itemView.findViewById(com.gallavan.app.R.id.title);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemProductClickListener != null) {
                            // A null product tells the listener the footer was tapped.
                            onItemProductClickListener.onItemProductClick(null);
                        }
                    }
                });
            }
        }

        private class ItemProductViewHolder extends RecyclerView.ViewHolder {

            private SimpleDraweeView imageView;
            private TextView titleText;
            private TextView priceText;
            private ImageView plusIconView;
            private TextView plusPriceText;
            private TextView daoshouPrice;
            private TextView orgPrice;
            private SimpleDraweeView marketIconView;
            private TextView marketNameText;
            private FlowLayout flowLayout;
            private TextView extraText;
            private View lineView;
            private View container;

            public ItemProductViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(com.gallavan.app.R.id.container);
                imageView = itemView.findViewById(com.gallavan.app.R.id.image);
                titleText = itemView.findViewById(com.gallavan.app.R.id.title);
                priceText = itemView.findViewById(com.gallavan.app.R.id.price);
                plusPriceText = itemView.findViewById(com.gallavan.app.R.id.plus_price);
                plusIconView = itemView.findViewById(com.gallavan.app.R.id.plus_icon);
                daoshouPrice = itemView.findViewById(com.gallavan.app.R.id.daoshou_price);
                orgPrice = itemView.findViewById(com.gallavan.app.R.id.org_price);
                marketIconView = itemView.findViewById(com.gallavan.app.R.id.market_icon);
                marketNameText = itemView.findViewById(com.gallavan.app.R.id.market_name);
                extraText = itemView.findViewById(com.gallavan.app.R.id.extra_text);
                lineView = itemView.findViewById(com.gallavan.app.R.id.line);
                flowLayout = itemView.findViewById(com.gallavan.app.R.id.flow_layout);
            }

            public void bindView(int position) {
                // The position maps straight into products because the footer, the only extra row,
                // never reaches this method.
                final QWProduct product = products.get(position);
                imageView.setImageURI(product.getImageUrl());
                titleText.setText(product.getTitle());
                priceText.setText(GWDHelper.getPrice(product.getSiteId(), product.getListOriginalPrice()));
                // Holders are recycled, so the price views are reset before the branches below
                // decide what to show.
                orgPrice.setText(null);
                priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                daoshouPrice.setText(null);
                daoshouPrice.setVisibility(View.GONE);
                /**
                 * 商品显示优先级：优惠券（显示券后价、划线原价） > 到手价 > PLUS价格
                 */
                if (product.getAfterCouponPrice() != null) {
                    priceText.setText(GWDHelper.getPrice(product.getSiteId(), product.getAfterCouponPrice()));
                } else {
                    priceText.setText(GWDHelper.getPrice(product.getSiteId(), product.getListPrice()));
                }
                // The main price prefers the after-coupon price and falls back to the list price.
                // Then one extra line is chosen, in the order coupon, promotion price, member
                // price: a product with both a coupon and a member price shows only the
                // struck-through original price and the coupon icon.
                if (product.hasCoupon()) {
                    orgPrice.setText(GWDHelper.getPrice(product.getSiteId(), product.getListOriginalPrice()));
                    orgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    orgPrice.getPaint().setAntiAlias(true);

                    Drawable drawable = context.getResources().getDrawable(R.mipmap.after_coupon_price_icon);
                    priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                    plusIconView.setVisibility(View.GONE);
                    plusPriceText.setText(null);

                    daoshouPrice.setVisibility(View.GONE);
                    daoshouPrice.setText(null);
                } else if (product.hasPromotionPrice()) { // 是否是到手价
                    priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    daoshouPrice.setText(GWDHelper.getPrice(product.getSiteId(), product.getPromotionPrice()));
                    daoshouPrice.setVisibility(View.VISIBLE);

                    plusIconView.setVisibility(View.GONE);
                    plusPriceText.setText(null);
                } else if (product.hasPlusPrice()) {
                    String memberPrice = GWDHelper.getPrice(product.getSiteId(), product.getMemberPrice());
                    plusPriceText.setText(memberPrice);
                    plusIconView.setVisibility(View.VISIBLE);

                    daoshouPrice.setVisibility(View.GONE);
                    daoshouPrice.setText(null);

                } else {
                    // No special price: every extra view is cleared so a recycled row shows only
                    // the main price.
                    orgPrice.setText(null);
                    priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    daoshouPrice.setVisibility(View.GONE);
                    daoshouPrice.setText(null);

                    plusIconView.setVisibility(View.GONE);
                    plusPriceText.setText(null);
                }

                // Without a market, the icon and name are cleared so a recycled row does not keep
                // another product's market.
                Market market = product.getMarket();
                if (market != null) {
                    marketIconView.setImageURI(market.getIconUrl());
                    marketNameText.setText(market.getSiteName());
                } else {
                    marketIconView.setImageURI((String) null);
                    marketNameText.setText(null);
                }

                // A new tag adapter is made on every bind, so tags never carry over from a
                // recycled row; a null or empty tag list leaves the flow empty.
                ProductPromoInfoAdapter productPromoInfoAdapter = new ProductPromoInfoAdapter();
                flowLayout.setAdapter(productPromoInfoAdapter);
                if (product.getCurrentPromoInfos() != null) {
                    if (product.getCurrentPromoInfos() != null && !product.getCurrentPromoInfos().isEmpty()) {
                        productPromoInfoAdapter.clearAddAll(product.getCurrentPromoInfos());
                        flowLayout.requestLayout();
                    } else {
                        productPromoInfoAdapter.clearAddAll(new ArrayList<>());
                    }
                } else {
                    productPromoInfoAdapter.clearAddAll(new ArrayList<>());
                }
                extraText.setText(product.getSaleOrReviewCount());
                // 最后一个无分割线
                if (position == products.size() - 1) {
                    // No divider under the last product: with 5 products, position 4 hides the
                    // line and positions 0 to 3 show it.
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }

                // Rebinding replaces the listener, so a recycled row reports the product from its
                // latest bind.
                container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemProductClickListener != null) {
                            onItemProductClickListener.onItemProductClick(product);
                        }
                    }
                });
            }
        }
    }
}
