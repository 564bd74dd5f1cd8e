/*
 * Builds the rows of a product list from two lists and an optional closing text. The products come
 * first, then a heading row and the recommended products when there are any, then one end row when
 * the tip is non-empty. Positions are computed from the two list sizes on every call, so
 * getItemCount, getItemViewType, productAt and indexOf must all keep the same layout. Each setter
 * or adder redraws the whole list. Product rows are views built in code by ProductHolder, which
 * fills them from a Product and sends taps to the listener set at tap time.
 */
package com.gallavan.app.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The product list of one market page of the shop-around search result: the products found,
 * then, under a heading, the recommended products, and the end tip once the list is complete.
 * A looked product's title is greyed; a tap on a row goes to the listener.
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types from getItemViewType; the header and end rows share one plain TextView holder and
     * differ only in styling and text.
     */
    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_END = 2;

    public interface ProductListListener {
        void onProductClick(Product product);
    }

    /**
     * Products found, shown first at positions 0 to size-1.
     */
    private final List<Product> products = new ArrayList<>();
    /**
     * Recommendations, shown after the heading row; the heading exists only while this list is
     * non-empty.
     */
    private final List<Product> recommendProducts = new ArrayList<>();
    /**
     * Text of the last row; null or empty means there is no end row.
     */
    private String endTip;
    private ProductListListener listener;

    public void setListener(ProductListListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the products; the recommendations and the end tip of the former list go too.
     */
    public void setProducts(List<Product> items) {
        // The recommendations and the tip are cleared as well, so a new result never shows the
        // earlier list's tail.
        products.clear();
        recommendProducts.clear();
        endTip = null;
        if (items != null) {
            products.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page without touching the recommendations or the end tip; with recommendations
     * present, the new products are shown above the heading.
     */
    public void addProducts(List<Product> items) {
        if (items != null) {
            products.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setRecommendProducts(List<Product> items) {
        recommendProducts.clear();
        // The tip is cleared too, so a new set of recommendations has no end row until setEndTip
        // is called again.
        endTip = null;
        addRecommendProducts(items);
    }

    public void addRecommendProducts(List<Product> items) {
        if (items != null) {
            recommendProducts.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setEndTip(String endTip) {
        this.endTip = endTip;
        notifyDataSetChanged();
    }

    public boolean hasData() {
        // True when either list has an entry; the heading and end rows are not counted.
        return !products.isEmpty() || !recommendProducts.isEmpty();
    }

    /**
     * The adapter position of the product, or -1 when the list does not hold it.
     */
    public int indexOf(Product product) {
        // A product found in both lists is reported at its position in the first. Example with 3
        // products: recommendation index 1 maps to 3 + 1 + 1 = 5, one past the heading at 3.
        int index = products.indexOf(product);
        if (index >= 0) {
            return index;
        }
        index = recommendProducts.indexOf(product);
        if (index >= 0) {
            return products.size() + 1 + index;
        }
        return -1;
    }

    private boolean hasHeader() {
        return !recommendProducts.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: 3 products, 2 recommendations and a tip give 3 + (1 + 2) + 1 = 7 rows, with the
        // heading at 3 and the end at 6. With no recommendations and a tip there are 4 rows, with
        // the end at 3.
        return products.size() + (hasHeader() ? 1 + recommendProducts.size() : 0) + (TextUtils.isEmpty(endTip) ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < products.size()) {
            return TYPE_PRODUCT;
        }
        // Without a heading, any position past the products is the end row. With one, position n
        // is the heading and n+1 to n+m are recommendations; the <= counts the heading's slot.
        if (hasHeader()) {
            if (position == products.size()) {
                return TYPE_HEADER;
            }
            if (position <= products.size() + recommendProducts.size()) {
                return TYPE_PRODUCT;
            }
        }
        return TYPE_END;
    }

    private Product productAt(int position) {
        if (position < products.size()) {
            return products.get(position);
        }
        // Only reached for recommendation positions, which exist only with the heading, so the
        // extra -1 skips the heading row: with 3 products, position 4 reads recommendProducts[0].
        return recommendProducts.get(position - products.size() - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE_PRODUCT) {
            return new ProductHolder(context);
        }
        // Header and end rows: the end row is centred, smaller and lighter, and the heading is
        // aligned to the start. Full-width RecyclerView.LayoutParams are set because the view is
        // created without a parent.
        TextView text = new TextView(context);
        int padding = LayoutUtils.dpToPx(context, 12);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(viewType == TYPE_END ? Gravity.CENTER : Gravity.START);
        text.setTextSize(viewType == TYPE_END ? 12 : 14);
        text.setTextColor(Color.parseColor(viewType == TYPE_END ? "#999999" : "#3D4147"));
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract; binding reaches the
        // TextView through itemView.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, which matches the holder's type because both
        // come from getItemViewType.
        int type = getItemViewType(position);
        if (type == TYPE_PRODUCT) {
            ((ProductHolder) holder).bind(productAt(position));
        } else if (type == TYPE_HEADER) {
            ((TextView) holder.itemView).setText("为你推荐");
        } else {
            ((TextView) holder.itemView).setText(endTip);
        }
    }

    /**
     * Row views built without a layout file: a square image on the left and a column of title,
     * price, promotions and market name filling the rest.
     */
    private class ProductHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;
        private final TextView price;
        private final TextView promo;
        private final TextView market;

        ProductHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = LayoutUtils.dpToPx(context, 12);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = LayoutUtils.dpToPx(context, 90);
            row.addView(image, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            title = new TextView(context);
            title.setTextSize(14);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            price = new TextView(context);
            price.setTextSize(16);
            price.setTextColor(Color.parseColor("#FF3E3E"));
            promo = new TextView(context);
            promo.setTextSize(11);
            promo.setTextColor(Color.parseColor("#FF3E3E"));
            market = new TextView(context);
            market.setTextSize(11);
            market.setTextColor(Color.parseColor("#999999"));
            texts.addView(title);
            texts.addView(price);
            texts.addView(promo);
            texts.addView(market);
            // Width 0 with weight 1 lets the text column take whatever width the 90dp image and
            // the padding leave.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        void bind(final Product product) {
            ImageUtil.shared().load(image, product.getImageUrl());
            title.setText(product.getTitle());
            // isLooked may be null; Boolean.TRUE.equals treats null as not looked, so only a true
            // value dims the title.
            title.setTextColor(Color.parseColor(Boolean.TRUE.equals(product.isLooked()) ? "#999999" : "#3D4147"));
            // A null price leaves the price text empty instead of being formatted with the site
            // id.
            price.setText(product.getPrice() == null ? null : PriceFormatter.formatPrice(product.getSiteId(), product.getPrice()));
            List<String> promoTexts = new ArrayList<>();
            List<PromoInfo> infos = product.getCurrentPromoInfos();
            // Null entries and empty texts are skipped, so the promo line shows only real texts,
            // joined by two spaces, and is hidden when none remain.
            if (infos != null) {
                for (PromoInfo info : infos) {
                    if (info != null && !TextUtils.isEmpty(info.getText())) {
                        promoTexts.add(info.getText());
                    }
                }
            }
            promo.setText(TextUtils.join("  ", promoTexts));
            promo.setVisibility(promoTexts.isEmpty() ? View.GONE : View.VISIBLE);
            Market site = product.getMarket();
            // Market name, left blank when the product has no market.
            market.setText(site == null ? null : site.getSiteName());
            // The click listener is set again on every bind, so a recycled row reports the product
            // it now shows. The adapter's listener field is read at tap time, so a later
            // setListener still applies.
            itemView.setOnClickListener(new View.OnClickListener() {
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
