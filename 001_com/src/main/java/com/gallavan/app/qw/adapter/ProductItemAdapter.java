/*
 * Shows a list of products as rows on a delegate-adapter page. Each row has a title, an image, a
 * starting price and a store count, and nests its own list of market offers with styled labels.
 * Rows are bound from the products list, which setProducts replaces and addProducts extends. Each
 * bind builds a fresh MarketAdapter over the product's QW products, and each market row builds a
 * fresh LabelAdapter for its labels. Taps on a row's container or blank area go to the listener
 * from setOnProductClickListener, if one is set.
 */
package com.gallavan.app.qw.adapter;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product2;
import com.gallavan.app.qw.R;
import com.gallavan.core.util.image.ImageLoader;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.flow.FlowAdapter;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.SpaceLayoutHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductItemAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Backing list for the rows. It stays null until setProducts or addProducts supplies one, and
     * the row holder reads it through the outer instance.
     */
    private List<Product2> products;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the page can render before any data arrives.
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's own holder type is bound; any other holder is left untouched.
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SpaceLayoutHelper layoutHelper = new SpaceLayoutHelper();
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.qw_product_item_layout, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Holds one row's views, looked up once at creation, and rebinds them for whatever position
     * the recycler assigns.
     */
    private final class ProductViewHolder extends RecyclerView.ViewHolder {

        private View topDivider;
        private View blankView;
        private RecyclerView recyclerView;
        private View container;
        private TextView titleView;
        private TextView priceView;
        private SimpleDraweeView imageView;
        private TextView countView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            container = itemView.findViewById(R.id.container);
            titleView = itemView.findViewById(R.id.title);
            priceView = itemView.findViewById(R.id.price);
            imageView = itemView.findViewById(R.id.image);
            countView = itemView.findViewById(R.id.count);
            blankView = itemView.findViewById(R.id.blank_view);
            topDivider = itemView.findViewById(R.id.top_divider);
        }

        public void bind(int position) {
            // Only the first row shows the top divider. Visibility is set for every position, so a
            // view recycled from row 0 does not keep the divider elsewhere.
            topDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            Product2 product = products.get(position);
            titleView.setText(product.getTitle());
            ImageLoader.getInstance().load(imageView, product.getImageUrl());
            // The formatter is given the site id along with the price. An empty result hides the
            // price field rather than showing the suffix alone.
            String price = PriceFormatter.format(product.getSiteId(), product.getPrice());
            if (!TextUtils.isEmpty(price)) {
                // A fixed suffix is appended after the formatted price.
                priceView.setText(price + "起");
                priceView.setVisibility(View.VISIBLE);
            } else {
                // The text is cleared as well as hidden, so a recycled row keeps no older price.
                priceView.setText(null);
                priceView.setVisibility(View.GONE);
            }
            // The market count fills the %d of a fixed text and is formatted with the default
            // locale.
            countView.setText(String.format("%d家店铺在售", product.getMarketCount()));
            // A new nested adapter is made on every bind, so the market list always matches the
            // product now shown in this row.
            MarketAdapter adapter = new MarketAdapter(product.getQwProducts());
            recyclerView.setAdapter(adapter);

            // Visibility follows hasQWProducts, not the size of the list handed to the adapter.
            if (!product.hasQWProducts()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            // Both listeners capture this bind's product. Rebinding replaces them, so a tap
            // reports the product currently shown in the row.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyItemClick(product);
                }
            });
            blankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyItemClick(product);
                }
            });
        }
        /**
         * Does nothing when no listener has been set.
         */
        private void notifyItemClick(Product2 product) {
            if (ProductItemAdapter.this.listener != null) {
                ProductItemAdapter.this.listener.onProductClick(product);
            }
        }
    }

    /**
     * Inner, non-static adapter for one product's market offers. Its own products field shadows
     * the outer list, so its bind reads the offers rather than the rows.
     */
    private class MarketAdapter extends RecyclerView.Adapter {

        private List<Product2> products;

        public MarketAdapter(List<Product2> products) {
            this.products = products;
        }

        @Override
        public int getItemCount() {
            // A null offer list counts as empty.
            return products == null ? 0 : products.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MarketAdapter.MarketViewHolder) {
                ((MarketAdapter.MarketViewHolder)holder).bind(position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.qw_product_item_market_layout_new, parent, false);
            return new MarketAdapter.MarketViewHolder(view);
        }

        private final class MarketViewHolder extends RecyclerView.ViewHolder {

            private FlowLayout labelLayout;
            private TextView marketName;
            private TextView price;
            private SimpleDraweeView marketIcon;

            public MarketViewHolder(@NonNull View itemView) {
                super(itemView);
                labelLayout = itemView.findViewById(R.id.label_flow_layout);
                marketName = itemView.findViewById(R.id.market_name);
                marketIcon = itemView.findViewById(R.id.market_icon);
                price = itemView.findViewById(R.id.price);
            }

            public void bind(int position) {
                Product2 product = products.get(position);
                // With no market, only the name text is cleared and no icon load is made.
                Market market = product.getMarket();
                if (market != null) {
                    ImageLoader.getInstance().load(marketIcon, market.getIconUrl());
                    marketName.setText(market.getName());
                } else {
                    marketName.setText(null);
                }
                // Uses the same site-aware formatting as the row price, but without the suffix and
                // without hiding the field when the result is empty.
                price.setText(PriceFormatter.format(product.getSiteId(), product.getPrice()));
                // A fresh label adapter is attached first and then filled with this product's
                // labels.
                FlowAdapter<Product2.ProductLabel> adapter = new LabelAdapter();
                labelLayout.setAdapter(adapter);
                adapter.setItems(product.getQWProductLabels());
            }
            /**
             * Maps each label's numeric type to a layout, background, text color, padding and
             * letter spacing. Types 1 to 4 get their own styling; any other type falls back to the
             * defaults.
             */
            private final class LabelAdapter extends FlowAdapter<Product2.ProductLabel> {

                /**
                 * Starts with an empty list; the items arrive later through setItems.
                 */
                public LabelAdapter() {
                    this(new ArrayList<>());
                }
                public LabelAdapter(List<Product2.ProductLabel> items) {
                    super(items);
                }

                @Override
                public int getItemLayoutId(int viewType, Product2.ProductLabel item) {
                    return R.layout.qw_label_layout;
                }

                @Override
                public void bindView(FlowAdapter.FlowViewHolder holder, int position, Product2.ProductLabel item) {
                    TextView titleView = holder.findViewById(R.id.title);
                    titleView.setText(item.getText());
                    titleView.setTextColor(getLabelColor(item));
                    int backgroundResource = getBackgroundResource(item);
                    // A negative value means no drawable exists for this type, so the background
                    // is left as the layout defines it.
                    if (backgroundResource >= 0) {
                        titleView.setBackgroundResource(backgroundResource);
                    }

                    // Vertical padding is qb_px_1. Horizontal padding is qb_px_2, except for types
                    // 2 and 3, which use qb_px_1 on all sides.
                    int pTop = titleView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_1);
                    int pH = titleView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_2);
                    int type = item.getType();
                    if (type == 2 || type == 3) {
                        pH = titleView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_1);
                    }
                    // History-lowest labels get wider letter spacing unless they start with a digit
                    if (item.getType() == 4) {
                        // setLetterSpacing exists only from API 21, so older devices keep the
                        // default spacing.
                        if (Build.VERSION.SDK_INT >= 21) {
                            String text = item.getText();
                            if (!TextUtils.isEmpty(text)) {
                                // The anchored pattern only checks whether the text begins with a
                                // digit. For example, text starting with "12" gets 0 spacing,
                                // while text starting with a letter gets 0.15 em.
                                Pattern pattern=Pattern.compile("^[0-9]+");
                                Matcher matcher = pattern.matcher(text);
                                if (matcher.find()) {
                                    titleView.setLetterSpacing(0f);
                                } else {
                                    titleView.setLetterSpacing(0.15F);
                                }
                            } else {
                                titleView.setLetterSpacing(0f);
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= 21) {
                            titleView.setLetterSpacing(0f);
                        }
                    }
                    // Applied after the type checks have chosen pH; top and bottom both use pTop.
                    titleView.setPadding(pH, pTop, pH, pTop);
                }

                @Override
                public void onItemClick(int position, Product2.ProductLabel item) {

                }

                /**
                 * Returns -1, which is never a valid resource id, for any type outside 1 to 4;
                 * bindView tests for that value.
                 */
                public int getBackgroundResource(Product2.ProductLabel label) {
                    int type = label.getType();
                    switch (type) {
                        case 1:
                            return R.drawable.qw_label_qw_lowest_background;
                        case 2:
                            return R.drawable.qw_label_coupon_background;
                        case 3:
                            return R.drawable.qw_label_promo_background;
                        case 4:
                            return R.drawable.qw_label_history_lowest_background;
                    }
                    return -1;
                }

                /**
                 * Types 1 to 3 use white text over their drawables, type 4 uses a fixed color
                 * parsed from a hex string, and every other type uses black.
                 */
                public int getLabelColor(Product2.ProductLabel label) {
                    if (label.getType() == 1 || label.getType() == 2 || label.getType() == 3) {
                        return Color.WHITE;
                    } else if(label.getType() == 4) {
                        return Color.parseColor("#31C3B2");
                    }
                    return Color.BLACK;
                }
            }
        }
    }


    /**
     * Appends rather than replaces, and notifies only the inserted range so existing rows are not
     * rebound.
     */
    public void addProducts(List<Product2> products) {
        // Null or empty input is ignored, so no empty insert is reported.
        if (products == null || products.isEmpty()) {
            return ;
        }
        // Created lazily, so the first append works even before setProducts has been called.
        if (this.products == null) {
            this.products = new ArrayList<>();
        }
        // The appended items are inserted after the previous last item. With 5 rows and 3 new
        // ones, start is 5 and len is 3, which covers positions 5–7.
        int start = this.products.size();
        int len = products.size();

        this.products.addAll(products);
        this.notifyItemRangeInserted(start, len);
    }

    /**
     * Stores the caller's list itself, not a copy, so a later addProducts appends into that same
     * list object. Passing null shows no rows.
     */
    public void setProducts(List<Product2> products) {
        this.products = products;
        this.notifyDataSetChanged();
    }

    /**
     * Read by each row holder when a tap happens; while it is null, taps are ignored.
     */
    private OnProductClickListener listener;
    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }
    public interface OnProductClickListener {
        void onProductClick(Product2 product);
    }
}
