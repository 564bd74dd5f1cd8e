/*
 * Shows the user's followers as a paged list from GetFollowerInfoOperation, and tapping a follower
 * opens that follower's home screen. loadData handles the first load, retry and load-more; its
 * callback applies the reply to userList and then calls showListView, which rebuilds the adapter
 * from the whole list. The adapter's loading flag keeps a second request from starting until the
 * current one succeeds or fails.
 */
package com.gallavan.app.Activities.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.UserListItemAdapter;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetFollowerInfoOperation;
import com.gallavan.app.Network.WebOperations.GetUserInfoOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;

import java.util.ArrayList;

public class MyFollowerActivity extends GallaVanNetworkActivity {

    private CommonRefreshableListView commonListView;

    /**
     * Next page to request. A fresh load resets it to 1, and each applied page raises it by one.
     */
    private int page;


    /**
     * A fresh load replaces this list, and a load-more appends to it.
     */
    private ArrayList<GetUserInfoOperation.UserInfo> userList;

    private UserListItemAdapter adapter;

    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.my_collect_products_view);


        navigationBar.setTitle("我的粉丝");


        userId = User.getUser(this).getUserId();



        commonListView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadData(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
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

        adapter = new UserListItemAdapter(this);
        commonListView.getListView().setAdapter(adapter);


        commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of adapter items. Only UserInfo items open a
                // profile; any other item is ignored.
                Object item = adapter.getItem(position - 1);

                if (item instanceof GetUserInfoOperation.UserInfo) {
                    GetUserInfoOperation.UserInfo userInfo = (GetUserInfoOperation.UserInfo) item;

                    // The location is joined with spaces: for example, province A, city_1 B and
                    // city_2 C give "A B C".
                    ActivityUtility.gotoOtherUserHomeActivity(MyFollowerActivity.this, "我的粉丝", userInfo.userId, userInfo.nickname, userInfo.sexType, userInfo.province + " " + userInfo.city_1 + " " + userInfo.city_2, userInfo.personalIntro);
                }

            }
        });

        loadData(false,false);
    }





    private void loadData(final boolean loadingMore, boolean force) {

        // Any call, fresh or load-more, is skipped while the loading flag is set. Only
        // showListView or the failure callback clears the flag.
        if (!adapter.isLoadingMore() ) {
            adapter.setLoadingMore(true);

            if (!loadingMore) {
                page = 1;
                commonListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
            }

            getScheduler().sendOperation(new GetFollowerInfoOperation(userId, page, new WebOperation.WebOperationCallback() {
                @SuppressWarnings("unchecked")
                @Override
                public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
                    ArrayList<GetUserInfoOperation.UserInfo> result = (ArrayList<GetUserInfoOperation.UserInfo>) data.getResponseContent();
                    // A null payload is handled as a failure, with a null exception.
                    if (result == null) {
                        operationExecutedFailed(operation, null);

                    } else {
                        page++;
                        // Fewer than 10 results mark the last page and turn load-more off.
                        if (result.size() < 10) {
                            commonListView.getListView().setLoadMoreEnabled(false);
                        }
                        if (!loadingMore) {
                            userList = result;
                        } else {
                            userList.addAll(result);
                            commonListView.getListView().onLoadMoreComplete();
                        }

                        showListView(loadingMore);
                    }

                }

                @Override
                public void operationExecutedFailed(WebOperation operation, Exception exception) {

                    // A failed fresh load shows the error state with retry. A failed load-more
                    // keeps the existing rows and shows a toast.
                    adapter.setLoadingMore(false);
                    if (!loadingMore) {
                        commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
                    } else {
                        Toast.makeText(MyFollowerActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
                        commonListView.getListView().onLoadMoreComplete();
                        commonListView.getListView().requestLayout();
                    }
                }
            }));
        }

    }

    /**
     * Rebuilds the adapter from all of userList and clears the loading flag. It scrolls to the top
     * only after a fresh load and shows the empty state when there are no users.
     */
    private void showListView(boolean loadingMore) {
        adapter.clear();
        adapter.addGroup("", userList);
        adapter.setLoadingMore(false);

        commonListView.getListView().requestLayout();

        if (!loadingMore) {
            commonListView.getListView().setSelection(0);
        }

        if(userList.size() > 0) {
            commonListView.setStatus(CommonListView.ListStatus.IDLE);
        }
        else {
            commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
        }
    }






}
