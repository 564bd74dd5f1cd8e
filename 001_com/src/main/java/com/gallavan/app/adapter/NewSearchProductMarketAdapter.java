/*
 * Lists the markets that offer a product, one row per market with a name, a price formatted from
 * cents and an open or closed expand icon. setMarkets builds the Market rows from the
 * product-detail result, and getView binds them through a cached holder. showMore starts false for
 * every row and picks the icon each time a row is drawn.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.Network.WebOperations.GetProductDetailOperation;
import com.gallavan.app.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NewSearchProductMarketAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Null until setMarkets is called, so getCount, getItem and getView need setMarkets to run
	 * first.
	 */
	private ArrayList<Market> markets;

	/**
	 * Display-ready market row; showMore chooses the open or closed icon.
	 */
	public class Market{
		public String title;
		public String price;
		public boolean showMore;
	}
	
	private class MarketViewHolder{
		public TextView titleText;
		public TextView priceText;
		public ImageView showMoreImage;
	}
	
	public NewSearchProductMarketAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return markets.size();
	}

	@Override
	public Object getItem(int position) {
		return markets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        MarketViewHolder holder;
        
        // Inflates and looks up views only for a new row; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.new_search_product_listview_section_header, parent, false);
            holder = new MarketViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.new_search_product_listview_section_header_title);
            holder.priceText = (TextView) convertView.findViewById(R.id.new_search_product_listview_section_header_price);
            holder.showMoreImage = (ImageView) convertView.findViewById(R.id.new_search_product_listview_section_header_more);
            convertView.setTag(holder);
        } else {
            holder = (MarketViewHolder) convertView.getTag();
        }
        
        holder.titleText.setText(markets.get(position).title);
        holder.priceText.setText(markets.get(position).price);
		// Both branches set an icon, so a recycled row never keeps the state of the market it
		// showed before.
		if(markets.get(position).showMore){
			holder.showMoreImage.setImageResource(R.drawable.show_more_open);
		}
		else{
			holder.showMoreImage.setImageResource(R.drawable.show_more_close);
		}
        return convertView;
	}

	public void setMarkets(ArrayList<GetProductDetailOperation.Market> providers) {
		// Replaces the whole list instead of appending to it.
		this.markets = new ArrayList<Market>();
		for(GetProductDetailOperation.Market market : providers){
			Market newMarket = new Market();
			newMarket.title = market.name;
			// market.price is an integer count of cents; BigDecimal.valueOf(1999, 2) is 19.99, so
			// the row shows "￥19.99", and "5" gives "￥0.05". A non-integer string throws
			// NumberFormatException.
			newMarket.price = "￥"+BigDecimal.valueOf(Integer.parseInt(market.price), 2).toPlainString();
			newMarket.showMore = false;
			markets.add(newMarket);
		}
	}
}
