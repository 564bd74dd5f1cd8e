/*
 * Turns market product records from the inherited mData list into RecyclerView rows. Each row
 * shows an image, title, formatted price, market icon and name, a lowest-price badge, up to two
 * promotion slots and a price-trend arrow. onCreateViewHolder builds a LoadMoreFooterView for the
 * Footer type and inflates the product item layout for every other type. onBindViewHolder fills
 * only product holders. RecyclerView reuses holders, so each bind sets or resets every optional
 * view, and values from a previous product never linger.
 */
package com.gallavan.app.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.network.QWMarketProductNetwork;
import com.gallavan.app.tool.GWDHelper;
import com.gallavan.app.view.widget.LoadMoreFooterView;

public class QWMarketProductAdapter extends FilterAdapter {

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView title;
        public ImageView icon1;
        public ImageView icon2;
        public TextView text1;
        public TextView text2;
        public TextView price;
        public ImageView lowest;
        public SimpleDraweeView marketIcon;
        public TextView marketName;
        public ImageView trend;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            icon1 = (ImageView) itemView.findViewById(R.id.promo_icon_1);
            icon2 = (ImageView) itemView.findViewById(R.id.promo_icon_2);
            text1 = (TextView) itemView.findViewById(R.id.promo_text_1);
            text2 = (TextView) itemView.findViewById(R.id.promo_text_2);
            price = (TextView) itemView.findViewById(R.id.price);
            lowest = (ImageView) itemView.findViewById(R.id.price_lowest);
            marketIcon = (SimpleDraweeView) itemView.findViewById(R.id.market_icon);
            marketName = (TextView) itemView.findViewById(R.id.market_name);
            trend = (ImageView) itemView.findViewById(R.id.price_trend);
        }
    }

    protected Context mContext;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder cellHolder = (ViewHolder) holder;
            // Non-footer positions must hold QWMarketProductNetwork.Product. imageUrl and
            // marketIcon go straight into Uri.parse, so they must not be null.
            QWMarketProductNetwork.Product product = (QWMarketProductNetwork.Product) mData.get(position);


            Uri uri = Uri.parse(product.imageUrl);
            cellHolder.image.setImageURI(uri);

            cellHolder.title.setText(product.title);
            cellHolder.price.setText(GWDHelper.formatPrice(product.price));

            uri = Uri.parse(product.marketIcon);
            cellHolder.marketIcon.setImageURI(uri);
            cellHolder.marketName.setText(product.marketName);

            // Only the value 1 shows the lowest-price badge. 0 or any other value hides it with
            // GONE, so it takes no space. The explicit else stops a recycled row from keeping a
            // badge that was shown for an earlier product.
            if (product.lowest == 1) {
                cellHolder.lowest.setVisibility(View.VISIBLE);
            }
            else {
                cellHolder.lowest.setVisibility(View.GONE);
            }

            // Coupon takes the first promo slot; the "mj" promo goes after it, or first if there is no coupon
            cellHolder.icon1.setImageURI(null);
            cellHolder.icon2.setImageURI(null);
            cellHolder.text1.setText(null);
            cellHolder.text2.setText(null);
            // Both slots are cleared just above, so a slot left unfilled below stays blank on a
            // recycled row. coupon and mj must be non-null since isEmpty is called on them. With
            // coupon and mj both set, the row shows coupon then mj. With coupon empty and mj set,
            // mj moves into slot 1. With both empty, both slots stay blank.
            if (!product.coupon.isEmpty()) {
                cellHolder.icon1.setImageResource(R.mipmap.qw_price_coupon_small);
                cellHolder.text1.setText(product.coupon);
            }
            if (!product.coupon.isEmpty() && !product.mj.isEmpty()) {
                cellHolder.icon2.setImageResource(R.mipmap.qw_price_mj_small);
                cellHolder.text2.setText(product.mj);

            } else if (product.coupon.isEmpty() && !product.mj.isEmpty()) {

                cellHolder.icon1.setImageResource(R.mipmap.qw_price_mj_small);
                cellHolder.text1.setText(product.mj);
            }

            // A priceTrend of -1 shows the down arrow and 1 shows the up arrow. 0 and any other
            // value fall through to the no-change image, so every bind sets some trend image.
            if (product.priceTrend == -1)
            cellHolder.trend.setImageResource(R.mipmap.qw_price_down_btn);
            else if (product.priceTrend == 1)
            cellHolder.trend.setImageResource(R.mipmap.qw_price_up_btn);
            else
            cellHolder.trend.setImageResource(R.mipmap.qw_price_nochange_btn);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == ViewType.Footer.ordinal()) {
            LoadMoreFooterView footer = new LoadMoreFooterView(mContext);
            holder = new FooterViewHolder(footer);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_market_product_1, parent, false);
            holder = new ViewHolder(view);
        }

        return holder;
    }

    public QWMarketProductAdapter(Context context) {
        super();
        mContext = context;
    }
}
