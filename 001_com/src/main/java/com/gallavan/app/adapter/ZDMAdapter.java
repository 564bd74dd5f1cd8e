/*
 * Turns deal records from the inherited mData list into RecyclerView rows showing an image, title,
 * price text, market icon and name, and a formatted update time. onCreateViewHolder builds a
 * LoadMoreFooterView for the Footer type and inflates the deal item layout for every other type.
 * onBindViewHolder fills only deal holders, so footer rows are left unbound. The Context from the
 * constructor is used for both inflation and the footer.
 */
package com.gallavan.app.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.model.ZhiDeMaiModel;
import com.gallavan.app.network.ZhiDeMaiNetwork;
import com.gallavan.app.view.widget.LoadMoreFooterView;

public class ZDMAdapter extends FilterAdapter {

    public class ZDMAdapterViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView title;
        public TextView price;
        public SimpleDraweeView marketIcon;
        public TextView marketName;
        public TextView updateTime;

        public ZDMAdapterViewHolder(View itemView) {
            super(itemView);

            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            marketIcon = (SimpleDraweeView) itemView.findViewById(R.id.market_icon);
            marketName = (TextView) itemView.findViewById(R.id.market_name);
            updateTime = (TextView) itemView.findViewById(R.id.update_time);

        }
    }

    protected Context mContext;

    public ZDMAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ZDMAdapterViewHolder) {
            ZDMAdapterViewHolder cellHolder = (ZDMAdapterViewHolder) holder;
            // Non-footer positions must hold ZhiDeMaiNetwork.Product. imageUrl and marketIcon must
            // be non-null because both go straight into Uri.parse.
            ZhiDeMaiNetwork.Product product = ( ZhiDeMaiNetwork.Product) mData.get(position);

            Uri uri = Uri.parse(product.imageUrl);
            cellHolder.image.setImageURI(uri);

            cellHolder.title.setText(product.title);
            // priceInfo is set as given, with no price formatting. updatetime is turned into
            // display text by ZhiDeMaiModel.formatUpdatetime before it is shown.
            cellHolder.price.setText(product.priceInfo);

            uri = Uri.parse(product.marketIcon);
            cellHolder.marketIcon.setImageURI(uri);
            cellHolder.marketName.setText(product.marketName);
            String timeString = ZhiDeMaiModel.formatUpdatetime(product.updatetime);
            cellHolder.updateTime.setText(timeString);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == ViewType.Footer.ordinal()) {
            LoadMoreFooterView footer = new LoadMoreFooterView(mContext);
            holder = new FooterViewHolder(footer);
        } else {
            // attachToRoot is false because RecyclerView adds the row itself. parent is still
            // passed so the layout's size attributes are resolved against it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_zdm_1, parent, false);
            holder = new ZDMAdapterViewHolder(view);
        }

        return holder;
    }
}
