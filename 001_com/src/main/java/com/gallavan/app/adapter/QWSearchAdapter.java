/*
 * Builds a mixed RecyclerView list from the inherited mData: search results, separator rows,
 * similar-product rows from a second source, and a load-more footer. It defines its own ViewType
 * enum, and getItemViewType maps each element's runtime class to one of its ordinals.
 * onCreateViewHolder turns that ordinal into the matching holder and layout, and onBindViewHolder
 * fills a holder according to its class. All three methods depend on the same ordinals, so the
 * element types in mData, the view types and the holder classes must stay in step.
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
import com.gallavan.app.network.QWSearchNetwork;
import com.gallavan.app.network.TaobaoSimilarNetwork;
import com.gallavan.app.tool.GWDHelper;
import com.gallavan.app.view.widget.LoadMoreFooterView;

public class QWSearchAdapter extends FilterAdapter {

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView title;
        public TextView price;
        public TextView marketCnt;
        public ImageView commentIcon;
        public TextView commentCnt;
        public ViewHolder(View itemView) {
            super(itemView);

            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            marketCnt = (TextView) itemView.findViewById(R.id.market_count);
            commentIcon = (ImageView) itemView.findViewById(R.id.comment_icon);
            commentCnt = (TextView) itemView.findViewById(R.id.comment_count);
        }
    }

    public class TaobaoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView title;
        public TextView price;
        public SimpleDraweeView marketIcon;
        public TextView marketName;

        public TaobaoViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            marketIcon = (SimpleDraweeView) itemView.findViewById(R.id.market_icon);
            marketName = (TextView) itemView.findViewById(R.id.market_name);
        }
    }

    /**
     * Carries no views because the separator row shows only its inflated layout. onBindViewHolder
     * has no branch for it, so nothing is bound.
     */
    public class SeparateViewHolder extends RecyclerView.ViewHolder {

        public SeparateViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The ordinals of these constants are the view-type ids that getItemViewType returns and
     * onCreateViewHolder compares against, so both must use this enum.
     */
    public enum ViewType {
        GWDItem,
        Footer,
        Header,
        Separator,
        TBItem
    }

    protected Context mContext;

    public QWSearchAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The footer sits one past the last element, at index mData.size(), and exists only while
        // mDataHasMore is true. With 3 elements and more to load, positions 0 to 2 come from mData
        // and position 3 is the footer. The instanceof checks run in order, and any element that
        // is neither a separator nor a similar product is treated as a GWDItem. onBindViewHolder
        // casts such elements to QWSearchNetwork.Product.
        if(mDataHasMore && position == mData.size())
        {
            return ViewType.Footer.ordinal();
        }
        else {
            if (mData.get(position) instanceof TaobaoSimilarNetwork.Separate)
                return ViewType.Separator.ordinal();
            else if (mData.get(position) instanceof TaobaoSimilarNetwork.Product)
                return ViewType.TBItem.ordinal();
            else
                return ViewType.GWDItem.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {

            ViewHolder cellHolder = (ViewHolder) holder;
            QWSearchNetwork.Product product = (QWSearchNetwork.Product) mData.get(position);

            Uri uri = Uri.parse(product.imageUrl);
            cellHolder.image.setImageURI(uri);

            cellHolder.title.setText(product.title);
            cellHolder.price.setText(GWDHelper.formatPrice(product.price));
            // The store count is shown as the number with a fixed suffix appended.
            cellHolder.marketCnt.setText(product.onsale + "家有售");

            // Zero or negative counts hide the comment icon and blank the text. Both branches set
            // visibility and text, so a recycled row never shows an earlier product's count.
            if (product.comment <= 0) {
                cellHolder.commentIcon.setVisibility(View.GONE);
                cellHolder.commentCnt.setText("");
            } else {
                cellHolder.commentIcon.setVisibility(View.VISIBLE);
                cellHolder.commentCnt.setText(product.comment + "条");
            }

        } else if (holder instanceof TaobaoViewHolder) {

            TaobaoViewHolder cellHolder = (TaobaoViewHolder) holder;
            TaobaoSimilarNetwork.Product product = (TaobaoSimilarNetwork.Product) mData.get(position);

            Uri uri = Uri.parse(product.imageUrl);
            cellHolder.image.setImageURI(uri);

            cellHolder.title.setText(product.title);
            // Unlike the search rows, this price does not go through GWDHelper.formatPrice. The
            // raw value is shown after a yen sign and a space.
            cellHolder.price.setText("¥ " + product.price);

            // Uri.parse rejects null, so a missing market icon clears the view instead of being parsed.
            if (product.marketIcon != null) {
                uri = Uri.parse(product.marketIcon);
                cellHolder.marketIcon.setImageURI(uri);
            } else {
                cellHolder.marketIcon.setImageURI((Uri) null);
            }
            cellHolder.marketName.setText(product.marketName);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // Any id not matched below, including GWDItem and Header, falls through to the search
        // result layout.
        if (viewType == ViewType.Footer.ordinal()) {
            LoadMoreFooterView footer = new LoadMoreFooterView(mContext);
            holder = new FooterViewHolder(footer);
        } else if (viewType == ViewType.Separator.ordinal()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_qw_search_separate, parent, false);
            holder = new SeparateViewHolder(view);
        } else if (viewType == ViewType.TBItem.ordinal()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_qw_search_taobao, parent, false);
            holder = new TaobaoViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_qw_search, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }
}
