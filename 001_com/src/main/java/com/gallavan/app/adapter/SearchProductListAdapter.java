/*
 * Builds the rows of a load-more grouped product search list, showing image, title, star rating,
 * score, price, seller count and an optional quoted review. getItemView reuses or inflates a row
 * and hides its loading overlays. It then loads the image according to the saved image mode: it
 * loads at once, loads only when wifi is active, or shows cached images only and loads on tap
 * through clickLoadImage. Each image URL it sets is also written to the log before loading. The
 * price, seller and review fields switch between fixed labels and item data by simple string
 * checks.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetSearchProductListOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.WebImageView;

public class SearchProductListAdapter extends LoadMoreGroupedAdapter<GetSearchProductListOperation.SearchProduct> {

    /**
     * The inflater and context used in getItemView come from LoadMoreGroupedAdapter through this
     * call.
     */
    public SearchProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(GetSearchProductListOperation.SearchProduct product, View convertView, ViewGroup parent) {

        // A recycled row is kept only if its id matches the product row layout; otherwise it is
        // inflated again with a fresh holder.
        if (convertView == null || convertView.getId() != R.id.product_list_item_view) {
            convertView = inflater.inflate(R.layout.product_list_item_view, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (WebImageView) convertView.findViewById(R.id.product_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
            holder.reviewCount = (TextView) convertView.findViewById(R.id.review_count);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.onSaleView = (TextView) convertView.findViewById(R.id.on_sale);
            holder.representReviewLayout = (LinearLayout) convertView.findViewById(R.id.representReview_layout);
            holder.representReview = (TextView) convertView.findViewById(R.id.represent_review);
            holder.circleView = (LoadingCircleView) convertView.findViewById(R.id.loading_cirle_view);
            holder.clickLoadView = (ImageView) convertView.findViewById(R.id.click_load_image);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The overlays are hidden on each bind and shown again only by the cache-only branch or a
        // tap, so state from a previous item does not leak into this row.
        holder.circleView.setVisibility(View.GONE);
        holder.clickLoadView.setVisibility(View.GONE);

        try{
            String imageMode = SharedPreUtility.getSharedPre(context).getImageMode();
            // Only the wifi-only mode checks the network. If the active network is missing or is
            // not wifi, the image is restricted to the cache. Exceptions here are swallowed, and
            // text binding continues.
            if (imageMode.equals(context.getResources().getString(R.string.image_mode_wifi))){
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobWifi = manager.getActiveNetworkInfo();
                if (mobWifi!=null && mobWifi.getType()==ConnectivityManager.TYPE_WIFI){
                    holder.imageView.setNeedEncrypt(false);
                    holder.imageView.setIsForceLoadedFromCache(false);
                    holder.imageView.setImageURL(product.getImageUrl_160());
                    GallaVanLog.log("Search List Image URL", product.getImageUrl_160());
                    holder.imageView.setImageDrawable(null);
                    ImageLoader.getInstance(context).showImage(holder.imageView);
                } else {
                    // Off wifi only cached images are shown; tapping loads the image from the network
                    final WebImageView imageView = holder.imageView;
                    // These final copies let the click listener reach this row's views and product
                    // after getItemView returns.
                    final GetSearchProductListOperation.SearchProduct product1 = product;
                    final LoadingCircleView circleLoadingView = holder.circleView;
                    final ImageView clickLoadView = holder.clickLoadView;
                    holder.imageView.setCircleLoadView(holder.circleView);
                    holder.imageView.setClickLoadView(holder.clickLoadView);
                    // The listener is replaced on every cache-only bind, so tapping a recycled row
                    // loads its current product.
                    holder.clickLoadView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickLoadImage(imageView, circleLoadingView, clickLoadView, product1);
                        }
                    });
                    holder.imageView.setNeedEncrypt(false);
                    // With cache-only loading set, a picture that is not cached stays blank until
                    // the user taps.
                    holder.imageView.setIsForceLoadedFromCache(true);
                    holder.imageView.setImageURL(product.getImageUrl_160());
                    GallaVanLog.log("Search List Image URL", product.getImageUrl_160());
                    holder.imageView.setImageDrawable(null);
                    ImageLoader.getInstance(context).showImage(holder.imageView);
                }
            } else {
                // In any other image mode the image is loaded straight away, whatever the
                // connection.
                holder.imageView.setNeedEncrypt(false);
                holder.imageView.setImageURL(product.getImageUrl_160());
                GallaVanLog.log("Search List Image URL", product.getImageUrl_160());
                holder.imageView.setImageDrawable(null);
                ImageLoader.getInstance(context).showImage(holder.imageView);
            }
        } catch (Exception e){

        }

        holder.titleView.setText(product.title);
        holder.ratingBar.setStepSize(0.5f);
        // avgStar is parsed as a float and shown in half-star steps. avgScore is divided by 10
        // before a fixed label, so "85" becomes 8.5, followed by reviewCnt and another label.
        holder.ratingBar.setRating(Float.valueOf(product.avgStar));
        holder.reviewCount.setText(Float.valueOf(product.avgScore)/10+"分    "+product.reviewCnt+"人评价");

        // An empty minPrice, or one already equal to the placeholder text, shows the placeholder.
        // Otherwise the price is wrapped as "¥" plus minPrice plus a suffix, for example "¥12.5"
        // followed by the suffix.
        if (TextUtils.isEmpty(product.minPrice)||product.minPrice.equals("暂无价格")){
            holder.priceView.setText("暂无价格");
        } else {
            holder.priceView.setText("¥" + product.minPrice + "起");
        }

        // A seller count of "0" shows a fixed label, "1" shows that single site's name, and any
        // other value shows the count before a suffix, such as "3" plus the label. A null count
        // throws NullPointerException.
        if (product.siteCntOnsale.equals("0")){
            holder.onSaleView.setText("暂无销售");
        } else if (product.siteCntOnsale.equals("1")){
            holder.onSaleView.setText(product.siteName);
        } else {
            holder.onSaleView.setText(product.siteCntOnsale+"家有售");
        }

        if (!TextUtils.isEmpty(product.representReview)){
            holder.representReviewLayout.setVisibility(View.VISIBLE);
            // The review is wrapped in double quotes and parsed with Html.fromHtml, so markup such
            // as <b> inside it is rendered rather than shown as text.
            holder.representReview.setText(Html.fromHtml("\""+product.representReview+"\""));
        } else {
            holder.representReviewLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Called from the tap on the click-load view. It turns cache-only loading off and shows the
     * circle at progress 0 in place of the tap prompt. It then sets the URL, clears the old
     * drawable and starts the load.
     */
    private void clickLoadImage(WebImageView imageView, LoadingCircleView circleLoadingView, ImageView clickLoadView, GetSearchProductListOperation.SearchProduct product1){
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
     * Static holder that caches child views per inflated row and holds no adapter reference.
     */
    private static class ViewHolder {
        WebImageView imageView;
        TextView titleView;
        RatingBar ratingBar;
        TextView reviewCount;
        TextView priceView;
        TextView onSaleView;
        LinearLayout representReviewLayout;
        TextView representReview;
        LoadingCircleView circleView;
        ImageView clickLoadView;
    }
}
