/*
 * Binds a list of ZDMProduct deals, each row showing image, title, market, price drop, price text
 * and update time, with a trailing row for more deals. setProducts stores the list and refreshes.
 * getItemCount and getItemViewType place the more row at the index equal to the list size, and
 * onBindViewHolder dispatches by holder type. Row taps notify both the ZdmProductListener and
 * adapterListener; the more row's tap goes to onMoreClick3.
 */
package com.gallavan.app.detail.adapter.delegate.empty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.base.BaseAdapter;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists ZDMProduct items followed by one trailing "more" row.
 */
public class ZDMProductListAdapter extends BaseAdapter {


    /**
     * Holder for one deal row. Each bind fills every view, so a recycled row carries nothing over.
     */
    private final class ZdmProductViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView imageView;
        private SimpleDraweeView marketIconView;
        private TextView marketNameView;
        private TextView titleView;
        private TextView priceView;
        private TextView downInfoView;
        private TextView timerView;
        /**
         * Holds the same view passed to super, so it refers to the inherited itemView.
         */
        private View itemView;

        public ZdmProductViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            marketIconView = itemView.findViewById(R.id.market_icon);
            marketNameView = itemView.findViewById(R.id.market_name);
            titleView = itemView.findViewById(R.id.title);
            priceView = itemView.findViewById(R.id.price);
            downInfoView = itemView.findViewById(R.id.down_info);
            timerView = itemView.findViewById(R.id.timer);
            this.itemView = itemView;
        }

        public void bind(int position) {
            // The position is below the list size because the more row takes the last index. A
            // null entry leaves the row unbound.
            ZDMProduct product = products.get(position);
            if (product == null) return;

            // 图片
            ImageUtil.shared().load(imageView, product.getImageUrl());
            // 产品标题
            titleView.setText(product.getTitle());
            // 市场图标
            ImageUtil.shared().load(marketIconView, product.getMarket() == null ? null : product.getMarket().getIconUrl());
            // 市场名称
            marketNameView.setText(product.getMarket() == null ? null : product.getMarket().getSiteName());

            // 降价信息
            Double priceDownValue = product.getPriceAmount();
            // The drop text appears only for a positive amount. Null or zero clears and hides it,
            // so a recycled row never shows an old drop.
            if (priceDownValue != null && priceDownValue > 0) {
                // The amount is formatted with pattern 0.## and placed into the 降价…元 template.
                String desText = String.format("降价%s元", PriceFormatter.format(priceDownValue, "0.##"));
                downInfoView.setText(desText);
                downInfoView.setVisibility(View.VISIBLE);
            } else {
                downInfoView.setText(null);
                downInfoView.setVisibility(View.GONE);
            }
            // 价格
            String priceText = product.getPriceInfo();
            // The price text comes straight from the product's price info without formatting.
            priceView.setText(priceText);

            // 时间
            Date date = product.getUpdateDate();
            if (date != null) {
                // Formats to "yyyy-MM-dd HH:mm:ss" first, because DateUtils.formatUpdatetime takes
                // that string form. A new formatter is built per bind.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateTimeString = formatter.format(date);
                dateTimeString = DateUtils.formatUpdatetime(dateTimeString);
                timerView.setText(dateTimeString);
            } else {
                // A missing date clears the timer, so a recycled row does not show another deal's
                // time.
                timerView.setText(null);
            }

            // The handler captures this bind's product and reads both listeners at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listener and the page's adapter listener are checked separately. Either may
                    // fire without the other.
                    if (listener != null) {
                        listener.onProductClick2(product);
                    }

                    if (adapterListener != null) {
                        adapterListener.onAdapterClicked();
                    }
                }
            });
        }
    }

    /**
     * Trailing row. It carries no data and only forwards its tap.
     */
    private final class ZdmMoreViewHolder extends RecyclerView.ViewHolder {

        private TextView moreView;

        public ZdmMoreViewHolder(@NonNull View itemView) {
            super(itemView);

            moreView = itemView.findViewById(R.id.more);

        }

        public void bind() {
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so a listener set after binding still receives the tap.
                    if (listener != null) listener.onMoreClick3();
                }
            });
        }
    }

    private List<ZDMProduct> products;

    @Override
    public int getItemCount() {
        // For example, 2 products give 3 rows, with the more row at position 2. A null or empty
        // list gives no rows at all, not even the more row.
        return products == null || products.isEmpty() ? 0 : products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached when the count is positive, so products is non-null here.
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
                return new ZdmProductViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.detail_item_list_zdm_product_layout, parent, false));
            case 2:
                return new ZdmMoreViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.detail_product_list_more_layout, parent, false));
            default:
                // Only types 1 and 2 ever come from getItemViewType.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ZdmProductViewHolder) {
            ((ZdmProductViewHolder) holder).bind(position);
        } else if (holder instanceof ZdmMoreViewHolder) {
            ((ZdmMoreViewHolder) holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Typed as ZDMProduct so bind needs no cast. The reference is stored as is, so later changes
     * to the caller's list show on the next bind.
     */
    public void setProducts(List<ZDMProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public interface ZdmProductListener {
        /**
         * Takes a QWProduct; the deal row passes its ZDMProduct here.
         */
        void onProductClick2(QWProduct product);
        void onMoreClick3();
    }

    /**
     * Null until setListener is called. Both tap handlers check it before calling.
     */
    private ZdmProductListener listener;

    public void setListener(ZdmProductListener listener) {
        this.listener = listener;
    }
}
