/*
 * Shows a paged list of products for one promotion, with a slide-out menu that filters the list by
 * class and brand. onCreate reads the promotion extras, builds the title bar and the list, wires
 * the callbacks, then calls loadData for the first page. Retry, pull-to-refresh, load-more and
 * menu picks all go through loadData, whose callback rebuilds the filter menu on a first-page load
 * and passes the rows to showListView. The adapter's loading-more flag works as a lock: loadData
 * returns at once while it is set, and only showListView or the failure path clear it. The page,
 * classId and brandId fields persist between calls and go into every request.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanSlideMenuNetworkActivity;
import com.gallavan.app.Adapter.PromoProductListAdapter;
import com.gallavan.app.Adapter.ScreenExpandableListAdapter;
import com.gallavan.app.Model.PromoProduct;
import com.gallavan.app.Model.PromoProductData;
import com.gallavan.app.Model.ScreenChildItemData;
import com.gallavan.app.Model.ScreenItemData;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.Network.WebOperations.GetPromotionProductListOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;
import com.gallavan.app.View.ScreenExpandableListView;

import java.util.ArrayList;

public class PromotionProductListActivity extends GallaVanSlideMenuNetworkActivity {

    /**
     * Intent extra keys read in onCreate. All are optional: a missing one leaves its field null,
     * except the site name, which falls back to "".
     */
    public static final String PROMOTION_ID = "promotion_id";
    public static final String PROMOTION_URL = "promotion_url";
    public static final String PROMOTION_TITLE = "promotion_title";
    public static final String PROMOTION_SITE_NAME = "promotion_site_name";

    /**
     * Rows asked for per request; a reply with fewer rows than this turns load-more off, marking
     * the last page.
     */
    private static final int PAGE_SIZE = 10;

    private CommonRefreshableListView commonListView;
    private PromoProductListAdapter adapter;
    private ScreenExpandableListView screenListView;
    private ScreenExpandableListAdapter screenAdapter;

    /**
     * Every row loaded so far, which showListView copies into the adapter. A first-page load
     * replaces it with the server's list and load-more appends to it. It stays null until the
     * first successful reply.
     */
    private ArrayList<PromoProduct> productList;
    /**
     * Filter menu groups, where index 0 is the class group and index 1 the brand group;
     * onChildClick looks groups up by this index, so the class group must be added first.
     */
    private ArrayList<ScreenItemData> screenList = new ArrayList<ScreenItemData>();

    private String promoId;
    private String promoUrl;
    private String promoTitle;
    private String promoSiteName;

    /**
     * Next page to request; reset to 1 on a fresh load and incremented after each successful
     * reply.
     */
    private int page;
    /**
     * Current class and brand filters. An empty string means no filter, and it is also the id of
     * the leading "全部" child in each menu group.
     */
    private String classId = "";
    private String className = "";
    private String brandId = "";
    private String brandName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSlidingMenu().setMode(1);
        getSlidingMenu().setTouchModeAbove(1);
        setContentView(R.layout.promotion_product_list_view);

        Bundle data = getIntent().getExtras();
        if (data != null && data.containsKey(PROMOTION_ID)) {
            promoId = data.getString(PROMOTION_ID);
        }
        if (data != null && data.containsKey(PROMOTION_URL)) {
            promoUrl = data.getString(PROMOTION_URL);
        }
        if (data != null && data.containsKey(PROMOTION_TITLE)) {
            promoTitle = data.getString(PROMOTION_TITLE);
        }
        if (data != null && data.containsKey(PROMOTION_SITE_NAME)) {
            promoSiteName = data.getString(PROMOTION_SITE_NAME);
        } else {
            promoSiteName = "";
        }

        LinearLayout promoTitleView = (LinearLayout)findViewById(R.id.promo_title_view);
        TextView promoTitleInfo = (TextView)findViewById(R.id.promo_title);
        // Title is "site:title", or only one part when the other is empty, and the bar is hidden
        // when both are empty; e.g. site "A" with no title gives "A:".
        StringBuffer titleBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(promoSiteName)) {
            titleBuffer.append(promoSiteName + ":");
        }
        if (!TextUtils.isEmpty(promoTitle)) {
            titleBuffer.append(promoTitle);
        }
        if (!TextUtils.isEmpty(titleBuffer.toString())) {
            promoTitleView.setVisibility(View.VISIBLE);
            promoTitleInfo.setText(titleBuffer.toString());
        } else {
            promoTitleView.setVisibility(View.GONE);
        }

        commonListView = new CommonRefreshableListView(this,
                new CommonListView.OnRetryLoadingListListener() {
                    @Override
                    public void retryLoadingList() {
                        // Retry reloads from page 1 with the full loading status rather than the
                        // pull-to-refresh one.
                        loadData(false, false);
                    }
                }, new RefreshableListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh and load-more are ignored while a request is in flight; loadData
                        // checks the same flag again.
                        if (!adapter.isLoadingMore()) {
                            loadData(false, true);
                        }
                    }

                    @Override
                    public void onLoadMore() {
                        if (!adapter.isLoadingMore()) {
                            loadData(true, false);
                        }
                    }
                });
        commonListView.getListView().setRefreshEnabled(true);
        commonListView.getListView().setLoadMoreEnabled(true);

        adapter = new PromoProductListAdapter(this);
        commonListView.getListView().setAdapter(adapter);
        commonListView.getListView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // A tap while the menu is open only closes the menu and opens no product.
                        if (getSlidingMenu().isMenuShowing()) {
                            getSlidingMenu().showContent();
                        } else {
                            // The offset assumes the list puts one row ahead of the adapter's
                            // items, so position 1 maps to the first product.
                            Object obj = adapter.getItem(position - 1);
                            if (obj instanceof PromoProduct) {
                                PromoProduct promoProduct = (PromoProduct)obj;
                                GetNewSaleDataOperation.Product product = convertToProduct(promoProduct);
                                ActivityUtility.gotoProductWebActivity(PromotionProductListActivity.this, product, 1, promoTitle);
                            }
                        }
                    }
                });

        screenListView = (ScreenExpandableListView)screenView.findViewById(R.id.slide_menu_screen_list_view);
        screenListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                try{
                    // Group 0 sets the class filter and group 1 the brand filter, keeping the
                    // other filter, then reloads from page 1. Any exception, such as an index past
                    // the end of a group, is swallowed. Returning false leaves the default click
                    // handling in place.
                    if(groupPosition == 0){
                        classId = screenList.get(groupPosition).getChildItem(childPosition).getChildItemId();
                        className = screenList.get(groupPosition).getChildItem(childPosition).getChildItemName();
                        loadData(false, false);
                    }else if(groupPosition == 1){
                        brandId = screenList.get(groupPosition).getChildItem(childPosition).getChildItemId();
                        brandName = screenList.get(groupPosition).getChildItem(childPosition).getChildItemName();
                        loadData(false, false);
                    }
                }catch(Exception e){

                }
                return false;
            }
        });

        findViewById(R.id.screen_view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu cannot be opened while a load is running, since that load may
                        // rebuild the menu contents.
                        if (adapter.isLoadingMore()) {
                            Toast.makeText(PromotionProductListActivity.this, "正在刷新,请稍后", Toast.LENGTH_SHORT).show();
                        } else {
                            toggle();
                        }
                    }
                });

        findViewById(R.id.top_navigator_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Opens the promotion's own URL in the in-app web view; promoUrl is null if its extra was
        // missing.
        findViewById(R.id.market_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtility.gotoMyWebViewActivity(PromotionProductListActivity.this, promoUrl, "");
            }
        });

        loadData(false, false);
    }

    /**
     * Maps a promo row to the product shape the product page takes. The url prefers mUrl and falls
     * back to goUrl when mUrl is empty, and siteName comes from the activity's extra, not from the
     * row. urlcrcSiteid joins the two ids with a dash, so urlCrc 123 and siteId 5 give "123-5".
     */
    private GetNewSaleDataOperation.Product convertToProduct(PromoProduct promoProduct) {
        GetNewSaleDataOperation.Product product = new GetNewSaleDataOperation.Product();
        product.siteId = promoProduct.siteId;
        product.urlcrcSiteid = promoProduct.urlCrc+"-"+promoProduct.siteId;
        product.url = TextUtils.isEmpty(promoProduct.mUrl) ? promoProduct.goUrl : promoProduct.mUrl;
        product.siteName = promoSiteName;
        product.title = promoProduct.title;
        product.price = promoProduct.price;
        return product;
    }

    /**
     * loadMore=false starts over from page 1. clear=true marks a pull-to-refresh, which shows the
     * refresh status and leaves sliding enabled. clear=false shows the full loading status and
     * locks the slide menu until the reply arrives. The flag is set before sending, so a second
     * call returns early until showListView or the failure path clears it.
     */
    private void loadData(boolean loadMore, boolean clear) {
        if (adapter.isLoadingMore()) {
            return;
        }

        adapter.setLoadingMore(true);
        if (getSlidingMenu().isMenuShowing()) {
            getSlidingMenu().showContent();
        }

        if (!loadMore) {
            page = 1;
            // Old rows are emptied in place before the reply arrives, then replaced by the reply's
            // list on success.
            if (productList != null) {
                productList.clear();
            }
            commonListView.getListView().setLoadMoreEnabled(true);

            if ((!clear)) {
                getSlidingMenu().setSlidingEnabled(false);
                commonListView.setStatus(CommonListView.ListStatus.LOADING,
                        R.string.pull_to_refresh_refreshing_label);
            } else {
                commonListView.setStatus(CommonListView.ListStatus.REFRESH,
                        R.string.pull_to_refresh_refreshing_label);
            }
        }

        // Filters and page are read when the operation is built, so later changes apply only to
        // the next request.
        getScheduler().sendOperation(new GetPromotionProductListOperation(promoId, classId, brandId, page, PAGE_SIZE, new WebOperation.WebOperationCallback(){

            @Override
            public void operationExecutedSuccess(WebOperation operation,
                                                 WebOperation.WebOperationRequestResult data) {
                PromoProductData retData = (PromoProductData)data.getResponseContent();
                // A null body goes through the failure path, so the flag, the menu lock and the
                // status are reset the same way as on a network error.
                if (retData == null) {
                    operationExecutedFailed(operation, null);
                } else {

                    // page advances before the size check. For example, a first page with 7 of 10
                    // rows leaves page at 2 but turns load-more off.
                    page++;
                    if (retData.productList.size() < PAGE_SIZE) {
                        commonListView.getListView().setLoadMoreEnabled(false);
                    }
                    // Only a first-page load rebuilds the menu. Both groups are recreated from the
                    // reply, and each starts with a "全部" child whose empty id clears that filter.
                    // The current choice is appended to a group's title unless it is empty or
                    // "全部". A new adapter is set each time.
                    if (!loadMore) {
                        productList = retData.productList;
                        screenList.clear();
                        String classGroupTitle = "按商品分类";
                        StringBuffer classTitleBuffer = new StringBuffer();
                        classTitleBuffer.append(classGroupTitle);
                        if ((!TextUtils.isEmpty(className)) && !className.equals("全部")) {
                            classTitleBuffer.append("(当前:" + className + ")");
                        }
                        ScreenItemData classScreenItem = new ScreenItemData(classTitleBuffer.toString(), 0);
                        ArrayList<ScreenChildItemData> classChildList = new ArrayList<ScreenChildItemData>();
                        ScreenChildItemData firstClassChild = new ScreenChildItemData();
                        firstClassChild.setChildItemId("");
                        firstClassChild.setChildItemName("全部");
                        classChildList.add(firstClassChild);
                        for (int i = 0; i < retData.classList.size(); i++) {
                            ScreenChildItemData child = new ScreenChildItemData();
                            child.setChildItemId(retData.classList.get(i).classId);
                            child.setChildItemName(retData.classList.get(i).name);
                            classChildList.add(child);
                        }
                        classScreenItem.addAllChild(classChildList);
                        screenList.add(classScreenItem);


                        String brandGroupTitle = "按商品品牌";
                        StringBuffer brandTitleBuffer = new StringBuffer();
                        brandTitleBuffer.append(brandGroupTitle);
                        if ((!TextUtils.isEmpty(brandName)) && !brandName.equals("全部")) {
                            brandTitleBuffer.append("(当前:" + brandName + ")");
                        }
                        ScreenItemData brandScreenItem = new ScreenItemData(brandTitleBuffer.toString(), 2);
                        ArrayList<ScreenChildItemData> brandChildList = new ArrayList<ScreenChildItemData>();
                        ScreenChildItemData firstbrandChild = new ScreenChildItemData();
                        firstbrandChild.setChildItemId("");
                        firstbrandChild.setChildItemName("全部");
                        brandChildList.add(firstbrandChild);
                        for (int i = 0; i < retData.brandList.size(); i++) {
                            ScreenChildItemData child = new ScreenChildItemData();
                            child.setChildItemId(retData.brandList.get(i).brandId);
                            child.setChildItemName(retData.brandList.get(i).brandName);
                            brandChildList.add(child);
                        }
                        brandScreenItem.addAllChild(brandChildList);
                        screenList.add(brandScreenItem);

                        screenAdapter = new ScreenExpandableListAdapter(PromotionProductListActivity.this, screenList);
                        screenListView.setGroupIndicator(null);
                        screenListView.setAdapter(screenAdapter);


                    } else {
                        // Appends to the list kept from the last successful first-page load.
                        productList.addAll(retData.productList);
                        commonListView.getListView().onLoadMoreComplete();
                    }

                    // showListView rebuilds the adapter from the whole list, then the spinner
                    // matching the call is stopped.
                    showListView(loadMore);
                    if (loadMore && !clear) {
                        commonListView.getListView().onLoadMoreComplete();
                    }

                    if (!loadMore && clear) {
                        commonListView.getListView().onRefreshComplete();
                    }
                }
            }

            @Override
            public void operationExecutedFailed(WebOperation operation,
                                                Exception exception) {
                // Clears the in-flight flag and unlocks the menu so the user can try again. A
                // failed first-page load shows the error status with retry, while a failed
                // load-more keeps the rows and shows a toast. page is not advanced, so the next
                // load-more asks for the same page.
                adapter.setLoadingMore(false);
                getSlidingMenu().setSlidingEnabled(true);
                if (!loadMore) {
                    commonListView.setStatus(CommonListView.ListStatus.ERROR,
                            R.string.loading_fail);
                } else {
                    Toast.makeText(
                            PromotionProductListActivity.this,
                            R.string.default_network_error,
                            Toast.LENGTH_SHORT).show();
                    commonListView.getListView().onLoadMoreComplete();
                    commonListView.getListView().requestLayout();
                }
                if (loadMore) {
                    commonListView.getListView().onLoadMoreComplete();
                }

                if (clear) {
                    commonListView.getListView().onRefreshComplete();
                }
            }
        }));
    }

    /**
     * Refills the adapter with all rows as one group, clears the in-flight flag and unlocks the
     * menu. It scrolls to the top after a first-page load and shows the empty status when the list
     * has no rows.
     */
    private void showListView(boolean loadMore) {
        adapter.clear();
        adapter.addGroup("", productList);
        adapter.setLoadingMore(false);
        getSlidingMenu().setSlidingEnabled(true);

        commonListView.getListView().requestLayout();

        if (!loadMore) {
            commonListView.getListView().setSelection(0);
        }

        if (productList.size() > 0) {
            commonListView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
            commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
        }
    }
}
