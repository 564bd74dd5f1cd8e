/*
 * Shows a related-products block as one row that holds its own three-column grid of up to six
 * products. The outer adapter reports that row only when at least three products are set. On each
 * bind the row's holder builds a new inner adapter, which reads the shared products list and sizes
 * itself to whole rows of three. setProducts stores the list and refreshes the outer count. Header
 * taps and product taps both go to the listener given to the constructor.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.base.BaseAdapter;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.AppContext;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.PriceView;
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.List;

public class RelateProductAdapter extends BaseAdapter {

    /**
     * Holder for the single outer row. It owns the nested grid and keeps one spacing decoration
     * across rebinds.
     */
    private class RelateHeaderViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        /**
         * Null until the first bind, then reused, so a rebind removes and re-adds the same
         * instance instead of stacking spacing.
         */
        private GridSpacingItemDecorationNew decoration;
        private View headerView;

        public RelateHeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.relate_recycler_view);
            // Span count 3 matches the decoration's column count and the inner adapter's multiples
            // of three.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));

            headerView = itemView.findViewById(R.id.header);
        }

        public void bind () {
            // A new inner adapter on every bind makes the grid re-read the current products list.
            RecyclerView.Adapter adapter = new RelateInnerAdapter();
            recyclerView.setAdapter(adapter);

            // Removing before adding keeps exactly one copy of the decoration on the grid after
            // any number of binds.
            if (decoration != null) {
                recyclerView.removeItemDecoration(decoration);
            }

            // Both pixel sizes come from dimension resources and are passed to the decoration
            // together with column count 3 and false.
            int big = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            int small = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            if (decoration == null) {
                decoration = new GridSpacingItemDecorationNew(3, big, small, false);
            }
            recyclerView.addItemDecoration(decoration);

            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onMoreClick5();
                }
            });
        }

        private final class RelateInnerAdapter extends RecyclerView.Adapter {

            @Override
            public int getItemCount() {
                // Rounds the list size down to whole rows of three, capped at two rows. For
                // example, 20 or 8 products give 6, 5 give 3 and 2 give 0.
                int count = 0;
                if (products.size() >= 6) {
                    count = 6;
                } else if (products.size() >= 3 && products.size() < 6) {
                    count = 3;
                }
                return count;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RelateProductViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.detail_page_item_relate_product_layout, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof RelateProductViewHolder) {
                    ((RelateProductViewHolder) holder).bind(position);
                }
            }

            private final class RelateProductViewHolder extends RecyclerView.ViewHolder {

                private SimpleDraweeView imageView;
                private TextView titleView;
                private TextView marketNameView;
                private TextView priceText;
                private PriceView priceView;
                private View containerView;


                public RelateProductViewHolder(@NonNull View itemView) {
                    super(itemView);

                    imageView = itemView.findViewById(R.id.image);
                    titleView = itemView.findViewById(R.id.title);
                    priceText = itemView.findViewById(R.id.price);
                    priceView = itemView.findViewById(R.id.price_view);

                    marketNameView = itemView.findViewById(R.id.market_name);
                    containerView = itemView.findViewById(R.id.container);
                }

                public void bind(int position) {
                    // The position is below the inner count, which never exceeds the list size, so
                    // get stays in range. A null entry skips binding.
                    QWProduct product = products.get(position);
                    if (product == null) return;

                    // 图片
                    ImageUtil.shared().load(imageView, product.getImageUrl());
                    // 产品标题
                    titleView.setText(product.getTitle());

                    String marketName = product.getMarket().getSiteName();
                    marketNameView.setText(marketName);
                    // List price is written first. The ZDMProduct branch overwrites it with its
                    // own price text.
                    priceText.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getListPrice()));
                    if (product instanceof ZDMProduct) {
                        priceText.setText(((ZDMProduct) product).getPriceInfo());
                        // Each branch sets the price view's visibility, so a recycled cell never
                        // keeps another branch's state.
                        priceView.setVisibility(View.GONE);
                    } else if (product instanceof TaoCouponProduct) {
                        Coupon coupon = product.getCoupon();
                        // TaoCouponProduct shows the price view only when the coupon amount is
                        // positive, and then passes only the price.
                        if (coupon != null && coupon.price != null && coupon.price > 0) {
                            priceView.setPricesWithSite(product.getPrice(),
                                    null,
                                    null,
                                    product.getSiteId());
                            priceView.setVisibility(View.VISIBLE);
                        } else {
                            priceView.setVisibility(View.GONE);
                        }

                    } else {
                        // 领券价格
                        Double promoPrice = null;
                        // The coupon price goes to the price view only when the product has a list
                        // coupon; otherwise null takes its place.
                        if (product.getListCoupon() != null) {
                            promoPrice = product.getPrice();
                        }
                        // The member price is passed as the third value after the list promo
                        // price, together with the site id, and the price view is then made
                        // visible.
                        Double rebateValue = product.getMemberPrice();
                        priceView.setPricesWithSite(promoPrice,
                                product.getListPromoPrice(),
                                rebateValue,
                                product.getSiteId());
                        priceView.setVisibility(View.VISIBLE);
                    }

                    // The handler captures this bind's product, so it reports the item shown, and
                    // it reads listener at tap time.
                    containerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onProductClick(product);
                            }
                        }
                    });
                }
            }
        }
    }

    private List<QWProduct> products;

    @Override
    public int getItemCount() {
        // Below three products there is no row, since the inner grid would show nothing; otherwise
        // there is exactly one row.
        return products == null || products.isEmpty() || products.size() < 3 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RelateHeaderViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.detail_layout_target_products_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RelateHeaderViewHolder) {
            ((RelateHeaderViewHolder) holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper is used through its MarginLayoutHelper type to set a bottom padding
        // read from the application context's resources.
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setPaddingBottom(AppContext.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10));
        return layoutHelper;
    }

    public void setProducts(List<QWProduct> products) {
        // The reference is kept as is, so later changes to the caller's list appear on the next
        // bind.
        this.products = products;
        // A full refresh is needed because the outer count can switch between 0 and 1.
        notifyDataSetChanged();
    }

    public interface RelateProductListener {
        void onProductClick(QWProduct productDetail);
        /**
         * Fired by a tap on the block's header view.
         */
        void onMoreClick5();
    }

    /**
     * Set only by the constructor and may be null. Both tap handlers check it before calling.
     */
    private RelateProductListener listener;

    public RelateProductAdapter(RelateProductListener listener) {
        this.listener = listener;
    }
}
