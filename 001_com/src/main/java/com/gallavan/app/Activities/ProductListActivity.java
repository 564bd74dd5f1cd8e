/*
 * Shows paged product search results for a keyword, a scanned barcode or a category, with sort
 * tabs across the top and a sliding filter panel for category, brand, review phrase and price
 * range. loadData sends one GetSearchProductListOperation built from the committed filter and sort
 * fields. Its callback either replaces the list (fresh load) or appends a page (load more), and
 * the first successful fresh load also builds the filter groups in screenList. Panel edits go
 * through setters into the *Cache fields, setFilter copies them into the committed fields before a
 * reload, and resetFilter copies committed values back when the panel closes without applying.
 * When opened with a class id, the class setters write the committed classId and className
 * directly.
 */
package com.gallavan.app.Activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanSlideMenuNetworkActivity;
import com.gallavan.app.Adapter.ScreenExpandableListAdapter;
import com.gallavan.app.Adapter.SearchProductListAdapter;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Model.ScreenChildItemData;
import com.gallavan.app.Model.ScreenItemData;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.Network.WebOperations.GetSearchProductListOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.HelperUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;
import com.gallavan.app.View.ScreenExpandableListView;

import java.util.ArrayList;

/**
 * Builds on the slide-menu network base: getScheduler() sends the search request, getSlidingMenu()
 * controls the panel, and the inherited screenView holds the filter controls wired up in onCreate.
 */
public class ProductListActivity extends GallaVanSlideMenuNetworkActivity {

    /**
     * Wraps the refreshable list and its loading, error and empty states. The adapter's
     * loading-more flag is the only guard that keeps two searches from running at once.
     */
    private CommonRefreshableListView commonListView;
    private SearchProductListAdapter adapter;

    /**
     * Replaced by the result list on a fresh load and extended on load more; item clicks index
     * into it, so it must match what the adapter shows.
     */
    private ArrayList<GetSearchProductListOperation.SearchProduct> productList;

    /**
     * A page that comes back with exactly this many items is taken as a sign that more pages
     * follow.
     */
    private static final int PAGE_SIZE = 24;

    /**
     * Next page number to request. loadData(false) resets it to 1, and each successful response
     * increments it.
     */
    private int page;
    private boolean hasMore;
    private TextView titleView;
    private String searchValue;
    /**
     * When true, the server's title_by_scanner decides whether results are shown or the user is
     * sent to barcode submission.
     */
    private boolean isSearchByScanner;

    private RelativeLayout relateLayout, reviewCntLayout, scoreLayout, priceLayout;
    private TextView relateText, reviewCntText, scoreText, priceText;
    private ImageView priceImage;
    /**
     * Sort code passed to the search: 0 relevance, 1 review count, 2 score, 3 price ascending, 4
     * price descending.
     */
    private int sortType;
    /**
     * Static, so the last price direction carries over to later instances of this activity in the
     * same process, and the first tap on the price tab flips it from there.
     */
    private static boolean isAsc = false;
    private ScreenExpandableListView screenListView;
    private Button cancelBtn, rightBtn, clearAllBtn;
    private ScreenExpandableListAdapter screenAdapter;
    /**
     * Filter panel groups, addressed by fixed index in the setters below: 1 class, 2 brand, 3
     * comment, with the guess group at 0 when the first result had one.
     */
    private ArrayList<ScreenItemData> screenList;
    private EditText startPriceEdit, endPriceEdit;
    private int totalCount;
    private boolean searchAll;
    /**
     * Indices of the highlighted child in the class, brand and comment groups as of the last
     * applied filter; resetFilter restores the highlights from these.
     */
    private int brandSelectedIndex, classSelectedIndex,commentSelectedIndex;
    /**
     * Highlighted child indices while the panel is being edited. setFilterSelected updates them
     * and setFilter copies them into the committed indices.
     */
    private int brandSelectedIndexCache, classSelectedIndexCache,commentSelectedIndexCache;
    /**
     * Committed filter values sent with each search; a value of "" means no filter on that field.
     */
    private String brand, className, startPrice, endPrice, searchComment, classId;
    /**
     * Pending values edited in the panel, which take effect only after setFilter copies them into
     * the committed fields.
     */
    private String brandCache, classNameCache, startPriceCache, endPriceCache, searchCommentCache, classIdCache;
    private LinearLayout priceFilterLayout, choosePriceFilterLayout;
    private TextView priceFlagText, filterFlag;
    public static final String KEYWORD = "keyword";
    public static final String IS_SEARCH_BY_SCANNER = "is_search_by_scanner";
    private boolean isFirstClassFilter;
    public static final String CLASS_ID = "class_id";
    public static final String CLASS_NAME = "class_name";
    /**
     * Set when the intent carries CLASS_ID; the class setters then write classId and className
     * directly, and an empty selection falls back to the original values.
     */
    private boolean isFromClassActivity = false;
    private LinearLayout guessClassLinearView = null;
    /**
     * Category the activity was opened with, restored whenever the class filter is cleared in
     * class-activity mode.
     */
    private String originalClassName;
    private String originalClassId;
    /**
     * Becomes true once the filter groups are built; until then screenList lacks the class, brand
     * and comment groups, and resetFilter does nothing.
     */
    private boolean filterLoaded = false;
    private TextView guessClassView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every filter string starts as "" rather than null, so the equals calls in checkFilter
        // and the comparisons in the callback are safe before any extras or results arrive.
        searchComment = searchCommentCache = "";
        classId = classIdCache = "";
        className = classNameCache = "";
        brand = brandCache = "";
        startPrice = startPriceCache = "";
        endPrice = endPriceCache = "";
        page = 1;
        sortType = 0;
        searchAll = false;
        screenList = new ArrayList<ScreenItemData>();

        // SlidingMenu
        getSlidingMenu().setMode(1);
        getSlidingMenu().setTouchModeAbove(1);
        setContentView(R.layout.product_list_view);

        findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this.guessClassLinearView = (LinearLayout) findViewById(R.id.search_guess_class_liner_view);
        this.guessClassView = (TextView) findViewById(R.id.liner_keyword);
        // Dismisses the guessed-category banner: the class filter is cleared and page one is
        // reloaded. In class-activity mode setClassId("") puts back originalClassId rather than
        // leaving it empty.
        this.findViewById(R.id.liner_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductListActivity.this.setClassId("");
                loadData(false);
                guessClassLinearView.setVisibility(View.GONE);
                guessClassView.setText("");
            }
        });

        Bundle bundle = getIntent().getExtras();

        // Without extras, or without the flag, the search is treated as a plain keyword search.
        if (bundle != null)
            if(bundle.containsKey(IS_SEARCH_BY_SCANNER))
                isSearchByScanner = bundle.getBoolean(IS_SEARCH_BY_SCANNER, false);
            else
                isSearchByScanner = false;
        else
            isSearchByScanner = false;

        // searchValue stays null when absent; the title logic below uses TextUtils.isEmpty, which
        // accepts null.
        if (bundle != null)
            if(bundle.containsKey(KEYWORD))
                searchValue = bundle.getString(KEYWORD);

        // A class id in the extras switches the class setters into direct-write mode and records
        // the id for later restores.
        if (bundle != null)
            if(bundle.containsKey(CLASS_ID)){
                classId = bundle.getString(CLASS_ID);
                originalClassId = classId;
                isFromClassActivity = true;
                isFirstClassFilter = true;
            }
            else
                classId = "";

        if (bundle != null)
            if(bundle.containsKey(CLASS_NAME)){
                className = bundle.getString(CLASS_NAME);
                originalClassName = className;
            }
            else
                className = "";

        // Render title
        titleView = (TextView) findViewById(R.id.title);

        // Title priority is keyword, then category name, then the generic label; the success
        // callback rewrites it with a result count.
        if (!TextUtils.isEmpty(searchValue)) {
            titleView.setText("\"" + searchValue + "\"" + "的搜索结果");
        }
        else if(!TextUtils.isEmpty(className)){
            titleView.setText("\"" + className + "\"" + "的搜索结果");
        }
        else{
            titleView.setText("搜索结果");
        }

        // Set adapter
        commonListView = new CommonRefreshableListView(ProductListActivity.this, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadData(false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadData(true);
            }
        });

        // Only load-more paging is used, and onLoadMore requests the next page through
        // loadData(true).
        commonListView.getListView().setRefreshEnabled(false);
        commonListView.getListView().setLoadMoreEnabled(true);

        adapter = new SearchProductListAdapter(this);
        commonListView.getListView().setAdapter(adapter);

        commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is offset by one, so position 1 maps to productList index 0.
                GetSearchProductListOperation.SearchProduct product = productList.get(position - 1);

                ActivityUtility.gotoSearchProductActivity(ProductListActivity.this, product.urlCrc, product.siteId);
            }
        });

        // Tabs are set up with relevance selected, which matches sortType 0 set above, before the
        // first load.
        initTab();

        // Load data
        loadData(false);

        // The filter panel can't be opened while a load is running, because loadData hides the
        // menu and the callback would rebuild or refresh its groups.
        findViewById(R.id.navigation_right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.isLoadingMore()) {
                    Toast.makeText(ProductListActivity.this, "正在刷新,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    showMenu();
                }
            }
        });

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The price range editor is inflated on its own and attached below as a footer of the
        // filter list, so it scrolls with the groups.
        View rangePriceView = inflater.inflate(R.layout.screen_price_range_view, null);

        priceFilterLayout = (LinearLayout)rangePriceView.findViewById(R.id.screen_filter_price_range);
        priceFlagText = (TextView)rangePriceView.findViewById(R.id.screen_filter_price_flag);
        choosePriceFilterLayout = (LinearLayout)rangePriceView.findViewById(R.id.screen_filter_price_range_choose_layout);
        startPriceEdit = (EditText)rangePriceView.findViewById(R.id.screen_filter_price_start);
        endPriceEdit = (EditText)rangePriceView.findViewById(R.id.screen_filter_price_end);

        // Tapping the collapsed price label swaps it for the editor; the editor's top row swaps
        // back without keeping the typed values.
        priceFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceFilterLayout.setVisibility(View.GONE);
                choosePriceFilterLayout.setVisibility(View.VISIBLE);
            }
        });

        rangePriceView.findViewById(R.id.screen_filter_price_range_choose_top_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceFilterLayout.setVisibility(View.VISIBLE);
                choosePriceFilterLayout.setVisibility(View.GONE);
            }
        });

        rangePriceView.findViewById(R.id.screen_filter_price_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String priceStart, priceEnd;
                // Both bounds are read as trimmed text, so input made only of spaces counts as
                // empty.
                priceStart = startPriceEdit.getEditableText().toString().trim();
                priceEnd = endPriceEdit.getEditableText().toString().trim();
                // Only a valid pair is stored, through setPrice into the caches; it takes effect
                // when the apply button runs setFilter.
                if (isPriceRangeValid(priceStart, priceEnd)) {
                    setPrice(priceStart, priceEnd);
                    priceFilterLayout.setVisibility(View.VISIBLE);
                    choosePriceFilterLayout.setVisibility(View.GONE);
                }
            }
        });

        filterFlag = (TextView)findViewById(R.id.search_list_navi_filter_flag);

        // Cancel throws away pending edits by restoring the committed filter, then closes the
        // panel.
        cancelBtn = (Button)screenView.findViewById(R.id.slide_menu_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilter();
                showContent();
            }
        });
        rightBtn = (Button)screenView.findViewById(R.id.slide_menu_right);
        // Apply commits the pending edits and reloads page one; loadData also closes the panel.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilter();
                loadData(false);
            }
        });
        // Clears every pending filter in the panel without reloading; the user still has to apply.
        clearAllBtn = (Button)screenView.findViewById(R.id.slide_menu_clear_all);
        clearAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllFilter();
            }
        });
        screenListView = (ScreenExpandableListView)screenView.findViewById(R.id.slide_menu_screen_list_view);
        screenListView.addFooterView(rangePriceView);

        // Routes a tap to the setter for the group's type. Any exception, such as an index past
        // the groups that exist, is swallowed so the tap is ignored.
        screenListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                try{
                    // Group types: 0 class, 2 brand, 3 comment, 4 guessed class
                    int type = screenList.get(groupPosition).getGroupItemType();
                    if(type == 0){
                        // Class group toggle rules, for example with child 3 selected: tapping 0
                        // picks "all", tapping 3 again reverts to child 0, and tapping 5 picks 5.
                        // With nothing selected, tapping 0 does nothing.
                        if(classSelectedIndexCache != 0 && childPosition == 0){
                            setClassId(screenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
                            setClassName(screenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                            setFilterSelected(groupPosition, childPosition);
                        }else if(classSelectedIndexCache != 0 && childPosition == classSelectedIndexCache){
                            setClassId(screenList.get(groupPosition).getChildItem(0).getChildItemId());
                            setClassName(screenList.get(groupPosition).getChildItem(0).getChildItemName());
                            setFilterSelected(groupPosition, 0);
                        }else if(childPosition != 0){
                            setClassId(screenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
                            setClassName(screenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                            setFilterSelected(groupPosition, childPosition);
                        }
                    }else if(type == 2){
                        // Same toggle rules as the class group, applied to the brand name.
                        if(brandSelectedIndexCache != 0 && childPosition == 0){
                            setBrandName(screenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                            setFilterSelected(groupPosition, childPosition);
                        }else if(brandSelectedIndexCache != 0 && childPosition == brandSelectedIndexCache){
                            setBrandName(screenList.get(groupPosition).getChildItem(0).getChildItemName());
                            setFilterSelected(groupPosition, 0);
                        }else if(childPosition != 0){
                            setBrandName(screenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                            setFilterSelected(groupPosition, childPosition);
                        }
                    }else if(type == 3){
                        // Same toggle rules again, applied to the review phrase.
                        if(commentSelectedIndexCache != 0 && childPosition == 0){
                            setSearchComment(screenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                            setFilterSelected(groupPosition, childPosition);
                        }else if(commentSelectedIndexCache != 0 && childPosition == commentSelectedIndexCache){
                            setSearchComment(screenList.get(groupPosition).getChildItem(0).getChildItemName());
                            setFilterSelected(groupPosition, 0);
                        }else if(childPosition != 0){
                            setSearchComment(screenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                            setFilterSelected(groupPosition, childPosition);
                        }
                    }else if(type == 4){
                        // A guessed category sets the class filter and highlights the class-group
                        // entry that shares its two-character id prefix.
                        setClassId(screenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
                        setClassName(screenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
                        setClassSelected(screenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
                    }
                    // Group titles and highlights were changed in the model, so the adapter is
                    // told to redraw.
                    screenAdapter.notifyDataSetChanged();
                }catch (Exception e){

                }
                // Returning false leaves default child-click handling in place.
                return false;
            }
        });
    }

    /**
     * Highlights the first entry in the class group (index 1) whose id starts with the same two
     * characters as classId. Index 0, the "all" entry, is skipped. For example, "0203" matches the
     * first entry whose id starts with "02". An id shorter than two characters throws
     * StringIndexOutOfBoundsException, which the child-click listener swallows.
     */
    protected void setClassSelected(String classId) {
        String guessClassId = classId.substring(0,2);
        GallaVanLog.log("Search List View", "Guess First Class Value::" + guessClassId);
        GallaVanLog.log("Search List View", "Filter Class Count::" + screenList.get(1).getChildCount());
        for(int i = 1; i < screenList.get(1).getChildCount(); i++){
            String originalClassId = screenList.get(1).getChildItem(i).getChildItemId().substring(0,2);
            GallaVanLog.log("Search List View", "Class Value::" + originalClassId);
            if(originalClassId.equals(guessClassId)){
                setFilterSelected(1,i);
                break;
            }
        }
    }
    /**
     * Moves the highlight in one group: it clears the child at that group's cached index, records
     * the new index, then highlights the new child. Groups other than 1 to 3 only get the new
     * highlight, and no index is recorded.
     */
    protected void setFilterSelected(int group, int child) {
        if(group == 1){
            screenList.get(group).getChildItem(classSelectedIndexCache).setHighlighted(false);
            classSelectedIndexCache = child;
        }else if(group == 2){
            screenList.get(group).getChildItem(brandSelectedIndexCache).setHighlighted(false);
            brandSelectedIndexCache = child;
        }else if (group == 3){
            screenList.get(group).getChildItem(commentSelectedIndexCache).setHighlighted(false);
            commentSelectedIndexCache = child;
        }
        screenList.get(group).getChildItem(child).setHighlighted(true);
    }

    /**
     * Resets every pending filter to "none" and puts the highlight on each group's "all" entry. In
     * class-activity mode setClassId("") writes originalClassId back to the committed classId at
     * once.
     */
    protected void clearAllFilter() {
        setClassId("");
        setClassName("");
        setBrandName("");
        setSearchComment("");
        setPrice("", "");
        setFilterSelected(1, 0);
        classSelectedIndexCache = 0;
        setFilterSelected(2, 0);
        brandSelectedIndexCache = 0;
        setFilterSelected(3, 0);
        commentSelectedIndexCache = 0;
        screenAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the committed values back through the setters, so the caches, group titles and
     * highlights again match what the last search used. It returns early before the groups exist,
     * because the setters index into screenList.
     */
    protected void resetFilter() {
        if(!filterLoaded){
            return;
        }
        setClassId(classId);
        setClassName(className);
        setBrandName(brand);
        setSearchComment(searchComment);
        setPrice(startPrice, endPrice);
        setFilterSelected(1, classSelectedIndex);
        classSelectedIndexCache = classSelectedIndex;
        setFilterSelected(2, brandSelectedIndex);
        brandSelectedIndexCache = brandSelectedIndex;
        setFilterSelected(3, commentSelectedIndex);
        commentSelectedIndexCache = commentSelectedIndex;
        screenAdapter.notifyDataSetChanged();
        checkFilter();
    }

    /**
     * Shows the filter flag in yellow when any committed filter is set and in white otherwise. The
     * colours are opaque ARGB values.
     */
    private void checkFilter(){
        if(!classId.equals("")){
            filterFlag.setTextColor(0xFFFFFF00);
        }else if(!brand.equals("")){
            filterFlag.setTextColor(0xFFFFFF00);
        }else if(!searchComment.equals("")){
            filterFlag.setTextColor(0xFFFFFF00);
        }else if(!startPrice.equals("") || !endPrice.equals("")){
            filterFlag.setTextColor(0xFFFFFF00);
        }else{
            filterFlag.setTextColor(0xFFFFFFFF);
        }
    }
    /**
     * Commits the pending filter. In class-activity mode the class setters already wrote classId
     * and className, so only the index and the other fields are copied.
     */
    protected void setFilter() {
        if(!isFromClassActivity){
            classId = classIdCache;
            className = classNameCache;
        }
        classSelectedIndex = classSelectedIndexCache;
        brand = brandCache;
        brandSelectedIndex = brandSelectedIndexCache;
        searchComment = searchCommentCache;
        commentSelectedIndex = commentSelectedIndexCache;
        startPrice = startPriceCache;
        endPrice = endPriceCache;
        checkFilter();
    }

    /**
     * Looks up the four sort tabs and attaches handlers. Each handler refuses to act while a load
     * is running, resets every tab, marks its own, sets sortType and reloads page one.
     */
    private void initTab(){
        relateLayout = (RelativeLayout)findViewById(R.id.relate_layout);
        relateText = (TextView)findViewById(R.id.relate_text);
        reviewCntLayout = (RelativeLayout)findViewById(R.id.review_cnt_layout);
        reviewCntText = (TextView)findViewById(R.id.review_cnt_text);
        scoreLayout = (RelativeLayout)findViewById(R.id.score_layout);
        scoreText = (TextView)findViewById(R.id.score_text);
        priceLayout = (RelativeLayout)findViewById(R.id.price_layout);
        priceText = (TextView)findViewById(R.id.price_text);
        priceImage = (ImageView)findViewById(R.id.price_image);

        initializeTab();

        // The selected tab is disabled so tapping it again doesn't reload with the same sort.
        relateLayout.setSelected(true);
        relateLayout.setEnabled(false);
        relateText.setTextColor(getResources().getColor(R.color.text_blue));

        relateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.isLoadingMore())
                {
                    Toast.makeText(ProductListActivity.this, "正在刷新,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }else
                {
                    initializeTab();
                    sortType = 0;
                    relateLayout.setSelected(true);
                    relateLayout.setEnabled(false);
                    relateText.setTextColor(getResources().getColor(R.color.text_blue));
                    loadData(false);
                }
            }
        });

        reviewCntLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.isLoadingMore())
                {
                    Toast.makeText(ProductListActivity.this, "正在刷新,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }else
                {
                    initializeTab();
                    sortType = 1;
                    reviewCntLayout.setSelected(true);
                    reviewCntLayout.setEnabled(false);
                    reviewCntText.setTextColor(getResources().getColor(R.color.text_blue));
                    loadData(false);
                }
            }
        });

        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.isLoadingMore())
                {
                    Toast.makeText(ProductListActivity.this, "正在刷新,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }else
                {
                    initializeTab();
                    sortType = 2;
                    scoreLayout.setSelected(true);
                    scoreLayout.setEnabled(false);
                    scoreText.setTextColor(getResources().getColor(R.color.text_blue));
                    loadData(false);
                }
            }
        });

        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.isLoadingMore())
                {
                    Toast.makeText(ProductListActivity.this, "正在刷新,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }else
                {
                    // The price tab stays enabled and alternates on each tap: ascending gives
                    // sortType 3 with an up arrow, and descending gives sortType 4 with a down
                    // arrow.
                    if(isAsc){
                        isAsc = false;
                        sortType = 4;
                        priceImage.setBackgroundResource(R.drawable.arrow_down);
                    }else{
                        isAsc = true;
                        sortType = 3;
                        priceImage.setBackgroundResource(R.drawable.arrow_up);
                    }
                    initializeTab();

                    priceLayout.setSelected(true);
                    priceText.setTextColor(getResources().getColor(R.color.text_blue));
                    loadData(false);
                }

            }
        });
    }

    /**
     * Puts every tab back to enabled, unselected and black, so the caller only has to mark the one
     * tab it chose.
     */
    private void initializeTab(){
        relateLayout.setEnabled(true);
        relateLayout.setSelected(false);
        relateText.setTextColor(getResources().getColor(R.color.text_black));

        reviewCntLayout.setEnabled(true);
        reviewCntLayout.setSelected(false);
        reviewCntText.setTextColor(getResources().getColor(R.color.text_black));

        scoreLayout.setEnabled(true);
        scoreLayout.setSelected(false);
        scoreText.setTextColor(getResources().getColor(R.color.text_black));

        priceLayout.setEnabled(true);
        priceLayout.setSelected(false);
        priceText.setTextColor(getResources().getColor(R.color.text_black));
    }

    /**
     * Runs one search page. loadingMore false restarts at page one and replaces the list; true
     * requests the next page and appends to it. Every path either clears the adapter's loading
     * flag through showListView or the failure handler, or leaves the activity.
     */
    public void loadData(final boolean loadingMore) {
        // Only one request runs at a time; a call made while one is pending is dropped, not
        // queued.
        if (adapter.isLoadingMore())
            return;

        adapter.setLoadingMore(true);

        // The panel is closed first so the loading list is visible, which is how applying a filter
        // returns to the results.
        if(getSlidingMenu().isMenuShowing()){
            getSlidingMenu().showContent();
        }

        // A fresh load restarts paging, shows the loading state, locks the sliding menu until the
        // response arrives, and re-enables load more in case an earlier short page had turned it
        // off.
        if (!loadingMore) {
            page = 1;
            commonListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
            getSlidingMenu().setSlidingEnabled(false);
            commonListView.getListView().setLoadMoreEnabled(true);
        }

        // The committed fields are read when the request is built, so edits made later in the
        // panel don't affect a request already sent.
        getScheduler().sendOperation(new GetSearchProductListOperation(searchValue, searchComment,
                classId, brand,
                startPrice, endPrice,
                page, PAGE_SIZE, sortType, isSearchByScanner, searchAll, loadingMore, new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
                GetSearchProductListOperation.SearchProductData result = (GetSearchProductListOperation.SearchProductData) data.getResponseContent();

                // A missing payload goes through the failure path, which clears the loading flag
                // and shows the error state or a toast.
                if (result == null) {
                    operationExecutedFailed(operation, null);
                } else {
                    // The page counter advances on every successful response, whether fresh or
                    // load more.
                    page++;
                    // A full page keeps paging open. For example, 24 items sets hasMore and the
                    // next call asks for page 2, while 10 items turns load more off.
                    hasMore = result.productList.size() == PAGE_SIZE;
                    if(hasMore==false)
                    	 commonListView.getListView().setLoadMoreEnabled(false);
                    if (!loadingMore) {
                        getSlidingMenu().setSlidingEnabled(true);

                        // Add products to the list
                        productList = result.productList;

                        //先判断是否是从扫一扫过来的，用来验证是否不为空
                        if(isSearchByScanner){
                            // A scanner search with a non-empty title_by_scanner records the scan
                            // in history and shows results. With an empty title the user goes to
                            // barcode submission instead.
                            if(!TextUtils.isEmpty(result.title_by_scanner)){
                                addScanHistory(result.title_by_scanner);
                                totalCount = result.totalCount;
                                if (!TextUtils.isEmpty(searchValue)) {
                                    titleView.setText("\"" + searchValue + "\"" + "的搜索结果(" + totalCount + "条)");
                                }
                                else if(!TextUtils.isEmpty(className)){
                                    titleView.setText("\"" + className + "\"" + "的搜索结果");
                                }
                                else{
                                    titleView.setText("搜索结果" + "(" + totalCount + "条)");
                                }
                                showListView(loadingMore, result);
                            }else{
                                // This branch opens the submission screen with the scanned value
                                // and finishes the activity without rendering the list.
                                ActivityUtility.gotoSubmitBarcodeActivity(ProductListActivity.this, result.title_by_scanner, result.firm_name, searchValue);
                                finish();
                            }
                        }else{
                            // The category-name title leaves out the count, while the keyword and
                            // generic titles append it.
                            totalCount = result.totalCount;
                            if (!TextUtils.isEmpty(searchValue)) {
                                titleView.setText("\"" + searchValue + "\"" + "的搜索结果" + "(" + totalCount + "条)");
                            }
                            else if(!TextUtils.isEmpty(className)){
                                titleView.setText("\"" + className + "\"" + "的搜索结果");
                            }
                            else{
                                titleView.setText("搜索结果" + "(" + totalCount + "条)");
                            }
                            showListView(loadingMore, result);
                        }
                        //创建边栏

                        //引导用户添加猜你要找
                        if (result.guessList != null){
                            // Builds the guess group (type 4) from the suggested classes. Once the
                            // panel exists, it replaces whatever group sits at index 0 instead of
                            // adding a new one.
                            ScreenItemData item = new ScreenItemData("猜你要找", 4);
                            ArrayList<ScreenChildItemData> childList = new ArrayList<ScreenChildItemData>();
                            for(int i = 0; i < result.guessList.size(); i++){
                                ScreenChildItemData childItem = new ScreenChildItemData();
                                GetNewSaleDataOperation.ProductClass product = result.guessList.get(i);
                                childItem.setChildItemId(product.classId);
                                childItem.setChildItemName(product.className);
                                GallaVanLog.log("guss_name", product.className);
                                childList.add(childItem);
                            }
                            item.addAllChild(childList);
                            if(filterLoaded){
                                screenList.set(0, item);
                            }else{
                                screenList.add(item);
                            }
                        }
                        // The class, brand and comment groups are built only on the first
                        // successful fresh load. Later loads keep them and only refresh the
                        // display.
                        if(!filterLoaded){
                            //引导用户添加分类
                            String classGroupItemTitle = "";
                            // A real category name is shown in the group title; empty or the
                            // all-categories label gives the plain title.
                            if(!TextUtils.isEmpty(className) && !className.equals("全部分类")){
                                classGroupItemTitle = "分类:" + className;
                            }else{
                                classGroupItemTitle = "分类";
                            }
                            ScreenItemData item = new ScreenItemData(classGroupItemTitle, 0);
                            ArrayList<ScreenChildItemData> childList = new ArrayList<ScreenChildItemData>();
                            // Each group starts with an "all" entry that has id "" and is
                            // highlighted at index 0, so selecting it sends an empty filter.
                            ScreenChildItemData childAllItem = new ScreenChildItemData();
                            childAllItem.setChildItemId("");
                            childAllItem.setChildItemName("全部分类");
                            childAllItem.setHighlighted(true);
                            classSelectedIndex = 0;
                            childList.add(childAllItem);
                            for(int i = 0; i < result.classList.size(); i++){
                                // The current category is left out of the choices because the
                                // group title already names it.
                                if(TextUtils.isEmpty(className) || !className.equals(result.classList.get(i).className)){
                                    ScreenChildItemData childItem = new ScreenChildItemData();
                                    childItem.setChildItemId(result.classList.get(i).classId);
                                    childItem.setChildItemName(result.classList.get(i).className);
                                    if(!TextUtils.isEmpty(result.classList.get(i).sum)){
                                        childItem.setChildItemSum(result.classList.get(i).sum);
                                    }
                                    childList.add(childItem);
                                }
                            }
                            item.addAllChild(childList);
                            screenList.add(item);
    
                            //引导用户添加品牌
                            String brandGroupItemTitle = "";
                            if(!TextUtils.isEmpty(brand) && !brand.equals("全部品牌")){
                                brandGroupItemTitle = "品牌:" + brand;
                            }else{
                                brandGroupItemTitle = "品牌";
                            }
                            item = new ScreenItemData(brandGroupItemTitle, 2);
                            childList = new ArrayList<ScreenChildItemData>();
                            childAllItem = new ScreenChildItemData();
                            childAllItem.setChildItemId("");
                            childAllItem.setChildItemName("全部品牌");
                            childAllItem.setHighlighted(true);
                            brandSelectedIndex = 0;
                            childList.add(childAllItem);
                            for(int i = 0; i < result.brandList.size(); i++){
                                // Same exclusion for the brand already in effect; brand entries
                                // have no id and are matched by name.
                                if(TextUtils.isEmpty(brand) || !brand.equals(result.brandList.get(i).brandName)){
                                    ScreenChildItemData childItem = new ScreenChildItemData();
                                    childItem.setChildItemId("");
                                    childItem.setChildItemName(result.brandList.get(i).brandName);
                                    childList.add(childItem);
                                }
                            }
                            item.addAllChild(childList);
                            screenList.add(item);
    
                            //引导用户添加相关评价
                            String relatedGroupItemTitle = "";
                            if(!TextUtils.isEmpty(searchComment) && !searchComment.equals("全部评价")){
                                relatedGroupItemTitle = "评价:" + searchComment;
                            }else{
                                relatedGroupItemTitle = "评价";
                            }
                            item = new ScreenItemData(relatedGroupItemTitle, 3);
                            childList = new ArrayList<ScreenChildItemData>();
                            childAllItem = new ScreenChildItemData();
                            childAllItem.setChildItemId("");
                            childAllItem.setChildItemName("全部评价");
                            childAllItem.setHighlighted(true);
                            commentSelectedIndex = 0;
                            childList.add(childAllItem);
                            for(int i = 0; i < result.relatedList.size(); i++){
                                // Same exclusion for the review phrase in effect; these entries
                                // are the plain strings from relatedList.
                                if(TextUtils.isEmpty(searchComment) || !searchComment.equals(result.relatedList.get(i))){
                                    ScreenChildItemData childItem = new ScreenChildItemData();
                                    childItem.setChildItemId("");
                                    childItem.setChildItemName(result.relatedList.get(i));
                                    childList.add(childItem);
                                }
                            }
                            item.addAllChild(childList);
                            screenList.add(item);
    
                            // The adapter is created once here, and later changes reach the same
                            // screenList through notifyDataSetChanged.
                            screenAdapter = new ScreenExpandableListAdapter(ProductListActivity.this, screenList);
                            screenListView.setGroupIndicator(null);
                            screenListView.setAdapter(screenAdapter);
                            filterLoaded = true;
                            // Group 0 is expanded only when there is at least one guess, so the
                            // suggestions are visible when the panel opens.
                            if(result.guessList != null && result.guessList.size()!=0)
                            screenListView.expandGroup(0);
                        }
                        else{
                            screenAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // Load more appends the new page and ends the footer spinner before the
                        // adapter is redrawn.
                        productList.addAll(result.productList);
                        commonListView.getListView().onLoadMoreComplete();

                        showListView(loadingMore, result);
                    }

                }
            }

            @Override
            public void operationExecutedFailed(WebOperation operation, Exception exception) {
                // Clearing the flag lets the retry button or the next load-more call start a new
                // request.
                adapter.setLoadingMore(false);

                // A failed fresh load replaces the list with the error state, while a failed page
                // keeps the loaded items and shows a toast.
                if (!loadingMore) {
                    commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
                } else {
                    Toast.makeText(ProductListActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
                    commonListView.getListView().requestLayout();
                    commonListView.getListView().onLoadMoreComplete();
                }
            }
        }));
    }

    private void addScanHistory(String title_by_scanner){
        HelperUtility.addHisScan(this, searchValue, "1", title_by_scanner);
    }

    /**
     * Rebuilds the adapter from the whole productList as one untitled group, so appended pages
     * appear after a full refresh. Only fresh loads scroll back to the top.
     */
    private void showListView(boolean loadingMore, GetSearchProductListOperation.SearchProductData result){
        adapter.clear();
        adapter.addGroup("", productList);
        adapter.setHasMore(hasMore);
        adapter.setLoadingMore(false);
        commonListView.getListView().requestLayout();

        if (!loadingMore)
            commonListView.getListView().setSelection(0);

        // An empty first page shows the empty state rather than a blank list.
        if (productList.size() > 0)
            commonListView.setStatus(CommonListView.ListStatus.IDLE);
        else
            commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
    }

    /**
     * In class-activity mode this writes the committed classId, and an empty id restores
     * originalClassId. Otherwise only the pending cache changes.
     */
    public void setClassId(String classId){
        if(isFromClassActivity){
            if(TextUtils.isEmpty(classId)){
                this.classId = originalClassId;
                isFirstClassFilter = true;
            }else{
                isFirstClassFilter = false;
                this.classId = classId;
            }
        }else{
            classIdCache = classId;
        }
    }

    /**
     * Updates the class group title at index 1. In class-activity mode it also writes the
     * committed className, and an empty or "all" value restores originalClassName. Otherwise it
     * highlights the group and stores the name in the cache, with "all" stored as "".
     */
    public void setClassName(String className){
        if(isFromClassActivity){
            if(!TextUtils.isEmpty(className) && !className.equals("全部分类")){
                screenList.get(1).setGroupItemTitle("分类：" + className);
                this.className = className;
            }else{
                screenList.get(1).setGroupItemTitle("分类");
                this.className = originalClassName;
            }
        }else{
            if(!TextUtils.isEmpty(className) && !className.equals("全部分类")){
                screenList.get(1).setGroupItemTitle("分类：" + className);
                screenList.get(1).setHighlighted(true);
            }else{
                screenList.get(1).setGroupItemTitle("分类");
                screenList.get(1).setHighlighted(false);
                className = "";
            }
            classNameCache = className;
        }
    }

    /**
     * The all-brands label is stored as "", so selecting it sends no brand filter; the group title
     * and highlight show whether a brand is pending.
     */
    public void setBrandName(String brandName){
        if(!TextUtils.isEmpty(brandName) && !brandName.equals("全部品牌")){
            screenList.get(2).setGroupItemTitle("品牌：" + brandName);
            screenList.get(2).setHighlighted(true);
        }else{
            screenList.get(2).setGroupItemTitle("品牌");
            screenList.get(2).setHighlighted(false);
            brandName = "";
        }
        brandCache = brandName;
    }

    /**
     * Same handling for the review phrase: the "all" label becomes "", and the title and highlight
     * follow the value.
     */
    public void setSearchComment(String searchComment){
        if(!TextUtils.isEmpty(searchComment) && !searchComment.equals("全部评价")){
            screenList.get(3).setGroupItemTitle("评价：" + searchComment);
            screenList.get(3).setHighlighted(true);
        }else{
            screenList.get(3).setGroupItemTitle("评价");
            screenList.get(3).setHighlighted(false);
            searchComment = "";
        }
        searchCommentCache = searchComment;
    }


    /**
     * Stores the bounds as pending values and updates the label. Two empty bounds show the plain
     * label in white, and anything else shows the range in yellow.
     */
    public void setPrice(String priceStart, String priceEnd){
        startPriceCache = priceStart;
        endPriceCache = priceEnd;
        if (priceStart.length() == 0 && priceEnd.length() == 0) {
            priceFlagText.setText("价格区间");
            priceFlagText.setTextColor(0xFFFFFFFF);
        }
        else{
            priceFlagText.setText("价格区间：" + priceStart + " - " + priceEnd + "元");
            priceFlagText.setTextColor(0xFFFFFF00);
        }
    }
    /**
     * A range is accepted when both bounds are empty or both are filled. For example, "10" and ""
     * is rejected with a toast and nothing is stored.
     */
    private boolean isPriceRangeValid(String priceStart, String priceEnd) {
        boolean result = true;
        if ((priceStart.length() == 0 && priceEnd.length() == 0)
                || (priceStart.length() != 0 && priceEnd.length() != 0)) {

        }
        else {
            result = false;
            Toast.makeText(ProductListActivity.this, "价格区间不能为空", Toast.LENGTH_SHORT).show();
        }


        return result;
    }

    /**
     * Closing the panel with back discards unapplied edits, the same way the cancel button does.
     */
    @Override
    public void onBackPressAndShowContent() {
        resetFilter();
    }

}
