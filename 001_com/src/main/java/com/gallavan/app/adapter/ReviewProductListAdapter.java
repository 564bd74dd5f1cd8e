/*
 * Builds the rows of a load-more grouped list of the user's product reviews, with image loading
 * that depends on the saved image mode and the network. getItemView reuses or inflates a row,
 * resets its loading overlays and then binds the image. In wifi-only mode without wifi, only
 * cached images are shown, and a tap on the click-load view calls clickLoadImage to fetch the
 * picture from the network with a progress circle. The review title, content and their container
 * are shown or hidden by whether the text is empty.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetMyReviewProductsOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.WebImageView;

public class ReviewProductListAdapter extends LoadMoreGroupedAdapter<GetMyReviewProductsOperation.ReviewProduct> {

    /**
     * The inflater and context fields used below come from LoadMoreGroupedAdapter, which receives
     * the context here.
     */
    public ReviewProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(GetMyReviewProductsOperation.ReviewProduct product, View convertView, ViewGroup parent) {

        // A row is reused only when its id matches this layout; otherwise a new one is inflated
        // and its holder attached as the tag.
        if (convertView == null || convertView.getId() != R.id.review_product_list_item_view) {
            convertView = inflater.inflate(R.layout.review_product_list_item_view, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (WebImageView) convertView.findViewById(R.id.product_image);
            holder.dpTitleView = (TextView) convertView.findViewById(R.id.title);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.reviewTitleView = (TextView) convertView.findViewById(R.id.review_title);
            holder.reviewContentView = (TextView) convertView.findViewById(R.id.review_content);
            holder.reivewLayout = (LinearLayout) convertView.findViewById(R.id.review_layout);
            holder.circleView = (LoadingCircleView) convertView.findViewById(R.id.loading_cirle_view);
            holder.clickLoadView = (ImageView) convertView.findViewById(R.id.click_load_image);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Both overlays start hidden on every bind, so a recycled row does not carry over the
        // progress circle or tap prompt left by an earlier item.
        holder.circleView.setVisibility(View.GONE);
        holder.clickLoadView.setVisibility(View.GONE);

        try{
            // Image loading depends on the preference: the wifi-only mode string triggers a
            // network check, and any other mode loads at once. Any exception in this block is
            // caught, and the text fields below are still filled.
            String imageMode = SharedPreUtility.getSharedPre(context).getImageMode();
            if (imageMode.equals(context.getResources().getString(R.string.image_mode_wifi))){
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobWifi = manager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, and that case takes
                // the cache-only branch just like a mobile connection.
                if (mobWifi!=null && mobWifi.getType()==ConnectivityManager.TYPE_WIFI){
                    holder.imageView.setNeedEncrypt(false);
                    holder.imageView.setIsForceLoadedFromCache(false);
                    holder.imageView.setImageURL(product.getImageUrl_160());
                    holder.imageView.setImageDrawable(null);
                    ImageLoader.getInstance(context).showImage(holder.imageView);
                } else {
                    // Off wifi only cached images are shown; tapping loads the image from the network
                    final WebImageView imageView = holder.imageView;
                    // The anonymous listener can only capture final locals, so the views and the
                    // product are copied into finals first.
                    final GetMyReviewProductsOperation.ReviewProduct product1 = product;
                    final LoadingCircleView circleLoadingView = holder.circleView;
                    final ImageView clickLoadView = holder.clickLoadView;
                    holder.imageView.setCircleLoadView(holder.circleView);
                    holder.imageView.setClickLoadView(holder.clickLoadView);
                    // The listener is set again on every bind in this branch, so a tap always
                    // loads the product currently shown in this row, not one from an earlier
                    // binding.
                    holder.clickLoadView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickLoadImage(imageView, circleLoadingView, clickLoadView, product1);
                        }
                    });
                    holder.imageView.setNeedEncrypt(false);
                    // Forcing a cache-only load means nothing is downloaded until the user taps
                    // the click-load view.
                    holder.imageView.setIsForceLoadedFromCache(true);
                    holder.imageView.setImageURL(product.getImageUrl_160());
                    holder.imageView.setImageDrawable(null);
                    ImageLoader.getInstance(context).showImage(holder.imageView);
                }
            } else {
                // Any image mode other than wifi-only loads the image without checking the
                // network.
                holder.imageView.setNeedEncrypt(false);
                holder.imageView.setImageURL(product.getImageUrl_160());
                holder.imageView.setImageDrawable(null);
                ImageLoader.getInstance(context).showImage(holder.imageView);
            }
        } catch (Exception e){

        }

        holder.dpTitleView.setText(product.dpTitle);
        // A step of 0.5 shows half stars, so a reviewStar of "3.5" fills three and a half stars.
        // The string is parsed outside the try block, so a non-numeric value throws
        // NumberFormatException.
        holder.ratingBar.setStepSize(0.5f);
        holder.ratingBar.setRating(Float.valueOf(product.reviewStar));
        holder.timeView.setText(product.reviewTime);
        if (TextUtils.isEmpty(product.reviewTitle)){
            holder.reviewTitleView.setVisibility(View.GONE);
        } else {
            holder.reviewTitleView.setVisibility(View.VISIBLE);
            holder.reviewTitleView.setText(product.reviewTitle);
            // The title is drawn in fake bold through its paint, because the layout's own style is
            // not changed.
            holder.reviewTitleView.getPaint().setFakeBoldText(true);
        }
        if (TextUtils.isEmpty(product.reviewContent)){
            holder.reviewContentView.setVisibility(View.GONE);
        } else {
            holder.reviewContentView.setVisibility(View.VISIBLE);
            holder.reviewContentView.setText(product.reviewContent);
        }
        // The whole review block is hidden only when both title and content are empty; if one is
        // present, the block stays visible with just that view.
        if (TextUtils.isEmpty(product.reviewTitle) && TextUtils.isEmpty(product.reviewContent)){
            holder.reivewLayout.setVisibility(View.GONE);
        } else {
            holder.reivewLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Runs on a tap while off wifi. It turns off cache-only loading, sets the circle to be shown,
     * resets its progress to 0 and swaps the tap prompt for the circle. Then it starts the same
     * URL, clear and load sequence used during binding.
     */
    private void clickLoadImage(WebImageView imageView, LoadingCircleView circleLoadingView, ImageView clickLoadView, GetMyReviewProductsOperation.ReviewProduct product1){
        imageView.setNeedEncrypt(false);
        imageView.setIsShowCircle(true);
        imageView.setIsForceLoadedFromCache(false);
        circleLoadingView.setProgress(0);

        circleLoadingView.setVisibility(View.VISIBLE);
        clickLoadView.setVisibility(View.GONE);

        imageView.setNeedEncrypt(false);
        imageView.setImageURL(product1.getImageUrl_160());
        imageView.setImageDrawable(null);
        ImageLoader.getInstance(context).showImage(imageView);
    }

    /**
     * Static, so holders do not keep a reference to the adapter, and filled once per inflated row.
     */
    private static class ViewHolder {
        WebImageView imageView;
        TextView dpTitleView;
        RatingBar ratingBar;
        TextView timeView;
        TextView reviewTitleView;
        TextView reviewContentView;
        LinearLayout reivewLayout;
        LoadingCircleView circleView;
        ImageView clickLoadView;
    }
}
