/*
 * Binds one row of other-market offers after reusing or inflating the row. It picks an image URL
 * from the site id and the global IMAGE_PPI setting and starts the image load. It then shows the
 * title, a price converted from hundredths, and one of two drawables chosen by urlM.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.GallaVan;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetMoreMarketOperation;
import com.gallavan.app.R;
import com.gallavan.app.View.WebImageView;

public class ProductMoreMarketAdapter extends LoadMoreGroupedAdapter<GetMoreMarketOperation.MoreMarket> {

	/**
	 * Fixed at construction and only compared with "83" to choose where the image URL comes from.
	 */
	private String siteId;
	
	public ProductMoreMarketAdapter(String siteId,Context context)
	{
		super(context);
		this.siteId =siteId ;
	}
	
	@Override
	public View getItemView(GetMoreMarketOperation.MoreMarket moreMarket, View childView,ViewGroup parent) {
		if(childView == null || childView.getId() != R.id.product_more_market_item_view)
		{
			childView = inflater.inflate(R.layout.product_more_market_item_view, parent,false);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageView = (WebImageView)childView.findViewById(R.id.image_view);
			viewHolder.titleView = (TextView)childView.findViewById(R.id.title);
			viewHolder.priceView = (TextView)childView.findViewById(R.id.price);
			viewHolder.url_mView = (ImageView)childView.findViewById(R.id.url_m_image);
			childView.setTag(viewHolder);
		}
		
		ViewHolder holder = (ViewHolder)childView.getTag();
		
		holder.imageView.setNeedEncrypt(false); 
		// For any site but "83", IMAGE_PPI 0 picks the 160 URL, 1 the 90 URL and 2 the 60 URL, and
		// any other value falls back to 160. Site "83" always uses getSumPicUrl.
		if(!siteId.equals("83"))
		{
			if(GallaVan.IMAGE_PPI == 0)
			{
				holder.imageView.setImageURL(moreMarket.getImageUrl_160());
			}
			else if(GallaVan.IMAGE_PPI == 1)
			{
				holder.imageView.setImageURL(moreMarket.getImageUrl_90());
			}
			else if(GallaVan.IMAGE_PPI == 2){
				holder.imageView.setImageURL(moreMarket.getImageUrl_60());
			}
			else 
				holder.imageView.setImageURL(moreMarket.getImageUrl_160());
		}
		else
		{
			holder.imageView.setImageURL(moreMarket.getSumPicUrl());
		}
		
		holder.imageView.setImageDrawable(null);
		ImageLoader.getInstance(context).showImage(holder.imageView);
		
		holder.titleView.setText(moreMarket.dpTitle);
		
		// price is a numeric string in hundredths, so "1999" shows 19.99 and "2000" shows 20.0,
		// because String.valueOf prints the double as is.
		holder.priceView.setText(String.valueOf(Double.parseDouble(moreMarket.price)/100));
		
		// Only the exact value "1" selects url_m, and null, empty or anything else gets url_w. One
		// of the two is always set, so a recycled row never keeps the old icon.
		if(!TextUtils.isEmpty(moreMarket.urlM)&&moreMarket.urlM.equals("1"))
		{
			holder.url_mView.setImageResource(R.drawable.url_m);
		}
		else {
			holder.url_mView.setImageResource(R.drawable.url_w);
		}
		return childView;
	}
	//静态组件对象复用
		private static class ViewHolder
		{
			WebImageView imageView;
			TextView titleView;
			TextView priceView;
			ImageView url_mView;
		}
}
