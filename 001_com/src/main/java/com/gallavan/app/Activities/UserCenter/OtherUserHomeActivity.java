/*
 * Shows another user's profile, read from intent extras, with two tabs of paged product lists and
 * a navigation-bar button that follows or unfollows that user. Each tab has its own list view,
 * adapter, page counter and row list. showTab loads a tab's first page when it becomes visible
 * with no rows. For each tab, a load method sends one request at a time and merges the page, and a
 * show method rebuilds that tab's adapter. Follow actions show a progress dialog, send the current
 * user's email and auth, and on success update the stored following count and swap the button.
 */
package com.gallavan.app.Activities.UserCenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.CollectProductListAdapter;
import com.gallavan.app.Adapter.ReviewProductListAdapter;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.AddFocusOperation;
import com.gallavan.app.Network.WebOperations.DeleteFocusOperation;
import com.gallavan.app.Network.WebOperations.GetMyCollectProductsOperation;
import com.gallavan.app.Network.WebOperations.GetMyReviewProductsOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DialogUtil;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;
import com.gallavan.app.View.WebImageView;

import java.util.ArrayList;

public class OtherUserHomeActivity extends GallaVanNetworkActivity {
    /**
     * Extra keys that callers put in the launching intent. onCreate reads all six from its extras
     * bundle, and TITLE also decides which follow button is shown first.
     */
    public static final String USER_ID = "userId";
    public static final String ADDRESS = "address";
    public static final String TITLE = "title";
    public static final String SEX_TYPE = "sexType";
    public static final String NICKNAME = "nickname";
    public static final String PERSONAL_INTRO = "personalIntro";

    /**
     * Tab headers. The header of the visible tab is disabled so it cannot be tapped again.
     */
    private RelativeLayout collectsBtn;
    private RelativeLayout reviewsBtn;

    private View collectsView;
    private View reviewsView;

    /**
     * Id of the user being viewed. It is used for the avatar URL, both list requests and the
     * follow and unfollow calls.
     */
    private String peopleId;
    private String title;
    private String nickname;
    private String sexType;
    private String address;
    private String personalIntro;

    /**
     * Dialog ids that are passed to showDialog and dismissDialog and matched in onCreateDialog.
     */
    private static final int ADD_FOCUS_ACTION = 1;
    private static final int DELETE_FOCUS_ACTION = 2;

    private CommonRefreshableListView collectsListView;
    private CommonRefreshableListView reviewsListView;

    private CollectProductListAdapter collectsAdapter;
    private ReviewProductListAdapter reviewsAdapter;

    /**
     * Next page to request for each tab: set to 1 on a fresh load and advanced only after a
     * successful page.
     */
    private int collectsPage;
    private int reviewsPage;

    /**
     * Rows loaded so far for each tab: null before the first page, replaced on a fresh load and
     * appended on load-more.
     */
    private ArrayList<GetMyCollectProductsOperation.CollectProduct> collectsList;
    private ArrayList<GetMyReviewProductsOperation.ReviewProduct> reviewsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_user_home_view);

        // The intent must carry extras that include a TITLE, because title is dereferenced by the
        // equals check below.
        Bundle bundle = getIntent().getExtras();
        peopleId = bundle.getString(USER_ID);
        title = bundle.getString(TITLE);
        nickname = bundle.getString(NICKNAME);
        sexType = bundle.getString(SEX_TYPE);
        address = bundle.getString(ADDRESS);
        personalIntro = bundle.getString(PERSONAL_INTRO);

        navigationBar.setTitle(title);

        navigationBar.setRightButtonVisibility(View.VISIBLE);
        // The title also acts as a mode flag. When it matches the fixed follow-list title, the
        // button starts as unfollow; otherwise it starts as follow. The update methods swap the
        // button after each successful call.
        if (title.equals("我的关注")) {
            navigationBar.setRightButton("取消关注", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteFocusAction();
                }
            });
        } else {
            navigationBar.setRightButton("关注", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addFocusAction();
                }
            });
        }

        WebImageView imageView = (WebImageView) findViewById(R.id.image_view);
        imageView.setNeedEncrypt(false);
        // The avatar URL is formed from peopleId alone. Encryption is turned off for it, and the
        // drawable is cleared before ImageLoader is asked to show the image.
        imageView.setImageURL("http://img.avatars.example/avt_" + peopleId + "_75.jpg");
        imageView.setImageDrawable(null);
        ImageLoader.getInstance(this).showImage(imageView);

        ((TextView) findViewById(R.id.nickname)).setText(nickname);

        TextView sexView = (TextView) findViewById(R.id.sex);
        // An empty sexType or "1" picks the first label. "0" picks the second label and also
        // renames both tab headers. Any other value leaves the layout's default text.
        if (TextUtils.isEmpty(sexType) || sexType.equals("1")) {
            sexView.setText("男");
        } else if (sexType.equals("0")) {
            sexView.setText("女");
            ((TextView) findViewById(R.id.spinner_collect_text)).setText("她的收藏");
            ((TextView) findViewById(R.id.spinner_review_text)).setText("她的评价");
        }

        ((TextView) findViewById(R.id.address)).setText(address);

        // Without an intro, the layout's own text is kept.
        if (!TextUtils.isEmpty(personalIntro)) {
            ((TextView) findViewById(R.id.intro)).setText(personalIntro);
        }

        collectsBtn = (RelativeLayout) findViewById(R.id.spinner_collects);
        reviewsBtn = (RelativeLayout) findViewById(R.id.spinner_reviews);

        collectsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(0);
            }
        });

        reviewsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(1);
            }
        });

        collectsView = findViewById(R.id.collects_view);
        reviewsView = findViewById(R.id.reviews_view);

        // Each list view is built on its tab's container view, so each tab has its own status and
        // retry. Retry reruns a fresh first-page load, and load-more asks for the next page.
        collectsListView = new CommonRefreshableListView(collectsView, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadCollects(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadCollects(true, false);
            }
        });
        collectsListView.getListView().setRefreshEnabled(false);
        collectsListView.getListView().setLoadMoreEnabled(true);

        collectsAdapter = new CollectProductListAdapter(this);
        collectsListView.getListView().setAdapter(collectsAdapter);
        collectsListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter item at position minus one is checked by type, so a tap on a row
                // that is not a collected product does nothing.
                Object object = collectsAdapter.getItem(position - 1);
                if (object instanceof GetMyCollectProductsOperation.CollectProduct) {
                    GetMyCollectProductsOperation.CollectProduct product = (GetMyCollectProductsOperation.CollectProduct) object;

                    // Collected products already carry url_crc and site_id as separate fields, so
                    // no parsing is needed here.
                    ActivityUtility.gotoProductActivity(OtherUserHomeActivity.this, product.title, product.url_crc, product.site_id,
                            "NewSaleActivity");
                }
            }
        });

        reviewsListView = new CommonRefreshableListView(reviewsView, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadReviews(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadReviews(true, false);
            }
        });
        reviewsListView.getListView().setRefreshEnabled(false);
        reviewsListView.getListView().setLoadMoreEnabled(true);

        reviewsAdapter = new ReviewProductListAdapter(this);
        reviewsListView.getListView().setAdapter(reviewsAdapter);
        reviewsListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Same position-minus-one lookup and type check as the collects list.
                Object obj = reviewsAdapter.getItem(position - 1);
                if (obj instanceof GetMyReviewProductsOperation.ReviewProduct) {
                    GetMyReviewProductsOperation.ReviewProduct product = (GetMyReviewProductsOperation.ReviewProduct) obj;
                    // dpId is "urlCrc-siteId"; a negative urlCrc yields an extra leading part
                    String[] dsParts = product.dpId.split("-");
                    // The dpId parsing matches the other reviews screen. "123-45" gives "123" and
                    // "45". "-123-45" gives "", "123" and "45", and the sign is restored as
                    // "-123". Any other shape keeps both ids empty and still opens the product
                    // screen.
                    String url_crc = "";
                    String site_id = "";
                    if (dsParts.length == 2) {
                        url_crc = dsParts[0];
                        site_id = dsParts[1];
                    } else if (dsParts.length == 3) {
                        url_crc = "-" + dsParts[1];
                        site_id = dsParts[2];
                    }
                    ActivityUtility.gotoProductActivity(OtherUserHomeActivity.this, product.dpTitle, url_crc, site_id,
                            "NewSaleActivity");
                }
            }
        });

        // Opens on the collects tab, which triggers its first load.
        showTab(0);
    }

    /**
     * n equal to 0 selects collects, and any other value selects reviews. A tab reloads from page
     * 1 whenever it is shown with no rows, so an empty result is fetched again each time the user
     * switches back to it. A tab that has rows keeps them.
     */
    private void showTab(int n) {
        if (n == 0) {
            collectsBtn.setEnabled(false);
            reviewsBtn.setEnabled(true);
            collectsView.setVisibility(View.VISIBLE);
            reviewsView.setVisibility(View.GONE);

            if (collectsList == null || collectsList.size() == 0) {
                loadCollects(false, false);
            }
        } else {
            collectsBtn.setEnabled(true);
            reviewsBtn.setEnabled(false);
            collectsView.setVisibility(View.GONE);
            reviewsView.setVisibility(View.VISIBLE);

            if (reviewsList == null || reviewsList.size() == 0) {
                loadReviews(false, false);
            }
        }
    }

    /**
     * A second call while a request is pending returns at once because of the collects adapter's
     * loading flag. The failure handler or showCollectsListView clears the flag. forceReload is
     * not read.
     */
    private void loadCollects(final boolean isLoadingMore, boolean forceReload) {
        if (collectsAdapter.isLoadingMore()) {
            return;
        }
        collectsAdapter.setLoadingMore(true);
        if (!isLoadingMore) {
            collectsPage = 1;
            collectsListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
        }

        getScheduler().sendOperation(new GetMyCollectProductsOperation(peopleId, collectsPage, new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation operation, final WebOperation.WebOperationRequestResult result) {
                ArrayList<GetMyCollectProductsOperation.CollectProduct> resultList = (ArrayList<GetMyCollectProductsOperation.CollectProduct>) result.getResponseContent();

                // A null body goes through the failure path, so the flag is cleared and the
                // matching error is shown.
                if (resultList == null) {
                    operationExecutedFailed(operation, null);
                    return;
                }

                collectsPage++;
                // Fewer than 10 rows marks the last page. For example, 10 rows move collectsPage
                // from 1 to 2 and keep load-more on, while 4 rows turn load-more off for this tab.
                if (resultList.size() < 10) {
                    collectsListView.getListView().setLoadMoreEnabled(false);
                }

                if (!isLoadingMore) {
                    collectsList = resultList;
                } else {
                    collectsList.addAll(resultList);
                    collectsListView.getListView().onLoadMoreComplete();
                }
                showCollectsListView(isLoadingMore);
            }

            @Override
            public void operationExecutedFailed(WebOperation operation, Exception exception) {
                collectsAdapter.setLoadingMore(false);
                // A failed first page shows the error state with retry. A failed later page keeps
                // the loaded rows, shows a toast and ends the load-more footer, and collectsPage
                // is left unchanged so the next attempt asks for the same page.
                if (!isLoadingMore) {
                    collectsListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
                } else {
                    Toast.makeText(OtherUserHomeActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT)
                            .show();
                    collectsListView.getListView().onLoadMoreComplete();
                    collectsListView.getListView().requestLayout();
                }
            }
        }));
    }

    /**
     * Rebuilds the collects adapter from the whole list as one untitled group, then clears the
     * loading flag. Only a fresh load scrolls to the top, and an empty list shows the no-content
     * status.
     */
    private void showCollectsListView(boolean isLoadingMore) {
        collectsAdapter.clear();
        collectsAdapter.addGroup("", collectsList);
        collectsAdapter.setLoadingMore(false);
        collectsListView.getListView().requestLayout();
        if (!isLoadingMore) {
            collectsListView.getListView().setSelection(0);
        }
        if (collectsList.size() > 0) {
            collectsListView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
            collectsListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
        }
    }

    /**
     * Mirrors loadCollects for the reviews tab with its own page counter, loading flag and list,
     * so the two tabs can have requests pending at the same time.
     */
    private void loadReviews(final boolean isLoadingMore, boolean forceReload) {
        if (reviewsAdapter.isLoadingMore()) {
            return;
        }
        reviewsAdapter.setLoadingMore(true);
        if (!isLoadingMore) {
            reviewsPage = 1;
            reviewsListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
        }

        getScheduler().sendOperation(new GetMyReviewProductsOperation(peopleId, reviewsPage, new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation operation, final WebOperation.WebOperationRequestResult result) {
                ArrayList<GetMyReviewProductsOperation.ReviewProduct> resultList = (ArrayList<GetMyReviewProductsOperation.ReviewProduct>) result.getResponseContent();

                if (resultList == null) {
                    operationExecutedFailed(operation, null);
                    return;
                }

                reviewsPage++;
                // Same last-page rule as the collects tab: fewer than 10 rows disables load-more
                // for the reviews list only.
                if (resultList.size() < 10) {
                    reviewsListView.getListView().setLoadMoreEnabled(false);
                }

                if (!isLoadingMore) {
                    reviewsList = resultList;
                } else {
                    reviewsList.addAll(resultList);
                    reviewsListView.getListView().onLoadMoreComplete();
                }
                showReviewsListView(isLoadingMore);
            }

            @Override
            public void operationExecutedFailed(WebOperation operation, Exception exception) {
                reviewsAdapter.setLoadingMore(false);
                // The failure handling matches the collects tab: an error state for a first page,
                // or a toast with the rows kept for a later page.
                if (!isLoadingMore) {
                    reviewsListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
                } else {
                    Toast.makeText(OtherUserHomeActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT)
                            .show();
                    reviewsListView.getListView().onLoadMoreComplete();
                    reviewsListView.getListView().requestLayout();
                }
            }
        }));
    }

    /**
     * Same rebuild as showCollectsListView, applied to the reviews adapter and list.
     */
    private void showReviewsListView(boolean isLoadingMore) {
        reviewsAdapter.clear();
        reviewsAdapter.addGroup("", reviewsList);
        reviewsAdapter.setLoadingMore(false);
        reviewsListView.getListView().requestLayout();
        if (!isLoadingMore) {
            reviewsListView.getListView().setSelection(0);
        }
        if (reviewsList.size() > 0) {
            reviewsListView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
            reviewsListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case ADD_FOCUS_ACTION:
                dialog = DialogUtil.createProgressDialog(this, "添加关注", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                break;
            case DELETE_FOCUS_ACTION:
                dialog = DialogUtil.createProgressDialog(this, "取消关注", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * The progress dialog is shown before the request is sent, and both callbacks dismiss it.
     */
    private void addFocusAction() {
        showDialog(ADD_FOCUS_ACTION);
        String email = User.getUser(this).getEmail();
        String auth = User.getUser(this).getAuth();

        getScheduler().sendOperation(new AddFocusOperation(email, auth, peopleId, new WebOperation.WebOperationCallback() {

            @Override
            public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult result) {
                dismissDialog(ADD_FOCUS_ACTION);
                // The response is read as a status string. "1" means success and calls
                // updateAddFocus, any other string shows a failure toast, and null goes to the
                // network-error path.
                String status = (String) result.getResponseContent();
                if (status == null) {
                    operationExecutedFailed(operation, null);
                    return;
                }
                if (status.equals("1")) {
                    updateAddFocus();
                    Toast.makeText(OtherUserHomeActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OtherUserHomeActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void operationExecutedFailed(WebOperation operation, Exception exception) {
                dismissDialog(ADD_FOCUS_ACTION);
                Toast.makeText(OtherUserHomeActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * Mirrors addFocusAction with the delete operation; on status "1" it calls updateDeleteFocus.
     */
    private void deleteFocusAction() {
        showDialog(DELETE_FOCUS_ACTION);
        String email = User.getUser(this).getEmail();
        String auth = User.getUser(this).getAuth();

        getScheduler().sendOperation(new DeleteFocusOperation(email, auth, peopleId, new WebOperation.WebOperationCallback() {

            @Override
            public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult result) {
                dismissDialog(DELETE_FOCUS_ACTION);
                String status = (String) result.getResponseContent();
                if (status == null) {
                    operationExecutedFailed(operation, null);
                    return;
                }
                if (status.equals("1")) {
                    updateDeleteFocus();
                    Toast.makeText(OtherUserHomeActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OtherUserHomeActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void operationExecutedFailed(WebOperation operation, Exception exception) {
                dismissDialog(DELETE_FOCUS_ACTION);
                Toast.makeText(OtherUserHomeActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
            }
        }));
    }

    private void updateAddFocus() {
        // The following count held by User is stored as a string. It is parsed, increased by one
        // and saved back, so "4" becomes "5", and a value that is not a number makes parseInt
        // throw. The right button then switches to unfollow.
        int count = Integer.parseInt(User.getUser(this).getFollowingCount());
        count++;

        User.getUser(this).setFollowingCount(String.valueOf(count));

        navigationBar.setRightButton("取消关注", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFocusAction();
            }
        });
    }

    private void updateDeleteFocus() {
        // The reverse of updateAddFocus: "5" becomes "4", and the right button switches back to
        // follow.
        int count = Integer.parseInt(User.getUser(this).getFollowingCount());
        count--;
        User.getUser(this).setFollowingCount(String.valueOf(count));

        navigationBar.setRightButton("关注", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFocusAction();
            }
        });
    }
}
