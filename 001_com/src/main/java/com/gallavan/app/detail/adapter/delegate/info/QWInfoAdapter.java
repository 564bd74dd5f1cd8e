/*
 * Binds a product's title, price and number of selling shops into one row. The product field and
 * the row count are inherited from DetailNeedProductAdapter, and its onBindViewHolder runs before
 * this holder fills its views.
 */
package com.gallavan.app.detail.adapter.delegate.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.delegate.DetailNeedProductAdapter;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.PriceFormatter;

public class QWInfoAdapter extends DetailNeedProductAdapter<QWProduct> {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof QWInfoViewHolder) {
            ((QWInfoViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QWInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_qw_info_layout, parent, false));
    }

    private final class QWInfoViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView priceView;
        private TextView marketCountView;

        public QWInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            priceView = itemView.findViewById(R.id.price);
            TextView priceLabelView = itemView.findViewById(R.id.price_label);
            marketCountView = itemView.findViewById(R.id.market_count);
        }

        public void bind() {
            titleView.setText(product.getTitle());

            // The price text is built by PriceFormatter from the site id, the price and two
            // dimension resources.
            priceView.setText(PriceFormatter.formatSizedPrice(product.getSiteId(), product.getPrice(), R.dimen.qb_px_11, R.dimen.qb_px_20));

            int marketCount = product.getMarketCount();
            // A count of zero or less clears the text so a recycled view shows nothing. A count of
            // 3 gives "3家店铺在售".
            if (marketCount > 0) {
                this.marketCountView.setText(String.format("%d家店铺在售", marketCount));
            } else {
                this.marketCountView.setText(null);
            }

        }
    }
}
