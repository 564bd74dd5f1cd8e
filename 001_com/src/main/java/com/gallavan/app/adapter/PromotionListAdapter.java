/*
 * Binds promotion rows, each showing the site's icon and name, an HTML highlight title, a
 * start-end period and a promotion picture. At inflation, the row's content area height is sized
 * from screen width and density. The picture follows the image-mode rule: it loads at once unless
 * the Wi-Fi-only preference is set and the device is off Wi-Fi. In that case a tap-to-load view
 * and progress circle are attached, and a tap goes through clickLoadImage. A default view stays
 * visible except in the tap-to-load case.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Model.Promotion;
import com.gallavan.app.R;
import com.gallavan.app.Utility.DeviceUtility;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.WebImageView;

public class PromotionListAdapter extends LoadMoreGroupedAdapter<Promotion>
{
	public PromotionListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getItemView(Promotion product, View childView, ViewGroup parent)
    {
        if(childView == null || childView.getId()!=R.id.promo_item_view)
        {
            childView = inflater.inflate(R.layout.promo_item_view, parent, false);
            
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.contentView = (LinearLayout) childView.findViewById(R.id.content_view);
            // Sizing happens only when a row is inflated, so recycled rows keep the height
            // computed then. A zero width or density skips it and leaves the layout's own height.
            int screenWidth = DeviceUtility.getInstance(context).getScreenWidth();
    		int screenDenstiy = (int) DeviceUtility.getInstance(context).getScreenDensity();
    		if(screenWidth!=0 && screenDenstiy!=0)
			{
	    		try 
	    		{  
	    	    	LinearLayout.LayoutParams adLayoutParams = (LinearLayout.LayoutParams) viewHolder.contentView.getLayoutParams();  
	    	    	// Density is truncated to an int first, so 1.5 counts as 1. With width 1080
	    	    	// and density 3, (1080 - 120) * 26 / 50 is 499 after integer division, and
	    	    	// adding 60 gives 559.
	    	    	adLayoutParams.height = (screenWidth - 40 * screenDenstiy) * 26 /50 + 20 * screenDenstiy;  
	    	    	viewHolder.contentView.setLayoutParams(adLayoutParams); 
	    		} 
	    		catch (Exception e) 
	    		{  
	    			e.printStackTrace(); 
	    		}
			}
            viewHolder.siteIcon = (WebImageView)childView.findViewById(R.id.site_icon);
            viewHolder.siteName = (TextView)childView.findViewById(R.id.site_name);
            viewHolder.highlightTitle = (TextView)childView.findViewById(R.id.highlight_title);
            viewHolder.imageView = (WebImageView)childView.findViewById(R.id.promo_logo);
            viewHolder.timeLayout = (LinearLayout)childView.findViewById(R.id.promo_time_view);
            viewHolder.timeView = (TextView)childView.findViewById(R.id.promo_time);
            viewHolder.circleView = (LoadingCircleView)childView.findViewById(R.id.loading_cirle_view);
			viewHolder.clickLoadView = (ImageView)childView.findViewById(R.id.click_load_image);
			viewHolder.defaultView = (ImageView)childView.findViewById(R.id.default_view); 
            childView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder)childView.getTag();
        
        // The site icon always loads immediately, without the image-mode and network checks
        // applied to the promotion picture below.
        holder.siteIcon.setNeedEncrypt(false); 
        holder.siteIcon.setImageURL(product.siteIcon);
        holder.siteIcon.setImageDrawable(null);
        ImageLoader.getInstance(context).showImage(holder.siteIcon);
        holder.siteName.setText(product.siteName);
        holder.highlightTitle.setText(Html.fromHtml(product.highlightTitle));
        
        try
        {
        	// Both times are cut to their first ten characters and split on "-", so parts 1 and 2
        	// are month and day, giving month月day日-month月day日. A missing, short or differently
        	// shaped time throws, and the whole time row is hidden instead.
        	StringBuffer buffer = new StringBuffer();
        	String tempCreateTime = product.createTime.substring(0,10);
         	String[] createTimes = tempCreateTime.split("-");
         	buffer.append(createTimes[1]+"月"+createTimes[2]+"日");
         	buffer.append("-");
         	String tempEndTime = product.endTime.substring(0,10);
         	String[] endTimes = tempEndTime.split("-");
         	buffer.append(endTimes[1]+"月"+endTimes[2]+"日");
         	holder.timeLayout.setVisibility(View.VISIBLE);
         	holder.timeView.setText(buffer.toString());
        }
        catch (Exception e){
        	holder.timeLayout.setVisibility(View.GONE);
		}
        
        // Each bind hides the circle and tap view and shows the default view, since a recycled row
        // may carry the state of the previous promotion.
        holder.circleView.setVisibility(View.GONE);
		holder.clickLoadView.setVisibility(View.GONE);
		holder.defaultView.setVisibility(View.VISIBLE); 
		final WebImageView imageView = holder.imageView;
		final Promotion product1 = product;
		final LoadingCircleView circleLoadingView = holder.circleView;
		final ImageView clickLoadView = holder.clickLoadView;
		try
		{
	        String imageMode = SharedPreUtility.getSharedPre(context).getImageMode();
	        // Cleared on every bind because a row reused from an off-Wi-Fi bind may still have the
	        // flag set to true.
	        holder.imageView.setIsForceLoadedFromCache(false);
			if (imageMode.equals(context.getResources().getString(R.string.image_mode_wifi)))
			{
				ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	        	// With no active network the info is null, and the row also takes the tap-to-load
	        	// path.
	        	if(networkInfo!=null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
	        	{
	        		holder.imageView.setNeedEncrypt(false); 
		    		holder.imageView.setImageURL(product.picUrl);
		    		holder.imageView.setImageDrawable(null);
		    		ImageLoader.getInstance(context).showImage(holder.imageView);
	        	}
	        	else
	        	{
	        		// The default view is hidden only on this path, so it is not shown alongside
	        		// the tap-to-load view.
	        		holder.defaultView.setVisibility(View.GONE); 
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
		    		holder.imageView.setImageURL(product.picUrl);
		    		holder.imageView.setImageDrawable(null);
		    		ImageLoader.getInstance(context).showImage(holder.imageView);
	        	}
			}
			else
			{
				holder.imageView.setNeedEncrypt(false); 
	    		holder.imageView.setImageURL(product.picUrl);
	    		holder.imageView.setImageDrawable(null);
	    		ImageLoader.getInstance(context).showImage(holder.imageView);
			}
		}
		catch(Exception e)
		{}
		
        return childView;
    }
    
    /**
     * Runs on a tap. It shows the circle at zero progress, hides the tap view, and reloads picUrl
     * with force-from-cache off and the circle display flag on.
     */
    private void clickLoadImage(WebImageView imageView, LoadingCircleView circleLoadingView, ImageView clickLoadView , Promotion product)
	{
		imageView.setNeedEncrypt(false); 
		imageView.setIsShowCircle(true);
		imageView.setIsForceLoadedFromCache(false);

		circleLoadingView.setProgress(0); 
		circleLoadingView.setVisibility(View.VISIBLE);
		clickLoadView.setVisibility(View.GONE);
		
		imageView.setNeedEncrypt(false);
		imageView.setImageURL(product.picUrl);
		imageView.setImageDrawable(null);
		ImageLoader.getInstance(context).showImage(imageView);
	}
    //静态组件对象复用
    private static class ViewHolder
    {
    	WebImageView imageView;
    	WebImageView siteIcon;
        TextView siteName;
        TextView highlightTitle;
        LinearLayout timeLayout;
        TextView timeView;
        ImageView clickLoadView;
        LoadingCircleView circleView;
        LinearLayout contentView;
        ImageView defaultView;
    }
}
