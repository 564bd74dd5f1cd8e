/*
 * Shows all recommended coupon products in a single vlayout row that holds a horizontally
 * scrolling RecyclerView. The outer adapter reports one item when the list has products and none
 * otherwise, so the whole row disappears for a null or empty list. Binding that row sets the inner
 * list's layout manager and spacing, then attaches a new inner adapter that reads the same
 * products field. As a result, a setProducts call, by notifying and rebinding, refreshes the inner
 * list as well. Each inner card shows an image, a sales count, a title and two prices, and clicks
 * go to the shared listener with a fixed source tag.
 */
package com.gallavan.home.coupon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.home.coupon.R;
import com.gallavan.home.coupon.ProductClickListener;

import java.util.List;

public class NinePNineRecommendAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Read by both the outer adapter and the nested adapter. It is stored as given, not copied.
     */
    private List<TaoCouponProduct> products;

    private ProductClickListener clickListener;

    @Override
    public int getItemCount() {
        // The result is always 0 or 1, whatever the number of products. The inner adapter counts
        // the products themselves.
        return products == null || products.isEmpty() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
            viewHolder.bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return helper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.coupon_nine_p_nine_item_recommend_layout, parent, false));
    }

    /**
     * A null or empty list hides the row. Any other list shows it, and the rebind refreshes the
     * horizontal list.
     */
    public void setProducts(List<TaoCouponProduct> products){
        this.products = products;
        notifyDataSetChanged();
    }

    /**
     * Read when a card is clicked, so it can be set at any time.
     */
    public void setClickListener(ProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private final class RecommendViewHolder extends RecyclerView.ViewHolder{

        private RecyclerView recyclerView;
        private LinearSpacingItemDecoration spacingDecoration;
        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recommend_recycler_view);

            TextView countView = (TextView) itemView.findViewById(R.id.count);

        }

        public void bind() {
            // The list scrolls horizontally and is not reversed. A new layout manager is set on
            // each bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),RecyclerView.HORIZONTAL,false));

            // The decoration is created once per holder and removed before it is added again. This
            // way, binding the same holder repeatedly leaves exactly one spacing decoration
            // instead of stacking offsets.
            if (spacingDecoration!=null) {
                recyclerView.removeItemDecoration(spacingDecoration);
            }

            if (spacingDecoration == null){
                spacingDecoration = new LinearSpacingItemDecoration(recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_5),0,false
                        ,recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10));
            }

            recyclerView.addItemDecoration(spacingDecoration);

            // A new inner adapter is made on each bind and reads the outer products field. It
            // therefore picks up whatever list is current after setProducts.
            ProductListAdapter listAdapter = new ProductListAdapter();

            recyclerView.setAdapter(listAdapter);

        }

        private final class ProductListAdapter extends RecyclerView.Adapter{

            @Override
            public int getItemCount() {
                // Reads the outer field live, so the count always matches the current list.
                return products == null?0:products.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ProductItemViewHolder) {
                    ProductItemViewHolder viewHolder = (ProductItemViewHolder) holder;

                    viewHolder.bind(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ProductItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.coupon_nine_p_nine_item_recommend_product_layout, parent, false));
            }

            private final class ProductItemViewHolder extends RecyclerView.ViewHolder{

                private SimpleDraweeView imageView;
                private TextView countView;
                private TextView titleView;
                private TextView priceView;
                private TextView originalPriceView;
                private View itemView;

                public ProductItemViewHolder(@NonNull View itemView) {
                    super(itemView);
                    imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
                    countView = (TextView) itemView.findViewById(R.id.count);
                    titleView = (TextView) itemView.findViewById(R.id.title);
                    priceView = (TextView) itemView.findViewById(R.id.price);
                    originalPriceView = (TextView) itemView.findViewById(R.id.org_price);
                    this.itemView = itemView;
                }

                public void bind(int position) {
                    // The position indexes the shared outer list.
                    final TaoCouponProduct product = products.get(position);
                    ImageUtil.shared().load(imageView, product.getImageUrl());

                    // A null sales count becomes 0 before it is formatted.
                    long salesCount = product.getSalesCount()==null?0:product.getSalesCount();

                    String sCount = GWDHelper.formatCount(salesCount);

                    // The formatted count is placed inside a fixed text template.
                    countView.setText(String.format("疯抢%s件",sCount));

                    titleView.setText(product.getTitle());

                    int symbols = priceView.getResources().getDimensionPixelSize(R.dimen.qb_px_11);
                    int price = priceView.getResources().getDimensionPixelSize(R.dimen.qb_px_17);
                    // The current price is styled with a smaller symbol (qb_px_11 against
                    // qb_px_17). The original price on the next line is a plain string that
                    // PriceFormatter builds from the site id.
                    priceView.setText(GWDHelper.getPriceForSymbolWithStyle(PriceFormatter.getSymbol(product.getSiteId()), product.getPrice(), symbols, price));
                    originalPriceView.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getOriginalPrice()));

                    // The click listener is reset on every bind so recycled cards report their
                    // current product.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                // The "sale" tag tells these clicks apart from the grid's "9.9"
                                // clicks.
                                clickListener.onProductClick("sale",product);
                            }
                        }
                    });

                }
            }
        }
    }
}
