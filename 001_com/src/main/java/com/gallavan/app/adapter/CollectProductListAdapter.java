/*
 * Binds product rows from GetMyCollectProductsOperation. Image loading follows the stored image
 * mode: in the wifi mode without an active wifi connection, the image view is set to load from
 * cache and gets a progress circle and a tap-to-load button that calls clickLoadImage; in every
 * other case the image loads normally. Rows whose is_taobao is "0" show a rating, score text, a
 * price or range and a seller line, while other rows show one price. Prices are string amounts
 * divided by 100 for display.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetMyCollectProductsOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.WebImageView;

public class CollectProductListAdapter extends LoadMoreGroupedAdapter<GetMyCollectProductsOperation.CollectProduct> {

    public CollectProductListAdapter(Context context) {
        super(context);
    }

    private static class ViewHolder {
        WebImageView imageView;
        ImageView clickLoadView;
        LoadingCircleView circleLoadView;
        TextView titleView;
        RatingBar ratingBar;
        TextView reviewCount;
        TextView priceView;
        TextView onSaleView;
        LinearLayout ratingLayout;
        LinearLayout saleLayout;
        LinearLayout taobaoPriceLayout;
        TextView taobaoPrice;
        LinearLayout taobaoInfoLayout;
    }

    @Override
    public View getItemView(GetMyCollectProductsOperation.CollectProduct item, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The id check discards recycled title, footer or empty views from the base adapters and
        // inflates a fresh product row.
        if (convertView == null || convertView.getId() != R.id.product_list_item_view) {
            convertView = inflater.inflate(R.layout.product_list_item_view, parent, false);
            holder = new ViewHolder();
            holder.imageView = (WebImageView)convertView.findViewById(R.id.product_image);
            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            holder.ratingBar = (RatingBar)convertView.findViewById(R.id.rating_bar);
            holder.reviewCount = (TextView)convertView.findViewById(R.id.review_count);
            holder.priceView = (TextView)convertView.findViewById(R.id.price);
            holder.onSaleView = (TextView)convertView.findViewById(R.id.on_sale);
            holder.ratingLayout = (LinearLayout)convertView.findViewById(R.id.rating_layout);
            holder.saleLayout = (LinearLayout)convertView.findViewById(R.id.sale_layout);
            
            holder.taobaoPriceLayout = (LinearLayout)convertView.findViewById(R.id.taobao_price_layout);
            holder.taobaoPrice = (TextView)convertView.findViewById(R.id.taobao_price);
            holder.taobaoInfoLayout = (LinearLayout)convertView.findViewById(R.id.taobao_info_layout);
            holder.circleLoadView = (LoadingCircleView) convertView.findViewById(R.id.loading_cirle_view);
            holder.clickLoadView = (ImageView) convertView.findViewById(R.id.click_load_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Both overlays start hidden on every bind because a recycled row may still show them;
        // only the cache-only branch below links them to the image view.
        holder.circleLoadView.setVisibility(View.GONE);
        holder.clickLoadView.setVisibility(View.GONE);
        // Any exception in the image setup below is swallowed, so the title and price fields are
        // still filled.
        try {           
            SharedPreUtility sharedPre = SharedPreUtility.getSharedPre(context);
            String imageMode = sharedPre.getImageMode();
            // Reset on each bind so a row recycled from the cache-only branch does not carry that
            // flag into a normal load.
            holder.imageView.setIsForceLoadedFromCache(false);
            if (imageMode.equals(context.getResources().getString(R.string.image_mode_wifi))) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // With no active network the info is null, which is handled like a non-wifi
                // connection.
                if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {      
                    holder.imageView.setNeedEncrypt(false);
                    holder.imageView.setImageURL(item.img_160);
                    holder.imageView.setImageDrawable(null);
                    ImageLoader.getInstance(context).showImage(holder.imageView);
                } else {
                    // Final copies let the listener, replaced on each bind, load this row's URL
                    // into this row's views.
                    final WebImageView imageView = holder.imageView;
                    final String imageUrl = item.img_160;
                    final LoadingCircleView circleLoadingView = holder.circleLoadView;
                    final ImageView clickLoadView = holder.clickLoadView;
                    
                    holder.imageView.setCircleLoadView(holder.circleLoadView);
                    holder.imageView.setClickLoadView(holder.clickLoadView);
                    holder.clickLoadView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickLoadImage(imageView, circleLoadingView,clickLoadView,imageUrl);
                        }
                    });
                    holder.imageView.setNeedEncrypt(false);
                    // clickLoadImage sets this back to false before requesting the same URL again.
                    holder.imageView.setIsForceLoadedFromCache(true);
                    holder.imageView.setImageURL(item.img_160);
                    holder.imageView.setImageDrawable(null);
                    ImageLoader.getInstance(context).showImage(holder.imageView);                   
                }
            } else {
                holder.imageView.setNeedEncrypt(false);
                holder.imageView.setImageURL(item.img_160);
                holder.imageView.setImageDrawable(null);
                ImageLoader.getInstance(context).showImage(holder.imageView);
            }       
        } catch (Exception e) {
        }
        holder.titleView.setText(item.title);
        
        // is_taobao must not be null; only "0" selects the rating and sales layout.
        if (item.is_taobao.equals("0")) {
            holder.ratingLayout.setVisibility(View.VISIBLE);
            holder.saleLayout.setVisibility(View.VISIBLE);
            holder.taobaoPriceLayout.setVisibility(View.GONE);
            holder.taobaoInfoLayout.setVisibility(View.GONE);
            holder.ratingBar.setStepSize(0.5f);
            holder.ratingBar.setRating(Float.valueOf(item.avg_star));
            // Example: avg_score "85" and review_cnt "12" give "8.5分    12人评价"; a non-numeric
            // score throws NumberFormatException, which is not caught here.
            holder.reviewCount.setText(Float.valueOf(item.avg_score)/10 + "分    " + item.review_cnt + "人评价");
            
            if (item.min_price.equals(item.max_price)) {
                // The placeholder text cannot be parsed, so it is shown as-is instead of being
                // divided; another single price such as "1999" shows as "￥19.99".
                if (item.min_price.equals("暂无价格")) {
                    holder.priceView.setText(item.min_price);
                } else {
                    holder.priceView.setText("￥" + Double.parseDouble(item.min_price) / 100);
                }           
            } else {
                // Different bounds both go through parseDouble, e.g. "1000" and "2550" give
                // "￥10.0~25.5" because Double.toString keeps one decimal.
                holder.priceView.setText("￥" + Double.parseDouble(item.min_price) / 100 + "~" + Double.parseDouble(item.max_price) / 100);
            }
                      
            // A seller count of "0" shows a no-sales label, "1" shows the single site's name, and
            // any other value, e.g. "3", shows "3家有售".
            if (item.site_cnt_onsale.equals("0")) {
                holder.onSaleView.setText("暂无销售");
            } else if (item.site_cnt_onsale.equals("1")) {
                holder.onSaleView.setText(item.site_name);
            }else {
                holder.onSaleView.setText(item.site_cnt_onsale + "家有售");
            }       
          
        } else {
            holder.ratingLayout.setVisibility(View.GONE);
            holder.saleLayout.setVisibility(View.GONE);
            holder.taobaoPriceLayout.setVisibility(View.VISIBLE); 
            holder.taobaoInfoLayout.setVisibility(View.VISIBLE);        
            // Taobao rows show only min_price, scaled the same way: "4990" becomes "￥49.9".
            holder.taobaoPrice.setText("￥" + Double.parseDouble(item.min_price) / 100);         
        }
      
        return convertView;
    }

    /**
     * Runs on a tap of the load button: clears the cache-only flag, enables circle display, resets
     * the progress circle to 0 and shows it, hides the button, then asks the image loader for the
     * URL again. context is the field inherited from BaseListAdapter.
     */
    private void clickLoadImage(WebImageView imageView, LoadingCircleView circleLoadingView, ImageView clickLoadView, String imageUrl) {
        imageView.setNeedEncrypt(false);
        imageView.setIsShowCircle(true);
        imageView.setIsForceLoadedFromCache(false);
        circleLoadingView.setProgress(0);
        circleLoadingView.setVisibility(View.VISIBLE);
        clickLoadView.setVisibility(View.GONE);
        imageView.setNeedEncrypt(false);
        imageView.setImageURL(imageUrl);
        imageView.setImageDrawable(null);
        ImageLoader.getInstance(context).showImage(imageView);
    }

}
