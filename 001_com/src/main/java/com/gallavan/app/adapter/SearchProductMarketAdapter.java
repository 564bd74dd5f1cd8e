/*
 * Backs a two-level expandable list of markets for a product: each group row shows a market name
 * and price, and each child row shows one listing with its title, price and web image. setMarkets
 * turns product-detail market records into Market rows and creates one empty child list per group,
 * so it must run before the list asks for counts. A group reports no children until addItems
 * stores that group's listings and marks it loaded. Rows are recycled through view holders kept in
 * each view's tag.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetMoreMarketOperation;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation;
import com.gallavan.app.R;
import com.gallavan.app.View.WebImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Formatter;

public class SearchProductMarketAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	/**
	 * One Market per group, in the order given to setMarkets; its index is the group position used
	 * by every other method.
	 */
	private ArrayList<Market> markets;
	/**
	 * Listings parallel to markets: index i holds group i's listings, starting empty and replaced
	 * whole by addItems.
	 */
	private ArrayList<ArrayList<Item>> marketItems;
	
	public SearchProductMarketAdapter(Context context){
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return markets.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An unloaded group reports zero children even though its empty list exists, so expanding
		// it before addItems shows no rows.
		if (!markets.get(groupPosition).loaded)
			return 0;
		return marketItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return markets.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return marketItems.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are always zero; hasStableIds returning false tells the list not to rely on them.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		MarketViewHolder holder = null;
		// A header is inflated only when nothing is recycled; otherwise the holder in the tag
		// saves the findViewById lookups.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.new_search_product_listview_section_header, parent, false);
			holder = new MarketViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.new_search_product_listview_section_header_title);
			holder.priceText = (TextView) convertView.findViewById(R.id.new_search_product_listview_section_header_price);
			holder.showMoreImage = (ImageView) convertView.findViewById(R.id.new_search_product_listview_section_header_more);
			convertView.setTag(holder);
		}else{
			holder = (MarketViewHolder) convertView.getTag();
		}
		
		holder.titleText.setText(markets.get(groupPosition).title);
		holder.priceText.setText(markets.get(groupPosition).price);
		// The arrow icon is set on every bind because a recycled header may come from a group in
		// the other state.
		if (isExpanded){
			holder.showMoreImage.setImageResource(R.drawable.show_more_open);
		}else{
			holder.showMoreImage.setImageResource(R.drawable.show_more_close);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MarketItemViewHolder holder = null;
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.new_search_product_market_list_item_view, parent, false);
			holder = new MarketItemViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.new_search_product_market_item_title);
			holder.priceText = (TextView) convertView.findViewById(R.id.new_search_product_market_item_price);
			holder.imageView = (WebImageView) convertView.findViewById(R.id.new_search_product_market_item_image);
			convertView.setTag(holder);
		}else{
			holder = (MarketItemViewHolder) convertView.getTag();
		}
		
		holder.titleText.setText(marketItems.get(groupPosition).get(childPosition).title);
		holder.priceText.setText(marketItems.get(groupPosition).get(childPosition).price);
		// Image flags are reset on each bind because a recycled child may carry the previous row's
		// settings, and the URL must be set before showImage loads it.
		holder.imageView.setNeedEncrypt(false);
		holder.imageView.setIsForceLoadedFromCache(false);
		String imageURL = marketItems.get(groupPosition).get(childPosition).img;
		holder.imageView.setImageURL(imageURL);
		ImageLoader.getInstance(context).showImage(holder.imageView);
		
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public void setMarkets(ArrayList<GetProductDetailOperation.Market> marketList){
		markets = new ArrayList<>();
		for (GetProductDetailOperation.Market market : marketList){
			Market item = new Market();
			item.id = market.site_id;
			item.title = market.name;
			// price arrives in cents
			item.price = "￥" + BigDecimal.valueOf(Integer.parseInt(market.price), 2).toPlainString();
			markets.add(item);
		}
		
		// One empty list per market keeps marketItems index-aligned with markets, so getChild and
		// addItems share group positions.
		marketItems = new ArrayList<>(markets.size());
		for (int i = 0; i < markets.size(); i++){
			ArrayList<SearchProductMarketAdapter.Item> items = new ArrayList<>();
			marketItems.add(items);
		}
	}
	
	public void addItems(ArrayList<GetMoreMarketOperation.MoreMarket> items, int groupPosition){
		
		ArrayList<SearchProductMarketAdapter.Item> itemList = new ArrayList<SearchProductMarketAdapter.Item>();
		for (GetMoreMarketOperation.MoreMarket marketItem : items){
			SearchProductMarketAdapter.Item item = new SearchProductMarketAdapter.Item();
			item.title = marketItem.dpTitle;
			Formatter formatter = new Formatter();
			// The same cents conversion done with a double: "1999" prints ￥19.99 and "5" prints
			// ￥0.05.
			formatter.format("%.2f", Double.parseDouble(marketItem.price)/100);
			item.price = "￥" + formatter.toString();
			formatter.close();
			item.img = marketItem.getImageURL(160);
			item.url = marketItem.url;
			itemList.add(item);
		}
		
		// The group's listings are replaced, not appended, and loaded is set so getChildrenCount
		// starts counting them; this method sends no data-change notification.
		marketItems.set(groupPosition, itemList);
		markets.get(groupPosition).loaded = true;
	}
	
	private class MarketViewHolder{
		public TextView titleText;
		public TextView priceText;
		public ImageView showMoreImage;
	}
	
	private class MarketItemViewHolder{
		public TextView titleText;
		public TextView priceText;
		public WebImageView imageView;
	}
	
	public class Market{
		public String title;
		public String id;
		public String price;
		public boolean loaded = false;
	}
	
	public class Item{
		public String img;
		public String title;
		public String price;
		public String url;
	}
}
