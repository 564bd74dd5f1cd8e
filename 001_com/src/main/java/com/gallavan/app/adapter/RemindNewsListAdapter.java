/*
 * Builds the rows of a load-more grouped list of reminder notices. The base adapter hands each
 * item to getItemView, which picks one of three row layouts from the item's remind_type string.
 * Each layout has its own holder class, stored as the row's tag, and a recycled row is reused only
 * when its id matches the layout now needed, so a row never gets a holder of another type. In
 * every branch the image is bound the same way: set the URL on the WebImageView, clear the old
 * drawable, then pass the view to the shared ImageLoader.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavan.app.GallaVan;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetMyRemindInfoOperation;
import com.gallavan.app.R;
import com.gallavan.app.View.WebImageView;

public class RemindNewsListAdapter extends LoadMoreGroupedAdapter<GetMyRemindInfoOperation.RemindNews> {

    /**
     * The inflater and context fields used below are not declared here; they come from
     * LoadMoreGroupedAdapter, which receives the context through this call.
     */
    public RemindNewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(GetMyRemindInfoOperation.RemindNews remindNews, View convertView, ViewGroup parent) {

        // Type "1" uses the following layout, "2" the reply layout and "3" the sale-product
        // layout. For any other value convertView is returned exactly as it was passed in. equals
        // is called on remind_type, so a null type throws NullPointerException.
        if (remindNews.remind_type.equals("1")) {
            // A recycled row built from another layout has a different id and a holder of another
            // class, so it is inflated again rather than cast to the wrong holder.
            if (convertView == null || convertView.getId() != R.id.remind_news_following_view) {
                convertView = inflater.inflate(R.layout.remind_news_following_view, parent, false);
                FollowingViewHolder holder = new FollowingViewHolder();
                holder.imageView = (WebImageView) convertView.findViewById(R.id.image_view);
                holder.nicknameView = (TextView) convertView.findViewById(R.id.nickname);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            }

            FollowingViewHolder holder = (FollowingViewHolder) convertView.getTag();
            holder.imageView.setNeedEncrypt(false);
            if (GallaVan.IMAGE_PPI==0){
                holder.imageView.setImageURL(remindNews.getFollowingUserImgUrl_75());
            } else if(GallaVan.IMAGE_PPI==1){
                holder.imageView.setImageURL(remindNews.getFollowingUserImgUrl_75());
            } else if(GallaVan.IMAGE_PPI==2){
                holder.imageView.setImageURL(remindNews.getFollowingUserImgUrl_75());
            } else {
                holder.imageView.setImageURL(remindNews.getFollowingUserImgUrl_75());
            }
            // Clearing the drawable before loading stops a recycled row from showing the previous
            // item's picture until the new one arrives.
            holder.imageView.setImageDrawable(null);
            ImageLoader.getInstance(context).showImage(holder.imageView);
            // The nickname is followed by two spaces and a fixed word, and the notice time goes
            // into the content view.
            holder.nicknameView.setText(remindNews.follow_nickname+"  在");
            holder.contentView.setText(remindNews.time);
        } else if (remindNews.remind_type.equals("2")) {
            if (convertView == null || convertView.getId() != R.id.remind_news_reply_view) {
                convertView = inflater.inflate(R.layout.remind_news_reply_view, parent, false);
                ReplyViewHolder holder = new ReplyViewHolder();
                holder.imageView = (WebImageView) convertView.findViewById(R.id.image_view);
                holder.nicknameView = (TextView) convertView.findViewById(R.id.nickname);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            }

            ReplyViewHolder holder = (ReplyViewHolder) convertView.getTag();
            holder.imageView.setNeedEncrypt(false);
            if (GallaVan.IMAGE_PPI==0){
                holder.imageView.setImageURL(remindNews.getReplyUserImgUrl_75());
            } else if(GallaVan.IMAGE_PPI==1){
                holder.imageView.setImageURL(remindNews.getReplyUserImgUrl_75());
            } else if(GallaVan.IMAGE_PPI==2){
                holder.imageView.setImageURL(remindNews.getReplyUserImgUrl_75());
            } else {
                holder.imageView.setImageURL(remindNews.getReplyUserImgUrl_75());
            }
            holder.imageView.setImageDrawable(null);
            ImageLoader.getInstance(context).showImage(holder.imageView);
            holder.nicknameView.setText(remindNews.from_nickname);
            holder.contentView.setText(remindNews.from_reply_content);
        } else if (remindNews.remind_type.equals("3")) {
            if (convertView == null || convertView.getId() != R.id.remind_news_sale_product_view) {
                convertView = inflater.inflate(R.layout.remind_news_sale_product_view, parent, false);
                ProductViewHolder holder = new ProductViewHolder();
                holder.imageView = (WebImageView) convertView.findViewById(R.id.image_view);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                holder.priceView = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(holder);
            }

            ProductViewHolder holder = (ProductViewHolder) convertView.getTag();
            holder.imageView.setNeedEncrypt(false);
            if (GallaVan.IMAGE_PPI==0){
                holder.imageView.setImageURL(remindNews.getProductImageUrl_160());
            } else if(GallaVan.IMAGE_PPI==1){
                holder.imageView.setImageURL(remindNews.getProductImageUrl_90());
            } else if(GallaVan.IMAGE_PPI==2){
                holder.imageView.setImageURL(remindNews.getProductImageUrl_60());
            } else {
                holder.imageView.setImageURL(remindNews.getProductImageUrl_160());
            }
            holder.imageView.setImageDrawable(null);
            ImageLoader.getInstance(context).showImage(holder.imageView);
            // The price line below divides now_price by 100, so "1999" is shown as 19.99 after the
            // fixed label. A value that is not numeric throws NumberFormatException.
            holder.contentView.setText(remindNews.remind_content);
            // now_price is given in cents
            holder.priceView.setText("降价了         现价:"+(Double.parseDouble(remindNews.now_price)/100));
        }

        // A type-specific row with refreshed image and text, or the untouched convertView for an
        // unknown type.
        return convertView;
    }

    /**
     * Each holder keeps the child views looked up once at inflate time, so binding a recycled row
     * needs no new findViewById calls.
     */
    private class FollowingViewHolder {
        WebImageView imageView;
        TextView nicknameView;
        TextView contentView;
    }

    private class ReplyViewHolder {
        WebImageView imageView;
        TextView nicknameView;
        TextView contentView;
    }

    private class ProductViewHolder {
        WebImageView imageView;
        TextView contentView;
        TextView priceView;
    }
}
