/*
 * Shows a related-products block as one row holding a three-column grid, with a header that opens
 * the full list. The outer adapter shows that row only when at least three products are set. Each
 * bind of the row creates a new inner ProductAdapter. That inner adapter reads the outer products
 * field directly and shows six or three items, so each grid has only full rows. Header and item
 * clicks reach the host through Callback, which is read when the click happens.
 */
package com.gallavan.app.detail.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

import java.util.List;

public class RelateProductAdapter extends GWDDelegateAdapter.Adapter {
    /**
     * Shared with the inner ProductAdapter, which reads this field live rather than keeping its
     * own copy.
     */
    private List<QWProduct> products;
    private Callback callback;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new WGLinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        // The view type is ignored; this adapter has only one row kind.
        return new RelateLayoutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_target_products_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RelateLayoutViewHolder) {
            ((RelateLayoutViewHolder) holder).bindView();
        }
    }

    public void setRelateProducts(List<QWProduct> products) {
        // The refresh rebinds the row, which installs a fresh inner adapter over the new list.
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (products == null) return 0;
        if (products.isEmpty()) return 0;
        // A null, empty or short list shows nothing. For example, 2 products give 0 rows and 5
        // give 1 row.
        if (products.size() < 3) return 0;

        return 1;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickMoreTargetProducts();

        void onClickItemRelateProduct(QWProduct product);
    }

    private class RelateLayoutViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private View vHeaderLayout;
        /**
         * Kept on the holder so that rebinding can detach the decoration it added earlier.
         */
        private GridSpacingItemDecorationNew itemDecoration;

        public RelateLayoutViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.relate_recycler_view);
            // The grid manager is set once per holder because holders are reused across binds.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));

            vHeaderLayout = itemView.findViewById(R.id.header);
        }

        private void bindView() {
            // A new inner adapter on each bind picks up the current products list.
            ProductAdapter adapter = new ProductAdapter();
            recyclerView.setAdapter(adapter);

            if (itemDecoration != null) {
                // Removing before adding keeps exactly one copy of the decoration attached,
                // however often the row is rebound.
                recyclerView.removeItemDecoration(itemDecoration);
            }

            int spacing = recyclerView.getContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12);
            int edging = recyclerView.getContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16);

            // Built only on the first bind; later binds reuse it with the spacing read at that
            // time.
            if (itemDecoration == null) {
                itemDecoration = new GridSpacingItemDecorationNew(3, spacing, edging, false);
            }

            recyclerView.addItemDecoration(itemDecoration);
            vHeaderLayout.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onClickMoreTargetProducts();
                }
            });
        }

        private final class ProductAdapter extends RecyclerView.Adapter {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ProductItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_relate_product, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ProductItemViewHolder) {
                    ((ProductItemViewHolder) holder).bindView(position);
                }
            }

            @Override
            public int getItemCount() {
                // Rounds down to whole rows of three, capped at six. For example, 7 products show
                // 6 and 4 show 3; below 3 gives 0.
                if (products.size() >= 6) return 6;
                else if (products.size() >= 3 && products.size() < 6) return 3;
                return 0;
            }

            private final class ProductItemViewHolder extends RecyclerView.ViewHolder {
                private SimpleDraweeView image;
                private TextView tvTitle;
                private TextView tvMarketName;
                private TextView tvOrgPrice;
                private View root;

                private ImageView ivPromoTag;

                public ProductItemViewHolder(@NonNull View itemView) {
                    super(itemView);
                    image = itemView.findViewById(R.id.image);
                    tvTitle = itemView.findViewById(R.id.title);
                    tvMarketName = itemView.findViewById(R.id.market_name);
                    tvOrgPrice = itemView.findViewById(R.id.org_price);
                    root = itemView.findViewById(R.id.container);
                    ivPromoTag = itemView.findViewById(R.id.iv_tag);
                }

                public void bindView(int position) {
                    // position stays below the list size because getItemCount never exceeds it;
                    // null entries leave the recycled views as they were.
                    QWProduct product = products.get(position);
                    if (product == null) return;

                    ImageUtil.shared().load(image, product.getImageUrl());

                    Market market = product.getMarket();
                    // A missing market sets the text to null, clearing any name left from a
                    // recycled item.
                    tvMarketName.setText(market == null ? null : market.getSiteName());

                    Coupon coupon = product.getListCoupon();
                    Double promoPrice = product.getListPromoPrice();
                    Double originalPrice = product.getListOriginalPrice();
                    Double price = product.getListPrice();
                    // The tag is hidden first on each bind because recycled holders may still show
                    // it from an earlier product.
                    ivPromoTag.setVisibility(View.GONE);
                    // Price choice: a coupon with a positive price shows the list price with the
                    // tag. Otherwise a positive promo price is shown with the tag, and failing
                    // that the original price is shown without it. For example, coupon.price 5 and
                    // list price 90 show 90 with the tag.
                    if (coupon != null) {
                        if (coupon.price != null && coupon.price > 0) {
                            promoPrice = price;
                            ivPromoTag.setVisibility(View.VISIBLE);
                        } else if (promoPrice != null && promoPrice > 0) {
                            ivPromoTag.setVisibility(View.VISIBLE);
                        } else {
                            promoPrice = originalPrice;
                        }
                    } else {
                        if (promoPrice != null && promoPrice > 0) {
                            ivPromoTag.setVisibility(View.VISIBLE);
                        } else {
                            promoPrice = originalPrice;
                        }
                    }

                    tvTitle.setText(product.getTitle());
                    tvOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), promoPrice));

                    // The lambda captures this position's product, so the click reports the item
                    // as bound, not whatever the list holds later.
                    root.setOnClickListener(v -> {
                        if (callback != null) {
                            callback.onClickItemRelateProduct(product);
                        }
                    });
                }
            }
        }
    }
}
