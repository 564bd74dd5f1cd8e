/*
 * Lists the markets that sell a product, using the serialized product detail passed in the intent
 * and making no network request. The header shows the market count, and the list is filled once
 * from marketList with refresh and load-more both off. Tapping a market whose more flag is "1"
 * opens the more-markets screen for the product's "crc-siteId". Tapping any other market opens its
 * url in the in-app web view.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.ProductWhereBuyAdapter;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonRefreshableListView;

public class ProductWhereBuyActivity extends GallaVanNetworkActivity {

	public final static String PRODUCT_DETAIL = "product_detail";

	private GetProductDetailOperation.ProductDetail productDetail;
	
	private CommonRefreshableListView commonListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.product_where_buy_view);
		
		productDetail = (GetProductDetailOperation.ProductDetail) getIntent()
				.getSerializableExtra(PRODUCT_DETAIL);

		((TextView)findViewById(R.id.site_cnt)).setText(String.valueOf(productDetail.marketList.size()));
		((TextView)findViewById(R.id.site_cnt)).setText(String.valueOf(productDetail.marketList.size()));
		((TextView)findViewById(R.id.site_info_1)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.site_info_2)).setVisibility(View.VISIBLE);

		// No listeners are passed, which matches refresh and load-more both being disabled below.
		commonListView = new CommonRefreshableListView(this, null);

		commonListView.getListView().setRefreshEnabled(false);	
		commonListView.getListView().setLoadMoreEnabled(false);	

		ProductWhereBuyAdapter adapter = new ProductWhereBuyAdapter(this);
			
		commonListView.getListView().setAdapter(adapter);
		
		adapter.clear();
		adapter.addGroup("", productDetail.marketList);
		// The whole list is already local, so the adapter is told there are no more pages and
		// nothing is loading.
		adapter.setHasMore(false);
		adapter.setLoadingMore(false);
		
		adapter.notifyDataSetChanged();

		commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position minus one indexes marketList directly, which matches the
				// single group the adapter was filled with.
				GetProductDetailOperation.Market market = productDetail.marketList.get(position - 1);
				
				// more must be non-null. A more-markets entry passes the product's dp id, built as
				// "crc-siteId" like elsewhere, plus this market's site id, name and url.
				if (market.more.equals("1")) {
					ActivityUtility.gotoProductMoreMarketActivity(ProductWhereBuyActivity.this, 
							productDetail.product.url_crc + "-" + productDetail.product.site_id,
							market.site_id, market.name, market.url);			
				} else
					ActivityUtility.gotoMyWebViewActivity(ProductWhereBuyActivity.this, market.url, market.name);
			}
		 });

		findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
