/*
 * Shows a pageable list of Tmall sale products, filtered by category, brand and price range and
 * ordered by update time, sales count or price, with optional free shipping and a keyword search.
 * Every filter or sort change stores its value in a field and calls loadTaobaoSaleData. That
 * method sends one GetTaobaoSaleDataOperation built from the current fields, and its callback
 * either replaces or extends the product list. On a fresh load the callback also rebuilds the
 * slide menu's price, category and brand groups from the response. The adapter's loading-more flag
 * works as a busy lock: it is set when a request starts, and it is cleared when the list is
 * redrawn or the request fails.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanSlideMenuNetworkActivity;
import com.gallavan.app.Adapter.ScreenExpandableListAdapter;
import com.gallavan.app.Adapter.TaobaoSaleProductListAdapter;
import com.gallavan.app.Dialog.SearchProductDialog;
import com.gallavan.app.Model.ScreenChildItemData;
import com.gallavan.app.Model.ScreenItemData;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetTaobaoSaleDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;
import com.gallavan.app.View.ScreenExpandableListView;

import java.util.ArrayList;

/**
 * Activity whose slide menu holds the expandable filter list; the sort bar and search row live in
 * the main layout.
 */
public class TmallProductActivity extends GallaVanSlideMenuNetworkActivity {
    /**
     * Page size sent with every request.
     */
    private static final int DATA_SIZE = 20;
    /**
     * Ten minutes in milliseconds (10 * 60 * 1000 = 600000); onResume resets the filters and
     * reloads once this much time has passed since the last request started.
     */
    private static final long UPDATE_TAOBAO_PERIOD = 10 * 60 * 1000;
    /**
     * Set to the current time whenever a request actually starts, so the load from onCreate keeps
     * the first onResume from reloading.
     */
    private long lastUpdateTaobaoTime = 0;

    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_NAME = "category_name";

    /**
     * Next page to request; reset to 1 for a fresh load and increased only after a successful
     * response, so after the first page arrives a load-more asks for page 2.
     */
    private int tmallPage = 1;
    /**
     * Stays null until the first successful fresh load; load-more appends to it.
     */
    private ArrayList<GetTaobaoSaleDataOperation.ShowProduct> tmallProductList;
    private TaobaoSaleProductListAdapter tmallAdapter;
    /**
     * Empty means no category filter; the "全部分类" child sets it back to empty.
     */
    private String tmallClassId = "";
    private String tmallClassName = "";
    /**
     * Brands are filtered by name, because every brand child is given an empty id.
     */
    private String tmallBrandName = "";
    /**
     * Sort key sent to the server: "update_time", "sales_cnt" or "price".
     */
    private String tmallOrderBy = "update_time";
    /**
     * Starts empty, so the first tap on the price sort sets it to "asc" and later taps alternate
     * it with "desc".
     */
    private String tmallPriceOrder = "";
    /**
     * Price bounds are in hundredths of a yuan (1000 is shown as 10 元).
     */
    private Integer priceMin = 0;
    /**
     * Null means no upper bound; a filter child with max "0" maps to null.
     */
    private Integer priceMax = null;
    private final String ASC = "asc";
    private final String DESC = "desc";
    /**
     * Free-shipping filter sent with the request, toggled between 0 and 1.
     */
    private int freePost = 0;
    private ScreenExpandableListAdapter tmallScreenAdapter;
    /**
     * Filter groups in a fixed order: index 0 price, 1 category, 2 brand; onChildClick relies on
     * these indexes.
     */
    private ArrayList<ScreenItemData> tmallScreenList = new ArrayList<ScreenItemData>();
    private ScreenExpandableListView tmallScreenListView;
    private CommonRefreshableListView tmallListView;
    private LinearLayout searchKeywordLinerLayout;
    private TextView searchKeywordView;
    /**
     * Search keyword passed with every request; the close button on the keyword row sets it to
     * empty.
     */
    private String keyword;
    private SearchProductDialog searchDialog;

    //筛选sub菜单
    private RelativeLayout newSaleSubScreenLayout;
    private TextView newSaleSubScreen;
    private RelativeLayout salesVolumeSubScreenLayout;
    private TextView salesVolumeSubScreen;
    private RelativeLayout priceDownSubScreenLayout;
    private TextView priceDownSubScreen;
    private ImageView priceOrderSubScreen;
    private RelativeLayout freeShippingSubScreenLayout;
    private TextView freeShippingSubScreen;

    /**
     * Builds the views, wires all listeners, applies any category passed in the intent, and starts
     * the first load; the adapter must exist before any listener can call isLoadingMore.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSlidingMenu().setMode(1);
        getSlidingMenu().setTouchModeAbove(1);

        setContentView(R.layout.tmall_product_view);
        //top
        findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //搜索筛选条件
        searchKeywordLinerLayout = (LinearLayout)findViewById(R.id.search_product_keyword_liner_view);
        searchKeywordView = (TextView)findViewById(R.id.liner_keyword);

        //搜索
        searchDialog = new SearchProductDialog(TmallProductActivity.this);
        // Both the search button and the keyboard's done action store the keyword, reload from
        // page 1 and show the keyword row.
        searchDialog.setOnSearchButtonClickListener(new SearchProductDialog.OnSearchButtonClickListener() {
                    @Override
                    public void onClick(String searchEdit) {
                        keyword = searchEdit;
                        loadTaobaoSaleData(false, false);
                        //显示筛选条件
                        searchKeywordLinerLayout.setVisibility(View.VISIBLE);
                        searchKeywordView.setText(keyword);
                    }
                }
        );
        searchDialog.setOnSearchSoftKeyActionDoneClickListener(new SearchProductDialog.OnSearchSoftKeyActionDoneClickListener() {
            @Override
            public void onClick(String searchEdit) {
                keyword = searchEdit;
                loadTaobaoSaleData(false, false);
                //显示筛选条件
                searchKeywordLinerLayout.setVisibility(View.VISIBLE);
                searchKeywordView.setText(keyword);
            }
        });

        findViewById(R.id.liner_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏筛选条件
                keyword = "";
                // Load-more may have been turned off by a last page of search results, so it is
                // enabled again before reloading without the keyword.
                tmallListView.getListView().setLoadMoreEnabled(true);
                loadTaobaoSaleData(false, false);
                searchKeywordLinerLayout.setVisibility(View.GONE);
            }
        });

        //右上角配置按钮和搜索按钮
        findViewById(R.id.screen_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  // The filter menu can't open while a request is running, because its lists are
                  // rebuilt when the request finishes.
                  if (tmallAdapter.isLoadingMore()) {
                      Toast.makeText(TmallProductActivity.this, "正在刷新,请稍后", Toast.LENGTH_SHORT).show();
                  } else {
                      toggle();
                  }
            }
        });

        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDialog.showDialog();
            }
        });
        // A category id and name passed in the intent preselect the category filter before the
        // first request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(CATEGORY_ID)) {
            String cid = bundle.getString(CATEGORY_ID);
            String classTitle = bundle.getString(CATEGORY_NAME);
            setTmallClassId(cid);
            setTmallClassName(classTitle);
        }

        // Retry after an error reloads from page 1; pull-to-refresh reloads with force set;
        // scrolling to the end asks for the next page.
        tmallListView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadTaobaoSaleData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both callbacks skip the request while one is running, so pages are not fetched
                // twice.
                if (!tmallAdapter.isLoadingMore()) {
                    loadTaobaoSaleData(false, true);
                }
            }

            @Override
            public void onLoadMore() {
                if (!tmallAdapter.isLoadingMore()) {
                    loadTaobaoSaleData(true, false);
                }
            }
        });

        tmallListView.getListView().setRefreshEnabled(true);
        tmallListView.getListView().setLoadMoreEnabled(true);
        tmallAdapter = new TaobaoSaleProductListAdapter(this);
        tmallListView.getListView().setAdapter(tmallAdapter);

        // The filter list lives in the slide menu view; its children are filled in the success
        // callback of each fresh load.
        tmallScreenListView = (ScreenExpandableListView) screenView.findViewById(R.id.slide_menu_screen_list_view);
        tmallScreenListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                try {
                    // A price child id is "min,max"; "0,0" gives priceMin 0 and priceMax null (all
                    // prices), while "1000,5000" gives 1000 and 5000.
                    if (groupPosition == 0) {//价钱范围
                        String[] itemIds = tmallScreenList.get(groupPosition).getChildItem(childPosition).getChildItemId().split(",");
                        setPriceMin(Integer.parseInt(itemIds[0]));
                        setPriceMax(itemIds[1].equals("0") ? null : Integer.parseInt(itemIds[1]));
                        loadTaobaoSaleData(false, false);
                    }
                    //选不同的分类
                    if (groupPosition == 1) {//分类id
                        // The id and name are both kept: the id is sent to the server, and the
                        // name titles the group and hides the chosen category from its children.
                        setTmallClassId(tmallScreenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
                        setTmallClassName(tmallScreenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                        loadTaobaoSaleData(false, false);
                    } else if (groupPosition == 2) {//品牌
                        setTmallBrandName(tmallScreenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                        loadTaobaoSaleData(false, false);
                    }
                } catch (Exception e) {
                }
                // Returning false leaves the group's normal child-click handling to the list view.
                return false;
            }

        });

        initSubScreenView();

        // This first load also stamps lastUpdateTaobaoTime, so onResume right after creation
        // doesn't reload again.
        loadTaobaoSaleData(false, false);
    }

    //筛选sub菜单
    private void initSubScreenView() {
        // Finds the sort and free-shipping controls above the list; each handler refuses to act
        // while a request is running.
        this.newSaleSubScreenLayout = (RelativeLayout)findViewById(R.id.screen_new_sale_layout);
        this.newSaleSubScreen = (TextView)findViewById(R.id.screen_new_sale);
        this.salesVolumeSubScreenLayout= (RelativeLayout)findViewById(R.id.screen_sales_volume_layout);
        this.salesVolumeSubScreen = (TextView)findViewById(R.id.screen_sales_volume);
        this.priceDownSubScreenLayout = (RelativeLayout)findViewById(R.id.screen_price_down_range_layout);
        this.priceDownSubScreen = (TextView)findViewById(R.id.screen_price_down_range);
        this.priceOrderSubScreen = (ImageView)findViewById(R.id.screen_price_order);
        this.freeShippingSubScreenLayout = (RelativeLayout)findViewById(R.id.screen_free_shipping_layout);
        this.freeShippingSubScreen = (TextView)findViewById(R.id.screen_free_shipping);

        // Update time is the starting sort, so its label starts highlighted.
        newSaleSubScreen.setTextColor(getResources().getColor(R.color.text_blue));

        this.newSaleSubScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tmallAdapter.isLoadingMore()) {
                    Toast.makeText(TmallProductActivity.this, "正在加载,请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    //请求数据
                    if(tmallOrderBy == "update_time") return;
                    // Choosing a sort clears free shipping, which matches updateSubScreenView
                    // turning the free-shipping label black.
                    tmallOrderBy = "update_time";
                    freePost = 0;
                    loadTaobaoSaleData(false,false);
                    updateSubScreenView(0);
                }
            }
        });

        this.salesVolumeSubScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tmallAdapter.isLoadingMore()) {
                    Toast.makeText(TmallProductActivity.this, "正在加载,请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    //请求数据
                    if(tmallOrderBy == "sales_cnt") return;
                    tmallOrderBy = "sales_cnt";
                    freePost = 0;
                    loadTaobaoSaleData(false,false);
                    updateSubScreenView(1);
                }
            }
        });

        this.priceDownSubScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tmallAdapter.isLoadingMore()) {
                    Toast.makeText(TmallProductActivity.this, "正在加载,请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    //请求数据
                    tmallOrderBy = "price";
                    freePost = 0;
                    // Each tap on the price sort flips the direction and reloads, even when price
                    // was already the sort key.
                    if(tmallPriceOrder == "asc") {
                        tmallPriceOrder = "desc";
                    }else {
                        tmallPriceOrder = "asc";
                    }
                    loadTaobaoSaleData(false,false);
                    updateSubScreenView(2);
                }
            }
        });

        this.freeShippingSubScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tmallAdapter.isLoadingMore()) {
                    Toast.makeText(TmallProductActivity.this, "正在加载,请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    //请求数据
                    if(freePost == 0) {
                        // Free shipping toggles on its own and keeps the current sort; only its
                        // own label color changes.
                        freePost = 1;
                        freeShippingSubScreen.setTextColor(getResources().getColor(R.color.text_blue));
                        loadTaobaoSaleData(false,false);
                    }else if(freePost == 1) {
                        freePost = 0;
                        freeShippingSubScreen.setTextColor(getResources().getColor(R.color.text_black));
                        loadTaobaoSaleData(false,false);
                    }
                }
            }
        });
    }

    //重置字体颜色
    private void updateSubScreenView( int state ){

        // Sets all four labels black, then highlights the one for state 0 (new), 1 (sales) or 2
        // (price); any other value leaves all of them black.
        newSaleSubScreen.setTextColor(getResources().getColor(R.color.text_black));
        salesVolumeSubScreen.setTextColor(getResources().getColor(R.color.text_black));
        priceDownSubScreen.setTextColor(getResources().getColor(R.color.text_black));
        freeShippingSubScreen.setTextColor(getResources().getColor(R.color.text_black));

        if(state == 0) {
            newSaleSubScreen.setTextColor(getResources().getColor(R.color.text_blue));
        }else if(state == 1) {
            salesVolumeSubScreen.setTextColor(getResources().getColor(R.color.text_blue));
        }else if(state == 2) {
            priceDownSubScreen.setTextColor(getResources().getColor(R.color.text_blue));
            // The arrow shows the price direction that loadTaobaoSaleData has just requested.
            if(tmallPriceOrder == "asc"){
                priceOrderSubScreen.setBackgroundResource(R.drawable.arrow_up);
            }else {
                priceOrderSubScreen.setBackgroundResource(R.drawable.arrow_down);
            }
        }

    }

    /**
     * These setters only store values; callers must call loadTaobaoSaleData afterwards for the
     * change to take effect.
     */
    public void setTmallClassId(String classId) {
        this.tmallClassId = classId;
    }

    public void setTmallClassName(String className) {
        this.tmallClassName = className;
    }
    public void setTmallBrandName(String brandName) {
        this.tmallBrandName = brandName;

    }

    public Integer getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(Integer priceMin) {
        this.priceMin = priceMin;
    }

    public Integer getPriceMax() {
        return priceMax;
    }

    /**
     * Pass null to remove the upper price bound.
     */
    public void setPriceMax(Integer priceMax) {
        this.priceMax = priceMax;
    }

    /**
     * Fetches a page with the current filters. When loadingMore is false it restarts at page 1 and
     * clears the list. Then force true means pull-to-refresh, with the list kept usable. Force
     * false shows a full loading state and locks the slide menu. If a request is already running,
     * the call does nothing.
     */
    public void loadTaobaoSaleData(final boolean loadingMore, final boolean force) {
        // The adapter flag is the single busy lock for every caller; showTmallListView or the
        // failure callback clears it.
        if (!tmallAdapter.isLoadingMore()) {
            lastUpdateTaobaoTime = System.currentTimeMillis();
            tmallAdapter.setLoadingMore(true);

            // The menu is closed so the user sees the list being reloaded.
            if( getSlidingMenu().isMenuShowing()){
                getSlidingMenu().showContent();
            }
            if (!loadingMore) {
                tmallPage = 1;
                if(tmallProductList != null) {
                    tmallProductList.clear();
                }
                if (!force) {
                    getSlidingMenu().setSlidingEnabled(false);
                    tmallListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
                }else{
                    tmallListView.setStatus(CommonListView.ListStatus.REFRESH, R.string.pull_to_refresh_refreshing_label);
                    tmallListView.getListView().setLoadMoreEnabled(true);

                }

            }
            // All filter fields are read now, when the request is built; changes made while it
            // runs apply only to the next request.
            getScheduler().sendOperation(new GetTaobaoSaleDataOperation(tmallClassId, tmallBrandName, tmallPage, DATA_SIZE, loadingMore,tmallOrderBy,tmallPriceOrder,priceMin,priceMax,freePost,keyword, new WebOperation.WebOperationCallback() {
                @Override
                public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
                    tmallListView.getListView().setLoadMoreEnabled(true);

                    // A missing response body is handled like a failed request, which clears the
                    // busy flag and shows the error state.
                    GetTaobaoSaleDataOperation.TaobaoSaleShowData result = (GetTaobaoSaleDataOperation.TaobaoSaleShowData) data.getResponseContent();
                    if (result == null) {
                        operationExecutedFailed(operation, null);
                        return;
                    }
                    // The page moves forward only after data arrives, so a failed load-more
                    // retries the same page.
                    tmallPage++;
                    // If the server reports no more pages, load-more stays off until a fresh load
                    // or refresh turns it back on.
                    if (!result.hasMore()) {
                        tmallListView.getListView().setLoadMoreEnabled(false);
                    }

                    // A fresh load replaces the product list and rebuilds the three filter groups
                    // from the response, in the same order that onChildClick expects.
                    if (!loadingMore) {
                        getSlidingMenu().setSlidingEnabled(true);
                        tmallProductList = result.productList;
                        tmallScreenList .clear();
                        //价格范围显示
                        String priceGroupTitle = "";
                        // Examples: 0 and null give "价格"; 0 and 1000 give "价格:10 元以下"; 2000 and
                        // 5000 give "价格:20 - 50元" by integer division by 100.
                        if( priceMin == 0 && priceMax == null ) {
                            priceGroupTitle = "价格" ;
                        }else if( priceMin == 0  && priceMax == 1000 ) {
                            priceGroupTitle = "价格:10 元以下";
                        }else if( priceMin == 10000) {
                            priceGroupTitle = "价格:100 元以上";
                        }else {
                            priceGroupTitle = "价格:" + (priceMin / 100) + " - " + (priceMax / 100) + "元";
                        }
                        ScreenItemData priceScreenItem = new ScreenItemData(priceGroupTitle,5);
                        ArrayList<ScreenChildItemData> priceChild = new ArrayList<ScreenChildItemData>();
                        for (int i = 0; i < result.priceList.size(); i++) {
                            ScreenChildItemData priceItem = new ScreenChildItemData();
                            // The id keeps the raw bounds so onChildClick can split and parse them
                            // later.
                            priceItem.setChildItemId(result.priceList.get(i).priceMin + "," + result.priceList.get(i).priceMax);
                            if (result.priceList.get(i).priceMin == 0 && result.priceList.get(i).priceMax == 0) {
                                priceItem.setChildItemName("全部");
                            } else if (result.priceList.get(i).priceMin == 0 && result.priceList.get(i).priceMax == 1000) {
                                priceItem.setChildItemName("10 元以下");
                            } else if (result.priceList.get(i).priceMin == 10000) {
                                priceItem.setChildItemName("100 元以上");
                            } else {
                                priceItem.setChildItemName(result.priceList.get(i).priceMin / 100 + " - " + result.priceList.get(i).priceMax / 100 + " 元");
                            }
                            priceChild.add(priceItem);
                        }
                        priceScreenItem.addAllChild(priceChild);
                        tmallScreenList.add(priceScreenItem);

                        //分类
                        String classGroupTitle = "";
                        // A selected category other than "全部分类" goes into the group title, and a
                        // "全部分类" child with an empty id is added first so the user can clear it.
                        if (!TextUtils.isEmpty(tmallClassName) && !tmallClassName.equals("全部分类") ) {
                            classGroupTitle = "分类:" + tmallClassName;
                        } else {
                            classGroupTitle = "分类";
                        }
                        ScreenItemData classScreenItem = new ScreenItemData(classGroupTitle,0);
                        ArrayList<ScreenChildItemData> classChild = new ArrayList<ScreenChildItemData>();
                        if (!TextUtils.isEmpty(tmallClassName) && !tmallClassName.equals("全部分类") ) {
                            ScreenChildItemData childClassItem = new ScreenChildItemData();
                            childClassItem.setChildItemId("");//全部分类id为空
                            childClassItem.setChildItemName("全部分类");
                            classChild.add(childClassItem);
                        }
                        for (int i = 0; i < result.classList.size(); i++) {
                            // The category that is already selected is left out of its own
                            // choices.
                            if (TextUtils.isEmpty(tmallClassName) || (!tmallClassName.equals(result.classList.get(i).className))) {
                                ScreenChildItemData childClassItem = new ScreenChildItemData();
                                childClassItem.setChildItemId(result.classList.get(i).classId);
                                childClassItem.setChildItemName(result.classList.get(i).className);
                                if (!TextUtils.isEmpty(result.classList.get(i).sum)) {
                                    childClassItem.setChildItemSum(result.classList.get(i).sum);
                                }
                                classChild.add(childClassItem);
                            }
                        }
                        classScreenItem.addAllChild(classChild);
                        tmallScreenList.add(classScreenItem);

                        //品牌
                        String brandGroupTitle = "";
                        if (!TextUtils.isEmpty(tmallBrandName) && !tmallBrandName.equals("全部品牌") ) {
                            brandGroupTitle = "品牌:" + tmallBrandName;
                        } else {
                            brandGroupTitle = "品牌";
                        }
                        ScreenItemData brandScreenItem = new ScreenItemData(brandGroupTitle,2);
                        ArrayList<ScreenChildItemData> brandChild = new ArrayList<ScreenChildItemData>();
                        if (!TextUtils.isEmpty(tmallBrandName) && !tmallBrandName.equals("全部品牌")) {//全部品牌
                            ScreenChildItemData childBrandItem = new ScreenChildItemData();
                            childBrandItem.setChildItemId("");//全部品牌id为空
                            childBrandItem.setChildItemName("全部品牌");
                            brandChild.add(childBrandItem);
                        }
                        for (int i = 0; i < result.brandList.size(); i++) {
                            // The brand group follows the same pattern as categories: the selected
                            // brand is shown in the title, a "全部品牌" child is added to clear it,
                            // and the selected brand is left out of the choices.
                            if (TextUtils.isEmpty(tmallBrandName) || (!tmallBrandName.equals(result.brandList.get(i).brandName))) {
                                ScreenChildItemData childBrandItem = new ScreenChildItemData();
                                childBrandItem.setChildItemId("");
                                childBrandItem.setChildItemName(result.brandList.get(i).brandName);

                                brandChild.add(childBrandItem);
                            }
                        }
                        brandScreenItem.addAllChild(brandChild);
                        tmallScreenList.add(brandScreenItem);

                        // A new adapter is built on each fresh load, because the group list was
                        // cleared and filled again above.
                        tmallScreenAdapter = new ScreenExpandableListAdapter(TmallProductActivity.this, tmallScreenList);
                        tmallScreenListView.setGroupIndicator(null);
                        tmallScreenListView.setAdapter(tmallScreenAdapter);

                        // The price group opens only when the response has price choices.
                        if(result.priceList.size() != 0) {
                            tmallScreenListView.expandGroup(0);//展开价格数据
                        }
                    } else {
                        // Load-more appends the new page to the list from earlier pages.
                        tmallProductList.addAll(result.productList);
                    }
                    showTmallListView(loadingMore);

                    // The list's loading widgets are ended according to how the load started: a
                    // load-more ends the footer, and a forced refresh ends the pull header.
                    if (loadingMore && !force) {
                        tmallListView.getListView().onLoadMoreComplete();
                    }
                    if(!loadingMore && force){
                        tmallListView.getListView().onRefreshComplete();
                    }
                }

                @Override
                public void operationExecutedFailed(WebOperation operation, Exception exception) {
                    // Clearing the busy lock lets retry, refresh and the filters work again.
                    tmallAdapter.setLoadingMore(false);
                    // A failed fresh load replaces the list with an error view that offers retry;
                    // a failed load-more keeps the rows already shown and only shows a toast.
                    if (!loadingMore) {
                        tmallListView.setStatus(CommonListView.ListStatus.ERROR,R.string.loading_fail);
                    } else {
                        Toast.makeText(TmallProductActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
                        ((BaseAdapter) tmallListView.getListView().getAdapter()).notifyDataSetChanged();
                    }

                    if (loadingMore) {
                        tmallListView.getListView().onLoadMoreComplete();
                    }
                    if(force){
                        tmallListView.getListView().onRefreshComplete();
                    }
                }
            }));
        }
    }

    /**
     * Redraws the adapter from the whole product list and clears the busy lock. It scrolls to the
     * top only for a fresh load, and it shows the empty state when the list has no items.
     */
    private void showTmallListView(boolean showMore) {
        tmallAdapter.clear();
        tmallAdapter.addGroup("", tmallProductList);
        tmallAdapter.setLoadingMore(false);

        tmallListView.getListView().requestLayout();
        if (!showMore) {
            tmallListView.getListView().setSelection(0);
        }
         if(tmallProductList.size() > 0) {
            tmallListView.setStatus(CommonListView.ListStatus.IDLE);
        }else {
            tmallListView.setStatus(CommonListView.ListStatus.EMPTY,R.string.no_content);
        }
    }

    /**
     * Resets the category, brand, sort and free shipping to their defaults, then reloads; the
     * price range, price direction and keyword keep their values.
     */
    private void updateTaobaoContent(){
        tmallClassId = "";
        // The name "全部分类" counts as no category, so the category group title goes back to plain
        // "分类".
        tmallClassName = "全部分类";
        tmallBrandName = "全部品牌";
        tmallPage = 1;

        //按更新时间排序
        freePost = 0;
        tmallOrderBy = "update_time";
        //重置排序按钮颜色
        newSaleSubScreen.setTextColor(getResources().getColor(R.color.text_blue));
        salesVolumeSubScreen.setTextColor(getResources().getColor(R.color.text_black));
        priceDownSubScreen.setTextColor(getResources().getColor(R.color.text_black));
        freeShippingSubScreen.setTextColor(getResources().getColor(R.color.text_black));

        loadTaobaoSaleData(false, false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        long currentTime = System.currentTimeMillis();
        // Reloads only when more than UPDATE_TAOBAO_PERIOD has passed since the last request
        // started; the time is stamped here too, so the check uses this moment.
        if ((currentTime - lastUpdateTaobaoTime) > UPDATE_TAOBAO_PERIOD) {
            lastUpdateTaobaoTime = currentTime;
            updateTaobaoContent();
        }
    }

    /**
     * Back always goes to the first tab of the tab host instead of simply closing this screen.
     */
    @Override
    public void onBackPressed() {
        ActivityUtility.gotoTabHostActivity(this,0);
    }


}
