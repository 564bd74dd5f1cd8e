/*
 * Shows the signed-in user's collected products as a paged list, with keyword search, a category
 * filter in the slide menu, and delete on long press. The first load in onCreate, each search,
 * each category pick, each retry and each load-more all go through loadData, which sends
 * GetMyCollectProductsOperation with the shared page, keyword and classId fields. A reply that is
 * applied updates productList, rebuilds the category menu through updateScreenView and redraws
 * through showListView. loadSeq ties each reply to its request, so a reply whose request has been
 * overtaken changes nothing. Deletion sends its own request and, on success, removes the product
 * from productList and redraws.
 */
package com.gallavan.app.Activities.UserCenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanSlideMenuNetworkActivity;
import com.gallavan.app.Adapter.CollectProductListAdapter;
import com.gallavan.app.Adapter.ScreenExpandableListAdapter;
import com.gallavan.app.Dialog.SearchProductDialog;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Model.CollectProductData;
import com.gallavan.app.Model.ScreenChildItemData;
import com.gallavan.app.Model.ScreenItemData;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetMyCollectProductsOperation;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.Network.WebOperations.RequestDeleteCollectProductOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DialogUtil;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;
import com.gallavan.app.View.ScreenExpandableListView;

import java.util.ArrayList;

public class MyCollectsActivity extends GallaVanSlideMenuNetworkActivity {

    private CommonRefreshableListView commonListView;
    private CollectProductListAdapter adapter;

    /**
     * Search filter sent with every list request. Either search listener sets it, and the close
     * button resets it to an empty string; it stays null until a search is made.
     */
    private String keyword;
    /**
     * Category filter sent with every list request. It is set from the slide menu, where the 全部分类
     * entry sets it to an empty string.
     */
    private String classId;
    /**
     * Name of the chosen category. updateScreenView uses it for the group title and to leave that
     * category out of the child list.
     */
    private String className;

    /**
     * Next page to request. A fresh load resets it to 1, and each applied page raises it by one,
     * so after pages 1 and 2 are applied it holds 3.
     */
    private int page;

    /**
     * Counts list requests sent. Each callback compares its captured seq with this value and drops
     * the reply if a newer request has started since.
     */
    private int loadSeq;

    /**
     * Products shown, in list order. A fresh load replaces it, load-more appends to it and a
     * successful delete shrinks it; showListView rebuilds the adapter from it.
     */
    private ArrayList<GetMyCollectProductsOperation.CollectProduct> productList;


    /**
     * Category menu data with a single group at index 0. Each successful load rebuilds it, and
     * setClassName edits that group's title.
     */
    private ArrayList<ScreenItemData> screenList;
    private ScreenExpandableListView screenListView;
    private ScreenExpandableListAdapter screenAdapter;

    private LinearLayout searchKeywordLinerLayout;
    private TextView searchKeywordView;

    private SearchProductDialog searchDialog;
    private String userId;

    /**
     * Id of the managed progress dialog shown while a delete request runs.
     */
    private static final int DIALOG_DELETE_COLLECT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        this.getSlidingMenu().setMode(1);
        this.getSlidingMenu().setTouchModeAbove(1);

        setContentView(R.layout.my_collects_view);


        searchKeywordLinerLayout = (LinearLayout) findViewById(R.id.search_product_keyword_liner_view);
        searchKeywordView = (TextView) findViewById(R.id.liner_keyword);



        searchDialog = new SearchProductDialog(this);
        searchDialog.setOnSearchButtonClickListener(new SearchProductDialog.OnSearchButtonClickListener() {
            @Override
            public void onClick(String searchEdit) {
                // Both search paths do the same thing: store the keyword, reload from page 1, and
                // show the keyword bar with the search text.
                keyword = searchEdit;
                loadData(false,false);
                searchKeywordLinerLayout.setVisibility(View.VISIBLE);
                searchKeywordView.setText(keyword);
            }
        });

        searchDialog.setOnSearchSoftKeyActionDoneClickListener(new SearchProductDialog.OnSearchSoftKeyActionDoneClickListener(){
            @Override
            public void onClick(String searchEdit) {
                keyword = searchEdit;
                loadData(false,false);
                searchKeywordLinerLayout.setVisibility(View.VISIBLE);
                searchKeywordView.setText(keyword);
            }
        });



        findViewById(R.id.liner_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the keyword reloads the full list from page 1 and hides the keyword
                // bar.
                keyword = "";
                commonListView.getListView().setLoadMoreEnabled(true);
                loadData(false,false);
                searchKeywordLinerLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDialog.showDialog();
            }
        });



        findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        // Read before the first loadData call, since every list request sends it.
        userId = User.getUser(this).getUserId();



        commonListView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            // Pull-to-refresh is turned off below, so only retry and load-more start loads from
            // the list itself.
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadData(true, false);
            }
        });

        commonListView.getListView().setRefreshEnabled(false);

        commonListView.getListView().setLoadMoreEnabled(true);

        // The adapter must exist before loadData runs, because loadData reads and sets the
        // adapter's loading flag.
        adapter = new CollectProductListAdapter(this);
        commonListView.getListView().setAdapter(adapter);


        commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of productList: position 1 reads
                // productList.get(0).
                final GetMyCollectProductsOperation.CollectProduct product = productList.get(position - 1);


                // A site_cnt_onsale of exactly "1" opens the product URL in the web view. Any
                // other value, including empty, opens the where-to-buy screen by url_crc and
                // site_id.
                if(!TextUtils.isEmpty(product.site_cnt_onsale) && product.site_cnt_onsale.equals("1")) {
                    ActivityUtility.gotoMyWebViewActivity(MyCollectsActivity.this,product.url, "");
                }
                else{
                    ActivityUtility.gotoNewProductWhereBuyActivity(MyCollectsActivity.this, product.url_crc, product.site_id);
                }
            }
        });

        commonListView.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final GetMyCollectProductsOperation.CollectProduct product = productList.get(position - 1);

                // This is the raw list position. deleteColllectProduct removes the product itself.
                final int itemPosition = position;

                new AlertDialog.Builder(MyCollectsActivity.this).setMessage("确认删除该收藏商品?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        deleteColllectProduct(product, itemPosition);
                    }
                }).setNegativeButton("取消", null).show();

                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });


        loadData(false,false);


        screenListView = (ScreenExpandableListView) screenView.findViewById(R.id.slide_menu_screen_list_view);

        screenListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

                // Group 0 is the category group built by updateScreenView. A child pick stores
                // that child's id and name and reloads from page 1; loadData also closes the slide
                // menu.
                if (groupPosition == 0) {
                    try {
                        setClassId(screenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
                        setClassName(screenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                        loadData(false, false);
                    } catch (Exception e) {

                    }
                }
                // Returning false leaves the default child-click handling in place.
                return false;
            }
        });


    }





    /**
     * Adds no load-more request while one is in flight: the adapter's loading flag is the guard,
     * and showListView or the failure callback clears it. A fresh load always starts, and replies
     * to earlier requests are then ignored. With loadingMore false, it restarts at page
     * 1 and replaces the list; with true, it appends the next page. The force argument is not
     * read.
     */
    private void loadData(final boolean loadingMore, boolean force) {

        if (!adapter.isLoadingMore() || !loadingMore) {
            adapter.setLoadingMore(true);
            final int seq = ++loadSeq;

            // A load started from the slide menu closes the menu so the list is visible.
            if (getSlidingMenu().isMenuShowing())
            {
                getSlidingMenu().showContent();
            }

            if (!loadingMore) {
                page = 1;
                commonListView.getListView().setLoadMoreEnabled(true);
                // The loading status covers the list until showListView or the failure path
                // replaces it.
                commonListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
            }

            // The operation receives page, keyword and classId as they are now, so later changes
            // to these fields do not affect a request already sent.
            getScheduler().sendOperation(new GetMyCollectProductsOperation(userId, page, keyword, classId, new WebOperation.WebOperationCallback() {

                @Override
                public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
                    // A reply to an older request still ends its load-more footer before
                    // returning, so the footer is not left spinning.
                    if (seq != loadSeq) {
                        if (loadingMore) {
                            commonListView.getListView().onLoadMoreComplete();
                        }
                        return;
                    }
                    CollectProductData result = (CollectProductData) data.getResponseContent();
                    // A null payload is handled as a failure, going through the same failure path
                    // with a null exception.
                    if (result == null) {
                        operationExecutedFailed(operation, null);

                    } else {
                        // page is raised before the list changes, so the next load-more asks for
                        // the following page.
                        page++;
                        // A page of fewer than 10 items is taken as the last one. A fresh load
                        // turns load-more back on.
                        if (result.productList.size() < 10) {
                            commonListView.getListView().setLoadMoreEnabled(false);
                        }
                        if (!loadingMore) {
                            // A fresh load keeps the reply's list object itself, so later appends
                            // and deletes change that object.
                            productList = result.productList;
                        } else {
                            productList.addAll(result.productList);
                            commonListView.getListView().onLoadMoreComplete();
                        }



                        // Each successful page rebuilds the category menu from its classList, so a
                        // load-more also replaces the menu.
                        updateScreenView(result.classList);

                        showListView(loadingMore);
                    }

                }

                @Override
                public void operationExecutedFailed(WebOperation operation, Exception exception) {

                    if (seq != loadSeq) {
                        if (loadingMore) {
                            commonListView.getListView().onLoadMoreComplete();
                        }
                        return;
                    }
                    // Clearing the flag lets the next load-more or retry through. A failed fresh
                    // load shows the error state with retry; a failed load-more shows a toast and
                    // keeps the rows already loaded.
                    adapter.setLoadingMore(false);
                    if (!loadingMore) {
                        commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
                    } else {
                        Toast.makeText(MyCollectsActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
                        commonListView.getListView().onLoadMoreComplete();
                        commonListView.getListView().requestLayout();
                    }
                }
            }));
        }

    }



    /**
     * Builds a one-group category menu from classList. With no category chosen, or 全部分类 chosen,
     * the title is 分类 and every class is listed. With category X chosen, the title is 分类:X, the
     * first child is 全部分类 with an empty id, and X itself is left out. Each call replaces the
     * adapter and expands group 0.
     */
    private void updateScreenView(ArrayList<GetNewSaleDataOperation.ProductClass> classList) {
        screenList = new ArrayList<ScreenItemData>();
        String classGroupTitle;
        if ( TextUtils.isEmpty(className) || className.equals("全部分类")) {
            classGroupTitle = "分类";
        } else {
            classGroupTitle = "分类:" + className;
        }


        ScreenItemData classScreenItem = new ScreenItemData(classGroupTitle, 0);
        ArrayList<ScreenChildItemData> classChildList = new ArrayList<ScreenChildItemData>();

        if( !TextUtils.isEmpty(className) && !className.equals("全部分类") ) {
            ScreenChildItemData classChildItem = new ScreenChildItemData();
            classChildItem.setChildItemId("");
            classChildItem.setChildItemName("全部分类");
            classChildList.add(classChildItem);
        }

        for (int j = 0; j < classList.size(); j++) {
            if( !TextUtils.isEmpty(className) && className.equals(classList.get(j).className)) {
                continue;
            }
            ScreenChildItemData child = new ScreenChildItemData();
            GallaVanLog.log("classId", classList.get(j).classId);
            child.setChildItemId(classList.get(j).classId);
            child.setChildItemName(classList.get(j).className);

            // A class with an empty sum leaves the child's sum unset.
            if(!TextUtils.isEmpty(classList.get(j).sum)) {
                child.setChildItemSum(classList.get(j).sum);
            }

            classChildList.add(child);
        }
        classScreenItem.addAllChild(classChildList);
        screenList.add(classScreenItem);

        screenAdapter = new ScreenExpandableListAdapter(this, screenList);
        screenListView.setGroupIndicator(null);
        screenListView.setAdapter(screenAdapter);
        screenListView.expandGroup(0);
    }


    private void setClassId(String productClassId) {
        this.classId = productClassId;
    }

    /**
     * Updates the existing menu title at once, before the reload rebuilds the menu. screenList
     * must already be built, which happens after a successful load.
     */
    private void setClassName(String productClassName) {
        if(TextUtils.isEmpty(productClassName) || productClassName.equals("全部分类")) {
            screenList.get(0).setGroupItemTitle("分类");
        }
        else{
            screenList.get(0).setGroupItemTitle("分类:" + productClassName);
        }

        this.className = productClassName;

    }


    /**
     * Rebuilds the adapter from the whole productList on every call, so callers change productList
     * first. It also clears the loading flag, scrolls to the top only after a fresh load, and
     * shows the empty state when there are no items.
     */
    private void showListView(boolean loadingMore) {
        adapter.clear();
        adapter.addGroup("", productList);
        adapter.setLoadingMore(false);

        commonListView.getListView().requestLayout();

        if (!loadingMore) {
            commonListView.getListView().setSelection(0);
        }

        if(productList.size() > 0) {
            commonListView.setStatus(CommonListView.ListStatus.IDLE);
        }
        else {
            commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
        }
    }

    /**
     * position is the raw list position from the long click. On success, the product is removed
     * from the list and the list is redrawn without scrolling.
     */
    private void deleteColllectProduct(final GetMyCollectProductsOperation.CollectProduct product, final int position)
    {
        // The progress dialog is dismissed in both callbacks.
        showDialog(DIALOG_DELETE_COLLECT);

        String dpId;

        // Sites 83 and 123 are identified by url_crc alone
        if(product.site_id.equals("83") || product.site_id.equals("123")) {
            dpId = product.url_crc;
        }
        else {
            // For example, url_crc abc and site_id 7 give abc-7.
            dpId = product.url_crc + "-" + product.site_id;
        }

        // The delete request authenticates with the stored email and auth values rather than
        // userId.
        String email = User.getUser(MyCollectsActivity.this).getEmail();
        String auth = User.getUser(MyCollectsActivity.this).getAuth();

        getScheduler().sendOperation(new RequestDeleteCollectProductOperation(email, auth, dpId, new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
                dismissDialog(DIALOG_DELETE_COLLECT);

                // The reply is read as a string code. "1" means removed, "4" reports that the
                // product was not collected, and any other code reports failure.
                String result = (String) data.getResponseContent();

                if(result.equals("1")) {
                    Toast.makeText(MyCollectsActivity.this,"取消收藏成功", Toast.LENGTH_SHORT).show();
                    // Removal is by the product object, not by list position.
                    productList.remove(product);
                    showListView(true);
                }
                else if(result.equals("4")) {
                    Toast.makeText(MyCollectsActivity.this,"您尚未收藏该商品", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(MyCollectsActivity.this,"取消收藏失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void operationExecutedFailed(WebOperation operation, Exception exception) {
                dismissDialog(DIALOG_DELETE_COLLECT);

                Toast.makeText(MyCollectsActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
            }
        }));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case DIALOG_DELETE_COLLECT:
                dialog = DialogUtil.createProgressDialog(this, getString(R.string.delete_collect), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                    }
                });
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;

    }


}
