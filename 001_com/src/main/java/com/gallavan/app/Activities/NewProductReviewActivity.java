/*
 * Shows a product's reviews in a list with four filter tabs and a tap-to-load-more footer,
 * fetching pages of 20 through the network scheduler. The product is identified by the url_crc and
 * site_id intent extras, which initView reads once. The selected tab and the page number are
 * shared state. A tab switch resets the page to 1 and increments a generation counter, and each
 * request's callback compares the generation it captured with the current one, so replies for a
 * tab that was left are dropped. The footer is shown only while the last page came back full.
 */
package com.gallavan.app.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.NewProductReviewListAdapter;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperation.WebOperationCallback;
import com.gallavan.app.Network.WebOperation.WebOperationRequestResult;
import com.gallavan.app.Network.WebOperations.GetReviewsOperation;
import com.gallavan.app.R;

public class NewProductReviewActivity extends GallaVanNetworkActivity implements View.OnClickListener {

    public final static String URL_CRC = "url_crc";
    public final static String SITE_ID = "site_id";
    /**
     * Page size sent with each request; a reply with fewer reviews than this is taken as the last
     * page and hides the footer.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Starts as a height in dp and is converted to pixels once in initView, so it must not be used
     * for layout before that conversion.
     */
    private int LOAD_MORE_VIEW_HEIGHT = 50;

    private LinearLayout loadMoreView;

    private ImageView backBtn;
    private TextView[] text;
    private View[] flag;
    private ListView listView;
    private NewProductReviewListAdapter reviewAdapter;

    private String urlcrc;
    private String siteID;

    /**
     * Maps a tab index to the review type sent with the request; index 0 keeps the default 0, and
     * indices 1 to 3 get 1 to 3 in the static block.
     */
    public static int[] REVIEWS_TYPE = new int[4];
    public static final int SELECTED_STATE_COLOR = Color.parseColor("#1790DD");

    /**
     * When false, setSelectedIndex ignores tab changes; the footer's load-more still works.
     */
    private boolean enable = true;

    static {
        REVIEWS_TYPE[1] = 1;
        REVIEWS_TYPE[2] = 2;
        REVIEWS_TYPE[3] = 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_product_review);
        initView();
    }

    private void initView() {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Converts dp to pixels, e.g. 50 dp at density 2.0 gives 100 px; this must run before
        // initLoadMoreView, which sizes the footer text from this value.
        LOAD_MORE_VIEW_HEIGHT = (int) (LOAD_MORE_VIEW_HEIGHT * displaymetrics.density);

        backBtn = (ImageView) findViewById(R.id.new_product_review_back);
        backBtn.setOnClickListener(this);

        // Both arrays are indexed by tab in the same order as REVIEWS_TYPE and the indices passed
        // in onClick: 0 all, 1 good, 2 mid, 3 bad.
        text = new TextView[4];
        flag = new View[4];

        text[0] = (TextView) findViewById(R.id.new_product_review_all_text);
        text[0].setOnClickListener(this);
        flag[0] = findViewById(R.id.new_product_review_all_flag);

        text[1] = (TextView) findViewById(R.id.new_product_review_good_text);
        text[1].setOnClickListener(this);
        flag[1] = findViewById(R.id.new_product_review_good_flag);

        text[2] = (TextView) findViewById(R.id.new_product_review_mid_text);
        text[2].setOnClickListener(this);
        flag[2] = findViewById(R.id.new_product_review_mid_flag);

        text[3] = (TextView) findViewById(R.id.new_product_review_bad_text);
        text[3].setOnClickListener(this);
        flag[3] = findViewById(R.id.new_product_review_bad_flag);

        // selectedIndex is already 0 here because field initializers run before onCreate, so the
        // first tab starts highlighted.
        setSelection(selectedIndex);

        listView = (ListView) findViewById(R.id.new_product_review_listview);

        reviewAdapter = new NewProductReviewListAdapter(this);
        // Must come after listView is looked up, since it adds the footer to it, and before
        // setAdapter, because older ListView versions reject footers added after an adapter is
        // set.
        initLoadMoreView();

        listView.setAdapter(reviewAdapter);

        Intent intent = getIntent();
        this.urlcrc = intent.getStringExtra(URL_CRC);
        this.siteID = intent.getStringExtra(SITE_ID);
        
        // The first request is for page 1 of tab 0.
        getReviewData();
    }

    private void initLoadMoreView() {
        LinearLayout ll = new LinearLayout(this);
        // Footer rows need AbsListView.LayoutParams because the ListView lays them out as list
        // items.
        ll.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ll.setBackgroundColor(Color.WHITE);
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LOAD_MORE_VIEW_HEIGHT);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        tv.setText("查看更多");
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(18);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page counter advances before the request is sent and is restored if the
                // request fails.
                page++;
                getReviewData();
            }
        });
        ll.addView(tv);

        loadMoreView = ll;

        // The footer starts collapsed and is shown only once a full page arrives.
        hideLoadMoreView();
        listView.addFooterView(ll);
    }

    // Hides the footer by shifting it up by its own height.
    private void hideLoadMoreView() {
        // With a wrap_content height, a top padding of minus the text height collapses the footer
        // to nothing, e.g. 100 px text with padding -100 gives 0 px.
        loadMoreView.setPadding(loadMoreView.getPaddingLeft(), -LOAD_MORE_VIEW_HEIGHT, loadMoreView.getPaddingRight(), loadMoreView.getPaddingBottom());
        loadMoreView.invalidate();
    }

    private void showLoadMoreView() {
        // Restoring a top padding of 0 gives the footer its full text height again.
        loadMoreView.setPadding(loadMoreView.getPaddingLeft(), 0, loadMoreView.getPaddingRight(), loadMoreView.getPaddingBottom());
        loadMoreView.invalidate();
    }

    private int page = 1;
    private int tabGeneration = 0;
    /**
     * The callback uses the page and tab as they were when the request was sent, and ignores
     * replies for a tab that is no longer shown.
     */
    private void getReviewData() {
        // These copies are taken when the request is sent, because the footer click or a tab
        // switch can change page and tabGeneration before the reply arrives.
        final int requestPage = page;
        final int requestGeneration = tabGeneration;
        
        // The review type comes from the tab selected at send time, and the page comes from the
        // current counter.
        getScheduler().sendOperation(new GetReviewsOperation(this.urlcrc, this.siteID, page, PAGE_SIZE, REVIEWS_TYPE[selectedIndex], "", new WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation operation, WebOperationRequestResult data) {
                if(requestGeneration != tabGeneration) {
                    return;
                }
                GetReviewsOperation.MarketProductReview result = (GetReviewsOperation.MarketProductReview) data.getResponseContent();
                // A null body goes to the failure handler, so the list and footer keep their
                // previous state.
                if(result == null) {
                    operationExecutedFailed(operation, null);
                } else {
                    // Page 1 replaces the list and later pages append, so after a tab switch the
                    // old tab's reviews stay visible until the new tab's first page arrives.
                    if(requestPage == 1) {
                        reviewAdapter.clearAllReviews();                         
                    }

                    reviewAdapter.addReviews(result.reviewList);
                    // E.g. 20 reviews keep the footer visible for another page, while 7 hide it.
                    if(result.reviewList.size() < PAGE_SIZE) {
                        hideLoadMoreView();
                    } else {
                        showLoadMoreView();
                    }
                }
            }
            
            @Override
            public void operationExecutedFailed(WebOperation operation, Exception exception) {                
                if(requestGeneration != tabGeneration) {
                    return;
                }
                // The footer's increment is undone only if nothing has moved the page since. E.g.
                // a failed page 3 request sets page back to 2, so the next tap asks for page 3
                // again. A failed page 1 request leaves page at 1.
                if(requestPage > 1 && page == requestPage) {
                    page--;
                }
                Toast.makeText(NewProductReviewActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void setSelection(int index) {
        // setSelectedIndex pairs this with cancelSelection on the old index, so exactly one tab
        // shows the highlight color.
        text[index].setTextColor(SELECTED_STATE_COLOR);
        flag[index].setBackgroundColor(SELECTED_STATE_COLOR);
    }

    private void cancelSelection(int index) {
        text[index].setTextColor(Color.BLACK);
        flag[index].setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to the same index used by the text and flag arrays.
        switch(v.getId()) {
        case R.id.new_product_review_back:
            finish();
            break;
        case R.id.new_product_review_all_text:
            setSelectedIndex(0);
            break;
        case R.id.new_product_review_good_text:
            setSelectedIndex(1);
            break;
        case R.id.new_product_review_mid_text:
            setSelectedIndex(2);
            break;
        case R.id.new_product_review_bad_text:
            setSelectedIndex(3);
            break;
        }
    }


    private int selectedIndex = 0;
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Tapping the tab that is already selected does nothing, so the same tab is not fetched
        // again.
        if(isEnable() && this.selectedIndex != selectedIndex) {
            listView.setSelection(0);
            cancelSelection(this.selectedIndex);
            this.selectedIndex = selectedIndex;
            setSelection(this.selectedIndex);
            // Resetting page and bumping tabGeneration before getReviewData makes the new request
            // ask for page 1 and makes any reply still pending for the old tab be ignored.
            this.page = 1;
            tabGeneration++;
            getReviewData();
        }
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
