/*
 * Lists promos as simple rows in a white vlayout section with 7dp of top padding, using the list
 * and click listener inherited from BrandPromoAdapter. Each row shows the title, shows the
 * subtitle only when it is non-empty, and reports taps on its promo_item view to the listener.
 */
package com.gallavan.app.brand.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.enty.Promo;
import com.gallavan.core.AppManager;
import com.gallavan.core.util.ScreenUtil;

public class BrandInfoNormalPromoAdapter extends BrandPromoAdapter {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalPromoViewHolder) {
            ((NormalPromoViewHolder)holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(Color.WHITE);
        // No view is available here, so 7dp is converted to pixels with the shared application
        // context.
        helper.setPaddingTop(ScreenUtil.dpToPx(AppManager.shared().sharedContext(), 7.0F));
        return helper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NormalPromoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_info_normal_promo_layout, parent, false));
    }

    private class NormalPromoViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private TextView subtitleView;

        private TextView priceView;

        public NormalPromoViewHolder(@NonNull View itemView) {
            super(itemView);
            // priceView holds the promo_item view, which is the row's only tap target.
            priceView = itemView.findViewById(R.id.promo_item);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
        }

        public void bind(int position) {
            Promo promo = promos.get(position);
            titleView.setText(promo.getTitle());
            // Hidden first so that a recycled row does not keep a previous promo's subtitle.
            subtitleView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(promo.getSubtitle())) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(promo.getSubtitle());
            }

            // Re-set on every bind so the captured promo matches the row; the listener is read at
            // tap time, so one set later still works.
            priceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPromoClick(promo);
                    }
                }
            });
        }
    }
}
