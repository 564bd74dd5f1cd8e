/*
 * Lists search result products with the shared product item holder and adds one row after the last
 * product that offers more results. getItemCount adds that extra row only when the list is
 * non-empty, and getItemViewType marks it by position. onBindViewHolder binds products by index
 * and wires the more row's tap. One SearchProductListener serves both the product rows, through
 * its ProductItemListener part, and the more row.
 */
package com.gallavan.app.detail.adapter.delegate.empty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.base.BaseAdapter;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.adapter.viewholder.ProductItemListener;
import com.gallavan.core.adapter.viewholder.ProductItemViewHolder;

import java.util.List;

public class SearchProductListAdapter extends BaseAdapter {

    private final class MoreViewHolder extends RecyclerView.ViewHolder {

        private TextView moreView;


        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.more);

            initItemView(itemView);
        }

        public void bind() {
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    listener.onMoreClick4();
                }
            });
        }
    }

    /**
     * Reuses the shared product row and only hides the price-trend icon.
     */
    private final class SearchProductViewHolder extends ProductItemViewHolder {

        private ImageView trendIcon;

        public SearchProductViewHolder(@NonNull ViewGroup parent, RecyclerView.Adapter adapter, ProductItemListener listener) {
            super(parent, adapter, listener);
            trendIcon = itemView.findViewById(R.id.price_trend_iv);
        }

        @Override
        public void bind(int position, QWProduct product) {
            super.bind(position, product);
            // Runs after super.bind, so the hidden state wins over whatever the base bind sets.
            trendIcon.setVisibility(View.GONE);
        }
    }

    private List<QWProduct> products;

    @Override
    public int getItemCount() {
        // For example, 4 products give 5 rows: positions 0 to 3 are products and position 4 is the
        // more row. A null or empty list gives 0 rows.
        return products == null || products.isEmpty() ? 0 : products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only called when the count is positive, so products is non-null here. The position equal
        // to the size is the trailing row.
        if (position == products.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // The listener is handed over at creation, so holders created before setListener
                // keep the value they were given. The more row instead reads the field on each
                // tap.
                return new SearchProductViewHolder(parent, this, listener);
            case 2:
                return new MoreViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.detail_product_list_more_layout, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchProductViewHolder) {
            ((SearchProductViewHolder) holder).bind(position, products.get(position));
        } else if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setProducts(List<QWProduct> products) {
        this.products = products;
        // A full refresh is needed because the count and the more row's position both depend on
        // the list size.
        notifyDataSetChanged();
    }

    public interface SearchProductListener extends ProductItemListener {
        void onMoreClick4();
    }

    private SearchProductListener listener;

    public void setListener(SearchProductListener listener) {
        this.listener = listener;
    }
}
