/*
 * Shows one card of purchase details for a QWProduct: the buy source, a wrapping list of promotion
 * tags, a bought quantity and a total paid price. The card exists only while the product and its
 * Desc are non-null, and setQWProduct replaces the product and redraws. On bind, each of the four
 * sections is hidden when its data is empty, null or not positive, so a Desc with nothing set
 * still gives a row with all sections gone. Tapping a promotion tag passes the first element of
 * that pair to the Callback as a url.
 */
package com.gallavan.app.detail.activity.adapter;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class GWDSelfPromoAdapter extends GWDDelegateAdapter.Adapter {

    private QWProduct qwProduct;
    private Callback callback;


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new WGLinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelfPromoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_gwd_self_promo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelfPromoViewHolder) {
            ((SelfPromoViewHolder) holder).bindView();
        }
    }

    public void setQWProduct(QWProduct qwProduct) {
        this.qwProduct = qwProduct;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // These null checks are what let bindView use qwProduct and getDescBean() without checking
        // them again.
        if (qwProduct == null) return 0;
        QWProduct.Desc descBean = qwProduct.getDescBean();
        if (descBean == null) return 0;
        return 1;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private class SelfPromoViewHolder extends RecyclerView.ViewHolder {

        private View vChannelLayout;
        private View vPromoLayout;
        private View vBuyCountLayout;
        private View vPayPriceLayout;

        private TextView tvChannelInfo;
        private TextView tvBuyCount;
        private TextView tvPayPrice;

        private FlowLayout promoFlowLayout;

        public SelfPromoViewHolder(@NonNull View itemView) {
            super(itemView);
            vChannelLayout = itemView.findViewById(R.id.channel_layout);
            vPromoLayout = itemView.findViewById(R.id.promo_layout);
            vBuyCountLayout = itemView.findViewById(R.id.buy_count_layout);
            vPayPriceLayout = itemView.findViewById(R.id.pay_price_layout);

            tvChannelInfo = itemView.findViewById(R.id.channel_info);
            tvBuyCount = itemView.findViewById(R.id.tv_buy_count);
            tvPayPrice = itemView.findViewById(R.id.tv_pay_price);

            promoFlowLayout = itemView.findViewById(R.id.promo_flow_layout);
        }

        public void bindView() {
            QWProduct.Desc descBean = qwProduct.getDescBean();

            // 渠道信息
            if (TextUtils.isEmpty(descBean.getBuySource())) {
                vChannelLayout.setVisibility(View.GONE);
            } else {
                vChannelLayout.setVisibility(View.VISIBLE);
                tvChannelInfo.setText(descBean.getBuySource());
            }

            //优惠信息
            List<Pair<String, String>> promos = qwProduct.getPromos();
            // The label area and the flow layout are hidden together, so no empty tag area is
            // left.
            if (promos == null || promos.isEmpty()) {
                vPromoLayout.setVisibility(View.GONE);
                promoFlowLayout.setVisibility(View.GONE);
            } else {
                vPromoLayout.setVisibility(View.VISIBLE);
                // The promotions are copied into a new list before being handed to the flow
                // adapter, so the adapter holds its own list rather than the one returned by
                // getPromos.
                List<Pair<String, String>> promoList = new ArrayList<>();
                promoList.addAll(promos);
                promoFlowLayout.setVisibility(View.VISIBLE);
                // A new PromoItemAdapter is made on each bind, so the tags always match the
                // current product.
                promoFlowLayout.setAdapter(new PromoItemAdapter(promoList));
            }

            Integer buyCount = descBean.getBuyCount();
            // Example: buyCount 3 shows "3件"; a null, 0 or negative count hides the section.
            if (buyCount == null || buyCount <= 0) {
                vBuyCountLayout.setVisibility(View.GONE);
            } else {
                vBuyCountLayout.setVisibility(View.VISIBLE);
                tvBuyCount.setText(String.format("%s件", buyCount));
            }

            Double totalPayPrice = descBean.getTotalPayPrice();
            // Same rule as the count: only a positive total is shown, formatted with pattern 0.##
            // plus the unit suffix.
            if (totalPayPrice == null || totalPayPrice <= 0) {
                vPayPriceLayout.setVisibility(View.GONE);
            } else {
                vPayPriceLayout.setVisibility(View.VISIBLE);
                tvPayPrice.setText(GWDHelper.formatPriceNum(totalPayPrice, "0.##元"));
            }
        }

        private class PromoItemAdapter extends FlowLayoutAdapter<Pair<String, String>> {
            public PromoItemAdapter(List<Pair<String, String>> promos) {
                super(promos);
            }

            @Override
            public int getItemLayoutID(int position, Pair<String, String> promo) {
                return R.layout.detail_zdm_item_promo_layout;
            }

            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder holder, int position, Pair<String, String> pair) {
                // Each tag shows pair.second as its text; pair.first is kept only for the click.
                holder.setText(R.id.title, pair.second);
            }

            @Override
            public void onItemClick(int position, Pair<String, String> pair) {
                // callback is read from the adapter at tap time, so a callback set after binding
                // still receives the click.
                if (callback != null) {
                    callback.onClickItemSelfPromo(pair.first);
                }
            }
        }
    }


    public interface Callback {
        void onClickItemSelfPromo(String url);
    }
}
