/*
 * Supplies a section of the delegate list with at most one row. In placeholder mode that row is an
 * empty placeholder. Otherwise, when products exist, it is a card whose nested list shows the
 * first two products. A header "more" link appears only when there are more than two products, and
 * clicks go to the listener on both the header and the product rows.
 */
package com.gallavan.app.detail.activity.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailLayoutListproductLowestLayoutBinding;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.List;

/**
 * 比价列表 - 最低价
 */
@Deprecated
public class ListLowestProductAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * This reference is shared by the card and its nested rows, so setProducts must be called
     * again whenever the list changes.
     */
    private List<Product> products;
    /**
     * When true, the section shows the placeholder row no matter what the product list holds.
     */
    private boolean placeholderMode = false;

    /**
     * onMoreClick fires only when more than two products exist. onItemClick gets the product and
     * its index in the preview, which is 0 or 1.
     */
    public interface LowestActionListener {
        void onMoreClick();
        void onItemClick(Product product ,int position);
    }

    private LowestActionListener listener;

    public void setListener(LowestActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both the list and the mode are swapped together and the whole section is redrawn, since
     * either one can change the row's type.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setProducts(List<Product> products, boolean placeholderMode) {
        this.products = products;
        this.placeholderMode = placeholderMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Placeholder mode always yields one row, even when products is null. Otherwise a list of
        // 5 products still gives 1, because every product goes inside that single card.
        if (placeholderMode) {
            return 1;
        }
        if (products == null) {
            return 0;
        }
        return products.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The two type values only have to match the check in onCreateViewHolder, and the choice
        // depends on the mode alone, never on the position.
        if (placeholderMode) {
            return 677;
        } else {
            return 678;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any other type, including 678, inflates the product card.
        if (viewType == 677) {
            return new PlaceholderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_listproduct_lowest_placeholder_layout, parent, false));
        }

        return new LowestProductViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_layout_listproduct_lowest_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder row has nothing to bind.
        if (holder instanceof LowestProductViewHolder) {
            ((LowestProductViewHolder) holder).bindData();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-item layout helper fits this section, because it never holds more than one row.
        return new SingleLayoutHelper();
    }

    private class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class LowestProductViewHolder extends RecyclerView.ViewHolder {

        private DetailLayoutListproductLowestLayoutBinding binding;

        public LowestProductViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DetailLayoutListproductLowestLayoutBinding.bind(itemView);
            // The vertical layout manager is set once per holder, and each bind only swaps in a
            // new adapter.
            binding.lowestRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }

        public void bindData() {
            // The "more" text needs at least three products. Three shows it, while two hides it.
            boolean more = products != null && products.size() > 2;
            binding.moreText.setVisibility(more ? View.VISIBLE : View.GONE);
            // A new preview adapter is created on every bind, so it always reads the current list.
            binding.lowestRecyclerView.setAdapter(new LowestPreviewAdapter(products));
            binding.headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This repeats the visibility rule, so a header tap with two or fewer products
                    // does nothing even though the header itself stays clickable.
                    if (products.size() <= 2) {
                        return;
                    }
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
        }

        private class LowestPreviewAdapter extends RecyclerView.Adapter {

            private List<Product> products;

            public LowestPreviewAdapter(List<Product> products) {
                this.products = products;
            }

            @Override
            public int getItemCount() {
                if (products == null) {
                    return 0;
                }
                // The preview is capped at two rows. Five products show two rows, and one product
                // shows one.
                return Math.min(products.size(), 2);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new LowestItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.detail_layout_listproduct_lowest_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof LowestItemViewHolder) {
                    ((LowestItemViewHolder) holder).bind(position);
                }
            }

            private class LowestItemViewHolder extends RecyclerView.ViewHolder {

                private TextView siteNameView;
                private TextView shopNameView;
                private TextView productTypeView;
                private TextView priceView;

                public LowestItemViewHolder(@NonNull View itemView) {
                    super(itemView);
                    this.siteNameView = itemView.findViewById(R.id.site_name);
                    this.shopNameView = itemView.findViewById(R.id.shop_name);
                    this.productTypeView = itemView.findViewById(R.id.ptype);
                    this.priceView = itemView.findViewById(R.id.price);
                }

                public void bind(int position) {
                    // This reads the outer adapter's list, not the preview's own field. Both point
                    // to the same list, since bindData passes that reference in.
                    Product product = ListLowestProductAdapter.this.products.get(position);
                    Market market = product.getMarket();
                    this.shopNameView.setText(market.getShopName());
                    this.siteNameView.setVisibility(View.VISIBLE);
                    // Two specific markets get fixed labels, and every other market shows its own
                    // site name.
                    if (market.isJD()) {
                        this.siteNameView.setText("京东");

                    } else if (market.isTMall()) {
                        this.siteNameView.setText("天猫");
                    } else {
                        this.siteNameView.setText(market.getSiteName());
                    }

                    // A market flagged as both pro and self shows only the pro label, because that
                    // branch is checked first. With neither flag, the tag is hidden.
                    if (market.isPro()) {
                        this.productTypeView.setVisibility(View.VISIBLE);
                        this.productTypeView.setText("旗舰店");
                    } else if (market.isSelf()) {
                        this.productTypeView.setVisibility(View.VISIBLE);
                        this.productTypeView.setText("自营");
                    } else {
                        this.productTypeView.setVisibility(View.GONE);
                    }

                    // The promotion price wins whenever it is non-null. A promotion of 89 with a
                    // price of 99 shows 89.
                    Double price = product.getPromotionPrice() == null ? product.getPrice() : product.getPromotionPrice();
                    // The site id is passed so the formatter can pick the price display for that
                    // site, and "0.##" is the number pattern it receives.
                    this.priceView.setText(PriceFormatter.format(product.getSiteId(), price, "0.##"));

                    // The click carries the preview index, 0 or 1, not the product's position in
                    // any larger list.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(product, position);
                            }
                        }
                    });

                }
            }

        }

    }


}
