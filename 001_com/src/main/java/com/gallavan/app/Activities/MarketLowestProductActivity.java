/*
 * Shows a paged, pull-to-refresh list of sale products fetched with GetBaiCaiSaleListOperation.
 * The list is filtered by a class picked in a horizontal scroll filter, an optional search
 * keyword, and a site and brand chosen in the sliding side menu. Every load goes through
 * loadNewSaleData, which uses the adapter's loading flag as a guard so only one request runs at a
 * time; its callback either replaces the list (first page) or appends to it (load more). Menu
 * choices are staged in the *Cache fields by the setters and the child-click handler, copied to
 * the live fields by setFilter on confirm, and copied back by resetFilter on cancel. The first
 * successful first-page response also builds the class filter and the site and brand menu groups,
 * after which they are not rebuilt.
 */
package com.gallavan.app.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanSlideMenuNetworkActivity;
import com.gallavan.app.Adapter.NewSaleProductListAdapter;
import com.gallavan.app.Adapter.ScreenExpandableListAdapter;
import com.gallavan.app.Dialog.SearchProductDialog;
import com.gallavan.app.Model.FilterItem;
import com.gallavan.app.Model.ScreenChildItemData;
import com.gallavan.app.Model.ScreenItemData;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetBaiCaiSaleListOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;
import com.gallavan.app.View.ScreenExpandableListView;
import com.gallavan.app.View.ScrollFilterView;

import java.util.ArrayList;

/**
 * Registers itself as the ScrollFilterView delegate, so a tap on a class comes back through
 * onScrollFilterViewSelected.
 */
public class MarketLowestProductActivity extends GallaVanSlideMenuNetworkActivity implements ScrollFilterView.ScrollFilterViewDelegate{
    
    private static final long UPDATE_MARKET_PERIOD = 1800000; // 每30分钟刷新一次
    /**
     * Page size sent with every request; it is static, so a change made by one instance of the
     * activity is seen by every instance until it is set back to 20.
     */
    private static int DATA_SIZE = 20;

    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_NAME = "category_name";

    /**
     * Intent extra; when true, the first request asks for 60 items and showMarketListView later
     * converts the page counter back to 20-item pages.
     */
    public static final String FROM_HOME_LOOK_MORE = "from_home_look_more";

    // 搜索
    private SearchProductDialog searchDialog;
    /**
     * Container that ScrollFilterView fills; scrollFilter is the controller built on it.
     */
    private RelativeLayout scrollFilterView;
    private ScrollFilterView scrollFilter;
    
    /**
     * These sort-tab views are bound and given click listeners only in initMarketScreenView; the
     * active tab is shown in blue by updateMarketScreenView.
     */
    private RelativeLayout marketNewSaleSpinnerLayout;
    private RelativeLayout marketHotSpinnerLayout;
    private RelativeLayout marketPriceDownSpinnerLayout;
    private TextView marketNewSaleSpinner;
    private TextView marketHotSpinner;
    private TextView marketPriceDownSpinner;
    
    /**
     * Expandable list in the side menu; its adapter is created once, on the first successful
     * first-page load.
     */
    private ScreenExpandableListView marketScreenListView;
    private ScreenExpandableListAdapter marketScreenAdapter;
    
    private CommonRefreshableListView marketListView;
    private NewSaleProductListAdapter marketAdapter;
    /**
     * Products currently shown: replaced on a first-page load, appended to on load more, null
     * until the first success.
     */
    private ArrayList<GetBaiCaiSaleListOperation.Product> marketProductList;
    /**
     * Set at the start of every request, so onResume only reloads when no request has started for
     * the whole update period.
     */
    private long lastUpdateMarketTime = 0;
    /**
     * Next page to request; reset to 1 for any first-page load and incremented after each
     * successful response.
     */
    private int marketPage = 1;
    /**
     * True once the site and brand groups are in marketScreenList; resetFilter does nothing before
     * that, and later loads only refresh the menu adapter.
     */
    private boolean filterLoaded = false;
    
    private Button cancelBtn, rightBtn, clearAllBtn;
    private TextView filterFlag;
    
    /**
     * Fields without Cache are the live filter used by requests; the matching Cache fields hold
     * what the side menu has staged but not yet confirmed.
     */
    private String marketSiteId = "";
    private String siteSelectedIDCache = "";
    private String marketSiteName = "";
    private String siteSelectedNameCache = "";
    private String marketClassId = "";
    private String marketClassName = "";
    private String marketBrandName = "";
    private String brandSelectedCache = "";
    /**
     * Positions in the site and brand child lists; position 0 is always the "all" entry added
     * first when the menu is built.
     */
    private int siteSelectedIndex;
    private int siteSelectedIndexCache;
    private int brandSelectedIndex;
    private int brandSelectedIndexCache;
    /**
     * Sort key changed by the sort tabs and reset by updateMarketContent.
     */
    private String marketOrderBy = "time_sort";
    /**
     * Set from the intent; cleared after the first non-empty list is shown.
     */
    private boolean lookmore = false;
    
    /**
     * Null until a search is made; cleared to an empty string by the close button of the keyword
     * bar.
     */
    private String keyword;
    private LinearLayout searchKeywordLinerLayout;
    private TextView searchKeywordView;
    
    /**
     * Once loaded, group 0 holds sites and group 1 holds brands; the setters and setFilterSelected
     * index these positions directly, so they throw if called before the menu is built.
     */
    private ArrayList<ScreenItemData> marketScreenList = new ArrayList<ScreenItemData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSlidingMenu().setMode(1);
        getSlidingMenu().setTouchModeAbove(1);
        this.setContentView(R.layout.market_lowest_product_view);
        
        searchKeywordLinerLayout = (LinearLayout) findViewById(R.id.search_product_keyword_liner_view);
        searchKeywordView = (TextView) findViewById(R.id.liner_keyword);
        
        searchDialog=new SearchProductDialog(this);
        searchDialog.setOnSearchButtonClickListener(new SearchProductDialog.OnSearchButtonClickListener() {
            @Override
            public void onClick(final String searchEdit) {
                // The keyword is stored before loading so the new request carries it; if a load is
                // already running, loadNewSaleData returns at once but the keyword still applies
                // to the next request.
                keyword = searchEdit;
                
                loadNewSaleData(false, false);
                searchKeywordLinerLayout.setVisibility(View.VISIBLE);
                searchKeywordView.setText(keyword);
            }
        });
        
        // Same handling as the search button, for the soft keyboard's done action.
        searchDialog.setOnSearchSoftKeyActionDoneClickListener(new SearchProductDialog.OnSearchSoftKeyActionDoneClickListener() {
            @Override
            public void onClick(final String text) {
                keyword = text;
                
                loadNewSaleData(false, false);
                searchKeywordLinerLayout.setVisibility(View.VISIBLE);
                searchKeywordView.setText(keyword);
            }
        });
        
        findViewById(R.id.liner_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空keyword
                keyword = "";
                // Load more is switched back on because the previous search may have turned it off
                // when it ran out of results.
                marketListView.getListView().setLoadMoreEnabled(true);
                loadNewSaleData(false, false);
                searchKeywordLinerLayout.setVisibility(View.GONE);
            }
        });
        
        findViewById(R.id.screen_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the filter menu is refused while a request is running, since a completed
                // load closes the menu again.
                if (marketAdapter.isLoadingMore()) {
                    Toast.makeText(MarketLowestProductActivity.this, "正在刷新,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                showMenu();
            }
        });
        
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDialog.showDialog();
            }
        });

        scrollFilterView = (RelativeLayout) findViewById(R.id.sale_scroll_filter_view);
        scrollFilter = new ScrollFilterView(this, scrollFilterView);
        scrollFilter.setDelegate(this);

        Bundle extras = getIntent().getExtras();

        // A category passed in the intent becomes the initial class filter for the first request.
        if (extras != null && extras.containsKey(CATEGORY_ID)) {
            String categoryId = extras.getString(CATEGORY_ID);
            String categoryName = extras.getString(CATEGORY_NAME);

            setMarketClassId(categoryId);
            setMarketClassName(categoryName);
        }
        
        if (extras != null && extras.containsKey(FROM_HOME_LOOK_MORE)){
        	this.lookmore = extras.getBoolean(FROM_HOME_LOOK_MORE);
        	// Only a true value enlarges the first page; DATA_SIZE stays 20 otherwise.
        	if(this.lookmore){
        		DATA_SIZE=60;
        	}
        }

        // The retry listener reloads the first page after an error status; pull-to-refresh and
        // load more each check the loading flag before starting a request.
        marketListView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadNewSaleData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!marketAdapter.isLoadingMore()) {
                    loadNewSaleData(false, true);
                }
            }

            @Override
            public void onLoadMore() {
                if (!marketAdapter.isLoadingMore()) {
                    loadNewSaleData(true, false);
                }
            }
        });
        marketListView.getListView().setRefreshEnabled(true);
        marketListView.getListView().setLoadMoreEnabled(true);

        marketAdapter = new NewSaleProductListAdapter(this);

        marketListView.getListView().setAdapter(marketAdapter);
        marketListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list counts one row ahead of the adapter, so list position 1 reads adapter
                // item 0; the instanceof check ignores anything that is not a product.
                Object item = marketAdapter.getItem(position - 1);
                if (item instanceof GetBaiCaiSaleListOperation.Product) {
                    GetBaiCaiSaleListOperation.Product product = (GetBaiCaiSaleListOperation.Product) item;
                    ActivityUtility.gotoSaleProductActivity(MarketLowestProductActivity.this,product);
                }
            }
        });

        filterFlag = (TextView) findViewById(R.id.sale_list_navi_filter_flag);
        
        // The confirm, cancel and clear buttons and the filter list live in screenView, the side
        // menu layout.
        cancelBtn = (Button) screenView.findViewById(R.id.slide_menu_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel discards the staged menu choices by restoring them from the live filter,
                // then closes the menu.
                resetFilter();
                showContent();
            }
        });
        rightBtn = (Button) screenView.findViewById(R.id.slide_menu_right);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm copies the staged choices into the live filter first, so the reload that
                // follows, which also closes the menu, uses them.
                setFilter();
                loadNewSaleData(false, false);
            }
        });
        clearAllBtn = (Button) screenView.findViewById(R.id.slide_menu_clear_all);
        clearAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAllFilter();
            }
        });

        marketScreenListView = (ScreenExpandableListView) screenView.findViewById(R.id.slide_menu_screen_list_view);
        marketScreenListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group 0 is sites and group 1 is brands; each has three cases: tapping "all"
                // while something else is staged, tapping the staged item again (which reverts to
                // "all"), or tapping any other item. Example: with site cache 3, tapping child 3
                // stages child 0; tapping child 5 stages child 5; tapping child 0 while the cache
                // is already 0 changes nothing.
                try {
                    if (groupPosition == 0) { 
                        if(siteSelectedIndexCache != 0 && childPosition == 0) { // 上一次不是全部，点击全部商城
                            setMarketSiteId(marketScreenList.get(groupPosition).getChildItem(childPosition)
                                    .getChildItemId());
                            setMarketSiteName(marketScreenList.get(groupPosition).getChildItem(childPosition)
                                    .getChildItemName());
                            setFilterSelected(groupPosition, childPosition);
                        } else if(siteSelectedIndexCache != 0 && 
                                    childPosition == siteSelectedIndexCache){ // 再次点击已选中的商城，改成全部商城
                            setMarketSiteId(marketScreenList.get(groupPosition).getChildItem(0).getChildItemId());
                            setMarketSiteName(marketScreenList.get(groupPosition).getChildItem(0).getChildItemName());
                            setFilterSelected(groupPosition, 0);
                        } else if(childPosition != 0){
                            setMarketSiteId(marketScreenList.get(groupPosition).getChildItem(childPosition)
                                    .getChildItemId());
                            setMarketSiteName(marketScreenList.get(groupPosition).getChildItem(childPosition)
                                    .getChildItemName());
                            setFilterSelected(groupPosition, childPosition);
                        }
                    } else if(groupPosition == 1) {
                        if(brandSelectedIndexCache != 0 && childPosition == 0) { // 上一次不是全部，点击全部品牌
                            setMarketBrandName(marketScreenList.get(groupPosition).getChildItem(childPosition)
                                    .getChildItemName());
                            setFilterSelected(groupPosition, childPosition);
                        } else if(brandSelectedIndexCache != 0 && 
                                    childPosition == brandSelectedIndexCache){ // 再次点击已选中的品牌，改成全部品牌
                            setMarketBrandName(marketScreenList.get(groupPosition).getChildItem(0).getChildItemName());
                            setFilterSelected(groupPosition, 0);
                        } else if(childPosition != 0){
                            setMarketBrandName(marketScreenList.get(groupPosition).getChildItem(childPosition)
                                                        .getChildItemName());
                            setFilterSelected(groupPosition, childPosition);
                        }
                    }

                    // The adapter is refreshed so the new group titles and highlights appear; any
                    // exception, such as from indexing an unbuilt list, is ignored.
                    marketScreenAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                // Returning false leaves the click unconsumed.
                return false;
                
            }
        });

        loadNewSaleData(false, false);
    }
    
    /**
     * Moves the highlight within one group: the previously staged child is un-highlighted, the
     * cache index is updated, and the new child is highlighted. Example: brand cache 2, call with
     * (1, 5) turns child 2 off, sets the cache to 5 and turns child 5 on. Other group numbers only
     * set the highlight.
     */
    protected void setFilterSelected(int groupPosition, int childPosition) {
        if(groupPosition == 0) {
            marketScreenList.get(groupPosition).getChildItem(siteSelectedIndexCache).setHighlighted(false);
            siteSelectedIndexCache = childPosition;
        } else if(groupPosition == 1) {
            marketScreenList.get(groupPosition).getChildItem(brandSelectedIndexCache).setHighlighted(false);
            brandSelectedIndexCache = childPosition;
        }
        marketScreenList.get(groupPosition).getChildItem(childPosition).setHighlighted(true);
        
    }

    /**
     * Stages "all sites" and "all brands" in the menu only; the live filter and list do not change
     * until confirm is pressed.
     */
    protected void clearAllFilter() {
        //  商城
        setMarketSiteId("");
        setMarketSiteName("");
        // 品牌
        setMarketBrandName(""); 
        setFilterSelected(0, 0);
        siteSelectedIndexCache = 0;
        
        // 品牌
        setFilterSelected(1, 0);
        brandSelectedIndexCache = 0;
        
        marketScreenAdapter.notifyDataSetChanged();
    }

    /**
     * Restores the staged menu state from the live filter and its saved indexes, so unconfirmed
     * taps are thrown away; it is skipped before the menu groups exist because the setters would
     * index an empty list.
     */
    protected void resetFilter() {
        if (!filterLoaded) {
            return;
        }
        setMarketSiteId(marketSiteId);
        setMarketSiteName(marketSiteName);
        // 品牌
        setMarketBrandName(marketBrandName);
        setFilterSelected(0, siteSelectedIndex);
        siteSelectedIndexCache = siteSelectedIndex;
        // 品牌
        setFilterSelected(1, brandSelectedIndex);
        brandSelectedIndexCache = brandSelectedIndex;
        
        marketScreenAdapter.notifyDataSetChanged();
        checkFilter();
    }
    
    /**
     * The filter flag turns yellow when the live filter has a site or a brand; the class filter
     * and keyword do not affect it.
     */
    private void checkFilter() {
        if (!this.marketSiteId.equals("")) {
            filterFlag.setTextColor(Color.YELLOW);
        } else if (!this.marketBrandName.equals("")) { // 品牌筛选条件加入flag显示的判断
            filterFlag.setTextColor(Color.YELLOW);
        } else {
            filterFlag.setTextColor(Color.WHITE);
        }
    }
    
    /**
     * Commits staged choices to the live fields that the next request reads; it does not itself
     * start a load.
     */
    protected void setFilter(){
        marketSiteId = siteSelectedIDCache;
        marketSiteName = siteSelectedNameCache;
        siteSelectedIndex = siteSelectedIndexCache;
        
        marketBrandName = brandSelectedCache;
        brandSelectedIndex = brandSelectedIndexCache;
        
        checkFilter();
    }

    @Override
    public void onScrollFilterViewSelected(boolean isSelected, FilterItem selectedItem) {
        if (isSelected) {
            setMarketClassId(selectedItem.getId());
        } else {
            setMarketClassId("");
        }

        loadNewSaleData(false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: if the last request started at time T, a resume at T plus 20 minutes does
        // nothing, and a resume at T plus 31 minutes resets the filter and reloads. Because
        // onCreate already loads and records the time, the first resume after creation does not
        // reload.
        long current = System.currentTimeMillis();
        if (current - lastUpdateMarketTime > UPDATE_MARKET_PERIOD) {
            // 半个小时更新一次列表
            lastUpdateMarketTime = current;
            updateMarketContent();
        }
    }

    /**
     * Periodic reset: the site, class, page and order are cleared directly, without going through
     * the setters, so the menu caches and highlights keep their old state. The brand is cleared to
     * an empty string.
     */
    private void updateMarketContent() {
        marketSiteId = "";
        marketSiteName = "";
        marketClassId = "";
        marketBrandName = "";
        marketPage = 1;
        marketOrderBy ="time_sort";
        // The keyword is left as it is, so an active search still applies to this reload.
        loadNewSaleData(false, false);
    }
    
    /**
     * Only stages the site id; the live marketSiteId changes in setFilter.
     */
    public void setMarketSiteId(String marketSiteId) {
        this.siteSelectedIDCache = marketSiteId;
    }
    
    public void setMarketSiteName(String marketSiteName) {
        // An empty name or the "all sites" label is normalised to an empty string and resets the
        // group title and highlight; any other name is shown in the group title.
        if (TextUtils.isEmpty(marketSiteName) || marketSiteName.equals("全部商城")) {
            marketScreenList.get(0).setGroupItemTitle("商城");
            marketScreenList.get(0).setHighlighted(false);
            marketSiteName = "";
        } else {
            marketScreenList.get(0).setGroupItemTitle("商城：" + marketSiteName);
            marketScreenList.get(0).setHighlighted(true);
        }

        siteSelectedNameCache = marketSiteName;
    }
    
    /**
     * The class id is written straight to the live field, unlike site and brand, so it applies to
     * the next request without a confirm step.
     */
    public void setMarketClassId(String marketClassId) {
        this.marketClassId = marketClassId;
    }
    
    /**
     * Stored only; requests do not send the class name.
     */
    public void setMarketClassName(String marketClassName) {
        this.marketClassName = marketClassName;
    }
    
    public void setMarketBrandName(String marketBrandName) {
        // Same normalisation as the site name, using the "all brands" label.
        if (TextUtils.isEmpty(marketBrandName) || marketBrandName.equals("全部品牌")) {
            marketScreenList.get(1).setGroupItemTitle("品牌");
            marketScreenList.get(1).setHighlighted(false);
            marketBrandName = "";
        } else {
            marketScreenList.get(1).setGroupItemTitle("品牌：" + marketBrandName);
            marketScreenList.get(1).setHighlighted(true);
        }
        
        brandSelectedCache = marketBrandName;
    }
    
    /**
     * isGettingMore selects append versus replace; needRefresh marks a pull-to-refresh, which
     * shows the refresh status instead of the full loading status. The loading flag set here is
     * cleared only by showMarketListView on success or by operationExecutedFailed.
     */
    public void loadNewSaleData(final boolean isGettingMore, final boolean needRefresh) {
        // A second call while a request is running is dropped without error.
        if (marketAdapter.isLoadingMore())
            return;

        lastUpdateMarketTime = System.currentTimeMillis();
        marketAdapter.setLoadingMore(true);

        // Any load closes the side menu, including the one started by the confirm button.
        if (getSlidingMenu().isMenuShowing()) {
            getSlidingMenu().showContent();
        }

        if (!isGettingMore) {
            marketPage = 1;
            if (!needRefresh) {
                // Sliding is disabled during a full first-page load and enabled again in the
                // success path.
                getSlidingMenu().setSlidingEnabled(false);
                marketListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
            } else {
                marketListView.setStatus(CommonListView.ListStatus.REFRESH, R.string.pull_to_refresh_refreshing_label);
                if (marketProductList != null) {
                    // Pull-to-refresh empties the current products before the request returns.
                    marketProductList.clear();
                }
                marketListView.getListView().setLoadMoreEnabled(true);
            }
        }

        // The request carries the live site, class and brand, the page counter, the page size, the
        // append flag and the keyword.
        getScheduler().sendOperation(
                new GetBaiCaiSaleListOperation(marketSiteId, marketClassId, marketBrandName, marketPage,DATA_SIZE, isGettingMore, keyword,
                        new WebOperation.WebOperationCallback() {

                            @Override
                            public void operationExecutedSuccess(final WebOperation operation,
                                    final WebOperation.WebOperationRequestResult data) {
                                final GetBaiCaiSaleListOperation.BaiCaiSale result = (GetBaiCaiSaleListOperation.BaiCaiSale) data.getResponseContent();
                                // A response with no content is treated exactly like a network
                                // failure.
                                if (result == null) {
                                    operationExecutedFailed(operation, null);
                                } else {
                                    
                                    // The page is incremented before showMarketListView runs, so
                                    // its look-more conversion sees the already-advanced value.
                                    marketPage++;
                                    // The server's hasMore decides whether the list offers load
                                    // more after each response.
                                    if(!result.hasMore()){ 
                                        //没有可以加载更多的数据
                                        marketListView.getListView().setLoadMoreEnabled(false);
                                    }else{
                                        marketListView.getListView().setLoadMoreEnabled(true);
                                    }
                                    if (!isGettingMore) {
                                        getSlidingMenu().setSlidingEnabled(true);
                                        // A first-page response replaces the product list outright
                                        // rather than copying into it.
                                        marketProductList = result.productList;
                                        showMarketListView(isGettingMore);
                                        if (isGettingMore && !needRefresh) {
                                            marketListView.getListView().onLoadMoreComplete();
                                        }
                                        if (!isGettingMore && needRefresh) {
                                            marketListView.getListView().onRefreshComplete();
                                        }

                                        // 筛选条件list
                                        ArrayList<FilterItem> classData = new ArrayList<FilterItem>();
                                        // Converts each returned class into a FilterItem with id,
                                        // title and count.
                                        for (int i = 0; i < result.classList.size(); i++) {

                                            FilterItem item = new FilterItem();
                                            item.setId(result.classList.get(i).classId);
                                            item.setTitle(result.classList.get(i).className);
                                            item.setSum((result.classList.get(i).sum));

                                            classData.add(item);
                                        }
                                        // 普通类别
                                        if (!scrollFilter.isDataLoaded()) {
                                            scrollFilter.loadData(classData);
                                        }

                                        // 筛选
                                        if (filterLoaded) {
                                            marketScreenAdapter.notifyDataSetChanged();
                                            return;
                                        }                                        
                                        
                                        String siteGroupTitle = "商城";
                                        ScreenItemData siteScreenItem = new ScreenItemData(siteGroupTitle, 1);
                                        ArrayList<ScreenChildItemData> mallScreenChildList = new ArrayList<ScreenChildItemData>();
                                        // The "all sites" entry is always child 0, highlighted,
                                        // with an empty id, which matches the empty live site id.
                                        ScreenChildItemData item = new ScreenChildItemData();
                                        item.setChildItemId("");
                                        item.setChildItemName("全部商城");
                                        item.setHighlighted(true);
                                        siteSelectedIndex = 0;
                                        mallScreenChildList.add(item);
                                        for (int i=0; i<result.siteList.size(); i++) {
                                            // A site whose name equals the live site name is left
                                            // out. Example: with live site name "A" and returned
                                            // sites A, B, C, the children are the all entry, B and
                                            // C.
                                            if(TextUtils.isEmpty(marketSiteName) || !marketSiteName.equals(result.siteList.get(i).siteName)) {
                                                ScreenChildItemData mallScreenChildItem = new ScreenChildItemData();
                                                mallScreenChildItem.setChildItemId(result.siteList.get(i).siteId);
                                                mallScreenChildItem.setChildItemName(result.siteList.get(i).siteName);
                                                mallScreenChildList.add(mallScreenChildItem);
                                            }
                                        }
                                        siteScreenItem.addAllChild(mallScreenChildList);
                                        marketScreenList.add(siteScreenItem);
                                        
                                        String brandGroupTitle = "品牌";
                                        ScreenItemData brandScreenItem = new ScreenItemData(brandGroupTitle, 2);
                                        ArrayList<ScreenChildItemData> brandScreenChildList = new ArrayList<ScreenChildItemData>();
                                        // The brand group is built the same way; brand entries
                                        // carry empty ids because requests filter by brand name.
                                        ScreenChildItemData brandItemFirst = new ScreenChildItemData();
                                        brandItemFirst.setChildItemId("");
                                        brandItemFirst.setChildItemName("全部品牌");
                                        brandItemFirst.setHighlighted(true);
                                        brandSelectedIndex = 0;
                                        brandScreenChildList.add(brandItemFirst);
                                        for (int i=0; i<result.brandList.size(); i++) {
                                            if(TextUtils.isEmpty(marketBrandName) || !marketBrandName.equals(result.brandList.get(i).brandName)) {
                                                ScreenChildItemData brandItem = new ScreenChildItemData();
                                                brandItem.setChildItemId("");
                                                brandItem.setChildItemName(result.brandList.get(i).brandName);
                                                brandScreenChildList.add(brandItem);
                                            }
                                        }
                                        brandScreenItem.addAllChild(brandScreenChildList);
                                        marketScreenList.add(brandScreenItem);

                                        marketScreenAdapter = new ScreenExpandableListAdapter(MarketLowestProductActivity.this, marketScreenList);
                                        marketScreenListView.setGroupIndicator(null);
                                        marketScreenListView.setAdapter(marketScreenAdapter);
                                        // Set after the adapter is attached, so resetFilter and
                                        // later responses can rely on both groups being present.
                                        filterLoaded = true;
                                        
                                        // The site group starts expanded only when at least one
                                        // site was returned.
                                        if(result.siteList.size() != 0) {
                                            marketScreenListView.expandGroup(0);
                                        }
                                        

                                    } else {
                                        // 加载更多
                                        marketProductList.addAll(result.productList);
                                        showMarketListView(isGettingMore);
                                        if (isGettingMore && !needRefresh) {
                                            marketListView.getListView().onLoadMoreComplete();
                                        }
                                        if (!isGettingMore && needRefresh) {
                                            marketListView.getListView().onRefreshComplete();
                                        }
                                    }

                                }
                            }

                            @Override
                            public void operationExecutedFailed(final WebOperation operation, final Exception exception) {
                                // Clearing the flag lets the retry listener, refresh or load more
                                // start a new request.
                                marketAdapter.setLoadingMore(false);
                                if (!isGettingMore) {
                                    // A failed first page shows the error status, whose retry
                                    // reloads the first page; a failed load more keeps the shown
                                    // list and only shows a toast.
                                    marketListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
                                } else {
                                    Toast.makeText(MarketLowestProductActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
                                    marketListView.getListView().requestLayout();
                                }

                                // The pending load-more or refresh indicator is stopped so the
                                // list can be pulled again.
                                if (isGettingMore) {
                                    marketListView.getListView().onLoadMoreComplete();
                                }
                                if (needRefresh) {
                                    marketListView.getListView().onRefreshComplete();
                                }
                            }

                        }));
    }

    private void showMarketListView(boolean isGettingMore){

        // The whole product list is re-added as a single untitled group on every call, for both
        // first pages and appended pages.
        marketAdapter.clear();
        marketAdapter.addGroup("", marketProductList);
        // This is where a successful request releases the loading guard.
        marketAdapter.setLoadingMore(false);
        marketListView.getListView().requestLayout();
        if (!isGettingMore) {
            marketListView.getListView().setSelection(0);
        }

        if (marketProductList.size() > 0) {
            marketListView.setStatus(CommonListView.ListStatus.IDLE);
            
            // After the enlarged first page, the list jumps to position 49 and the page counter is
            // converted to 20-item pages. Example: a 60-item first page leaves marketPage at 2, so
            // (2 - 1) * 60 / 20 + 1 gives 4, and the next load more asks for page 4 of size 20,
            // which starts after the first 60 items.
            if(lookmore){
            	marketListView.getListView().setSelection(49);
            	lookmore=false;
            	marketPage = (marketPage - 1) * DATA_SIZE / 20 + 1;
            	DATA_SIZE = 20;
            }
        } else {
        	// An empty result shows the no-content status instead of the list.
        	marketListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
        }
        
    }
    
    private void initMarketScreenView() {
        marketNewSaleSpinnerLayout = (RelativeLayout) findViewById(R.id.market_screen_new_sale_layout);
        marketNewSaleSpinner = (TextView) findViewById(R.id.market_screen_new_sale);
        marketHotSpinnerLayout = (RelativeLayout) findViewById(R.id.market_screen_hot_layout);
        marketHotSpinner = (TextView) findViewById(R.id.market_screen_hot);
        marketPriceDownSpinnerLayout = (RelativeLayout) findViewById(R.id.market_screen_price_down_range_layout);
        marketPriceDownSpinner = (TextView) findViewById(R.id.market_screen_price_down_range);
        
        marketNewSaleSpinner.setTextColor(getResources().getColor(R.color.text_blue));
        marketNewSaleSpinnerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (marketAdapter.isLoadingMore()) {
                    Toast.makeText(MarketLowestProductActivity.this, "正在加载,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                // Each tab compares its key by reference and, when it changes, stores the new key,
                // reloads the first page and recolours the tabs.
                if (marketOrderBy !="time_sort") {
                    marketOrderBy = "time_sort";
                    loadNewSaleData(false, false);
                    updateMarketScreenView(0);
                }
               
            }
            
        });
        marketHotSpinnerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Like the other tabs, a tap is refused while a request is running.
                if (marketAdapter.isLoadingMore()) {
                    Toast.makeText(MarketLowestProductActivity.this, "正在加载,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                if (marketOrderBy !="random_sort") {
                    marketOrderBy = "random_sort";
                    loadNewSaleData(false, false);
                    updateMarketScreenView(1); 
                }
            }
            
        });
        marketPriceDownSpinnerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (marketAdapter.isLoadingMore()) {
                    Toast.makeText(MarketLowestProductActivity.this, "正在加载,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                if (marketOrderBy !="price_range") {
                    marketOrderBy = "price_range";
                    loadNewSaleData(false, false);
                    updateMarketScreenView(2);
                }
            }
            
        });
        
    }
    
    private void updateMarketScreenView(int num) {
        // All three tabs are reset to black before the selected one is set to blue; a number other
        // than 0, 1 or 2 leaves all three black.
        marketNewSaleSpinner.setTextColor(getResources().getColor(R.color.text_black));
        marketHotSpinner.setTextColor(getResources().getColor(R.color.text_black));
        marketPriceDownSpinner.setTextColor(getResources().getColor(R.color.text_black));

        if (num == 0) {
            marketNewSaleSpinner.setTextColor(getResources().getColor(R.color.text_blue));
        } else if (num == 1) {
            marketHotSpinner.setTextColor(getResources().getColor(R.color.text_blue));
        } else if (num == 2) {
            marketPriceDownSpinner.setTextColor(getResources().getColor(R.color.text_blue));
        }
    }

    @Override
    public void onBackPressAndShowContent() {
        // Going back from the side menu throws away staged filter choices, as the cancel button
        // does.
        resetFilter();
    }

    @Override
    public void onBackPressed() {
        // Back leaves through the tab host screen at index 0 instead of the default back
        // behaviour.
        ActivityUtility.gotoTabHostActivity(MarketLowestProductActivity.this,0);
    }
}
