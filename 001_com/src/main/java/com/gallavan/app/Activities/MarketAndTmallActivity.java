/*
 * Shows two switchable product-list pages on one screen: the MARKET_TAB page loads through
 * GetNewSaleDataOperation, and the TMALL_TAB page through GetTaobaoSaleDataOperation. Each page is
 * a SlideRightView holding a refreshable list plus a side filter panel, an expandable list of
 * filter groups. The filter and sort choices live in fields that loadNewSaleData and
 * loadTaobaoSaleData send with each request. On a first-page success the callback replaces the
 * product list and rebuilds that page's filter groups from the response; on a load-more success it
 * appends products instead. Each adapter's loading-more flag marks a request in flight, and most
 * entry points check it first. Per-tab timestamps limit how often onResume and showTab reset the
 * filters and reload.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanScreenFlingActivity;
import com.gallavan.app.Adapter.NewSaleProductListAdapter;
import com.gallavan.app.Adapter.ScreenExpandableListAdapter;
import com.gallavan.app.Adapter.TaobaoSaleProductListAdapter;
import com.gallavan.app.Model.ScreenChildItemData;
import com.gallavan.app.Model.ScreenItemData;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.Network.WebOperations.GetTaobaoSaleDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;
import com.gallavan.app.View.ScreenExpandableListView;
import com.gallavan.app.View.SlideRightView;

import java.util.ArrayList;

public class MarketAndTmallActivity extends GallaVanScreenFlingActivity
{
    /**
     * Tab indexes. They are passed in the TAB_POSITION extra, stored in tabPosition, and compared
     * in every branch that must decide which page a shared control acts on.
     */
    public static final int MARKET_TAB = 0;     // 集市新品
    public static final int TMALL_TAB = 1;      // 淘宝促销

    /**
     * Intent extra keys. CATEGORY_ID and CATEGORY_NAME are applied to whichever tab TAB_POSITION
     * selects, so a caller can open a page already filtered to one category.
     */
    public static final String TAB_POSITION = "tag_position";
    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_NAME = "category_name";

    /**
     * Page size sent with every request on both pages. Whether load-more stays enabled depends on
     * the response's hasMore(), not on this count.
     */
    private static final int DATA_SIZE = 20;
    // 集市接口获取数据的时间间隔
    private static final long UPDATE_MARKET_PERIOD = 1000 * 60 * 30;
    // 淘宝接口获取数据的时间间隔
    private static final long UPDATE_TAOBAO_PERIOD = 1000 * 60 * 10;

    /**
     * Market page container. isSlideScreenShow() tells whether its filter panel is out, and
     * snapToScreen moves between the panel and the list.
     */
    private SlideRightView marketSlideView;
    /**
     * The three sort buttons of the market page and their labels. The label colour marks the
     * active sort order: blue for the active one, black for the others.
     */
    private RelativeLayout marketNewSaleSpinnerLayout;
    private RelativeLayout marketHotSpinnerLayout;
    private RelativeLayout marketPriceDownSpinnerLayout;
    private TextView marketNewSaleSpinner;
    private TextView marketHotSpinner;
    private TextView marketPriceDownSpinner;

    /**
     * Filter panel of the market page. Its group order must match marketScreenList, because the
     * child click listener picks the filter by group index.
     */
    private ScreenExpandableListView marketScreenListView;
    private CommonRefreshableListView marketListView;
    /**
     * Besides backing the list, this adapter's isLoadingMore() flag guards against starting a
     * second market request while one is pending.
     */
    private NewSaleProductListAdapter marketAdapter;
    private ScreenExpandableListAdapter marketScreenAdapter;

    private SlideRightView tmallSlideView;
    /**
     * The TMALL_TAB page's three sort buttons and its free-shipping toggle. Label colour shows the
     * active choice, as on the market page.
     */
    private RelativeLayout newSaleSubScreenLayout;
    private RelativeLayout salesVolumeSubScreenLayout;
    private RelativeLayout priceDownSubScreenLayout;
    private RelativeLayout freeShippingSubScreenLayout;
    private TextView newSaleSubScreen;
    private TextView salesVolumeSubScreen;
    private TextView priceDownSubScreen;
    private TextView freeShippingSubScreen;

    private ScreenExpandableListView tmallScreenListView;
    private CommonRefreshableListView tmallListView;
    /**
     * Its isLoadingMore() flag is the in-flight guard for loadTaobaoSaleData, in the same way
     * marketAdapter's flag guards the market page.
     */
    private TaobaoSaleProductListAdapter tmallAdapter;
    private ScreenExpandableListAdapter tmallScreenAdapter;

    /**
     * The current tab. It is set in onCreate and by showTab, and it decides which page onResume
     * throttles and which panel the filter buttons and the back key act on.
     */
    private int tabPosition;

    private LinearLayout popupViewForNewSale;   // 集市新品顶部按钮展开的下拉列表
    private LinearLayout darkBkgForNewSale;     // 集市新品下拉列表周围的阴影出区域
    private LinearLayout popupViewForTmall;     // 淘宝促销顶部按钮展开的下拉列表
    private LinearLayout darkBkgForTmall;       // 淘宝促销下拉列表周围阴影区域

    private long lastBackTime  = 0;
    /**
     * Start time of the last market or tab-page request, in milliseconds. The load methods set it
     * when they send a request, and updateMarketContent/updateTaobaoContent are triggered only
     * when the elapsed time exceeds the matching period.
     */
    private long lastUpdateMarketTime  = 0;
    private long lastUpdateTaobaoTime  = 0;

    /**
     * These flags mirror whether each dropdown is open. show/dismiss keep them in step, and the
     * load methods close an open dropdown before requesting.
     */
    private boolean isNewSalePopupViewShow = false;     // 集市新品页下拉列表是否正显示
    private boolean isTmallPopupViewShow = false;       // 淘宝促销页下拉列表是否正显示

    /**
     * Screen width in pixels, used to size both filter panels to two thirds of the screen.
     */
    private int width;

    /**
     * Each page header has its own copy of the tab dropdown, so each tab has two check marks.
     * Every tab switch from a dropdown updates all four together.
     */
    private ImageView marketCheckBtnForNewSale;     // 集市新品页对应下拉列表表里选择集市新品后的“√”
    private ImageView tmallCheckBtnForNewSale;      // 淘宝促销页对应下拉列表里选择集市新品后的“√”
    private ImageView marketCheckBtnForTmall;       // 集市新品页对应下拉列表里选择淘宝促销后的“√”
    private ImageView tmallCheckBtnForTmall;        // 淘宝促销页对应下拉列表里选择淘宝促销后的“√”

    /**
     * Null until the first market page succeeds. After that, a first-page response replaces it and
     * a load-more response appends to it. A fresh (non-refresh) load clears it before the request
     * is sent.
     */
    private ArrayList<GetNewSaleDataOperation.Product> marketProductList;
    /**
     * Page number for the next market request. It is reset to 1 for any non-load-more request and
     * incremented after each successful response.
     */
    private int marketPage = 1;
    /**
     * Current market filters. The empty string and the all-sites/all-classes/all-brands labels
     * both count as no selection when the filter group titles are built. The ids come from the
     * filter children, and an "all" child carries id "".
     */
    private String marketSiteId = "";
    private String marketSiteName = "";
    private String marketClassId = "";
    private String marketClassName = "";
    private String marketBrandName = "";
    /**
     * Market sort key: one of "time_sort", "random_sort" or "price_range", set by the three sort
     * buttons and reset by updateMarketContent.
     */
    private String marketOrderBy = "time_sort";

    /**
     * Product list and paging state of the TMALL_TAB page, kept the same way as the market fields
     * above.
     */
    private ArrayList<GetTaobaoSaleDataOperation.ShowProduct> tmallProductList;
    private int tmallPage = 1;
    private String tmallClassId = "";
    private String tmallClassName = "";
    private String tmallBrandName = "";
    private String tmallOrderBy = "update_time";
    /**
     * Free-shipping filter sent with the request. The toggle button flips it between 0 and 1, and
     * each sort button and updateTaobaoContent put it back to 0.
     */
    private int  freePost = 0;

    private TextView marketTitleForNewSale;
    private TextView tmallTitleForTmall;
    /**
     * Filter groups of the market page, rebuilt on each first-page success in the order site,
     * class, brand (indexes 0, 1, 2).
     */
    private ArrayList<ScreenItemData> marketScreenList = new ArrayList<ScreenItemData>();
    /**
     * Filter groups of the TMALL_TAB page, rebuilt in the order class, brand (indexes 0, 1), which
     * the tmall child click listener relies on.
     */
    private ArrayList<ScreenItemData> tmallScreenList = new ArrayList<ScreenItemData>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_and_tmall_view);

        // 从传过来的Bundle中获取参数
        Bundle extras = getIntent().getExtras();
        // 得到启动该Activity要显示的哪个item
        if (extras != null && extras.containsKey(TAB_POSITION))
        {
            // A missing bundle or key falls back to MARKET_TAB.
            tabPosition = extras.getInt(TAB_POSITION);
        }
        else
        {
            tabPosition = MARKET_TAB;
        }
        // 得到启动该Activity时要指定的ClassID
        if (extras != null && extras.containsKey(CATEGORY_ID))
        {
            // The category applies only to the tab being opened. The other tab keeps its default
            // empty class.
            String classID = extras.getString(CATEGORY_ID);
            String className = extras.getString(CATEGORY_NAME);
            if (tabPosition == MARKET_TAB)
            {
                setMarketClassId(classID);
                setMarketClassName(className);
            }
            else
            {
                setTmallClassId(classID);
                setTmallClassName(className);
            }
        }

        marketTitleForNewSale = (TextView)findViewById(R.id.new_sale_title_new_sale);
        tmallTitleForTmall = (TextView)findViewById(R.id.tmall_title_tmall);
        marketTitleForNewSale.setEnabled(false);
        tmallTitleForTmall.setEnabled(false);

        // These run after tabPosition is known, because initPopupViewListener reads it to decide
        // which check marks start visible.
        initTitleClickListener();
        initPopupViewListener();

        // 集市新品页
        marketSlideView = (SlideRightView)findViewById(R.id.market_layout);
        // 淘宝促销页
        tmallSlideView = (SlideRightView)findViewById(R.id.tmall_layout);

        // The retry callback reloads the first page from scratch. Refresh and load-more first
        // check the adapter flag, so a pull gesture during a pending request does nothing.
        marketListView = new CommonRefreshableListView(marketSlideView, new CommonListView.OnRetryLoadingListListener() {
                    @Override
                    public void retryLoadingList()
                    {
                        loadNewSaleData(false, false);
                    }
                }, new RefreshableListView.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        if(!marketAdapter.isLoadingMore())
                        {
                            loadNewSaleData(false, true);
                        }
                    }

                    @Override
                    public void onLoadMore()
                    {
                        if(!marketAdapter.isLoadingMore())
                        {
                            loadNewSaleData(true, false);
                        }
                    }
                });
        // Both pull-to-refresh and load-more start enabled. A success whose response reports no
        // more pages turns load-more off.
        marketListView.getListView().setRefreshEnabled(true);
        marketListView.getListView().setLoadMoreEnabled(true);
        marketAdapter = new NewSaleProductListAdapter(this);
        marketListView.getListView().setAdapter(marketAdapter);
        // Each tap on a product row opens the product detail screen for that product.
        marketListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Header与Footer行会引起i的偏差，比如这里有一个headView，所以就正好有了i减1
                Object data = marketAdapter.getItem(i-1);
                if (data instanceof GetNewSaleDataOperation.Product)
                {
                    GetNewSaleDataOperation.Product product = (GetNewSaleDataOperation.Product)data;
                    if (product.m_url.equals("1"))
                    {
                        ActivityUtility.gotoNewProductDetailActivity(MarketAndTmallActivity.this, product);
                    }
                    else
                    {
                        ActivityUtility.gotoNewProductDetailActivity(MarketAndTmallActivity.this, product);
                    }
                }
            }
        });

        // The filter panel takes two thirds of the screen width. For example, a 1080-pixel-wide
        // display gives 1080 * 2 / 3 = 720 pixels.
        width = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout marketScreenView = (LinearLayout)findViewById(R.id.market_screen_view);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)marketScreenView.getLayoutParams();
        llp.width = width * 2 / 3;
        marketScreenView.setLayoutParams(llp);

        LinearLayout tmallScreenView = (LinearLayout)findViewById(R.id.tmall_screen_view);
        LinearLayout.LayoutParams llp1 = (LinearLayout.LayoutParams)tmallScreenView.getLayoutParams();
        llp1.width = width * 2 / 3;
        tmallScreenView.setLayoutParams(llp1);

        marketScreenListView = (ScreenExpandableListView)findViewById(R.id.market_screen_list_view);
        // Picking a child stores the filter for its group and reloads the first page. Group index
        // 0 sets the site, 1 the class and 2 the brand, matching the build order in the success
        // callback. Returning false leaves the click to the list's default handling.
        marketScreenListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l)
            {
                try
                {
                    if (groupPosition == 0)    // 点击的商城
                    {
                        // The "all sites" child added by the success callback has id "", so
                        // picking it sets the site id back to empty.
                        setMarketSiteId(marketScreenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
                        setMarketSiteName(marketScreenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                        loadNewSaleData(false, false);
                    }
                    else if (groupPosition == 1)  // 点击的分类
                    {
                        setMarketClassId(marketScreenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
                        setMarketClassName(marketScreenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                        loadNewSaleData(false, false);
                    }
                    else if (groupPosition == 2)    // 点击的品牌
                    {
                        // Only the brand name is stored, because every brand child is built with
                        // an empty id.
                        setMarketBrandName(marketScreenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                        loadNewSaleData(false, false);
                    }
                }
                catch (Exception e)
                {

                }
                return false;
            }
        });

        // Refresh and load-more call loadTaobaoSaleData directly. That method returns without
        // doing anything while tmallAdapter reports a pending load.
        tmallListView = new CommonRefreshableListView(tmallSlideView, new CommonListView.OnRetryLoadingListListener() {
                    @Override
                    public void retryLoadingList()
                    {
                        loadTaobaoSaleData(false, false);
                    }
                }, new RefreshableListView.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        loadTaobaoSaleData(false, true);
                    }

                    @Override
                    public void onLoadMore()
                    {
                        loadTaobaoSaleData(true, false);
                    }
                });
        tmallListView.getListView().setRefreshEnabled(true);
        tmallListView.getListView().setLoadMoreEnabled(true);
        tmallAdapter = new TaobaoSaleProductListAdapter(this);
        tmallListView.getListView().setAdapter(tmallAdapter);
        tmallScreenListView = (ScreenExpandableListView)findViewById(R.id.tmall_screen_list_view);
        tmallScreenListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l)
            {
                try
                {
                    // On this page, group 0 is class and group 1 is brand. The index, not the type
                    // number passed to ScreenItemData, decides which filter is set.
                    if (groupPosition == 0)    // 点击的分类
                    {
                        setTmallClassId(tmallScreenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
                        setTmallClassName(tmallScreenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                        loadTaobaoSaleData(false, false);
                    }
                    else if (groupPosition == 1)    // 点击的品牌
                    {
                        setTmallBrandName(tmallScreenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                        loadTaobaoSaleData(false, false);
                    }
                }
                catch (Exception e)
                {

                }
                return false;
            }
        });
        // The sort rows and filter buttons are wired before showTab, and later calls to
        // updateMarketContent and updateTaobaoContent recolour these label views.
        initMarketScreenView();
        initSubScreenView();
        initScreenBtnListener();

        // On first start the product list is still null, so showTab loads the first page of the
        // chosen tab.
        showTab(tabPosition);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Only the visible tab is checked. Because the first load in onCreate stamps
        // lastUpdateMarketTime, the resume that follows creation sees an elapsed time near 0,
        // which is at most the 1,800,000 ms period, so it does not reload. After more than 30
        // minutes (10 minutes for the TMALL_TAB page) the filters are reset and reloaded.
        long lastUpdatePeriod = System.currentTimeMillis();
        if (tabPosition == MARKET_TAB)
        {
            if (lastUpdatePeriod - lastUpdateMarketTime <= UPDATE_MARKET_PERIOD)
            {

            }
            else
            {
                lastUpdateMarketTime = lastUpdatePeriod;
                updateMarketContent();
            }
        }
        else
        {
            if (lastUpdatePeriod - lastUpdateTaobaoTime <= UPDATE_TAOBAO_PERIOD)
            {

            }
            else
            {
                lastUpdateTaobaoTime = lastUpdatePeriod;
                updateTaobaoContent();
            }
        }

        // An open dropdown is closed when the screen comes back.
        if (isNewSalePopupViewShow)
        {
            dismissNewSalePopupView();
        }
        if (isTmallPopupViewShow)
        {
            dismissTmallPopupView();
        }
    }

    /**
     * Returns the market page to its default state: all filters cleared, the brand set to the
     * all-brands label, page 1 and time order, with the first sort label highlighted. It then
     * reloads from scratch.
     */
    private void updateMarketContent()
    {

        marketSiteId = "";
        marketSiteName = "";
        marketClassId = "";
        marketClassName = "";
        marketBrandName = "全部品牌";
        marketPage = 1;
        marketOrderBy = "time_sort";

        marketNewSaleSpinner.setTextColor(getResources().getColor(R.color.text_blue));
        marketHotSpinner.setTextColor(getResources().getColor(R.color.text_black));
        marketPriceDownSpinner.setTextColor(getResources().getColor(R.color.text_black));
        loadNewSaleData(false, false);
    }

    /**
     * Same reset for the TMALL_TAB page: class and brand set to their "all" labels, page 1, free
     * shipping off and update_time order. All four labels are recoloured so that only the first
     * sort option shows blue.
     */
    private void updateTaobaoContent()
    {
        tmallClassId = "";
        tmallClassName = "全部分类";
        tmallBrandName = "全部品牌";
        tmallPage = 1;
        freePost = 0;
        tmallOrderBy = "update_time";

        newSaleSubScreen.setTextColor(getResources().getColor(R.color.text_blue));
        salesVolumeSubScreen.setTextColor(getResources().getColor(R.color.text_black));
        priceDownSubScreen.setTextColor(getResources().getColor(R.color.text_black));
        freeShippingSubScreen.setTextColor(getResources().getColor(R.color.text_black));
        loadTaobaoSaleData(false, false);
    }

    /**
     * Shows the requested page and hides the other. An empty or never-loaded list is fetched right
     * away; otherwise the data is reset and reloaded only when it is older than that tab's period.
     */
    private void showTab(int tabPosition)
    {
        this.tabPosition = tabPosition;

        if (tabPosition == MARKET_TAB)
        {
            marketSlideView.setVisibility(View.VISIBLE);
            tmallSlideView.setVisibility(View.GONE);
            if (marketProductList == null || marketProductList.size() == 0)
            {
                loadNewSaleData(false, false);
            }
            else
            {
                // Example: a market list last requested 31 minutes ago gives 1,860,000 ms, which
                // is over 1,800,000, so the filters are reset and the data reloaded. After 20
                // minutes the list is kept as it is.
                long lastUpdatePeriod = System.currentTimeMillis();
                if (lastUpdatePeriod - lastUpdateMarketTime <= UPDATE_MARKET_PERIOD)
                {

                }
                else
                {
                    lastUpdateMarketTime = lastUpdatePeriod;
                    updateMarketContent();
                }

            }
        }
        else if (tabPosition == TMALL_TAB)
        {
            marketSlideView.setVisibility(View.GONE);
            tmallSlideView.setVisibility(View.VISIBLE);
            if (tmallProductList == null || tmallProductList.size() == 0)
            {
                loadTaobaoSaleData(false, false);
            }
            else
            {
                long lastUpdatePeriod = System.currentTimeMillis();
                // Example: a list last requested 12 minutes ago gives 720,000 ms, which is over
                // the 600,000 ms period, so it is reset and reloaded.
                if (lastUpdatePeriod - lastUpdateTaobaoTime > UPDATE_TAOBAO_PERIOD)
                {
                    lastUpdateTaobaoTime = lastUpdatePeriod;
                    updateTaobaoContent();
                }
            }
        }
    }

    /**
     * 设置「集市新品」模块的商场Id
     * @param siteId    商场Id
     */
    public void setMarketSiteId(String siteId)
    {
        // Stores the value only. The caller must call loadNewSaleData for the change to reach the
        // list.
        marketSiteId = siteId;
    }

    /**
     * 设置「集市新品」模块的商场名，用来设置标题
     * @param siteName  商场名
     */
    public void setMarketSiteName(String siteName)
    {
        marketSiteName = siteName;
    }

    /**
     * 设置「集市新品」模块的分类Id
     * @param cId   分类Id
     */
    public void setMarketClassId(String cId)
    {
        marketClassId = cId;
    }

    /**
     * 设置「集市新品」模块的分类名，用来设置标题
     * @param className 分类名
     */
    public void setMarketClassName(String className)
    {
        marketClassName = className;
    }

    /**
     * 设置「集市新品」模块的品牌名
     * @param brandName 品牌名
     */
    public void setMarketBrandName(String brandName)
    {
        marketBrandName = brandName;
    }
    
    /**
     * 调用接口获取集市新品模块的数据
     */
    public void loadNewSaleData(final boolean isLoadMore, final boolean isRefresh)
    {
        // Requests the market page. isLoadMore asks for the next page and appends it. isRefresh
        // keeps the current items on screen while page 1 is fetched again. With both false, the
        // list is cleared and a full loading state is shown.
        if (isNewSalePopupViewShow)
        {
            dismissNewSalePopupView();
        }

        // A call made while a request is pending is dropped without notice. The flag set below is
        // cleared either by showMarketListView on success or by the failure callback.
        if (!marketAdapter.isLoadingMore())
        {
            // The timestamp is taken when the request is sent, not when it succeeds, so a failed
            // load also postpones the next automatic reload.
            lastUpdateMarketTime = System.currentTimeMillis();

            marketAdapter.setLoadingMore(true);

            // If the filter panel is out, for example after a filter choice, the page slides back
            // to the list so the loading state can be seen.
            if (marketSlideView.isSlideScreenShow())
            {
                showMarketMainView();
            }

            // Any request other than load-more starts again at page 1. A filter change clears the
            // existing products, while a pull-to-refresh leaves them until the response arrives.
            if (!isLoadMore)
            {
                marketPage = 1;
                if (!isRefresh)
                {
                    marketListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
                    if (marketProductList != null)
                    {
                        marketProductList.clear();
                    }
                }
                else
                {
                    marketListView.setStatus(CommonListView.ListStatus.REFRESH, R.string.pull_to_refresh_refreshing_label);
                }
            }

            // The request carries the current site, class, brand name, page, sort key and page
            // size. The callbacks below read the final isLoadMore and isRefresh captured from this
            // call.
            GetNewSaleDataOperation operation = new GetNewSaleDataOperation(marketSiteId, marketClassId,
                    marketBrandName, marketPage, marketOrderBy, DATA_SIZE,
                    isLoadMore, "", new WebOperation.WebOperationCallback()
            {
                @Override
                public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data)
                {
                    GetNewSaleDataOperation.NewSaleData result = (GetNewSaleDataOperation.NewSaleData)data.getResponseContent();
                    // An empty response goes through the failure path, so the flag is reset and an
                    // error status or toast is shown.
                    if(result == null)
                    {
                        operationExecutedFailed(operation, null);
                        return;
                    }
                    else
                    {
                        // Example: a first load requests page 1, and success advances marketPage
                        // to 2, so the next load-more asks for page 2.
                        marketPage ++;
                        marketListView.getListView().setLoadMoreEnabled(true);
                        if (!result.hasMore())
                        {
                            marketListView.getListView().setLoadMoreEnabled(false);
                        }
                        // Only a first-page response replaces the product list and rebuilds all
                        // three filter groups, which reflect the current filter choices.
                        if (!isLoadMore)
                        {
                            marketSlideView.setIsDataLoaded(true);
                            marketProductList = result.productList;
                            // 更新三个下拉列表的数据
                            marketScreenList.clear();
                            // 初始化「商城」下拉列表并填充商城数据
                            String siteGroupTitle;
                            // The group title shows the active choice. For example, site name "A"
                            // gives "商城:A", while an empty name or the all-sites label gives the
                            // plain title.
                            if (TextUtils.isEmpty(marketSiteName) || marketSiteName.equals("全部商城"))
                            {
                                siteGroupTitle = "商城";
                            }
                            else
                            {
                                siteGroupTitle = "商城:" + marketSiteName;
                            }
                            ScreenItemData siteScreenItem = new ScreenItemData(siteGroupTitle, 1);
                            ArrayList<ScreenChildItemData> siteChildList = new ArrayList<ScreenChildItemData>();
                            // 如果本请求时请求的是特定商城，那么下拉列表时要显示，全部商城以便切换回
                            if (!TextUtils.isEmpty(marketSiteName) && !marketSiteName.equals("全部商城"))
                            {
                                // The "all" child has an empty id, so picking it clears the site
                                // filter through the child click listener.
                                ScreenChildItemData siteChildItem = new ScreenChildItemData();
                                siteChildItem.setChildItemId("");
                                siteChildItem.setChildItemName("全部商城");
                                siteChildList.add(siteChildItem);
                            }
                            // The currently selected site is left out of the list so it does not
                            // appear twice. For example, with sites A, B and C and A selected, the
                            // children are [all sites, B, C].
                            for (int i = 0; i < result.siteList.size(); i ++)
                            {
                                if (TextUtils.isEmpty(marketSiteName) || !marketSiteName.equals(result.siteList.get(i).siteName))   // 这里这样做是为了统一是否显示全部商城
                                {
                                    ScreenChildItemData childItemData = new ScreenChildItemData();
                                    childItemData.setChildItemId(result.siteList.get(i).siteId);
                                    childItemData.setChildItemName(result.siteList.get(i).siteName);
                                    siteChildList.add(childItemData);
                                }
                            }
                            siteScreenItem.addAllChild(siteChildList);
                            marketScreenList.add(siteScreenItem);
                            // 初始化「分类」下拉列表并填充分类数据
                            String classGropTitle;
                            if (TextUtils.isEmpty(marketClassName) || marketClassName.equals("全部分类"))
                            {
                                classGropTitle = "分类";
                            }
                            else
                            {
                                classGropTitle = "分类:" + marketClassName;
                            }
                            ScreenItemData classScreenItem = new ScreenItemData(classGropTitle, 0);
                            ArrayList<ScreenChildItemData> classChildList = new ArrayList<ScreenChildItemData>();
                            // 如果本请求时请求的是特定分类，那么下拉列表时要显示，全部分类以便切换回
                            if (!TextUtils.isEmpty(marketClassName) && !marketClassName.equals("全部分类"))
                            {
                                ScreenChildItemData classChildItem = new ScreenChildItemData();
                                classChildItem.setChildItemId("");
                                classChildItem.setChildItemName("全部分类");
                                classChildList.add(classChildItem);
                            }
                            for (int i = 0; i < result.classList.size(); i ++)
                            {
                                if (TextUtils.isEmpty(marketClassName) ||!marketClassName.equals(result.classList.get(i).className))   // 这里这样做是为了统一是否显示全部分类
                                {
                                    ScreenChildItemData childItemData = new ScreenChildItemData();
                                    childItemData.setChildItemId(result.classList.get(i).classId);
                                    childItemData.setChildItemName(result.classList.get(i).className);
                                    // A per-class count is attached only when the response
                                    // supplies a non-empty one.
                                    if (!TextUtils.isEmpty(result.classList.get(i).sum))
                                    {
                                        childItemData.setChildItemSum(result.classList.get(i).sum);
                                    }
                                    classChildList.add(childItemData);
                                }
                            }
                            classScreenItem.addAllChild(classChildList);
                            marketScreenList.add(classScreenItem);
                            // 初始化「品牌」下拉列表并填充品牌数据
                            String brandGroupTitle;
                            if (TextUtils.isEmpty(marketBrandName) || marketBrandName.equals("全部品牌"))
                            {
                                brandGroupTitle = "品牌";
                            }
                            else
                            {
                                brandGroupTitle = "品牌:" + marketBrandName;
                            }
                            ScreenItemData brandScreenItem = new ScreenItemData(brandGroupTitle, 2);
                            ArrayList<ScreenChildItemData> brandChildList = new ArrayList<ScreenChildItemData>();
                            // 如果本请求时请求的是特定品牌，那么下拉列表时要显示，全部品牌以便切换回
                            if (!TextUtils.isEmpty(marketBrandName) && !marketBrandName.equals("全部品牌"))
                            {
                                ScreenChildItemData brandChildItem = new ScreenChildItemData();
                                brandChildItem.setChildItemId("");
                                brandChildItem.setChildItemName("全部品牌");
                                brandChildList.add(brandChildItem);
                            }
                            for (int i = 0; i < result.brandList.size(); i ++)
                            {
                                if (TextUtils.isEmpty(marketBrandName) || !marketBrandName.equals(result.brandList.get(i).brandName))   // 这里这样做是为了统一是否显示全部品牌
                                {
                                    ScreenChildItemData childItemData = new ScreenChildItemData();
                                    // Brand children carry no id. Brand filtering sends only the
                                    // name.
                                    childItemData.setChildItemId("");
                                    childItemData.setChildItemName(result.brandList.get(i).brandName);
                                    brandChildList.add(childItemData);
                                }
                            }
                            brandScreenItem.addAllChild(brandChildList);
                            marketScreenList.add(brandScreenItem);

                            // A new adapter is built each time over the same cleared-and-refilled
                            // list. setGroupIndicator(null) removes the default expand arrow.
                            marketScreenAdapter = new ScreenExpandableListAdapter(MarketAndTmallActivity.this, marketScreenList);
                            marketScreenListView.setGroupIndicator(null);
                            marketScreenListView.setAdapter(marketScreenAdapter);
                        }
                        else
                        {
                            marketProductList.addAll(result.productList);
                        }
                        // Done for both first-page and load-more results. It clears the loading
                        // flag and sets the list status from the product count.
                        showMarketListView(isLoadMore);

                        // The completion call matches the gesture that started the request, so the
                        // header or footer spinner stops.
                        if(isLoadMore && !isRefresh)
                        {
                            marketListView.getListView().onLoadMoreComplete();
                        }
                        if(!isLoadMore && isRefresh)
                        {
                            marketListView.getListView().onRefreshComplete();
                        }
                    }
                }

                @Override
                public void operationExecutedFailed(WebOperation operation, Exception e)
                {
                    // The flag is cleared first so that a retry or another gesture can start a new
                    // request.
                    marketAdapter.setLoadingMore(false);
                    // A failed first page replaces the list with an error status, which offers the
                    // retry that reloads page 1. A failed load-more keeps the shown items and only
                    // shows a toast.
                    if(!isLoadMore)
                    {
                        marketListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
                    }
                    else
                    {
                        Toast.makeText(MarketAndTmallActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
                        marketListView.getListView().requestLayout();
                    }

                    if(isLoadMore)
                    {
                        marketListView.getListView().onLoadMoreComplete();
                    }
                    if(isRefresh)
                    {
                        marketListView.getListView().onRefreshComplete();
                    }
                }
            });
            getScheduler().sendOperation(operation);
        }
    }

    /**
     * Finishes a successful market load: it clears the adapter and the loading flag and scrolls to
     * the top unless this was a load-more. It then picks IDLE or EMPTY from the size of
     * marketProductList.
     */
    private void showMarketListView(boolean showMore)
    {
        marketAdapter.clear();
        marketAdapter.setLoadingMore(false);
        marketListView.getListView().requestLayout();

        if (!showMore)
        {
            marketListView.getListView().setSelection(0);
        }

        if(marketProductList.size() > 0)
        {
            marketListView.setStatus(CommonListView.ListStatus.IDLE);
        }
        else
        {
            marketListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
        }
    }

    /**
     * Store the TMALL_TAB page filters without reloading. Callers follow them with
     * loadTaobaoSaleData.
     */
    public void setTmallClassId(String classId)
    {
        tmallClassId = classId;
    }

    public void setTmallClassName(String className)
    {
        tmallClassName = className;
    }

    public void setTmallBrandName(String brandName)
    {
        tmallBrandName = brandName;
    }
   
    /**
     * 调用接口获取淘宝促销模块的数据
     */
    public void loadTaobaoSaleData(final boolean isLoadMore, final boolean isRefresh)
    {
        // Requests the TMALL_TAB page with the same three modes as loadNewSaleData: load-more
        // appends the next page, refresh keeps the items shown, and a plain load clears the list.
        if (isTmallPopupViewShow)
        {
            dismissTmallPopupView();
        }

        // Calls made while a request is pending are dropped here. This is the only guard for this
        // page's refresh and load-more gestures.
        if (!tmallAdapter.isLoadingMore())
        {
            lastUpdateTaobaoTime = System.currentTimeMillis();

            tmallAdapter.setLoadingMore(true);
            if (tmallSlideView.isSlideScreenShow())
            {
                showTmallMainView();
            }
            if (!isLoadMore)
            {
                tmallPage = 1;
                if (!isRefresh)
                {
                    // 当切换分类、品牌、排序规则时，隐藏Footer，直到上拉时显示
                    tmallAdapter.clear();
                    // For a filter or sort change, the adapter is emptied and the load-more footer
                    // is hidden until the response shows whether more pages exist.
                    tmallListView.getListView().setLoadMoreEnabled(false);
                    tmallListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
                    if (tmallProductList != null)
                    {
                        tmallProductList.clear();
                    }
                }
                else
                {
                    tmallListView.setStatus(CommonListView.ListStatus.REFRESH, R.string.pull_to_refresh_refreshing_label);
                }
            }

            // Sends class id, brand name, page, page size, sort key and the free-shipping flag.
            // The remaining arguments are fixed empty strings and nulls for this screen.
            GetTaobaoSaleDataOperation operation = new GetTaobaoSaleDataOperation(tmallClassId, tmallBrandName,
                    tmallPage, DATA_SIZE, isLoadMore, tmallOrderBy,
                    "",  null, null, freePost, "", new WebOperation.WebOperationCallback()
            {
                @Override
                public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data)
                {

                    // Load-more is turned back on for every response and turned off again below
                    // when hasMore() is false.
                    tmallListView.getListView().setLoadMoreEnabled(true);
                    GetTaobaoSaleDataOperation.TaobaoSaleShowData result = (GetTaobaoSaleDataOperation.TaobaoSaleShowData)data.getResponseContent();
                    if(result == null)
                    {
                        operationExecutedFailed(operation, null);
                        return;
                    }
                    else
                    {
                        // As on the market page, the page counter moves forward only on success,
                        // so a failed load-more asks for the same page again.
                        tmallPage ++;
                        if (!result.hasMore())
                        {
                            tmallListView.getListView().setLoadMoreEnabled(false);
                        }
                        // A first-page response replaces the list and rebuilds the class and brand
                        // groups, putting an "all" child first whenever a specific value is
                        // selected.
                        if (!isLoadMore)
                        {
                            tmallSlideView.setIsDataLoaded(true);
                            tmallProductList = result.productList;
                            tmallScreenList.clear();
                            // 创建分类下拉列表,并添加数据
                            String classGroupTitle;
                            if (TextUtils.isEmpty(tmallClassName) || tmallClassName.equals("全部分类"))
                            {
                                classGroupTitle = "分类";
                            }
                            else
                            {
                                classGroupTitle = "分类:" + tmallClassName;
                            }
                            ScreenItemData classScreenItem = new ScreenItemData(classGroupTitle, 0);
                            ArrayList<ScreenChildItemData> classChildList = new ArrayList<ScreenChildItemData>();
                            if (!TextUtils.isEmpty(tmallClassName) && !tmallClassName.equals("全部分类"))
                            {
                                ScreenChildItemData classChildItem = new ScreenChildItemData();
                                classChildItem.setChildItemId("");
                                classChildItem.setChildItemName("全部分类");
                                classChildList.add(classChildItem);
                            }
                            for (int i = 0; i < result.classList.size(); i ++)
                            {
                                // The selected class is skipped so it is not listed twice next to
                                // the "all classes" child.
                                if (TextUtils.isEmpty(tmallClassName) || !tmallClassName.equals(result.classList.get(i).className))
                                {
                                    ScreenChildItemData childItemData = new ScreenChildItemData();
                                    childItemData.setChildItemId(result.classList.get(i).classId);
                                    childItemData.setChildItemName(result.classList.get(i).className);
                                    if (!TextUtils.isEmpty(result.classList.get(i).sum))
                                    {
                                        childItemData.setChildItemSum(result.classList.get(i).sum);
                                    }
                                    classChildList.add(childItemData);
                                }
                            }
                            classScreenItem.addAllChild(classChildList);
                            tmallScreenList.add(classScreenItem);

                            String brandGroupTitle;
                            if (TextUtils.isEmpty(tmallBrandName) || tmallBrandName.equals("全部品牌"))
                            {
                                brandGroupTitle = "品牌";
                            }
                            else
                            {
                                brandGroupTitle = "品牌:" + tmallBrandName;
                            }
                            // This group sits at list index 1 even though it is created with type
                            // 2. The tmall child click listener reads the index.
                            ScreenItemData brandScreenItem = new ScreenItemData(brandGroupTitle, 2);
                            ArrayList<ScreenChildItemData> brandChildList = new ArrayList<ScreenChildItemData>();
                            if (!TextUtils.isEmpty(tmallBrandName) && !tmallBrandName.equals("全部品牌"))
                            {
                                ScreenChildItemData brandChildItem = new ScreenChildItemData();
                                brandChildItem.setChildItemId("");
                                brandChildItem.setChildItemName("全部品牌");
                                brandChildList.add(brandChildItem);
                            }
                            for (int i = 0; i < result.brandList.size(); i ++)
                            {
                                if (TextUtils.isEmpty(tmallBrandName) || !tmallBrandName.equals(result.brandList.get(i).brandName))
                                {
                                    ScreenChildItemData childItemData = new ScreenChildItemData();
                                    childItemData.setChildItemId("");
                                    childItemData.setChildItemName(result.brandList.get(i).brandName);
                                    brandChildList.add(childItemData);
                                }
                            }
                            brandScreenItem.addAllChild(brandChildList);
                            tmallScreenList.add(brandScreenItem);

                            // A new adapter is built over tmallScreenList for each first-page
                            // result.
                            tmallScreenAdapter = new ScreenExpandableListAdapter(MarketAndTmallActivity.this, tmallScreenList);
                            tmallScreenListView.setGroupIndicator(null);
                            tmallScreenListView.setAdapter(tmallScreenAdapter);
                        }
                        else
                        {
                            // Load-more results are appended to the existing list, and the adapter
                            // is then rebuilt from the whole list.
                            tmallProductList.addAll(result.productList);
                        }
                        showTmallListView(isLoadMore);

                        if(isLoadMore && !isRefresh)
                        {
                            tmallListView.getListView().onLoadMoreComplete();
                        }
                        if(!isLoadMore && isRefresh)
                        {
                            tmallListView.getListView().onRefreshComplete();
                        }
                    }
                }

                @Override
                public void operationExecutedFailed(WebOperation operation, Exception e)
                {
                    tmallAdapter.setLoadingMore(false);
                    // A failed first page shows the error status with retry. A failed load-more
                    // shows a toast and redraws the list, keeping what was already loaded.
                    if(!isLoadMore)
                    {
                        tmallListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
                    }
                    else
                    {
                        Toast.makeText(MarketAndTmallActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
                        ((BaseAdapter)tmallListView.getListView().getAdapter()).notifyDataSetChanged();
                    }

                    if(isLoadMore)
                    {
                        tmallListView.getListView().onLoadMoreComplete();
                    }
                    if(isRefresh)
                    {
                        tmallListView.getListView().onRefreshComplete();
                    }
                }
            });
            getScheduler().sendOperation(operation);
        }
    }

    /**
     * Rebuilds the adapter from the full product list as a single group with an empty title. It
     * then clears the loading flag, scrolls to the top unless loading more, and sets IDLE or EMPTY
     * from the list size.
     */
    private void showTmallListView(boolean showMore)
    {
        tmallAdapter.clear();
        tmallAdapter.addGroup("", tmallProductList);
        tmallAdapter.setLoadingMore(false);
        tmallListView.getListView().requestLayout();

        if (!showMore)
        {
            tmallListView.getListView().setSelection(0);
        }

        if(tmallProductList.size() > 0)
        {
            tmallListView.setStatus(CommonListView.ListStatus.IDLE);
        }
        else
        {
            tmallListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
        }
    }

    /**
     * Wires the market page's three sort buttons. Each ignores taps while a request is pending,
     * with a wait toast. Otherwise it switches the sort key, reloads from page 1, and highlights
     * its own label.
     */
    private void initMarketScreenView()
    {
        marketNewSaleSpinnerLayout = (RelativeLayout)findViewById(R.id.market_screen_new_sale_layout);
        marketNewSaleSpinner = (TextView)findViewById(R.id.market_screen_new_sale);
        marketHotSpinnerLayout = (RelativeLayout)findViewById(R.id.market_screen_hot_layout);
        marketHotSpinner = (TextView)findViewById(R.id.market_screen_hot);
        marketPriceDownSpinnerLayout = (RelativeLayout)findViewById(R.id.market_screen_price_down_range_layout);
        marketPriceDownSpinner = (TextView)findViewById(R.id.market_screen_price_down_range);

        marketNewSaleSpinner.setTextColor(getResources().getColor(R.color.text_blue));
        marketNewSaleSpinnerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(marketAdapter.isLoadingMore())
                {
                    Toast.makeText(MarketAndTmallActivity.this,"正在加载,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The reload runs only when the chosen order differs from the current one, so
                // tapping the active button again does nothing.
                if(marketOrderBy != "time_sort")
                {
                    marketOrderBy = "time_sort";
                    loadNewSaleData(false, false);
                    updateMarketScreenView(0);
                }
            }
        });

        marketHotSpinnerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(marketAdapter.isLoadingMore())
                {
                    Toast.makeText(MarketAndTmallActivity.this,"正在加载,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(marketOrderBy != "random_sort")
                {
                    marketOrderBy = "random_sort";
                    loadNewSaleData(false, false);
                    updateMarketScreenView(1);
                }
            }
        });

        marketPriceDownSpinnerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(marketAdapter.isLoadingMore())
                {
                    Toast.makeText(MarketAndTmallActivity.this,"正在加载,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(marketOrderBy != "price_range")
                {
                    marketOrderBy = "price_range";
                    loadNewSaleData(false, false);
                    updateMarketScreenView(2);
                }
            }
        });
    }

    /**
     * Turns all three market sort labels black and then marks the one at screenType (0, 1 or 2)
     * blue. Any other value leaves them all black.
     */
    private void updateMarketScreenView(int screenType)
    {
        marketNewSaleSpinner.setTextColor(getResources().getColor(R.color.text_black));
        marketHotSpinner.setTextColor(getResources().getColor(R.color.text_black));
        marketPriceDownSpinner.setTextColor(getResources().getColor(R.color.text_black));

        if (screenType == 0)
        {
            marketNewSaleSpinner.setTextColor(getResources().getColor(R.color.text_blue));
        }
        else if (screenType == 1)
        {
            marketHotSpinner.setTextColor(getResources().getColor(R.color.text_blue));
        }
        else if (screenType == 2)
        {
            marketPriceDownSpinner.setTextColor(getResources().getColor(R.color.text_blue));
        }
    }

    /**
     * Wires the TMALL_TAB page's sort buttons and free-shipping toggle. Each is blocked while a
     * load is pending, and each change reloads the first page.
     */
    private void initSubScreenView()
    {
        newSaleSubScreenLayout = (RelativeLayout)findViewById(R.id.screen_new_sale_layout);
        newSaleSubScreen = (TextView)findViewById(R.id.screen_new_sale);
        salesVolumeSubScreenLayout = (RelativeLayout)findViewById(R.id.screen_sales_volume_layout);
        salesVolumeSubScreen = (TextView)findViewById(R.id.screen_sales_volume);
        priceDownSubScreenLayout = (RelativeLayout)findViewById(R.id.screen_price_down_range_layout);
        priceDownSubScreen = (TextView)findViewById(R.id.screen_price_down_range);
        freeShippingSubScreenLayout = (RelativeLayout)findViewById(R.id.screen_free_shipping_layout);
        freeShippingSubScreen = (TextView)findViewById(R.id.screen_free_shipping);

        newSaleSubScreen.setTextColor(getResources().getColor(R.color.text_blue));
        newSaleSubScreenLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(tmallAdapter.isLoadingMore())
                {
                    Toast.makeText(MarketAndTmallActivity.this,"正在加载,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 新品的标记是update_time
                if(tmallOrderBy != "update_time")
                {
                    tmallOrderBy = "update_time";
                    // Choosing a sort order turns the free-shipping filter off as well.
                    freePost = 0;
                    loadTaobaoSaleData(false, false);
                    updateSubScreenView(0);
                }
            }
        });

        salesVolumeSubScreenLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(tmallAdapter.isLoadingMore())
                {
                    Toast.makeText(MarketAndTmallActivity.this,"正在加载,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 热销的标记是sales_cnt
                if(tmallOrderBy != "sales_cnt")
                {
                    tmallOrderBy = "sales_cnt";
                    freePost = 0;
                    loadTaobaoSaleData(false, false);
                    updateSubScreenView(1);
                }
            }
        });

        priceDownSubScreenLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(tmallAdapter.isLoadingMore())
                {
                    Toast.makeText(MarketAndTmallActivity.this,"正在加载,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 降价的标记是price_range
                if(tmallOrderBy != "price_range")
                {
                    tmallOrderBy = "price_range";
                    freePost = 0;
                    loadTaobaoSaleData(false, false);
                    updateSubScreenView(2);
                }
            }
        });

        freeShippingSubScreenLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(tmallAdapter.isLoadingMore())
                {
                    Toast.makeText(MarketAndTmallActivity.this,"正在加载,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Flips freePost between 0 and 1, recolours its own label and reloads. The sort
                // order stays as it was.
                if (freePost == 0)  // 包邮
                {
                    freePost = 1;
                    freeShippingSubScreen.setTextColor(getResources().getColor(R.color.text_blue));
                    loadTaobaoSaleData(false, false);
                }
                else if (freePost == 1) // 不包邮
                {
                    freePost = 0;
                    freeShippingSubScreen.setTextColor(getResources().getColor(R.color.text_black));
                    loadTaobaoSaleData(false, false);
                }
            }
        });
    }

    /**
     * Highlights one of the three sort labels of the TMALL_TAB page. The free-shipping label keeps
     * whatever colour its toggle gave it.
     */
    private void updateSubScreenView(int screenType)
    {
        newSaleSubScreen.setTextColor(getResources().getColor(R.color.text_black));
        salesVolumeSubScreen.setTextColor(getResources().getColor(R.color.text_black));
        priceDownSubScreen.setTextColor(getResources().getColor(R.color.text_black));

        if (screenType == 0)
        {
            newSaleSubScreen.setTextColor(getResources().getColor(R.color.text_blue));
        }
        else if (screenType == 1)
        {
            salesVolumeSubScreen.setTextColor(getResources().getColor(R.color.text_blue));
        }
        else if (screenType == 2)
        {
            priceDownSubScreen.setTextColor(getResources().getColor(R.color.text_blue));
        }
    }

    /**
     * 添加TitleView中文字部分的事件响应
     */
    private void initTitleClickListener()
    {
        // Each page header shows a label for the other tab, and tapping it switches pages through
        // showTab.
        findViewById(R.id.new_sale_title_tmall).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTab(TMALL_TAB);
            }
        });

        findViewById(R.id.tmall_title_new_sale).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTab(MARKET_TAB);
            }
        });
    }

    /**
     * Sets up the tab dropdown of each page header: its title toggles it, its two items switch
     * tabs, and its dark backdrop closes it. It also sets the initial check marks from
     * tabPosition.
     */
    private void initPopupViewListener()
    {
        popupViewForNewSale = (LinearLayout)findViewById(R.id.new_sale_popup_view);
        darkBkgForNewSale = (LinearLayout)findViewById(R.id.new_sale_dark);

        popupViewForTmall = (LinearLayout)findViewById(R.id.tmall_popup_view);
        darkBkgForTmall = (LinearLayout)findViewById(R.id.tmall_dark);

        findViewById(R.id.new_sale_popup_title_view).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isNewSalePopupViewShow)
                {
                    dismissNewSalePopupView();
                }
                else
                {
                    showNewSalePopupView();
                }
            }
        });
        findViewById(R.id.new_sale_title_layout_new_sale).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both headers carry a copy of the dropdown, so the check marks in both copies are
                // moved to the chosen tab before the dropdown closes and the page switches.
                marketCheckBtnForNewSale.setVisibility(View.VISIBLE);
                marketCheckBtnForTmall.setVisibility(View.VISIBLE);
                tmallCheckBtnForNewSale.setVisibility(View.GONE);
                tmallCheckBtnForTmall.setVisibility(View.GONE);
                isNewSalePopupViewShow = false;
                dismissNewSalePopupView();
                showTab(MARKET_TAB);
            }
        });
        findViewById(R.id.new_sale_title_layout_tmall).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                marketCheckBtnForNewSale.setVisibility(View.GONE);
                marketCheckBtnForTmall.setVisibility(View.GONE);
                tmallCheckBtnForNewSale.setVisibility(View.VISIBLE);
                tmallCheckBtnForTmall.setVisibility(View.VISIBLE);
                isNewSalePopupViewShow = false;
                dismissNewSalePopupView();
                showTab(TMALL_TAB);
            }
        });

        findViewById(R.id.tmall_popup_title_view).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isTmallPopupViewShow)
                {
                    dismissTmallPopupView();
                }
                else
                {
                    showTmallPopupView();
                }
            }
        });
        findViewById(R.id.tmall_title_layout_new_sale).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                marketCheckBtnForNewSale.setVisibility(View.VISIBLE);
                marketCheckBtnForTmall.setVisibility(View.VISIBLE);
                tmallCheckBtnForNewSale.setVisibility(View.GONE);
                tmallCheckBtnForTmall.setVisibility(View.GONE);
                isTmallPopupViewShow = false;
                dismissTmallPopupView();
                showTab(MARKET_TAB);
            }
        });
        findViewById(R.id.tmall_title_layout_tmall).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                marketCheckBtnForNewSale.setVisibility(View.GONE);
                marketCheckBtnForTmall.setVisibility(View.GONE);
                tmallCheckBtnForNewSale.setVisibility(View.VISIBLE);
                tmallCheckBtnForTmall.setVisibility(View.VISIBLE);
                isTmallPopupViewShow = false;
                dismissTmallPopupView();
                showTab(TMALL_TAB);
            }
        });

        // The check mark views are looked up after the listeners above are attached. The listeners
        // read these fields only when clicked, by which point they are set.
        marketCheckBtnForNewSale = (ImageView)findViewById(R.id.new_sale_check_btn_new_sale);
        tmallCheckBtnForNewSale = (ImageView)findViewById(R.id.new_sale_check_btn_tmall);
        marketCheckBtnForTmall = (ImageView)findViewById(R.id.tmall_check_btn_new_sale);
        tmallCheckBtnForTmall = (ImageView)findViewById(R.id.tmall_check_btn_tmall);
        if (tabPosition == MARKET_TAB)
        {
            marketCheckBtnForNewSale.setVisibility(View.VISIBLE);
            marketCheckBtnForTmall.setVisibility(View.VISIBLE);
            tmallCheckBtnForNewSale.setVisibility(View.GONE);
            tmallCheckBtnForTmall.setVisibility(View.GONE);
        }
        else
        {
            marketCheckBtnForNewSale.setVisibility(View.GONE);
            marketCheckBtnForTmall.setVisibility(View.GONE);
            tmallCheckBtnForNewSale.setVisibility(View.VISIBLE);
            tmallCheckBtnForTmall.setVisibility(View.VISIBLE);
        }
        // Tapping the shaded area around an open dropdown closes it.
        darkBkgForNewSale.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissNewSalePopupView();
            }
        });

        darkBkgForTmall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissTmallPopupView();
            }
        });
    }

    /**
     * Hides the backdrop, runs the slide-out-to-top animation on the dropdown, hides it, and
     * clears the flag that the load methods and onResume check.
     */
    private void dismissNewSalePopupView()
    {
        darkBkgForNewSale.setVisibility(View.GONE);
        Animation hideAction = AnimationUtils.loadAnimation(this, R.anim.plugin_out_to_top);

        popupViewForNewSale.startAnimation(hideAction);
        popupViewForNewSale.setVisibility(View.GONE);

        isNewSalePopupViewShow = false;
    }

    private void dismissTmallPopupView()
    {
        darkBkgForTmall.setVisibility(View.GONE);
        Animation hideAction = AnimationUtils.loadAnimation(this, R.anim.plugin_out_to_top);

        popupViewForTmall.startAnimation(hideAction);
        popupViewForTmall.setVisibility(View.GONE);
        isTmallPopupViewShow = false;
    }

    /**
     * Shows the backdrop and the dropdown, slides the dropdown in from the top, and records that
     * it is open.
     */
    private void showNewSalePopupView()
    {
        darkBkgForNewSale.setVisibility(View.VISIBLE);
        Animation showAction = AnimationUtils.loadAnimation(this, R.anim.plugin_in_from_top);
        popupViewForNewSale.setVisibility(View.VISIBLE);
        popupViewForNewSale.startAnimation(showAction);
        isNewSalePopupViewShow = true;
    }

    private void showTmallPopupView()
    {
        darkBkgForTmall.setVisibility(View.VISIBLE);
        Animation showAction = AnimationUtils.loadAnimation(this, R.anim.plugin_in_from_top);
        popupViewForTmall.setVisibility(View.VISIBLE);
        popupViewForTmall.setAnimation(showAction);
        isTmallPopupViewShow = true;
    }

    /**
     * Each page header has a filter button. Both buttons act on the page for the current
     * tabPosition: while that page is loading they show a wait toast, otherwise they toggle its
     * filter panel.
     */
    private void initScreenBtnListener()
    {
        findViewById(R.id.new_sale_screen_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tabPosition == MARKET_TAB)
                {
                    if (marketAdapter.isLoadingMore())
                    {
                        Toast.makeText(MarketAndTmallActivity.this, "正在刷新,请稍后", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (marketSlideView.isSlideScreenShow())
                    {
                        showMarketMainView();
                    }
                    else
                    {
                        hideMarketMainView();
                    }
                }
                else if (tabPosition == TMALL_TAB)
                {
                    if (tmallAdapter.isLoadingMore())
                    {
                        Toast.makeText(MarketAndTmallActivity.this, "正在刷新,请稍后", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (tmallSlideView.isSlideScreenShow())
                    {
                        showTmallMainView();
                    }
                    else
                    {
                        hideTmallMainView();
                    }
                }
            }
        });

        findViewById(R.id.tmall_screen_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tabPosition == MARKET_TAB)
                {
                    if (marketAdapter.isLoadingMore())
                    {
                        Toast.makeText(MarketAndTmallActivity.this, "正在刷新,请稍后", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (marketSlideView.isSlideScreenShow())
                    {
                        showMarketMainView();
                    }
                    else
                    {
                        hideMarketMainView();
                    }
                }
                else if (tabPosition == TMALL_TAB)
                {
                    if (tmallAdapter.isLoadingMore())
                    {
                        Toast.makeText(MarketAndTmallActivity.this, "正在刷新,请稍后", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (tmallSlideView.isSlideScreenShow())
                    {
                        showTmallMainView();
                    }
                    else
                    {
                        hideTmallMainView();
                    }
                }
            }
        });
    }

    /**
     * Passing true to snapToScreen brings the filter panel out, and passing false returns to the
     * list, matching how isSlideScreenShow() is checked before each call.
     */
    private void hideMarketMainView()
    {
        marketSlideView.snapToScreen(true, false);
    }

    private void showMarketMainView()
    {
        marketSlideView.snapToScreen(false, false);
    }

    private void hideTmallMainView()
    {
        tmallSlideView.snapToScreen(true, false);
    }

    private void showTmallMainView() {
        tmallSlideView.snapToScreen(false, false);
    }

    @Override
    public void onBackPressed() {
        if (tabPosition == MARKET_TAB && marketSlideView.isSlideScreenShow()) {
            showMarketMainView();
        } else if (tabPosition == TMALL_TAB && tmallSlideView.isSlideScreenShow()) {
            showTmallMainView();
        } else {
            ActivityUtility.gotoTabHostActivity(this, 0);
        }
    }
}
