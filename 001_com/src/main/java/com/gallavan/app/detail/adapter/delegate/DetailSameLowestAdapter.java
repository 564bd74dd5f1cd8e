/*
 * Shows a single row that holds a nested vertical list of products, each with its market name,
 * logo, price and store-type label, plus a "more" view. setProducts stores the list and refreshes
 * the adapter. The outer adapter counts one row only when the list is non-empty. The row holder
 * owns an inner adapter that reads the outer products field directly, so both levels work from the
 * same list. Clicks on the more view or on a product go to the listener set through setListener,
 * which is read at click time.
 */
package com.gallavan.app.detail.adapter.delegate;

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
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.List;

public class DetailSameLowestAdapter extends GWDDelegateAdapter.Adapter {

    public interface OnSameLowestClickListener {
        void onMoreClick();
        void onProductClick(QWProduct product);
    }

    private List<QWProduct> products;
    private OnSameLowestClickListener listener;

    @Override
    public int getItemCount() {
        // Null and empty lists both give no row, so the nested list is never shown empty.
        return products != null && !products.isEmpty() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LowestViewHolder) {
            ((LowestViewHolder)holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LowestViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_same_lowest_layout, parent, false)
        );
    }

    public void setProducts(List<QWProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public void setListener(OnSameLowestClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    private final class LowestViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private ProductAdapter2 adapter;
        private View moreView;

        public LowestViewHolder(@NonNull View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.product_recycler_view);
            // The nested list gets a vertical LinearLayoutManager once per holder.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            moreView = itemView.findViewById(R.id.more);
        }

        public void bind() {
            // The inner adapter is created once per holder and reused across binds.
            if (adapter == null) {
                adapter = new ProductAdapter2();
            }
            // Setting the adapter again on every bind makes the nested list reload from the
            // current products field when setProducts triggers a rebind.
            recyclerView.setAdapter(adapter);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
        }

        private class ProductAdapter2 extends RecyclerView.Adapter {

            @Override
            public int getItemCount() {
                // Counts whatever list was last passed to setProducts, with a null list giving
                // zero items.
                return products == null ? 0 : products.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof MarketViewHolder) {
                    ((MarketViewHolder)holder).bind(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new MarketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_same_lowest_market_layout, parent, false));
            }

            private class MarketViewHolder extends RecyclerView.ViewHolder {
                private TextView marketName;
                private TextView price;
                private SimpleDraweeView logo;
                private View container;
                private TextView typeLabel;

                public MarketViewHolder(@NonNull View itemView) {
                    super(itemView);
                    marketName = itemView.findViewById(R.id.title);
                    price = itemView.findViewById(R.id.price);
                    logo = itemView.findViewById(R.id.image);
                    container = itemView.findViewById(R.id.container);
                    typeLabel = itemView.findViewById(R.id.ptype);
                }

                public void bind(int position) {
                    // position comes from this inner adapter, whose count equals the list size, so
                    // the index falls inside the current list.
                    final QWProduct product = products.get(position);
                    marketName.setText(product.getMarketName());
                    // A product without a market passes a null URL to the image loader.
                    ImageUtil.shared().load(logo, product.getMarket() == null ? null : product.getMarket().getIconUrl());
                    // The promotion price is used when present, and the regular price otherwise.
                    // For example, a price of 99.0 with a promotion of 89.0 shows 89.0, and with
                    // no promotion it shows 99.0; either value is formatted for the product's site
                    // id.
                    Double priceValue = product.getPromotionPrice() == null ? product.getPrice() : product.getPromotionPrice();
                    price.setText(PriceFormatter.format(product.getSiteId(), priceValue));

                    // Every branch sets the label's visibility, because a recycled holder may
                    // still show the label from a previous product.
                    Market market = product.getMarket();
                    if (market == null) {
                        typeLabel.setVisibility(View.GONE);
                    } else if (market.isPro()) {
                        typeLabel.setVisibility(View.VISIBLE);
                        typeLabel.setText("旗舰店");
                    } else if (market.isSelf()){
                        typeLabel.setVisibility(View.VISIBLE);
                        typeLabel.setText("自营");
                    } else {
                        typeLabel.setVisibility(View.GONE);
                    }

                    // The handler captures this product, so each row reports the product it was
                    // bound with.
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onProductClick(product);
                            }
                        }
                    });
                }
            }
        }
    }
}
