/*
 * Rows are built in code rather than inflated from a layout, and every row uses the one view type.
 * Products arrive through setProducts, and each bind fills the row from the product at that
 * position. The click listener is looked up when a row is tapped, not when it is bound, so a
 * listener set or replaced after the rows are shown still receives taps. The section lays out as a
 * single column through vlayout's LinearLayoutHelper.
 */
package com.gallavan.app.common.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A vlayout section listing products one a row: picture, title, price (the promotion price when
 * there is one) and shop. A tap on a row hands its product to the listener.
 */
public class ProductListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    public interface ProductClickListener {
        void onProductClick(Product product);
    }

    /**
     * Never null, because it starts empty and setProducts turns null into an empty list, so
     * getItemCount and hasData need no null check.
     */
    private List<QWProduct> products = new ArrayList<>();
    /**
     * May be null, in which case a tap on a row does nothing.
     */
    private ProductClickListener listener;

    /**
     * A null list empties the section.
     */
    public void setProducts(List<QWProduct> products) {
        // The caller's list is kept as it is, not copied, so getProducts returns that same object
        // and any later change the caller makes shows up only after a notify.
        this.products = products == null ? new ArrayList<>() : products;
        notifyDataSetChanged();
    }

    public List<QWProduct> getProducts() {
        return products;
    }

    public boolean hasData() {
        return !products.isEmpty();
    }

    public void setListener(ProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because the section has a single row type.
        return new ProductViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ProductViewHolder) holder).bind(products.get(position));
    }

    /**
     * Inner rather than static so the click handler can reach the adapter's current listener
     * field.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;
        private final TextView price;
        private final TextView market;

        ProductViewHolder(ViewGroup parent) {
            // A LinearLayout is horizontal by default, so the picture sits on the left and the
            // texts on the right.
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            int pad = dp(parent, 12);
            row.setPadding(pad, pad, pad, pad);
            row.setBackgroundColor(Color.WHITE);
            row.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#F2F2F2"));
            row.addView(image, new LinearLayout.LayoutParams(dp(parent, 90), dp(parent, 90)));

            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            // A width of 0 with weight 1 gives the text column all the width left over after the
            // 90dp picture and the padding.
            LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            textsParams.leftMargin = pad;
            row.addView(texts, textsParams);

            // The order of the text() calls sets the vertical order: title, then price, then shop.
            title = text(texts, 14, "#333333");
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            price = text(texts, 16, "#FF463D");
            market = text(texts, 12, "#999999");
        }

        private TextView text(LinearLayout parent, int sp, String color) {
            TextView view = new TextView(parent.getContext());
            // Sizes are in sp, so the texts follow the user's font scale.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(Color.parseColor(color));
            view.setGravity(Gravity.START);
            parent.addView(view);
            return view;
        }

        void bind(final QWProduct product) {
            ImageUtil.shared().load(image, product.getImageUrl());
            title.setText(product.getTitle());
            // The promotion price wins whenever it is non-null. For example, price 99.0 with
            // promotion 79.0 shows 79.0, a null promotion shows 99.0, and both null clears the
            // price text.
            Double value = product.getPromotionPrice() == null ? product.getPrice() : product.getPromotionPrice();
            price.setText(value == null ? null : PriceFormatter.format(product.getSiteId(), value));
            market.setText(product.getMarketName());
            // The listener is replaced on every bind, so a recycled row reports the product it now
            // shows.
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

    /**
     * The density scale is applied and the cast drops the fraction. For example, 12dp at density
     * 2.0 gives 24px, and 90dp at 1.75 gives 157.5, which becomes 157.
     */
    private static int dp(View view, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }
}
