/*
 * Lists brand markets (Brand2 items) as vlayout linear rows. Each row has a rounded logo loaded by
 * Glide, the market name, and a divider after every row except the last. setMarkets copies the
 * list and refreshes, and tapping a row's item_area passes its Brand2 to the optional
 * OnMarketClickListener.
 */
package com.gallavan.app.brand.adapter;

import com.gallavan.app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.gallavan.app.enty.Brand2;
import com.gallavan.core.util.ScreenUtil;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class BrandInfoMarketAdapter extends DelegateAdapter.Adapter {

    /**
     * May be null; the row click handler checks it before calling.
     */
    private OnMarketClickListener listener;

    private List<Brand2> markets = new ArrayList<>();

    @Override
    public int getItemCount() {
        return markets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MarketViewHolder) {
            ((MarketViewHolder)holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MarketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_info_market_layout, parent, false));
    }

    public void setMarkets(List<Brand2> markets) {
        this.markets.clear();
        // A null or empty argument leaves zero rows. The elements are copied, so later changes to
        // the caller's list are not seen until the next call.
        if (markets != null && !markets.isEmpty()) {
            this.markets.addAll(markets);
        }
        // A full refresh also re-binds dividers, whose visibility depends on which row is last.
        notifyDataSetChanged();
    }

    public void setListener(OnMarketClickListener listener) {
        this.listener = listener;
    }

    private class MarketViewHolder extends RecyclerView.ViewHolder {

        private View dividerView;

        private ImageView logoView;

        private TextView titleView;

        private View clickView;

        public MarketViewHolder(@NonNull View itemView) {
            super(itemView);

            // The market name goes into the view with id R.id.subtitle, and the logo into
            // R.id.icon.
            dividerView = itemView.findViewById(R.id.divider);
            logoView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.subtitle);
            clickView = itemView.findViewById(R.id.item_area);
        }

        public void bind(int position) {
            Brand2 market = markets.get(position);
            // Example with 3 markets: rows 0 and 1 show the divider and row 2 hides it.
            dividerView.setVisibility(position == markets.size() - 1 ? View.GONE : View.VISIBLE);
            // Glide shows the placeholder while the logo loads, and the 2dp corner radius is
            // converted to pixels for the current screen.
            Glide.with(logoView).load(market.getLogo()).placeholder(R.mipmap.brand_market_placeholder)
                    .transform(new RoundedCorners(ScreenUtil.dpToPx(logoView.getContext(), 2.0F))).into(logoView);
            titleView.setText(market.getName());
            // Re-set on every bind so the captured market matches the row; the listener is read at
            // tap time.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMarketClick(market);
                    }
                }
            });
        }
    }

    public interface OnMarketClickListener {

        void onMarketClick(Brand2 market);
    }
}
