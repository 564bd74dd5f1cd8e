/*
 * Binds promotional product rows and decides how each row's picture is fetched. getItemView fills
 * the title and price, then reads the image mode from shared preferences. Outside Wi-Fi-only mode,
 * or in that mode while on Wi-Fi, the image loads at once. In Wi-Fi-only mode off Wi-Fi, the image
 * view is wired to a progress circle and a tap-to-load view and is loaded with the
 * force-from-cache flag on. A tap on that view calls clickLoadImage, which turns the flag off,
 * shows the circle at zero and requests the same URL again.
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
import com.gallavan.app.Model.PromoProduct;
import com.gallavan.app.R;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.WebImageView;

public class PromoProductListAdapter extends LoadMoreGroupedAdapter<PromoProduct>
{
	public PromoProductListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getItemView(PromoProduct product, View childView, ViewGroup parent)
    {
        if(childView == null || childView.getId()!=R.id.product_item_view)
        {
            childView = inflater.inflate(R.layout.product_item_view, parent, false);
            
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (WebImageView)childView.findViewById(R.id.product_image);
            viewHolder.titleView = (TextView)childView.findViewById(R.id.product_title);
            viewHolder.priceView = (TextView)childView.findViewById(R.id.product_min_price);
            viewHolder.circleView = (LoadingCircleView)childView.findViewById(R.id.loading_cirle_view);
            viewHolder.clickLoadView = (ImageView)childView.findViewById(R.id.click_load_image);
	        
            childView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder)childView.getTag();
        
        holder.titleView.setText(product.title);
        // Prices are in hundredths and formatted to two decimals with the yuan character, so
        // "1999" becomes 19.99元, and an empty or null price shows nothing.
        if (!TextUtils.isEmpty(product.price))
    		holder.priceView.setText(String.format("%.2f元", Double.parseDouble(product.price) / 100));
    	else
    		holder.priceView.setText("");
        
        // Both helper views start hidden on each bind, because a recycled row may still show them
        // from an earlier item.
        holder.circleView.setVisibility(View.GONE);
		holder.clickLoadView.setVisibility(View.GONE);
		
		// These final copies let the anonymous click listener below capture this row's views and
		// product.
		final WebImageView imageView = holder.imageView;
		final PromoProduct product1 = product;
		final LoadingCircleView circleLoadingView = holder.circleView;
		final ImageView clickLoadView = holder.clickLoadView;

		String imageUrl;

		// picUrl is used when present, and otherwise the product's 160 URL. clickLoadImage makes
		// the same choice, so a tap loads the same picture this bind requested.
		if (TextUtils.isEmpty(product.picUrl))
			imageUrl = product.getImageUrl_160();
		else
			imageUrl = product.picUrl;
		
		try
		{
	        String imageMode = SharedPreUtility.getSharedPre(context).getImageMode();
			if (imageMode.equals(context.getResources().getString(R.string.image_mode_wifi)))
			{
				ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	        	// A null active network counts as not Wi-Fi, so with no connection the row takes
	        	// the tap-to-load path.
	        	if(networkInfo!=null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
	        	{
	        		holder.imageView.setNeedEncrypt(false); 
	        		holder.imageView.setIsForceLoadedFromCache(false);
		    		holder.imageView.setImageURL(imageUrl);
		    		holder.imageView.setImageDrawable(null);
		    		ImageLoader.getInstance(context).showImage(holder.imageView);
	        	}
	        	else
	        	{
	        		holder.imageView.setCircleLoadView(holder.circleView);
		    		holder.imageView.setClickLoadView(holder.clickLoadView);
		    		holder.clickLoadView.setOnClickListener(new View.OnClickListener() {
		    			
						@Override
						public void onClick(View v) {
							clickLoadImage(imageView,circleLoadingView,clickLoadView,product1);
						}
					});
		    		
		    		holder.imageView.setNeedEncrypt(false); 
		    		holder.imageView.setIsForceLoadedFromCache(true);
		    		holder.imageView.setImageURL(imageUrl);
		    		holder.imageView.setImageDrawable(null);
		    		ImageLoader.getInstance(context).showImage(holder.imageView);
	        	}
			}
			else
			{
				holder.imageView.setNeedEncrypt(false); 
	    		holder.imageView.setImageURL(imageUrl);
	    		holder.imageView.setImageDrawable(null);
	    		ImageLoader.getInstance(context).showImage(holder.imageView);
			}
		}
		catch(Exception e)
		{}
		
        return childView;
    }
    
    /**
     * Called only from the tap listener. It switches the row from the tap-to-load view to the
     * progress circle before starting the load, and clears the force-from-cache flag that the
     * off-Wi-Fi bind had set.
     */
    private void clickLoadImage(WebImageView imageView, LoadingCircleView circleLoadingView, ImageView clickLoadView, PromoProduct product)
	{
		imageView.setNeedEncrypt(false); 
		imageView.setIsShowCircle(true);
		imageView.setIsForceLoadedFromCache(false);

		circleLoadingView.setProgress(0); 
		circleLoadingView.setVisibility(View.VISIBLE);
		clickLoadView.setVisibility(View.GONE);
		
		imageView.setNeedEncrypt(false);
		imageView.setImageURL(TextUtils.isEmpty(product.picUrl) ? product.getImageUrl_160() : product.picUrl);
		imageView.setImageDrawable(null);
		ImageLoader.getInstance(context).showImage(imageView);
	}

    //静态组件对象复用
    private static class ViewHolder
    {
    	WebImageView imageView;
        TextView titleView;
        TextView priceView;
        ImageView clickLoadView;
        LoadingCircleView circleView;
    }

}
