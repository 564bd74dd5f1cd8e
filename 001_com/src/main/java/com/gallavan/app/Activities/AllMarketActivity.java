/*
 * Shows the shopping sites that support automatic price comparison as a grid of three per row, and
 * opens a site in a web view when it is tapped. onCreate fills storeList from the saved daily
 * request JSON through loadStore. If that list is empty, it falls back to eight built-in sites and
 * records this in isStoreLoaded, which the click handler sends to analytics. createView then adds
 * one three-slot row for every three stores and binds each slot to its store through the view tag.
 * Icons come from bundled resources when the site id is in GallaVan.marketSiteIds, and otherwise
 * from the store's icon URL.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.GallaVan;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetDailyRequestOperation.HomeStoreData;
import com.gallavan.app.R;
import com.gallavan.app.User.DailyRequestManager;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.WebImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有支持自动比价网站的列表
 *
 */
public class AllMarketActivity extends GallaVanNetworkActivity{
	private ArrayList<HomeStoreData> storeList;
	/**
	 * True only when loadStore returned at least one store; each click event reports it under the
	 * "isStoreLoaded" key.
	 */
	private boolean isStoreLoaded = false;

	/**
	 * These three arrays are indexed by slot position within a row (i % 3), so entry k of each
	 * must belong to the same slot.
	 */
	private static final int[] LAYOUTS_IDS = {R.id.market_linear_item_layout_1, 
		R.id.market_linear_item_layout_2, 
		R.id.market_linear_item_layout_3};
	private static final int[] ICONS_IDS = {R.id.market_linear_item_icon_1, 
		R.id.market_linear_item_icon_2, 
		R.id.market_linear_item_icon_3};
	private static final int[] NAMES_IDS = {R.id.market_linear_item_name_1, 
		R.id.market_linear_item_name_2, 
		R.id.market_linear_item_name_3};
	
	private final View.OnClickListener clinicClickedListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag was set in createView to the store shown in this slot.
			HomeStoreData store = (HomeStoreData)v.getTag();
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("to", store.name);
			map.put("isStoreLoaded", String.valueOf(isStoreLoaded));
			MobclickAgent.onEvent(AllMarketActivity.this, "AllMarketActivityClickEvent", map);
			
			ActivityUtility.gotoMyWebViewActivity(AllMarketActivity.this, store.url, store.name);
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.all_market_view); 
        
        TextView title = (TextView)findViewById(R.id.title);
        title.setText("以下商城支持自动比价");
        
		// A JSONException inside loadStore still yields a list, so an empty result here covers
		// both a missing list and an empty one.
		storeList = loadStore();
		if(storeList.size() == 0){
			initDefaultStore();
			isStoreLoaded = false;
		}else{
			isStoreLoaded = true;
		}
		
		createView();
    }
    /**
     * Appends eight fixed stores with site id, name and url only; no icon field is set, so their
     * icons depend on a bundled match in marketSiteIds.
     */
    private void initDefaultStore(){
    	HomeStoreData taobaoStore = new HomeStoreData();
    	taobaoStore.site_id = "123";
    	taobaoStore.name    = "淘宝网";
    	taobaoStore.url     = "http://m.taobao.com/";
    	storeList.add(taobaoStore);
    	
    	HomeStoreData jdStore = new HomeStoreData();
    	jdStore.site_id = "3";
    	jdStore.name    = "京东";
    	jdStore.url     = "http://m.jd.com/";
    	storeList.add(jdStore);
    	
    	HomeStoreData tmallStore = new HomeStoreData();
    	tmallStore.site_id = "83";
    	tmallStore.name    = "天猫";
    	tmallStore.url     = "http://m.tmall.com/";
    	storeList.add(tmallStore);
    	
    	HomeStoreData qqStore = new HomeStoreData();
    	qqStore.site_id = "15";
    	qqStore.name    = "易迅";
    	qqStore.url     = "http://m.51buy.com/";
    	storeList.add(qqStore);
    	
    	HomeStoreData amazonStore = new HomeStoreData();
    	amazonStore.site_id = "1";
    	amazonStore.name    = "亚马逊";
    	amazonStore.url     = "http://m.amazon.cn/";
    	storeList.add(amazonStore);
    	
    	HomeStoreData suningStore = new HomeStoreData();
    	suningStore.site_id = "25";
    	suningStore.name    = "苏宁";
    	suningStore.url     = "http://m.suning.com";
    	storeList.add(suningStore);
    	
    	HomeStoreData yihaodianStore = new HomeStoreData();
    	yihaodianStore.site_id = "31";
    	yihaodianStore.name    = "一号店";
    	yihaodianStore.url     = "http://m.yihaodian.com";
    	storeList.add(yihaodianStore);

    	HomeStoreData dangdangStore = new HomeStoreData();
    	dangdangStore.site_id = "2";
    	dangdangStore.name    = "当当网";
    	dangdangStore.url     = "http://m.dangdang.com";
    	storeList.add(dangdangStore);
    }
    
    /**
     * Fills rows in list order, one slot per store. Example: with the eight default stores, rows
     * are started at i = 0, 3 and 6, and the third row fills only slots 0 and 1.
     */
    private void createView(){
		LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout view = null;
		for(int i = 0; i < storeList.size(); i++){
			// view is null at the first store and again after every third one, which starts a new
			// row.
			if (view == null){
				 view = (LinearLayout)factory.inflate(R.layout.all_market_linear_item_view, null);
				 LinearLayout container = (LinearLayout)findViewById(R.id.container);
				 // The row is attached to the container before its slots are filled, at full width
				 // with wrap-content height.
				 container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			
			HomeStoreData store = storeList.get(i);
			// i % 3 selects the slot, for example store 4 goes to slot 1 of the second row.
			View iconView = view.findViewById(LAYOUTS_IDS[i%3]);
			iconView.setTag(store);
			iconView.setOnClickListener(clinicClickedListener);
			TextView nameView = (TextView)iconView.findViewById(NAMES_IDS[i%3]);
			nameView.setText(store.name);
			nameView.setVisibility(View.VISIBLE);
			WebImageView imageView = (WebImageView)iconView.findViewById(ICONS_IDS[i%3]);
			imageView.setVisibility(View.VISIBLE);
            // A site_id found in GallaVan.marketSiteIds uses the bundled icon. Otherwise the icon
            // URL is loaded once the last id is checked. If marketSiteIds is empty, no icon is set
            // at all.
            try{
                for(int j = 0; j < GallaVan.marketSiteIds.length; j++)
                {
                    // Integer.parseInt throws NumberFormatException for a non-numeric site_id,
                    // including the "" that loadStore stores when the key is missing; the catch
                    // below handles that case.
                    if(Integer.parseInt(store.site_id) == GallaVan.marketSiteIds[j])
                    {
                        // Stops the scan at the first matching id; marketIcons is read at the same
                        // index j.
                        imageView.setImageResource(GallaVan.marketIcons[j]);
                        break;
                    }
                    else if(j == GallaVan.marketSiteIds.length -1)
                    {
                        // Runs only when j is the last index and no earlier id matched.
                        imageView.setNeedEncrypt(false);
                        imageView.setImageBitmap(null);
                        imageView.setIsPermanent(true);
                        imageView.setImageURL(store.icon);
                        ImageLoader.getInstance(this).showImage(imageView);
                    }
                }
            }
            catch (Exception e)
            {
                // Handles a site_id that is not numeric by loading the icon from its URL, the same
                // way as when no id matches.
                imageView.setNeedEncrypt(false);
                imageView.setImageBitmap(null);
                imageView.setIsPermanent(true);
                imageView.setImageURL(store.icon);
                ImageLoader.getInstance(this).showImage(imageView);
            }
			// After slot 2 (i = 2, 5, 8, …) the row is full, so clearing view makes the next store
			// start a new row.
			if(i%3 == 2){
				 view = null;
			}
		}
    }
    
    /**
	 * 读取主页里，商城的列表
	 */
	private ArrayList<HomeStoreData> loadStore(){
		ArrayList<HomeStoreData> result = new ArrayList<HomeStoreData>();
		try{
			DailyRequestManager manager = DailyRequestManager.getInstance(this);
			JSONObject json = manager.getSavedDailyRequest();
			// A missing "store_list" key throws JSONException, which the catch below absorbs,
			// leaving the result empty.
			JSONArray jsonArray = json.getJSONArray("store_list");
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HomeStoreData homeStore = new HomeStoreData();
				// Each missing string key becomes "", and each missing array becomes an empty
				// list, so every parsed entry has non-null fields.
				if(jsonObject.has("site_id")){
					homeStore.site_id = jsonObject.getString("site_id");
				}else{
					homeStore.site_id = "";
				}
				if(jsonObject.has("name")){
					homeStore.name = jsonObject.getString("name");
				}else{
					homeStore.name = "";
				}
				if(jsonObject.has("name_en")){
					homeStore.name_en = jsonObject.getString("name_en");
				}else{
					homeStore.name_en = "";
				}
				if(jsonObject.has("icon")){
					homeStore.icon = jsonObject.getString("icon");
				}else{
					homeStore.icon = "";
				}
				if(jsonObject.has("url")){
					homeStore.url = jsonObject.getString("url");
				}else{
					homeStore.url = "";
				}
				if(jsonObject.has("pattern")){
					JSONArray jArray = jsonObject.getJSONArray("pattern");
					homeStore.patternList = new ArrayList<String>();
					for(int j = 0; j < jArray.length(); j++){
						String pattern = jArray.getString(j);
						homeStore.patternList.add(pattern);
					}
				}else{
					homeStore.patternList = new ArrayList<String>();
				}
				
				if(jsonObject.has("isbn")){
					JSONArray jArray = jsonObject.getJSONArray("isbn");
					homeStore.isbnList = new ArrayList<String>();
					for(int j = 0; j < jArray.length(); j++){
						String isbn = jArray.getString(j);
						homeStore.isbnList.add(isbn);
					}
				}else{
					homeStore.isbnList = new ArrayList<String>();
				}
				
				if(jsonObject.has("title")){
					JSONArray jArray = jsonObject.getJSONArray("title");
					homeStore.titleList = new ArrayList<String>();
					for(int j = 0; j < jArray.length(); j++){
						String title = jArray.getString(j);
						homeStore.titleList.add(title);
					}
				}else{
					homeStore.titleList = new ArrayList<String>();
				}
				result.add(homeStore);
			}
		}catch (JSONException e){
			
		}
		// If a JSONException occurs partway through the array, the stores added before it are kept
		// and the rest are dropped.
		return result;
	}
}
