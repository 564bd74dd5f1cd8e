/*
 * Shows up to three products in a three-column grid and hides itself when there is nothing to
 * show. setProducts stores the list, hands it to the inner adapter and toggles visibility. The
 * adapter caps its count at three, and each holder binds an image, a title and a price. Taps on
 * the container view are forwarded to the OnMoreClickListener if one has been set.
 */
package com.gallavan.app.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.view.PriceViewNew;
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew;

import java.util.List;

import com.gallavan.core.util.images.ImageUtil;

public class LowestView extends ConstraintLayout {

    private RecyclerView recyclerView;
    private ProductAdapter adapter;

    private List<QWProduct> products;
    private OnMoreClickListener callback;

    public LowestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LowestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as the parent, so the layout's views become children of this
        // ConstraintLayout and can be found with findViewById below.
        inflate(context, R.layout.lowest_view_layout, this);
        findViewById(R.id.container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set yet, the tap is ignored.
                if (callback != null) {
                    callback.onContainerClick();
                }
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        int decorationWidth = context.getResources().getDimensionPixelSize(R.dimen.lowest_view_item_spacing);
        recyclerView.addItemDecoration(new GridSpacingItemDecorationNew(3, decorationWidth, 0, false));
        adapter = new ProductAdapter();
        recyclerView.setAdapter(adapter);

        // Starts hidden until setProducts supplies a non-empty list.
        setVisibility(View.GONE);
    }

    private void updateVisibility() {
        // The adapter is refreshed before the visibility change, so a null or empty list also
        // clears any cards shown before.
        adapter.setItems(products);
        if (products == null || products.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(OnMoreClickListener callback) {
        this.callback = callback;
    }

    /**
     * Stores the caller's list itself, and the adapter reads from that same reference when
     * binding.
     */
    public void setProducts(List<QWProduct> products) {
        this.products = products;
        updateVisibility();
    }

    private final class ProductAdapter extends RecyclerView.Adapter {

        private List<QWProduct> items;

        public void setItems(List<QWProduct> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Example: null gives 0, two products give 2, and five products give 3, so at most one
            // grid row of three is shown.
            if (items == null) {
                return 0;
            } else if (items.size() > 3) {
                return 3;
            } else {
                return items.size();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ProductViewHolder) {
                ((ProductViewHolder) holder).bind(position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.lowest_view_item_product_layout, parent, false);
            return new ProductViewHolder(view);
        }

        private class ProductViewHolder extends RecyclerView.ViewHolder {

            private SimpleDraweeView image;
            private TextView title;
            private PriceViewNew priceView;

            public ProductViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                title = itemView.findViewById(R.id.title);
                priceView = itemView.findViewById(R.id.price_view);
            }

            public void bind(int position) {
                // The position is always below getItemCount, so it is a valid index into items.
                QWProduct item = items.get(position);
                ImageUtil.shared().load(image, item.getImageUrl());
                title.setText(item.getTitle());
                // The promo price takes precedence, and the plain list price is used only when no
                // promo price is set. The second price argument is always passed as null.
                Double price = item.getListPromoPrice();
                if (price == null) {
                    price = item.getListPrice();
                }
                priceView.setPrices(item.getSiteId(), null, price);
            }
        }
    }

    /**
     * Receives taps on the view's container area.
     */
    public interface OnMoreClickListener {
        void onContainerClick();
    }
}
