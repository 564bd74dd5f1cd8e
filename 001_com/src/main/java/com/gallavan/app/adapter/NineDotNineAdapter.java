/*
 * Renders product rows for a load-more grouped list. The row shows the title, one of two fixed
 * market labels picked by fromTmall, a price converted from cents, the sales count with a fixed
 * suffix and an optional price tip. The image follows the stored image mode and the network type:
 * it loads directly when the mode is not wifi or the device is on wifi. Otherwise it forces a
 * cache load and wires a tap control that calls clickLoadImage to fetch over the network with a
 * progress circle.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetNineDotNineOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.WebImageView;

public class NineDotNineAdapter extends
		LoadMoreGroupedAdapter<GetNineDotNineOperation.Product> {

	public NineDotNineAdapter(Context context) {
		super(context);
	}

	/**
	 * Caches the row's child views so each is looked up only once per inflated row.
	 */
	private static class ViewHolder {
		WebImageView imageView;
		TextView titleView;
		TextView marketView;
		TextView priceView;
		TextView priceTipsView;
		TextView saleCntView;
		LoadingCircleView circleView;
		ImageView clickLoadView;
	}

	@Override
	public View getItemView(
			final GetNineDotNineOperation.Product product,
			View convertView, ViewGroup parent) {
		
		View view = convertView;
        // Only a new row is inflated and gets its views looked up; a recycled row carries its
        // holder as a tag.
        if (view == null) {
            view = inflater.inflate(R.layout.product_item_layout_view, parent, false);
            ViewHolder holder = new ViewHolder();

            holder.imageView = (WebImageView) view.findViewById(R.id.product_image);
            holder.titleView = (TextView) view.findViewById(R.id.product_title);
            holder.marketView = (TextView) view.findViewById(R.id.product_market);
            holder.priceView = (TextView) view.findViewById(R.id.product_price);
            holder.priceTipsView = (TextView) view.findViewById(R.id.product_price_tips);
            holder.saleCntView = (TextView) view.findViewById(R.id.product_others);
            holder.circleView = (LoadingCircleView) view.findViewById(R.id.loading_cirle_view);
            holder.clickLoadView = (ImageView) view.findViewById(R.id.click_load_image);

            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        
        //Non-image Part
        holder.titleView.setText(product.title);
        // fromTmall true picks the first fixed label, and anything else picks the second.
        if(product.fromTmall)
        	holder.marketView.setText("天猫商城");
        else
        	holder.marketView.setText("淘宝网");
        // price is in cents; 999 divided by 100.00 gives 9.99, shown as "¥9.99".
        holder.priceView.setText(String.format("¥%.2f", product.price/100.00));
        // The sales count followed by a fixed suffix; 120 is shown as "120" plus the suffix.
        holder.saleCntView.setText(new StringBuilder(String.valueOf(product.salesCnt)).append("人买过").toString());
        // Only priceTips equal to 1 shows the tip, in an orange RGB(247, 167, 107). Any other
        // value hides it, so a recycled row does not keep a stale tip.
        if(product.priceTips == 1){
    		holder.priceTipsView.setVisibility(View.VISIBLE);
    		holder.priceTipsView.setText("拍下改价");
    		holder.priceTipsView.setTextColor(Color.rgb(247, 167, 107));
        }
        else{
        	holder.priceTipsView.setVisibility(View.GONE);
        }
        
        //Image Part
        holder.circleView.setVisibility(View.GONE);
        // Together with the line above, both overlays start hidden, and only the tap-to-load path
        // below can use them.
        holder.clickLoadView.setVisibility(View.GONE);
        
    	String imageMode = SharedPreUtility.getSharedPre(context).getImageMode();
    	// The force-from-cache flag is cleared first, and only the non-wifi branch sets it back to
    	// true.
    	holder.imageView.setIsForceLoadedFromCache(false);
    	// Any stored mode other than the wifi mode loads the image right away.
    	if(!imageMode.equals(context.getResources().getString(R.string.image_mode_wifi))){
    		holder.imageView.setNeedEncrypt(false);
    		holder.imageView.setImageURL(product.imgUrl);
    		GallaVanLog.log("Pic-URL", product.imgUrl);
    		// Clears the old drawable so a recycled row does not show the previous picture while
    		// loading.
    		holder.imageView.setImageDrawable(null);
	
			ImageLoader.getInstance(context).showImage(holder.imageView);
    	}
    	else{
        	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo info = cm.getActiveNetworkInfo();
        	// A null info, meaning no active network, takes the same cache path as a non-wifi
        	// connection.
        	if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
	    		holder.imageView.setNeedEncrypt(false);
	    		holder.imageView.setImageURL(product.imgUrl);
	    		GallaVanLog.log("Pic-URL", product.imgUrl);
	    		holder.imageView.setImageDrawable(null);
	
	    		ImageLoader.getInstance(context).showImage(holder.imageView);
        	}
        	else{
        		// Final copies let the click listener capture this row's views and product.
        		final WebImageView imageView = holder.imageView;
        		final GetNineDotNineOperation.Product theProduct = product;
        		final LoadingCircleView circleView = holder.circleView;
        		final ImageView clickLoadView = holder.clickLoadView;
        		// Gives the image view the circle and tap control of this row.
        		holder.imageView.setCircleLoadView(holder.circleView);
        		holder.imageView.setClickLoadView(holder.clickLoadView);

        		holder.clickLoadView.setOnClickListener(new View.OnClickListener()
        		{
        			@Override
        			public void onClick(View v) {
        				clickLoadImage(imageView, circleView, clickLoadView, theProduct);
        			}
        		});

        		holder.imageView.setNeedEncrypt(false);
	    		// In the cache path, the image view loads with force-from-cache set and the tap
	    		// control wired to a network load.
	    		holder.imageView.setIsForceLoadedFromCache(true);
	    		holder.imageView.setImageURL(product.imgUrl);
                GallaVanLog.log("Pic-URL", product.imgUrl);
	    		holder.imageView.setImageDrawable(null);

	    		ImageLoader.getInstance(context).showImage(holder.imageView);
        	}
    	}
        
        return view;
	}

	/**
	 * Called from the tap control. It clears the force-from-cache flag, enables the circle, resets
	 * it to 0 and shows it, and hides the tap control before loading imgUrl again.
	 */
	private void clickLoadImage(WebImageView imageView, LoadingCircleView circleView, ImageView clickLoadView, GetNineDotNineOperation.Product theProduct) {
    	imageView.setNeedEncrypt(false);
    	imageView.setIsShowCircle(true);
    	
		imageView.setIsForceLoadedFromCache(false);
    	
    	circleView.setProgress(0);
    	circleView.setVisibility(View.VISIBLE);
		clickLoadView.setVisibility(View.GONE);

    	imageView.setNeedEncrypt(false);
    	imageView.setImageURL(theProduct.imgUrl);
    	imageView.setImageDrawable(null);
    	
    	ImageLoader.getInstance(context).showImage(imageView);
	}
}
