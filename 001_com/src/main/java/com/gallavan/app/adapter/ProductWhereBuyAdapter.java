/*
 * Binds one "where to buy" market row after reusing or inflating it. It shows the market name, the
 * shipping policy, a price converted from hundredths and an icon chosen by url_m.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.Network.WebOperations.GetProductDetailOperation;
import com.gallavan.app.R;

public class ProductWhereBuyAdapter extends LoadMoreGroupedAdapter<GetProductDetailOperation.Market> {

	public ProductWhereBuyAdapter(Context context)
	{
		super(context);
	}
	
	@Override
	public View getItemView(GetProductDetailOperation.Market market, View childView, ViewGroup parent) {
		// The id check re-inflates any recycled view that is not this layout's root, so getTag
		// always yields this class's ViewHolder.
		if(childView == null || childView.getId()!=R.id.product_where_buy_item_view)
		{
			childView = inflater.inflate(R.layout.product_where_buy_item_view, parent,false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView)childView.findViewById(R.id.market_name);
			viewHolder.priceView = (TextView)childView.findViewById(R.id.price);
			viewHolder.infoView = (TextView)childView.findViewById(R.id.info);
			viewHolder.url_mView = (ImageView)childView.findViewById(R.id.url_m_image);
			childView.setTag(viewHolder);
		}
		
		ViewHolder holder = (ViewHolder)childView.getTag();
		
		holder.nameView.setText(market.name);
		
		holder.infoView.setText(market.ship_fee_policy);
		
		// An empty or null price clears the text so a recycled row does not keep an earlier
		// market's price. Otherwise "2550", for example, shows 25.5.
		if(!TextUtils.isEmpty(market.price))
		{
			holder.priceView.setText(String.valueOf(Double.parseDouble(market.price)/100));
		}
		else
		{
			holder.priceView.setText("");
		}
		// Only "1" selects url_m, and anything else, including empty or null, selects url_w, so
		// the icon is always replaced.
		if(!TextUtils.isEmpty(market.url_m) && market.url_m.equals("1"))
		{
			holder.url_mView.setImageResource(R.drawable.url_m);
		}
		else {
			holder.url_mView.setImageResource(R.drawable.url_w);
		}
		return childView;
	}
	
	private static class ViewHolder
	{
		TextView nameView;
		TextView priceView;
		TextView infoView;
		ImageView url_mView;
	}

}
