/*
 * Renders rows for a paged, grouped list of similar products, where some items are only section
 * dividers. A divider gets a one-line heading chosen by product_type, while a product gets image,
 * title, price, store and recent sales volume. Image loading follows the saved image mode: in the
 * Wi-Fi mode without Wi-Fi, only cached images appear and tapping the click-to-load icon starts a
 * network load with a progress circle through clickLoadImage. The inflater and context come from
 * LoadMoreGroupedAdapter.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.WebImageView;

public class SimilarProductListAdapter extends LoadMoreGroupedAdapter<GetPlugInDataOperation.SimilarProduct> {
    public SimilarProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(GetPlugInDataOperation.SimilarProduct item, View convertView, ViewGroup parent) {
        //有些时候item只是一个分隔view，不需要显示图像等，只需要显示一段文字
        if (item.isBanner) {
            // A recycled view is reused only when its id matches the divider layout, so a product
            // row is never bound as a divider and vice versa.
            if (convertView == null || convertView.getId() != R.id.similar_product_divider_view) {
                convertView = inflater.inflate(R.layout.similar_product_divider_view, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.title);

            // Only types 1, 2 and 3 set a heading text.
            if (item.product_type == 1) {
                title.setText("天猫相似款比价");
            } else if (item.product_type == 2) {
                title.setText("淘宝相似款比价");
            } else if (item.product_type == 3) {
                title.setText("B2C商城相似款比价");
            }
        } else {
            // The holder is built only with a freshly inflated product row; recycled product rows
            // already carry it in their tag.
            if (convertView == null || convertView.getId() != R.id.similar_product_item_view) {
                convertView = inflater.inflate(R.layout.similar_product_item_view, parent, false);
                //存储图形数据的view
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.imageView = (WebImageView) convertView.findViewById(R.id.image);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
                viewHolder.storeView = (TextView) convertView.findViewById(R.id.from);
                viewHolder.volumeView = (TextView) convertView.findViewById(R.id.volume);
                viewHolder.circleLoadView = (LoadingCircleView) convertView.findViewById(R.id.loading_cirle_view);
                viewHolder.clickLoadView = (ImageView) convertView.findViewById(R.id.click_load_image);
                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // Both loading indicators start hidden on each bind because a recycled row may still
            // show them from its last item; only the cache-only branch hands them to the image
            // view.
            viewHolder.circleLoadView.setVisibility(View.GONE);
            viewHolder.clickLoadView.setVisibility(View.GONE);

            try {
                // An exception anywhere in this block, such as while reading the saved mode, skips
                // the rest of image binding, but the text fields below are still filled.
                String imageMode = SharedPreUtility.getSharedPre(context).getImageMode();
                viewHolder.imageView.setIsForceLoadedFromCache(false);
                if (imageMode.equals(context.getResources().getString(R.string.image_mode_wifi))) {
                    //只有网络链接类型为wifi时才加载图像，否则只从缓存加载并显示一个点击加载图像(会显示加载进度)
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is active, which falls
                    // into the cache-only branch like any non-Wi-Fi connection.
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        viewHolder.imageView.setNeedEncrypt(false);
                        viewHolder.imageView.setImageURL(item.img_url);
                        // Clearing the drawable first keeps a recycled row from showing the
                        // previous item's picture while the new one loads.
                        viewHolder.imageView.setImageDrawable(null);
                        ImageLoader.getInstance(context).showImage(viewHolder.imageView);
                    } else {
                        // Final copies let the click listener load this row's URL into this row's
                        // views.
                        final WebImageView imageView = viewHolder.imageView;
                        final String imageUrl = item.img_url;
                        final LoadingCircleView circleLoadingView = viewHolder.circleLoadView;
                        final ImageView clickLoadView = viewHolder.clickLoadView;

                        viewHolder.imageView.setCircleLoadView(viewHolder.circleLoadView);
                        viewHolder.imageView.setClickLoadView(viewHolder.clickLoadView);

                        viewHolder.clickLoadView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickLoadImage(imageView, circleLoadingView, clickLoadView, imageUrl);
                            }
                        });

                        viewHolder.imageView.setNeedEncrypt(false);
                        // Forcing cache-only lets images fetched earlier still appear off Wi-Fi
                        // without new network traffic.
                        viewHolder.imageView.setIsForceLoadedFromCache(true);
                        viewHolder.imageView.setImageURL(item.img_url);
                        viewHolder.imageView.setImageDrawable(null);
                        ImageLoader.getInstance(context).showImage(viewHolder.imageView);
                    }
                } else {
                    // Any mode other than the Wi-Fi one loads from the network whatever the
                    // connection type.
                    viewHolder.imageView.setNeedEncrypt(false);
                    viewHolder.imageView.setImageURL(item.img_url);
                    viewHolder.imageView.setImageDrawable(null);
                    ImageLoader.getInstance(context).showImage(viewHolder.imageView);
                }
            } catch (Exception e) {

            }

            viewHolder.titleView.setText(item.title.trim());
            viewHolder.priceView.setText("￥" + item.price);
            viewHolder.storeView.setText(item.store_name);
            //B2C商城商品不显示销量
            if (item.product_type != 3) {
                // A null, empty or "0" volume all show the zero-sales label.
                if (!TextUtils.isEmpty(item.volume) && !item.volume.equals("0")) {
                    viewHolder.volumeView.setText("最近销量:" + item.volume + "件");
                } else {
                    viewHolder.volumeView.setText("最近销量:0件");
                }
            } else {
                // Blank text clears any volume left behind by a recycled row.
                viewHolder.volumeView.setText("");
            }

        }

        return convertView;
    }

    /**
     * Switches a row from cache-only to a network load: force-cache is turned off, the progress
     * circle is reset to 0 and shown, and the click icon is hidden before showImage starts.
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

    private static class ViewHolder {
        WebImageView imageView;
        TextView titleView;
        TextView priceView;
        TextView storeView;
        TextView volumeView;
        LoadingCircleView circleLoadView;
        ImageView clickLoadView;
    }
}
