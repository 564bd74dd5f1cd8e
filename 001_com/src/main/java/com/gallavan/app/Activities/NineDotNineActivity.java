/*
 * Shows a paged list of nine-point-nine products and lets the user narrow it by category, price
 * band and market. loadData sends one GetNineDotNineOperation built from the applied filters in
 * param, and its callback either replaces or appends to products before showListView rebuilds the
 * adapter. The adapter's loading flag acts as the single busy lock: new requests, the filter menu
 * and category changes all check it, and a category change made while busy is deferred through
 * reloadPending. The slide menu edits a pending copy, paramCache, which setFilter copies into
 * param and resetFilter restores from param; both copies draw highlights on the one shared
 * screenList.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanSlideMenuNetworkActivity;
import com.gallavan.app.Adapter.NineDotNineAdapter;
import com.gallavan.app.Adapter.ScreenExpandableListAdapter;
import com.gallavan.app.Model.FilterItem;
import com.gallavan.app.Model.ScreenChildItemData;
import com.gallavan.app.Model.ScreenItemData;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetNineDotNineOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;
import com.gallavan.app.View.ScreenExpandableListView;
import com.gallavan.app.View.ScrollFilterView;

import java.util.ArrayList;

public class NineDotNineActivity extends GallaVanSlideMenuNetworkActivity implements ScrollFilterView.ScrollFilterViewDelegate{

    /**
     * Page size sent with every request; the server's hasMore flag, not this count, decides
     * whether load-more stays enabled.
     */
    private final int DATASIZE = 20;
    private ImageView leftBtn;
    private RelativeLayout scrollFilterView;
    private ScrollFilterView scrollFilter;
    private NineDotNineAdapter adapter;
    private ArrayList<GetNineDotNineOperation.Product> products;
    private CommonRefreshableListView listView;
    /**
     * Next page to request; reset to 1 for a fresh or refreshed load and advanced only after a
     * successful response.
     */
    private int currentPage = 1;
    /**
     * Set when a category is picked while a request is running; the finishing callback then starts
     * one fresh load with the new classID.
     */
    private boolean reloadPending = false;


    private ScreenExpandableListView screenListView;
    private ScreenExpandableListAdapter screenAdapter;
    private ArrayList<ScreenItemData> screenList;
    private TextView filterFlag;
    private Button cancelBtn;
    private Button rightBtn;
    private Button clearAllBtn;

    /**
     * Filters currently applied to requests; only setFilter changes its price and market indices.
     */
    private Param param = new Param();
    /**
     * Selections made in the open slide menu but not yet applied; cancel or back copies param's
     * indices back into it.
     */
    private Param paramCache = new Param();
    public static final String SEARCH_KEYWORD = "search_keyword";

    /**
     * Holds one set of request filters; its setters also update titles and highlights in the
     * shared screenList, so they need initScreenData to have built the groups first.
     */
    private class Param
    {
        /**
         * Toggles the price choice: picking the selected row again falls back to row 0 ("全部").
         * Example: selected 2, tap 2 gives 0 and title "价格"; tap 3 instead gives 3 and title
         * "价格：20-50元". The old row is unhighlighted first and the resulting row highlighted last.
         */
        public void setPriceSelected(int priceSelectedIndex)
        {
            ((ScreenItemData)screenList.get(0)).getChildItem(this.priceSelectedIndex).setHighlighted(false);
            if (this.priceSelectedIndex == priceSelectedIndex) {
                this.priceSelectedIndex = 0;
            } else {
                this.priceSelectedIndex = priceSelectedIndex;
            }
            // Row 0 means no price filter, so the group title returns to its plain label and loses
            // its highlight.
            if (this.priceSelectedIndex == 0)
            {
                ((ScreenItemData)screenList.get(0)).setGroupItemTitle("价格");
                ((ScreenItemData)screenList.get(0)).setHighlighted(false);
            }
            else
            {
                ((ScreenItemData)screenList.get(0)).setGroupItemTitle("价格：" + ((ScreenItemData)screenList.get(0)).getChildItem(priceSelectedIndex).getChildItemName());
                ((ScreenItemData)screenList.get(0)).setHighlighted(true);
            }
            ((ScreenItemData)screenList.get(0)).getChildItem(this.priceSelectedIndex).setHighlighted(true);
        }
        /**
         * Same toggle as setPriceSelected, for group 1, where row 0 means any market.
         */
        public void setMarketSelected(int marketSelectedIndex)
        {
            ((ScreenItemData)screenList.get(1)).getChildItem(this.marketSelectedIndex).setHighlighted(false);
            if (this.marketSelectedIndex == marketSelectedIndex) {
                this.marketSelectedIndex = 0;
            } else {
                this.marketSelectedIndex = marketSelectedIndex;
            }
            if (this.marketSelectedIndex == 0)
            {
                ((ScreenItemData)screenList.get(1)).setGroupItemTitle("商城");
                ((ScreenItemData)screenList.get(1)).setHighlighted(false);
            }
            else
            {
                ((ScreenItemData)screenList.get(1)).setGroupItemTitle("商城：" + ((ScreenItemData)screenList.get(1)).getChildItem(marketSelectedIndex).getChildItemName());
                ((ScreenItemData)screenList.get(1)).setHighlighted(true);
            }
            ((ScreenItemData)screenList.get(1)).getChildItem(this.marketSelectedIndex).setHighlighted(true);
        }

        /**
         * Market child id sent as-is: empty for every market or "1" for the one other row.
         */
        String isTmall = "";
        int marketSelectedIndex = 0;
        String classID = "";
        /**
         * Price bounds taken from the price row id by setFilter; empty means no bound.
         */
        String pMin = "";
        String pMax = "";
        int priceSelectedIndex = 0;

        String keyword = "";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSlidingMenu().setMode(1);
        getSlidingMenu().setTouchModeAbove(1);
        setContentView(R.layout.nine_dot_nine_activity);
        initView();
        // The first load uses the default filters, plus a keyword if the intent carried one.
        loadData(false, false);
    }

    /**
     * loadMore appends the next page; otherwise the list restarts at page 1, and isRefresh picks
     * pull-to-refresh status over the full loading screen.
     */
    private void loadData(final boolean loadMore,final boolean isRefresh)
    {
        // Only one request at a time; the flag is cleared in showListView on success or at the top
        // of the failure handler.
        if(adapter.isLoadingMore())
            return;
        adapter.setLoadingMore(true);
        if(getSlidingMenu().isMenuShowing()){
            getSlidingMenu().showContent();
        }
        // A fresh load disables sliding so the menu can't be opened mid-load; the success path
        // enables it again.
        if(!loadMore)
        {
            currentPage = 1;
            if(!isRefresh){
                getSlidingMenu().setSlidingEnabled(false);
                listView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
            }
            else
            {
                listView.setStatus(CommonListView.ListStatus.REFRESH, R.string.pull_to_refresh_refreshing_label);
                // On refresh the old rows are dropped right away and load-more is re-enabled,
                // since the reset page may have more results again.
                if(products != null)
                    products.clear();
                listView.getListView().setLoadMoreEnabled(true);
            }
        }
        // Every request carries all applied filters, so changing any one of them needs a fresh
        // load from page 1.
        getScheduler().sendOperation(new GetNineDotNineOperation(param.isTmall,param.classID,param.pMin,param.pMax,param.keyword,currentPage,DATASIZE,new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
                GetNineDotNineOperation.NineDotNine responseData = (GetNineDotNineOperation.NineDotNine)data.getResponseContent();
                if(responseData == null){
                    // A null body is handled as a failure, so the list shows an error instead of
                    // failing on the missing data.
                    operationExecutedFailed(operation, null);
                }
                else{
                    // Advanced once per success, so after the first page currentPage is 2 and the
                    // next load-more asks for page 2.
                    currentPage++;
                    if(responseData.hasMore()){
                        listView.getListView().setLoadMoreEnabled(true);
                    }
                    else{
                        listView.getListView().setLoadMoreEnabled(false);
                    }
                    if(!loadMore)
                    {
                        getSlidingMenu().setSlidingEnabled(true);
                        // A fresh load replaces the list and turns the response's category list
                        // into FilterItems for the category strip.
                        products = responseData.productList;
                        ArrayList<FilterItem> filters = new ArrayList<FilterItem>();

                        for(int i=0;i<responseData.classList.size();i++)
                        {
                            FilterItem item = new FilterItem();
                            item.setId(responseData.classList.get(i).classId);
                            item.setTitle(responseData.classList.get(i).className);
                            item.setSum(responseData.classList.get(i).sum);
                            filters.add(item);
                        }
                        // The category strip is filled only once, so the category list returned by
                        // later loads leaves it unchanged.
                        if (!scrollFilter.isDataLoaded()) {
                            scrollFilter.loadData(filters);
                        }
                    }
                    else
                    {
                        // Load-more appends to the existing list, which showListView then re-adds
                        // to the adapter as a whole.
                        products.addAll(responseData.productList);
                    }
                    showListView(loadMore);
                    if(loadMore && !isRefresh)
                    {
                        listView.getListView().onLoadMoreComplete();
                    }
                    else if(!loadMore && isRefresh)
                    {
                        listView.getListView().onRefreshComplete();
                    }
                    // Runs after showListView has cleared the loading flag; otherwise the deferred
                    // loadData would hit the busy check and return.
                    if(reloadPending)
                    {
                        reloadPending = false;
                        loadData(false, false);
                    }
                }
            }

            @Override
            public void operationExecutedFailed(WebOperation operation, Exception e) {
                // The flag is cleared first so the retry button, later scrolls and any deferred
                // reload below can start a new request.
                adapter.setLoadingMore(false);
                if(!loadMore)
                {
                    listView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);

                }
                else
                {
                    Toast.makeText(NineDotNineActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
                    listView.getListView().requestLayout();
                }
                // Both the load-more and the refresh spinners are stopped independently, so
                // whichever kind of request failed is closed.
                if(loadMore)
                {
                    listView.getListView().onLoadMoreComplete();
                }
                if(isRefresh)
                {
                    listView.getListView().onRefreshComplete();
                }
                if(reloadPending)
                {
                    reloadPending = false;
                    loadData(false, false);
                }
            }
        }));
    }

    /**
     * The adapter is rebuilt from the whole products list as one untitled group each time, not
     * patched with only the new rows.
     */
    protected void showListView(boolean loadMore) {
        adapter.clear();
        adapter.addGroup("", products);
        adapter.setLoadingMore(false);
        listView.getListView().requestLayout();
        if(!loadMore)
        {
            // After a fresh load or refresh the view scrolls back to the first row; load-more
            // keeps the scroll position.
            listView.getListView().setSelection(0);
        }
        if(products.size()>0)
            listView.setStatus(CommonListView.ListStatus.IDLE);
        else
            listView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
    }

    private void initView()
    {
        leftBtn = (ImageView)findViewById(R.id.btn_left);
        Bundle bundle = this.getIntent().getExtras();
        // An incoming search keyword is fixed for this screen's life: it changes the title and
        // makes the left button a back button.
        if(bundle != null && bundle.containsKey(SEARCH_KEYWORD))
        {
            param.keyword = bundle.getString(SEARCH_KEYWORD);
            ((TextView)findViewById(R.id.title)).setText("9块9包邮-"+param.keyword);
            leftBtn.setImageResource(R.drawable.icon_navigator_top_back);
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a keyword the left button opens search; with one it closes this screen
                // and goes back.
                if(param.keyword.equals(""))
                    ActivityUtility.gotoSearchActivity(NineDotNineActivity.this, 1);
                else
                    finish();
            }
        });
        // Retry repeats a full first-page load; refresh and load-more are ignored while a request
        // is running.
        listView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!adapter.isLoadingMore())
                    loadData(false, true);
            }

            @Override
            public void onLoadMore() {
                if(!adapter.isLoadingMore())
                    loadData(true, false);
            }
        });
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setLoadMoreEnabled(true);
        adapter = new NineDotNineAdapter(this);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The position is shifted by one to match adapter rows, and only Product items
                // open their url; other items do nothing.
                Object item = adapter.getItem(index-1);
                if(item instanceof GetNineDotNineOperation.Product)
                {
                    GetNineDotNineOperation.Product p = (GetNineDotNineOperation.Product)item;
                    ActivityUtility.gotoMyWebViewActivity(NineDotNineActivity.this,p.url,"");
                }
            }
        });
        scrollFilterView = (RelativeLayout)findViewById(R.id.scroll_filter_view);
        scrollFilter = new ScrollFilterView(this,scrollFilterView);
        scrollFilter.setDelegate(this);
        findViewById(R.id.btn_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter menu can't open during a load, because the menu state and the running
                // request both rely on param.
                if(adapter.isLoadingMore())
                    Toast.makeText(NineDotNineActivity.this,"正在刷新,请稍后",Toast.LENGTH_SHORT).show();
                else
                    showMenu();

            }
        });

        screenListView = (ScreenExpandableListView)screenView.findViewById(R.id.slide_menu_screen_list_view);
        screenListView.setGroupIndicator(null);
        screenListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView,
                                                View view, int groupPosition, int index, long l) {
                        // Menu taps change only paramCache; nothing is sent until the confirm
                        // button calls setFilter.
                        if(groupPosition == 0){
                            paramCache.setPriceSelected(index);
                        }
                        else if(groupPosition == 1)
                        {
                            paramCache.setMarketSelected(index);
                        }
                        screenAdapter.notifyDataSetChanged();
                        // Returning false leaves the click unconsumed, so the list's default
                        // child-click handling still runs.
                        return false;
                    }
                });
        initScreenData();
        filterFlag = (TextView)findViewById(R.id.navi_filter_flag);
        cancelBtn = (Button)screenView.findViewById(R.id.slide_menu_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel discards pending menu choices by restoring them from the applied filters
                // before closing the menu.
                resetFilter();
                showContent();
            }
        });
        rightBtn = (Button)screenView.findViewById(R.id.slide_menu_right);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFilter();
            }
        });
        clearAllBtn = (Button)screenView.findViewById(R.id.slide_menu_clear_all);
        clearAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAllFilter();
            }
        });
    }

    /**
     * Calling the toggles with 0 always ends at row 0: if 0 is selected it stays 0, otherwise 0 is
     * picked; only paramCache changes until confirmed.
     */
    private void clearAllFilter()
    {
        paramCache.setPriceSelected(0);
        paramCache.setMarketSelected(0);
        screenAdapter.notifyDataSetChanged();
    }

    private void setFilter()
    {
            // If nothing changed the menu just closes, and no request is made.
            if(param.priceSelectedIndex == paramCache.priceSelectedIndex && param.marketSelectedIndex == paramCache.marketSelectedIndex)
            {
                showContent();
            }
            else
            {
                param.priceSelectedIndex = paramCache.priceSelectedIndex;
                param.marketSelectedIndex = paramCache.marketSelectedIndex;
                // Price row ids are "min,max" pairs; empty means no price limit.
                String tmp = ((ScreenItemData)screenList.get(0)).getChildItem(paramCache.priceSelectedIndex).getChildItemId();
                if(tmp.equals(""))
                {
                    param.pMin = "";
                    param.pMax = "";
                }
                else
                {
                    String[] priceTmp = tmp.split(",");
                    param.pMin = priceTmp[0];
                    // A max of "0" means no upper bound: "10000,0" gives pMin "10000" and an empty
                    // pMax.
                    if(priceTmp[1].equals("0"))
                    {
                        param.pMax = "";
                    }
                    else{
                        param.pMax = priceTmp[1];
                    }
                }
                // The market filter is the selected row's id, so "全部" sends an empty value.
                param.isTmall = ((ScreenItemData)screenList.get(1)).getChildItem(paramCache.marketSelectedIndex).getChildItemId();
                checkFilter();
                loadData(false,false);
            }

    }

    /**
     * Re-selects in paramCache whichever indices differ from param. Calling a toggle with the
     * index already selected would reset it to 0, so equal indices are skipped.
     */
    private void resetFilter()
    {
        if(param.priceSelectedIndex != paramCache.priceSelectedIndex){
            paramCache.setPriceSelected(param.priceSelectedIndex);
        }
        if(param.marketSelectedIndex != paramCache.marketSelectedIndex)
        {
            paramCache.setMarketSelected(param.marketSelectedIndex);
        }
        screenAdapter.notifyDataSetChanged();
        checkFilter();
    }

    /**
     * The navigation filter label turns yellow while a price or market filter is applied and white
     * when neither is; category and keyword don't affect it.
     */
    private void checkFilter()
    {
        if(param.priceSelectedIndex != 0)
            filterFlag.setTextColor(0xffffff00);
        else if(param.marketSelectedIndex != 0)
            filterFlag.setTextColor(0xffffff00);
        else
            filterFlag.setTextColor(0xffffffff);
    }

    /**
     * Builds the two menu groups in fixed order, price then market, because the Param setters and
     * click handler reach them by position 0 and 1.
     */
    private void initScreenData()
    {
        screenList = new ArrayList<ScreenItemData>();

        ScreenItemData priceItem = new ScreenItemData("价格",5);
        ArrayList<ScreenChildItemData> childs = new ArrayList<ScreenChildItemData>();
        ScreenChildItemData newChildItem = new ScreenChildItemData();
        newChildItem.setChildItemId("");
        newChildItem.setChildItemName("全部");
        childs.add(newChildItem);
        newChildItem = new ScreenChildItemData();
        newChildItem.setChildItemId("0,1000");
        newChildItem.setChildItemName("10元以下");
        childs.add(newChildItem);
        newChildItem = new ScreenChildItemData();
        newChildItem.setChildItemId("1000,2000");
        newChildItem.setChildItemName("10-20元");
        childs.add(newChildItem);
        newChildItem = new ScreenChildItemData();
        newChildItem.setChildItemId("2000,5000");
        newChildItem.setChildItemName("20-50元");
        childs.add(newChildItem);
        newChildItem = new ScreenChildItemData();
        newChildItem.setChildItemId("5000,10000");
        newChildItem.setChildItemName("50-100元");
        childs.add(newChildItem);
        newChildItem = new ScreenChildItemData();
        // The last band has no upper limit, marked by 0 as its max, which setFilter turns into an
        // empty pMax.
        newChildItem.setChildItemId("10000,0");
        newChildItem.setChildItemName("100元以上");
        childs.add(newChildItem);
        priceItem.addAllChild(childs);
        screenList.add(priceItem);

        ScreenItemData marketItem = new ScreenItemData("商城",1);
        childs = new ArrayList<ScreenChildItemData>();
        newChildItem = new ScreenChildItemData();
        newChildItem.setChildItemId("");
        newChildItem.setChildItemName("全部");
        childs.add(newChildItem);
        ScreenChildItemData newChildItemTmall = new ScreenChildItemData();
        newChildItemTmall.setChildItemId("1");
        newChildItemTmall.setChildItemName("天猫");
        childs.add(newChildItemTmall);
        marketItem.addAllChild(childs);
        screenList.add(marketItem);

        screenAdapter = new ScreenExpandableListAdapter(this,screenList);
        screenListView.setAdapter(screenAdapter);
        // Only the price group starts expanded.
        screenListView.expandGroup(0);

        // With both indices already 0, these calls keep 0 and just set the starting titles and
        // highlights on the shared list.
        param.setPriceSelected(0);
        param.setMarketSelected(0);
    }

    @Override
    public void onScrollFilterViewSelected(boolean isSelected,FilterItem filterItem) {
        // Deselecting a category clears classID, so the next request is unfiltered by category.
        if (isSelected) {
            param.classID = filterItem.getId();
        } else {
            param.classID = "";
        }
        // A running request can't be stopped, so the reload is queued and started by that
        // request's callback.
        if (adapter.isLoadingMore()) {
            reloadPending = true;
        } else {
            loadData(false, false);
        }
    }

    @Override
    public void onBackPressAndShowContent() {
        // Closing the menu with back discards unconfirmed selections, the same as cancel.
        resetFilter();
    }

    @Override
    public void onBackPressed() {
        // Back from the plain screen goes to the first tab; from a keyword search it returns to
        // the previous screen.
        if(param.keyword.equals(""))
            ActivityUtility.gotoTabHostActivity(NineDotNineActivity.this,0);
        else
            finish();
    }
}
