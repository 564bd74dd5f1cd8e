/*
 * Binds one search-result row for a grouped, load-more list. getItemView reuses or inflates the
 * row and caches its subviews in a ViewHolder tag. It then fills the title, shop and price text
 * and passes the image view to the shared ImageLoader with the product's 90 URL.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.SearchByTaobaoOperation;
import com.gallavan.app.R;
import com.gallavan.app.View.WebImageView;

public class ProductItemSearchByTaobaoAdapter extends LoadMoreGroupedAdapter<SearchByTaobaoOperation.ProductSearchByTaobao> {

	
	public ProductItemSearchByTaobaoAdapter(Context context)
	{
		super(context);
	}
	
	@Override
	public View getItemView(SearchByTaobaoOperation.ProductSearchByTaobao product, View childView,ViewGroup parent) {
		// A recycled view is re-inflated unless its id marks it as this layout, so the getTag cast
		// below always finds a ViewHolder of this class.
		if(childView == null || childView.getId()!= R.id.plugin_item_child_view)
		{
			childView = inflater.inflate(R.layout.plugin_item_child_view, parent,false);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageView = (WebImageView)childView.findViewById(R.id.image);
			viewHolder.titleView = (TextView)childView.findViewById(R.id.title);
			viewHolder.fromView = (TextView)childView.findViewById(R.id.from);
			viewHolder.priceView = (TextView)childView.findViewById(R.id.price);
			
			childView.setTag(viewHolder);
		}
		
		ViewHolder holder = (ViewHolder)childView.getTag();
		
		holder.titleView.setText(product.title.trim());
		holder.fromView.setText("店铺:" + product.nick + "(" + product.nick + ")");
		holder.priceView.setText("￥" + product.price);
		
		holder.imageView.setNeedEncrypt(false);
		holder.imageView.setImageURL(product.img_url_90);
		// Clearing the drawable first stops a recycled row from showing the previous product's
		// picture until the loader fills in the new URL.
		holder.imageView.setImageDrawable(null);
		ImageLoader.getInstance(context).showImage(holder.imageView);
		
		return childView;
	}
	//静态组件对象复用
		private static class ViewHolder
		{
			WebImageView imageView;
			TextView titleView;
			TextView fromView;
			TextView priceView;
		}
}
