/*
 * Renders a two-column product grid in which each list row holds a left and a right product from
 * one ShowProduct pair. getItemView reuses or inflates the row and caches its child views in a
 * ViewHolder stored as the row's tag. It then fills each present side: a square image, price
 * texts, sales count, sale and free-post tags, and a click that opens the product page. The stored
 * image mode and the current connection decide how each image is requested. When the mode is the
 * Wi-Fi one and the device is off Wi-Fi, a click-load view is wired to clickLoadImage, which
 * requests the image again with cache forcing off and a progress circle. The context given to the
 * constructor serves every preference, resource, service and ImageLoader call, and is cast to
 * Activity for the display size, so it must be an Activity.
 */
package com.gallavan.app.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.Network.WebOperations.GetTaobaoSaleDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.WebImageView;

public class TaobaoSaleProductListAdapter extends LoadMoreGroupedAdapter<GetTaobaoSaleDataOperation.ShowProduct> {

     /**
      * Holds the row's child views, found once when the row is inflated and reached again through
      * the row's tag, so later binds skip findViewById; every field comes as a left/right pair,
      * one for each cell.
      */
     private static class ViewHolder
     {
          LinearLayout leftLayout;
          LinearLayout rightLayout;
          WebImageView leftImageView;
          WebImageView rightImageView;
          LinearLayout leftSaleLayout;
          LinearLayout rightSaleLayout;
          TextView leftSaleView;
          TextView rightSaleView;
          ImageView leftPostFreeView;
          ImageView rightPostFreeView;
          TextView leftTitleView;
          TextView rightTitleView;
          TextView leftMaxPriceView;          //底部左侧最高价格
          TextView rightMaxPriceView;
          TextView leftMinPriceView;          //底部左侧最低价格
          TextView rightMinPriceView;
          TextView leftSaleCntView;           //底部左侧销售量
          TextView rightSaleCntView;
          LoadingCircleView leftCircleView;             //左侧图片加载进度指示
          LoadingCircleView rightCircleView;
          ImageView leftClickLoadView;                  //左侧图片点击加载图片
          ImageView rightClickLoadView;
     }

    /**
     * Kept from the constructor and read on every bind and click; the Activity cast in getItemView
     * means it has to be an Activity instance.
     */
    private Context context;

    /**
     * Fills one row from a pair of products; the left cell is bound only when leftProduct is
     * non-null, while the right cell is either bound and made visible or set INVISIBLE, which
     * keeps its space in the layout.
     */
    @Override
    public View getItemView(GetTaobaoSaleDataOperation.ShowProduct showProduct
            , View convertView, ViewGroup parent) {
        // A recycled view is kept only when its id is this row layout's id; any other view is
        // replaced by a fresh inflation, so the getTag cast below always finds this adapter's
        // ViewHolder.
        if(convertView == null || convertView.getId() != R.id.show_product_item_view)
        {
            convertView = inflater.inflate(R.layout.show_product_item_view, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.left_layout);
            viewHolder.rightLayout = (LinearLayout) convertView.findViewById(R.id.right_layout);
            viewHolder.leftImageView = (WebImageView) convertView.findViewById(R.id.left_product_image);
            viewHolder.rightImageView = (WebImageView) convertView.findViewById(R.id.right_product_image);
            viewHolder.leftSaleLayout = (LinearLayout) convertView.findViewById(R.id.left_sale_tag_layout);
            viewHolder.rightSaleLayout = (LinearLayout) convertView.findViewById(R.id.right_sale_tag_layout);
            viewHolder.leftSaleView = (TextView) convertView.findViewById(R.id.left_sale_text);
            viewHolder.rightSaleView = (TextView) convertView.findViewById(R.id.right_sale_text);
            viewHolder.leftPostFreeView = (ImageView) convertView.findViewById(R.id.left_post_free_tag);
            viewHolder.rightPostFreeView = (ImageView) convertView.findViewById(R.id.right_post_free_tag);
            viewHolder.leftTitleView = (TextView) convertView.findViewById(R.id.left_title);
            viewHolder.rightTitleView = (TextView) convertView.findViewById(R.id.right_title);
            viewHolder.leftMaxPriceView = (TextView) convertView.findViewById(R.id.left_max_price);
            viewHolder.rightMaxPriceView = (TextView) convertView.findViewById(R.id.right_max_price);
            viewHolder.leftMinPriceView = (TextView) convertView.findViewById(R.id.left_min_price);
            viewHolder.rightMinPriceView = (TextView) convertView.findViewById(R.id.right_min_price);
            viewHolder.leftSaleCntView = (TextView) convertView.findViewById(R.id.left_sale_cnt);
            viewHolder.rightSaleCntView = (TextView) convertView.findViewById(R.id.right_sale_cnt);
            viewHolder.leftCircleView = (LoadingCircleView) convertView.findViewById(R.id.left_loading_cirle_view);
            viewHolder.rightCircleView = (LoadingCircleView) convertView.findViewById(R.id.right_loading_cirle_view);
            viewHolder.leftClickLoadView = (ImageView) convertView.findViewById(R.id.left_click_load_image);
            viewHolder.rightClickLoadView = (ImageView) convertView.findViewById(R.id.right_click_load_image);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if(showProduct.leftProduct != null)
        {
            // The image is made square at half the display width, e.g. a 1080 px wide display
            // gives 540 × 540; this is recomputed on every bind.
            ViewGroup.LayoutParams layoutParams = viewHolder.leftImageView.getLayoutParams();
            WindowManager windowManager = ((Activity)context).getWindowManager();
            Display screenDisplay = windowManager.getDefaultDisplay();
            layoutParams.width = (int)(screenDisplay.getWidth()*0.5);
            layoutParams.height = layoutParams.width;
            viewHolder.leftImageView.setLayoutParams(layoutParams);

            // Both image helpers start hidden so a recycled row does not carry them over from its
            // previous product; only the no-Wi-Fi branch below hands them to the image view.
            viewHolder.leftCircleView.setVisibility(View.GONE);
            viewHolder.leftClickLoadView.setVisibility(View.GONE);

            // Three setups are possible: Wi-Fi mode while off Wi-Fi, Wi-Fi mode while on Wi-Fi,
            // and any other mode; the last two are identical. An exception here is dropped, so the
            // text fields below are still filled.
            try {
                String imageMode = SharedPreUtility.getSharedPre(context).getImageMode();
                // Connectivity is consulted only when the stored mode equals the image_mode_wifi
                // string; every other mode loads without checking the network.
                if(imageMode.equals(context.getResources().getString(R.string.image_mode_wifi)))
                {
                    //如果不是wifi连接的，那就只有显示点击加载图片控件了,否则进行正常的图片加载
                    ConnectivityManager manager = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
                    // No active network is handled the same as a non-Wi-Fi connection such as
                    // mobile data.
                    if(netWorkInfo == null || (netWorkInfo.getType() != ConnectivityManager.TYPE_WIFI))
                    {
                        // Final copies let the anonymous listener reach this cell's views and
                        // product when it is clicked later.
                        final WebImageView leftImageView = viewHolder.leftImageView;
                        final GetNewSaleDataOperation.Product leftProduct = showProduct.leftProduct;
                        final LoadingCircleView leftCircleView = viewHolder.leftCircleView;
                        final ImageView leftClickLoadView = viewHolder.leftClickLoadView;
                        viewHolder.leftImageView.setCircleLoadView(viewHolder.leftCircleView);
                        viewHolder.leftImageView.setClickLoadView(viewHolder.leftClickLoadView);
                        viewHolder.leftClickLoadView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickLoadImage(leftImageView,leftCircleView,leftClickLoadView,leftProduct);
                            }
                        });
                        // The image is still requested off Wi-Fi, but with force-loaded-from-cache
                        // set and with the circle and click-load views attached, so the image view
                        // can use them when the cached copy is not enough.
                        viewHolder.leftImageView.setNeedEncrypt(false);
                        viewHolder.leftImageView.setIsForceLoadedFromCache(true);
                        viewHolder.leftImageView.setImageURL(showProduct.leftProduct.img_url_240);
                        // The drawable is cleared before showImage so a recycled row does not show
                        // the previous product's picture while the new one loads.
                        viewHolder.leftImageView.setImageDrawable(null);
                        ImageLoader.getInstance(context).showImage(viewHolder.leftImageView);
                    }
                    else
                    {
                        viewHolder.leftImageView.setNeedEncrypt(false);
                        viewHolder.leftImageView.setIsForceLoadedFromCache(false);
                        viewHolder.leftImageView.setImageURL(showProduct.leftProduct.img_url_240);
                        viewHolder.leftImageView.setImageDrawable(null);
                        ImageLoader.getInstance(context).showImage(viewHolder.leftImageView);
                    }
                }
                else
                {
                    viewHolder.leftImageView.setNeedEncrypt(false);
                    viewHolder.leftImageView.setIsForceLoadedFromCache(false);
                    viewHolder.leftImageView.setImageURL(showProduct.leftProduct.img_url_240);
                    viewHolder.leftImageView.setImageDrawable(null);
                    ImageLoader.getInstance(context).showImage(viewHolder.leftImageView);
                }
            } catch (Exception e) {
            }

            viewHolder.leftTitleView.setText(showProduct.leftProduct.title);

            // lastPrice is parsed as a number and divided by 100 with two decimals, e.g. "12990"
            // shows as "129.90元", drawn struck through; an empty or null value blanks the field,
            // and a non-numeric one throws NumberFormatException.
            if(!TextUtils.isEmpty(showProduct.leftProduct.lastPrice))
            {
                viewHolder.leftMaxPriceView.setText(String.format("%.2f元", Double.parseDouble(showProduct.leftProduct.lastPrice) / 100.0));
                // setFlags replaces the whole paint flag set with strike-through plus
                // anti-aliasing.
                viewHolder.leftMaxPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            else
            {
                viewHolder.leftMaxPriceView.setText("");
            }

            // The current price uses the same divide-by-100 format as lastPrice, e.g. "9900" shows
            // as "99.00元", without the strike-through.
            if(!TextUtils.isEmpty(showProduct.leftProduct.price))
            {
                viewHolder.leftMinPriceView.setText(String.format("%.2f元", Double.parseDouble(showProduct.leftProduct.price) / 100.0));
            }
            else
                viewHolder.leftMinPriceView.setText("");

            // The count string is shown as is with a suffix, e.g. "25" becomes "25人购买"; empty or
            // null shows nothing.
            if(!TextUtils.isEmpty(showProduct.leftProduct.sales_cnt))
                viewHolder.leftSaleCntView.setText(showProduct.leftProduct.sales_cnt + "人购买");
            else
                viewHolder.leftSaleCntView.setText("");

            // The sale tag shows (100 − priceRange) / 10 through String.valueOf, e.g. "30" gives
            // "7.0" and "15" gives "8.5"; the tag layout is hidden when priceRange is empty or
            // null.
            if(!TextUtils.isEmpty(showProduct.leftProduct.priceRange))
            {
                viewHolder.leftSaleLayout.setVisibility(View.VISIBLE);
                viewHolder.leftSaleView.setText(String.valueOf((100.0 - Double.parseDouble(showProduct.leftProduct.priceRange)) / 10.0));
            }
            else
            {
                viewHolder.leftSaleLayout.setVisibility(View.GONE);
            }

            // Only the exact string "1" shows the free-post tag; any other value hides it.
            if(showProduct.leftProduct.postFree.equals("1"))
                viewHolder.leftPostFreeView.setVisibility(View.VISIBLE);
            else
                viewHolder.leftPostFreeView.setVisibility(View.GONE);

            // The listener captures the product bound now, so after recycling, a click opens the
            // row's current item and not an earlier one.
            final GetNewSaleDataOperation.Product product = showProduct.leftProduct;
            viewHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtility.gotoProductWebActivity(context, product, 3);
                }
            });
        }

        // The right cell mirrors the left step for step; it is made VISIBLE first because an
        // earlier bind of this recycled row may have set it INVISIBLE.
        if(showProduct.rightProduct != null)
        {
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = viewHolder.rightImageView.getLayoutParams();
            WindowManager windowManager = ((Activity)context).getWindowManager();
            Display screenDisplay = windowManager.getDefaultDisplay();
            layoutParams.width = (int)(screenDisplay.getWidth()*0.5);
            layoutParams.height = layoutParams.width;
            viewHolder.rightImageView.setLayoutParams(layoutParams);

            viewHolder.rightClickLoadView.setVisibility(View.GONE);
            viewHolder.rightCircleView.setVisibility(View.GONE);

            try {
                String imageMode = SharedPreUtility.getSharedPre(context).getImageMode();
                if(imageMode.equals(context.getResources().getString(R.string.image_mode_wifi))) {
                    //如果不是wifi连接的，那就只有显示点击加载图片控件了,否则进行正常的图片加载
                    ConnectivityManager manager = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
                    if(netWorkInfo == null || (netWorkInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
                        final WebImageView rightImageView = viewHolder.rightImageView;
                        final GetNewSaleDataOperation.Product rightProduct = showProduct.rightProduct;
                        final LoadingCircleView rightCircleView = viewHolder.rightCircleView;
                        final ImageView rightClickLoadView = viewHolder.rightClickLoadView;
                        viewHolder.rightImageView.setCircleLoadView(viewHolder.rightCircleView);
                        viewHolder.rightImageView.setClickLoadView(viewHolder.rightClickLoadView);
                        viewHolder.rightClickLoadView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickLoadImage(rightImageView, rightCircleView, rightClickLoadView, rightProduct);
                            }
                        });
                        viewHolder.rightImageView.setNeedEncrypt(false);
                        viewHolder.rightImageView.setIsForceLoadedFromCache(true);
                        viewHolder.rightImageView.setImageURL(showProduct.rightProduct.img_url_240);
                        viewHolder.rightImageView.setImageDrawable(null);
                        ImageLoader.getInstance(context).showImage(viewHolder.rightImageView);
                    }
                    else
                    {
                        viewHolder.rightImageView.setNeedEncrypt(false);
                        viewHolder.rightImageView.setIsForceLoadedFromCache(false);
                        viewHolder.rightImageView.setImageURL(showProduct.rightProduct.img_url_240);
                        viewHolder.rightImageView.setImageDrawable(null);
                        ImageLoader.getInstance(context).showImage(viewHolder.rightImageView);
                    }
                }
                else
                {
                    viewHolder.rightImageView.setNeedEncrypt(false);
                    viewHolder.rightImageView.setIsForceLoadedFromCache(false);
                    viewHolder.rightImageView.setImageURL(showProduct.rightProduct.img_url_240);
                    viewHolder.rightImageView.setImageDrawable(null);
                    ImageLoader.getInstance(context).showImage(viewHolder.rightImageView);
                }
            } catch (Exception e) {
            }

            viewHolder.rightTitleView.setText(showProduct.rightProduct.title);

            if(!TextUtils.isEmpty(showProduct.rightProduct.lastPrice))
            {
                viewHolder.rightMaxPriceView.setText(String.format("%.2f元", Double.parseDouble(showProduct.rightProduct.lastPrice) / 100.0));
                viewHolder.rightMaxPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            else
                viewHolder.rightMaxPriceView.setText("");

            if(!TextUtils.isEmpty(showProduct.rightProduct.price))
            {
                viewHolder.rightMinPriceView.setText(String.format("%.2f元", Double.parseDouble(showProduct.rightProduct.price) / 100.0));
            }
            else
                viewHolder.rightMinPriceView.setText("");

            if(!TextUtils.isEmpty(showProduct.rightProduct.sales_cnt))
                viewHolder.rightSaleCntView.setText(showProduct.rightProduct.sales_cnt + "人购买");
            else
                viewHolder.rightSaleCntView.setText("");

            if(!TextUtils.isEmpty(showProduct.rightProduct.priceRange))
            {
                viewHolder.rightSaleLayout.setVisibility(View.VISIBLE);
                viewHolder.rightSaleView.setText(String.valueOf((100.0 - Double.parseDouble(showProduct.rightProduct.priceRange)) / 10.0));
            }
            else
                viewHolder.rightSaleLayout.setVisibility(View.GONE);

            if(showProduct.rightProduct.postFree.equals("1"))
                viewHolder.rightPostFreeView.setVisibility(View.VISIBLE);
            else
                viewHolder.rightPostFreeView.setVisibility(View.GONE);

            final GetNewSaleDataOperation.Product product = showProduct.rightProduct;
            viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtility.gotoProductWebActivity(context, product, 3);
                }
            });
        }
        else
        {
            // A missing right product leaves the cell INVISIBLE rather than GONE, so it still
            // takes its share of the row's width.
            viewHolder.rightLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Runs when a click-load view is tapped, for either cell despite the left-named parameters. It
     * turns cache forcing off and circle display on, resets progress to 0, shows the circle, hides
     * the click-load view, clears the old drawable and asks ImageLoader for the image again.
     */
    private void clickLoadImage(WebImageView leftImageView,
                                LoadingCircleView leftCircleView,
                                ImageView leftClickLoadView,
                                GetNewSaleDataOperation.Product leftProduct)
    {
        leftImageView.setNeedEncrypt(false);
        leftImageView.setIsShowCircle(true);
        leftImageView.setIsForceLoadedFromCache(false);
        leftCircleView.setProgress(0);
        leftCircleView.setVisibility(View.VISIBLE);
        leftClickLoadView.setVisibility(View.GONE);
        leftImageView.setImageURL(leftProduct.img_url_240);
        leftImageView.setImageDrawable(null);
        ImageLoader.getInstance(context).showImage(leftImageView);
    }

    /**
     * Hands the context to the base adapter and keeps it for the binding code above.
     */
    public TaobaoSaleProductListAdapter(Context context)
    {
        super(context);
        this.context = context;
    }
}
