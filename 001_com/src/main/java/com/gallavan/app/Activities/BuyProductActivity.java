/*
 * Shows a paged, filterable product list for buying, fetched through GetBuyDataOperation, with a
 * slide-out menu of source, class and brand filters, three sort tabs and a keyword search. Search,
 * clearing the keyword, picking a filter, changing the sort, retry, pull-to-refresh and load-more
 * each end in loadNewSaleData. That method reads the shared filter fields, sort key, keyword and
 * page number and sends one request. The adapter's loading flag is the in-flight guard: it is set
 * before sending and cleared by showMarketListView on success or by the failure callback. A
 * first-page response also rebuilds the filter menu from the server's source, class and brand
 * lists.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanSlideMenuNetworkActivity;
import com.gallavan.app.Adapter.NewSaleProductListAdapter;
import com.gallavan.app.Adapter.ScreenExpandableListAdapter;
import com.gallavan.app.Dialog.SearchProductDialog;
import com.gallavan.app.Model.ScreenChildItemData;
import com.gallavan.app.Model.ScreenItemData;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetBuyDataOperation;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;
import com.gallavan.app.View.ScreenExpandableListView;

import java.util.ArrayList;

public class BuyProductActivity extends GallaVanSlideMenuNetworkActivity {

    /**
     * Start time of the last sent request in milliseconds. Starting at 0 would make onResume reset
     * everything, but loadNewSaleData in onCreate stamps it first (unless the adapter is already
     * flagged loading), so a reset only follows 30 minutes with no load.
     */
    private long lastUpdateMarketTime = 0;
    private static final long UPDATE_MARKET_PERIOD = 1000 * 60 * 30; //  millisecond, 30 minutes

    /**
     * Page size sent with every request.
     */
    private static final int DATA_SIZE = 20;

    private CommonRefreshableListView marketListView;
    private NewSaleProductListAdapter marketAdapter;
    /**
     * Page to request next: reset to 1 for a first-page load and incremented after each successful
     * response, so once page 1 succeeds it holds 2 for the following load-more.
     */
    private int marketPage = 1;
    /**
     * Null until a search is made and set to an empty string by the close button; passed unchanged
     * with every request.
     */
    private String keyword;
    /**
     * Replaced by the response list on first-page loads and appended to on load-more; null until
     * the first successful response.
     */
    private ArrayList<GetNewSaleDataOperation.Product> marketProductList;
    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_NAME = "category_name";
    /**
     * Current filter picks sent with each request, source and class by id and brand by name; when
     * the menu headings are built, an empty value or the matching "all" label counts as no filter.
     */
    private String marketSourceId = "";
    private String marketSourceName = "";
    private String marketClassId = "";
    private String marketClassName = "";
    private String marketBrandName = "";
    private String marketOrderBy = "time_sort"; // random_sort : hot , time_sort : new sale

    private ScreenExpandableListView marketScreenListView;
    private TextView marketNewSaleSpinner;
    private TextView marketHotSpinner;
    private TextView marketPriceDownSpinner;
    private RelativeLayout marketNewSaleSpinnerLayout;
    private RelativeLayout marketHotSpinnerLayout;
    private RelativeLayout marketPriceDownSpinnerLayout;
    private ScreenExpandableListAdapter marketScreenAdapter;
    /**
     * Filter menu groups in the fixed order source, class, brand; onChildClick depends on this
     * order through groupPosition 0, 1 and 2.
     */
    private ArrayList<ScreenItemData> marketScreenList = new ArrayList<ScreenItemData>();
    private LinearLayout searchKeywordLinerLayout;
    private TextView searchKeywordView;
    private SearchProductDialog searchDlalog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // menu on the right, touch anywhere to slide
        getSlidingMenu().setMode(1);
        getSlidingMenu().setTouchModeAbove(1);

        this.setContentView(R.layout.market_lowest_product_view);

        ((TextView) this.findViewById(R.id.title)).setText(getResources().getString(R.string.home_buy));
        ((TextView) findViewById(R.id.market_screen_new_sale)).setText("默认");
        ((TextView) findViewById(R.id.market_screen_hot)).setText("最新变价");
        ((TextView) findViewById(R.id.market_screen_price_down_range)).setText("销售量");

        this.searchKeywordLinerLayout = (LinearLayout) findViewById(R.id.search_product_keyword_liner_view);
        this.searchKeywordView = (TextView) findViewById(R.id.liner_keyword);
        this.searchDlalog = new SearchProductDialog(this);
        this.searchDlalog.setOnSearchButtonClickListener(new SearchProductDialog.OnSearchButtonClickListener() {
            @Override
            public void onClick(String searchEdit) {
                // The search button and the keyboard done action both apply the keyword the same
                // way: a full reload from page 1, then the keyword bar is shown with the term.
                keyword = searchEdit;
                loadNewSaleData(false, false);

                searchKeywordLinerLayout.setVisibility(View.VISIBLE);
                searchKeywordView.setText(keyword);
            }
        });
        this.searchDlalog.setOnSearchSoftKeyActionDoneClickListener(new SearchProductDialog.OnSearchSoftKeyActionDoneClickListener() {
            @Override
            public void onClick(String searchEdit) {
                keyword = searchEdit;
                loadNewSaleData(false, false);
                searchKeywordLinerLayout.setVisibility(View.VISIBLE);
                searchKeywordView.setText(keyword);
            }
        });
        this.findViewById(R.id.liner_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load-more is turned back on here because the last result may have switched it
                // off; the reload then starts again from page 1 without a keyword.
                keyword = "";
                marketListView.getListView().setLoadMoreEnabled(true);
                loadNewSaleData(false, false);
                searchKeywordLinerLayout.setVisibility(View.GONE);
            }
        });
        this.findViewById(R.id.screen_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter menu cannot be opened while a request is in flight.
                if (marketAdapter.isLoadingMore()) {
                    Toast.makeText(BuyProductActivity.this, "正在刷新,请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    toggle();
                }
            }
        });
        this.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDlalog.showDialog();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // A category id in the launching intent preselects the class filter, so the very first
        // request is already filtered by it.
        if (bundle != null && bundle.containsKey(CATEGORY_ID)) {
            String category_id = bundle.getString(CATEGORY_ID);
            String category_name = bundle.getString(CATEGORY_NAME);
            this.setMarketClassId(category_id);
            this.setMarketClassName(category_name);
        }
        // Retry reloads page 1 with the full loading state. Pull-to-refresh reloads page 1 with
        // newTask true, so the rows stay visible, and load-more fetches the next page. Refresh and
        // load-more are skipped while a request runs, and loadNewSaleData checks the same flag
        // again.
        marketListView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadNewSaleData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!marketAdapter.isLoadingMore()) loadNewSaleData(false, true);
            }

            @Override
            public void onLoadMore() {
                if (!marketAdapter.isLoadingMore()) loadNewSaleData(true, false);
            }
        });
        marketListView.getListView().setRefreshEnabled(true);
        marketListView.getListView().setLoadMoreEnabled(true);

        this.marketAdapter = new NewSaleProductListAdapter(this);
        marketListView.getListView().setAdapter(marketAdapter);

        marketListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is the list position minus one, so position 1 opens item 0;
                // only product items open the product web page.
                Object item = marketAdapter.getItem(position - 1);
                if (item instanceof GetNewSaleDataOperation.Product) {
                    GetNewSaleDataOperation.Product product = (GetNewSaleDataOperation.Product) item;
                    ActivityUtility.gotoProductWebActivity(BuyProductActivity.this, product, 4);
                }
            }
        });

        // The filter list is looked up in the slide menu's view, not in the content layout.
        this.marketScreenListView = (ScreenExpandableListView) screenView.findViewById(R.id.slide_menu_screen_list_view);
        marketScreenListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group 0 sets source id and name, group 1 class id and name, and group 2 only the
                // brand name; each then reloads page 1. Returning false leaves the click to the
                // default handling.
                try {
                    if (groupPosition == 0) {
                        setMarketSourceId(marketScreenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
                        setMarketSourceName(marketScreenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                        loadNewSaleData(false, false);
                    } else if (groupPosition == 1) {
                        setMarketClassId(marketScreenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
                        setMarketClassName(marketScreenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                        loadNewSaleData(false, false);
                    } else if (groupPosition == 2) {
                        setMarketBrandName(marketScreenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                        loadNewSaleData(false, false);
                    }
                } catch (Exception e) {
                    // ignore clicks on stale or missing items
                }
                return false;
            }
        });
        this.initMarketScreenView();
        this.loadNewSaleData(false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filters and sort order reset only after more than 30 minutes with no request started. A
        // resume 31 minutes after the last load triggers the reset and reload; one after 10
        // minutes does not.
        long current = System.currentTimeMillis();
        if ((current - lastUpdateMarketTime) > UPDATE_MARKET_PERIOD) {
            lastUpdateMarketTime = current;
            this.updateMarketContent();
        }
    }

    /**
     * Brand resets to the "all brands" label rather than an empty string, which the menu treats
     * the same as no brand. The keyword is left unchanged, and the first tab is highlighted again
     * to match time_sort.
     */
    private void updateMarketContent() {
        marketSourceId = "";
        marketSourceName = "";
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

    public void setMarketSourceId(String sourceId) {
        this.marketSourceId = sourceId;
    }

    public void setMarketSourceName(String sourceName) {
        this.marketSourceName = sourceName;
    }

    public void setMarketClassId(String marketClassId) {
        this.marketClassId = marketClassId;
    }

    public void setMarketClassName(String marketClassName) {
        this.marketClassName = marketClassName;
    }

    public void setMarketBrandName(String brandName) {
        this.marketBrandName = brandName;
    }

    /**
     * With showMore true it fetches marketPage and appends the results; with showMore false it
     * restarts at page 1 and replaces the list. A first-page load with newTask false shows the
     * full loading state, blocks menu sliding and clears the current list. With newTask true
     * (pull-to-refresh) it shows the refresh state and keeps the old rows until the response
     * arrives.
     */
    public void loadNewSaleData(final boolean showMore, final boolean newTask) {
        // A call made while a request is in flight sends nothing, so overlapping calls cannot
        // advance the page twice.
        if (marketAdapter.isLoadingMore()) {
            return;
        }
        // Stamped when each request is sent; onResume measures the 30-minute period from this
        // value.
        lastUpdateMarketTime = System.currentTimeMillis();
        marketAdapter.setLoadingMore(true);
        // Closes the slide menu, so a filter pick returns the user straight to the results.
        if (this.getSlidingMenu().isMenuShowing()) {
            this.getSlidingMenu().showContent();
        }

        if (!showMore) {
            marketPage = 1;
            if (!newTask) {
                this.getSlidingMenu().setSlidingEnabled(false);
                marketListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
                if (marketProductList != null) {
                    marketProductList.clear();
                }
            } else {
                marketListView.setStatus(CommonListView.ListStatus.REFRESH, R.string.pull_to_refresh_refreshing_label);
            }
        }

        // Sends the current source id, class id, brand name, page, sort key, page size and
        // keyword; the callbacks capture showMore and newTask from this call.
        getScheduler().sendOperation(new GetBuyDataOperation(marketSourceId, marketClassId, marketBrandName, marketPage, marketOrderBy, DATA_SIZE, showMore, keyword, new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
                GetBuyDataOperation.BuyData result = (GetBuyDataOperation.BuyData) data.getResponseContent();
                // A null parsed body goes through the failure path, so the loading flag is still
                // cleared.
                if (result == null) {
                    operationExecutedFailed(operation, null);
                } else {
                    marketPage++;
                    // Load-more follows the server's report of whether more pages remain, so a
                    // new first page with more pages turns it back on.
                    marketListView.getListView().setLoadMoreEnabled(result.hasMore());
                    // Only first-page responses rebuild the filter menu; a load-more response just
                    // appends products.
                    if (!showMore) {
                        getSlidingMenu().setSlidingEnabled(true);
                        marketProductList = result.productList;
                        marketScreenList.clear();

                        int i;
                        // The heading shows the active pick, so a source "A" gives the source
                        // label plus ":A". Its children are an "all sources" entry with an empty
                        // id (only while a pick is active), then each server source except the
                        // current one. Choosing the "all" entry sets the name to that label, which
                        // this check treats as unfiltered.
                        String sourceName = "来源";
                        if (!TextUtils.isEmpty(marketSourceName) && !marketSourceName.equals("全部来源")) {
                            sourceName = "来源:" + marketSourceName;
                        }
                        ScreenItemData sourceScreenData = new ScreenItemData(sourceName, 1);
                        ArrayList<ScreenChildItemData> childList = new ArrayList<ScreenChildItemData>();
                        if (!TextUtils.isEmpty(marketSourceName) && !marketSourceName.equals("全部来源")) {
                            ScreenChildItemData childItem = new ScreenChildItemData();
                            childItem.setChildItemId("");
                            childItem.setChildItemName("全部来源");
                            childList.add(childItem);
                        }
                        for (i = 0; i < result.sourceList.size(); ++i) {
                            if (TextUtils.isEmpty(marketSourceName) ||
                                    !marketSourceName.equals(result.sourceList.get(i).sourceName)) {
                                ScreenChildItemData childItem = new ScreenChildItemData();
                                childItem.setChildItemId(result.sourceList.get(i).sourceId);
                                childItem.setChildItemName(result.sourceList.get(i).sourceName);
                                childList.add(childItem);
                            }
                        }
                        sourceScreenData.addAllChild(childList);
                        marketScreenList.add(sourceScreenData);

                        // The class group is built the same way and also carries each class's sum
                        // when the server sends a non-empty one.
                        String className = "分类";
                        if (!TextUtils.isEmpty(marketClassName) && !marketClassName.equals("全部分类")) {
                            className = "分类:" + marketClassName;
                        }
                        ScreenItemData classScreenData = new ScreenItemData(className, 0);
                        childList = new ArrayList<ScreenChildItemData>();
                        if (!TextUtils.isEmpty(marketClassName) && !marketClassName.equals("全部分类")) {
                            ScreenChildItemData childItem = new ScreenChildItemData();
                            childItem.setChildItemId("");
                            childItem.setChildItemName("全部分类");
                            childList.add(childItem);
                        }
                        for (i = 0; i < result.classList.size(); ++i) {
                            if (TextUtils.isEmpty(marketClassName) ||
                                    !marketClassName.equals(result.classList.get(i).className)) {
                                ScreenChildItemData childItem = new ScreenChildItemData();
                                childItem.setChildItemId(result.classList.get(i).classId);
                                childItem.setChildItemName(result.classList.get(i).className);
                                if (!TextUtils.isEmpty(result.classList.get(i).sum)) {
                                    childItem.setChildItemSum(result.classList.get(i).sum);
                                }
                                childList.add(childItem);
                            }
                        }
                        classScreenData.addAllChild(childList);
                        marketScreenList.add(classScreenData);

                        // Brand children get an empty id because the brand filter is sent by name
                        // only.
                        String brandName = "品牌";
                        if (!TextUtils.isEmpty(marketBrandName) && !marketBrandName.equals("全部品牌")) {
                            brandName = "品牌:" + marketBrandName;
                        }

                        ScreenItemData brandScreenData = new ScreenItemData(brandName, 2);
                        childList = new ArrayList<ScreenChildItemData>();
                        if (!TextUtils.isEmpty(marketBrandName) && !marketBrandName.equals("全部品牌")) {
                            ScreenChildItemData childItem = new ScreenChildItemData();
                            childItem.setChildItemId("");
                            childItem.setChildItemName("全部品牌");
                            childList.add(childItem);
                        }
                        for (i = 0; i < result.brandList.size(); ++i) {
                            if (TextUtils.isEmpty(marketBrandName) ||
                                    !marketBrandName.equals(result.brandList.get(i).brandName)) {
                                ScreenChildItemData childItem = new ScreenChildItemData();
                                childItem.setChildItemId("");
                                childItem.setChildItemName(result.brandList.get(i).brandName);
                                childList.add(childItem);
                            }
                        }
                        brandScreenData.addAllChild(childList);
                        marketScreenList.add(brandScreenData);
                        // A new adapter is set on every first-page response, so the menu always
                        // reflects the latest server lists; the default group indicator is
                        // removed.
                        marketScreenAdapter = new ScreenExpandableListAdapter(BuyProductActivity.this, marketScreenList);
                        marketScreenListView.setGroupIndicator(null);
                        marketScreenListView.setAdapter(marketScreenAdapter);
                    } else {
                        marketProductList.addAll(result.productList);
                    }
                    // Each completion call matches its mode: load-more completes only for
                    // showMore, and refresh completes only for pull-to-refresh. A full reload
                    // (both false) needs neither.
                    showMarketListView(showMore);
                    if (showMore && !newTask) {
                        marketListView.getListView().onLoadMoreComplete();
                    }
                    if (!showMore && newTask) {
                        marketListView.getListView().onRefreshComplete();
                    }

                }
            }

            @Override
            public void operationExecutedFailed(WebOperation operation, Exception exception) {
                // Clears the in-flight flag first so later actions can load again. A failed first
                // page shows an error status that retry reloads from. A failed load-more keeps the
                // rows and only shows a toast, and marketPage is not incremented, so the next
                // load-more asks for the same page.
                marketAdapter.setLoadingMore(false);
                if (!showMore) {
                    marketListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
                } else {
                    Toast.makeText(BuyProductActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
                    marketListView.getListView().requestLayout();
                }
                if (showMore) {
                    marketListView.getListView().onLoadMoreComplete();
                }
                if (newTask) {
                    marketListView.getListView().onRefreshComplete();
                }
            }
        }));
    }

    /**
     * Ends the loading state for a successful response and picks IDLE or EMPTY from the product
     * count. Only first-page loads scroll back to the top, so load-more keeps the user's position.
     */
    private void showMarketListView(boolean showMore) {
        marketAdapter.clear();
        marketAdapter.setLoadingMore(false);
        marketListView.getListView().requestLayout();
        if (!showMore) {
            marketListView.getListView().setSelection(0);
        }
        if (marketProductList.size() > 0) {
            marketListView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
            marketListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
        }
    }

    /**
     * Binds the three sort tabs. Each click is refused with a toast while loading; otherwise it
     * switches marketOrderBy, reloads page 1 and highlights its tab as index 0, 1 or 2. Clicking
     * the tab whose order is already active sends nothing.
     */
    private void initMarketScreenView() {
        marketNewSaleSpinnerLayout = (RelativeLayout) findViewById(R.id.market_screen_new_sale_layout);
        marketNewSaleSpinner = (TextView) findViewById(R.id.market_screen_new_sale);
        marketHotSpinnerLayout = (RelativeLayout) findViewById(R.id.market_screen_hot_layout);
        marketHotSpinner = (TextView) findViewById(R.id.market_screen_hot);
        marketPriceDownSpinnerLayout = (RelativeLayout) findViewById(R.id.market_screen_price_down_range_layout);
        marketPriceDownSpinner = (TextView) findViewById(R.id.market_screen_price_down_range);
        // The first tab starts highlighted to match the initial time_sort order.
        marketNewSaleSpinner.setTextColor(getResources().getColor(R.color.text_blue));
        marketNewSaleSpinnerLayout.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marketAdapter.isLoadingMore()) {
                    Toast.makeText(BuyProductActivity.this, "正在加载,请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    if (marketOrderBy != "time_sort") {
                        marketOrderBy = "time_sort";
                        loadNewSaleData(false, false);
                        updateMarketScreenView(0);
                    }
                }
            }
        });
        marketHotSpinnerLayout.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marketAdapter.isLoadingMore()) {
                    Toast.makeText(BuyProductActivity.this, "正在加载,请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    if (marketOrderBy != "random_sort") {
                        marketOrderBy = "random_sort";
                        loadNewSaleData(false, false);
                        updateMarketScreenView(1);
                    }
                }
            }
        });
        marketPriceDownSpinnerLayout.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marketAdapter.isLoadingMore()) {
                    Toast.makeText(BuyProductActivity.this, "正在加载,请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    if (marketOrderBy != "price_range") {
                        marketOrderBy = "price_range";
                        loadNewSaleData(false, false);
                        updateMarketScreenView(2);
                    }
                }
            }
        });
    }

    /**
     * Sets all three tabs to black, then colours the one at index blue; any index other than 0, 1
     * or 2 leaves all three black.
     */
    private void updateMarketScreenView(int index) {
        marketNewSaleSpinner.setTextColor(getResources().getColor(R.color.text_black));
        marketHotSpinner.setTextColor(getResources().getColor(R.color.text_black));
        marketPriceDownSpinner.setTextColor(getResources().getColor(R.color.text_black));
        if (index == 0) {
            marketNewSaleSpinner.setTextColor(getResources().getColor(R.color.text_blue));
        } else if (index == 1) {
            marketHotSpinner.setTextColor(getResources().getColor(R.color.text_blue));
        } else if (index == 2) {
            marketPriceDownSpinner.setTextColor(getResources().getColor(R.color.text_blue));
        }
    }

    @Override
    public void onBackPressed() {
        ActivityUtility.gotoTabHostActivity(this, 0);
    }
}
