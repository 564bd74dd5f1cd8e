/*
 * Turns promotion records held in the inherited mData list into RecyclerView rows, each showing an
 * image, a title with its numbers colored, a market icon and name, and a formatted end time.
 * onCreateViewHolder picks a row for each view type: the Footer type gets a LoadMoreFooterView
 * built in code, and every other type inflates the promotion item layout. onBindViewHolder then
 * fills only promotion holders, so footer rows are left unbound here. The Context given to the
 * constructor is kept for inflating layouts, building the footer and reading colors.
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
import com.gallavan.app.model.PromotionModel;
import com.gallavan.app.network.PromotionNetwork;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.widget.LoadMoreFooterView;

public class PromotionAdapter extends FilterAdapter {

    /**
     * Looks up each child view once when the row is created, so binding a recycled row only sets
     * values and does not search the view tree again.
     */
    public class PromotionAdapterViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView title;
        public SimpleDraweeView marketIcon;
        public TextView marketName;
        public TextView endTime;

        public PromotionAdapterViewHolder(View itemView) {
            super(itemView);

            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            marketIcon = (SimpleDraweeView) itemView.findViewById(R.id.market_icon);
            marketName = (TextView) itemView.findViewById(R.id.market_name);
            endTime = (TextView) itemView.findViewById(R.id.end_time);
        }
    }

    private Context mContext;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof PromotionAdapterViewHolder) {
            PromotionAdapterViewHolder cellHolder = (PromotionAdapterViewHolder) holder;
            // Every non-footer position must hold a PromotionNetwork.Promotion, or this cast
            // throws ClassCastException. imageUrl and marketIcon must be non-null because they go
            // straight into Uri.parse.
            PromotionNetwork.Promotion promotion = (PromotionNetwork.Promotion) mData.get(position);

            Uri uri = Uri.parse(promotion.imageUrl);
            cellHolder.image.setImageURI(uri);

            // Highlight numbers in the title with the price color
            int color = mContext.getResources().getColor(R.color.price);
            // The pattern matches a whole or decimal number, so a title such as "Save 30.5 on 200"
            // matches both 30.5 and 200. SPANNABLE lets the TextView keep the color spans.
            cellHolder.title.setText(GWDUI.highlighted(promotion.title, "\\d+(\\.\\d+)?", color), TextView.BufferType.SPANNABLE);

            uri = Uri.parse(promotion.marketIcon);
            cellHolder.marketIcon.setImageURI(uri);

            cellHolder.marketName.setText(promotion.marketName);

            String endString = PromotionModel.formatEndTime(promotion.endTime);
            cellHolder.endTime.setText(endString);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == ViewType.Footer.ordinal()) {
            LoadMoreFooterView footer = new LoadMoreFooterView(mContext);
            holder = new FooterViewHolder(footer);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_promotion, parent, false);
            holder = new PromotionAdapterViewHolder(view);
        }
        return holder;
    }

    public PromotionAdapter(Context context) {
        super();
        mContext = context;
    }
}
