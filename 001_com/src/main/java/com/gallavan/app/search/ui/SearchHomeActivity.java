/*
 * Runs a search home screen with a text field, a suggestion list that overlays the page, and a
 * content list that stacks search history, hot keywords and hot products. HomeViewModel and
 * HotViewModel publish LiveData that the observers in initViewModel push into the adapters.
 * Adapter callbacks, the keyboard search action and the search button feed user choices back into
 * intoSearchResult, which saves history and opens a product detail page or a search result page.
 * The interceptorSuggest and needShowEditKeyboard flags tie together text edits made in code,
 * suggestion requests and the keyboard behaviour on resume.
 */
package com.gallavan.app.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.search.adapter.home.HomeBJLayoutAdapter;
import com.gallavan.app.search.adapter.home.HomeHistoryLayoutAdapter;
import com.gallavan.app.search.adapter.home.HomeHotLayoutAdapter;
import com.gallavan.app.search.adapter.home.HomeHotProductAdapter;
import com.gallavan.app.search.adapter.home.SuggestAdapter;
import com.gallavan.app.search.arouter.SearchServiceNew;
import com.gallavan.app.search.bean.HistoryItem;
import com.gallavan.app.search.bean.HotBJGroup;
import com.gallavan.app.search.databinding.SearchActivityHomeBinding;
import com.gallavan.app.search.vm.HomeViewModel;
import com.gallavan.app.search.vm.HotViewModel;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.RouterValue;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.services.CommandManager;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.PermissionUtil;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.util.gson.GsonManager;
import com.gallavan.core.view.GWDDividerDelegateAdapter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.router.config.IGWDConfigProvider;
import com.gallavan.router.search.ISearchService;
import com.dalrarix.router.GoRouter;

import java.util.ArrayList;
import java.util.List;

public class SearchHomeActivity extends BaseActivity<SearchActivityHomeBinding>
        implements SuggestAdapter.CallBack {

    private HomeViewModel homeViewModel;
    private HotViewModel hotViewModel;
    private SuggestAdapter suggestAdapter;
    private HomeHotLayoutAdapter homeHotLayoutAdapter;
    private HomeHistoryLayoutAdapter homeHistoryLayoutAdapter;
    private HomeHotProductAdapter mHomeHotProductAdapter;
    private HomeBJLayoutAdapter homeBJLayoutAdapter;
    private GWDDelegateAdapter bjDelegateAdapter;
    /**
     * Start offset into the hot word list for the "change" action. onClickChanged advances it by
     * one page and resets it to 0 once it reaches the list size.
     */
    private int hotKeyGroupCount ;
    /**
     * While true, the next afterTextChanged skips its suggestion request and clears the flag. It
     * is set just before text is written into the field by code, so filling the field does not
     * open the suggestion list.
     */
    private boolean interceptorSuggest;
    /**
     * False means the next onResume skips showing the keyboard once and then resets the flag to
     * true. Callbacks that open another screen set it to false, so returning from that screen does
     * not pop the keyboard.
     */
    private boolean needShowEditKeyboard = true;
    /**
     * Created and initialised in onCreate before any search can start; intoSearchResult uses it to
     * save history and to check input for a URL.
     */
    private SearchServiceNew searchService;

    /**
     * Raw "params" extra, handed to homeViewModel.parseParams inside initViewModel.
     */
    String params;
    /**
     * Prefill text from the "_word" extra; it may be null.
     */
    String word;

    @Override
    protected void marginTopHeight(int height) {
        super.marginTopHeight(height);
        // The height argument only goes to the base class. The app bar's top margin comes from
        // LayoutUtils.statusBarHeight(), which places the bar below the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        layoutParams.topMargin = LayoutUtils.statusBarHeight();
        getViewBinding().appBar.setLayoutParams(layoutParams);
    }

    @Override
    public SearchActivityHomeBinding createViewBinding() {
        return SearchActivityHomeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras must be read before initViewModel runs, because that method parses params.
        word = getIntent().getStringExtra("_word");
        params = getIntent().getStringExtra("params");

        UMengUtil.getInstance(this)
                .commit("800008");
        UMengCodePush.pushEvent(this, Event.SEARCH_HOME_INTO);

        // init() is called right after construction, before any history is saved through this
        // service.
        searchService = new SearchServiceNew();
        searchService.init();

        StatusBarUtil.isDarkFont(this, true);

        // The observers registered here use adapters that are only assigned further down in
        // onCreate. LiveData delivers values only once the lifecycle reaches STARTED, so every
        // adapter exists by the time an observer fires.
        initViewModel();
        // Consumes the change event raised by setText(word) below, so the prefill does not request
        // suggestions.
        interceptorSuggest = true;
        getViewBinding().etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = getViewBinding().etSearch.getText().toString();
                // The clear button and the camera icon swap places. With "abc" typed, the clear
                // button shows and the camera hides; with an empty field, the reverse.
                getViewBinding().clearBtn.setVisibility(!TextUtils.isEmpty(input) ? View.VISIBLE : View.GONE);
                getViewBinding().camera.setVisibility(TextUtils.isEmpty(input) ? View.VISIBLE : View.GONE);
                // Each edit made by the user requests suggestions for the full current text. An
                // intercepted edit only re-arms the next one.
                if (!interceptorSuggest) {
                    homeViewModel.requestSuggest(input);
                } else {
                    interceptorSuggest = false;
                }
                if (!TextUtils.isEmpty(input)){
                    // The config provider may be absent, so the app clip is cleared only when a
                    // provider is found and the field holds text.
                    IGWDConfigProvider configProvider = GoRouter.getInstance().getService(IGWDConfigProvider.class);
                    if (configProvider != null) configProvider.clearAppClip();
                }
            }
        });
        getViewBinding().etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action returns false
                // and falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = v.getText().toString();
                    if (TextUtils.isEmpty(searchKey)) {
                        // An empty field searches the hint held in the view model instead. The
                        // default hint set in the hint observer is not stored there, so with no
                        // view-model hint the key stays empty and intoSearchResult returns at
                        // once.
                        String hint = (homeViewModel == null) ? null : homeViewModel.getMSearchHintLiveData().getValue();
                        searchKey = TextUtils.isEmpty(hint) ? searchKey : hint;
                    }
                    UMengCodePush.pushEvent(SearchHomeActivity.this, Event.SEARCH_HOME_INPUT_TEXT_AND_SEARCH);
                    HistoryItem historyItem = new HistoryItem(searchKey, searchKey);
                    SearchHomeActivity.this.intoSearchResult(historyItem);
                    return true;
                }

                return false;
            }
        });

        // Programmatic prefill; the cursor goes to the end, or to 0 when word is null or empty.
        getViewBinding().etSearch.setText(word);
        getViewBinding().etSearch.setSelection(TextUtils.isEmpty(word) ? 0 : word.length());

        // Suggestions and page content sit in two separate RecyclerViews, each with its own
        // VirtualLayoutManager and DelegateAdapter.
        VirtualLayoutManager layoutManager1 = new VirtualLayoutManager(this);
        getViewBinding().recyclerView.setLayoutManager(layoutManager1);

        GWDDelegateAdapter delegateAdapter = new GWDDelegateAdapter(layoutManager1);
        suggestAdapter = new SuggestAdapter();
        suggestAdapter.setCallBack(this);
        // A divider block sits above the suggestion rows; the order of addAdapter calls sets the
        // vertical order.
        delegateAdapter.addAdapter(new GWDDividerDelegateAdapter(getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_7), getResources().getColor(com.gallavan.app.search.R.color.search_home_activity_background_color)));
        delegateAdapter.addAdapter(suggestAdapter);

        getViewBinding().recyclerView.setAdapter(delegateAdapter);

        VirtualLayoutManager layoutManager2 = new VirtualLayoutManager(this);
        getViewBinding().contentRecyclerView.setLayoutManager(layoutManager2);
        // Sections added to this adapter appear top to bottom in the order they are added:
        // history, hot words, then hot products.
        bjDelegateAdapter = new GWDDelegateAdapter(layoutManager2);

        getViewBinding().contentRecyclerView.setAdapter(bjDelegateAdapter);

        homeHistoryLayoutAdapter = new HomeHistoryLayoutAdapter();
        homeHistoryLayoutAdapter.setCallback(new HomeHistoryLayoutAdapter.Callback() {

            @Override
            public void onItemHistoryClick(HistoryItem item) {
                // A null item is ignored, because intoSearchResult reads item.name without a null
                // check.
                if (item == null) return;
                intoSearchResult(item);

                UMengUtil.getInstance(SearchHomeActivity.this)
                        .param("page", "搜索界面")
                        .commit("800001");

                UMengCodePush.pushEvent(SearchHomeActivity.this, Event.SEARCH_HOME_HISTORY_CLICK_ITEM);
            }

            @Override
            public void onClearItem(HistoryItem item) {
                // Removes a single entry; the history observer redraws the list when the view
                // model publishes the result.
                homeViewModel.clearHistory(item);
            }

            @Override
            public void onClickExpand() {
                // Expanding re-sends the full current history list so the adapter can lay it out
                // again.
                List<HistoryItem> historyItems = homeViewModel.getHistoriesLiveDta().getValue();
                homeHistoryLayoutAdapter.setHistory(historyItems);
            }

            @Override
            public void onClickClear() {
                // Clear mode is switched on first and the list is then re-sent, so the rows redraw
                // with their delete controls.
                homeHistoryLayoutAdapter.setNeedClear(true);
                List<HistoryItem> historyItems = homeViewModel.getHistoriesLiveDta().getValue();
                homeHistoryLayoutAdapter.setHistory(historyItems);
            }

            @Override
            public void onClickFinished() {
                // Leaves clear mode and reloads history from the view model instead of reusing the
                // cached list.
                homeHistoryLayoutAdapter.setNeedClear(false);
                homeHistoryLayoutAdapter.setJob(null);
                homeViewModel.requestHistories();
            }

            @Override
            public void onClickAllHistory() {
                homeHistoryLayoutAdapter.setNeedClear(false);
                homeHistoryLayoutAdapter.setJob(null);
                homeViewModel.clearHistory();
            }
        });
        bjDelegateAdapter.addAdapter(homeHistoryLayoutAdapter);

        homeHotLayoutAdapter = new HomeHotLayoutAdapter();
        homeHotLayoutAdapter.setCallback(new HomeHotLayoutAdapter.Callback() {
            @Override
            public void onClickChanged() {
                // Delegates to the activity's paging logic, which keeps the offset in
                // hotKeyGroupCount.
                SearchHomeActivity.this.onClickChanged();
            }

            @Override
            public void onItemHistoryClick(HistoryItem item) {
                if (item == null) return;
                intoSearchResult(item);

                UMengUtil.getInstance(SearchHomeActivity.this)
                        .param("page", "搜索界面")
                        .commit("800002");

                UMengCodePush.pushEvent(SearchHomeActivity.this, Event.SEARCH_HOME_HOT_WORD_CLICK_ITEM);
            }
        });
        bjDelegateAdapter.addAdapter(homeHotLayoutAdapter);

        mHomeHotProductAdapter = new HomeHotProductAdapter();
        mHomeHotProductAdapter.setCallback(new HomeHotProductAdapter.Callback() {
            @Override
            public void onClickItemProduct(QWProduct product) {
                UMengUtil.getInstance(SearchHomeActivity.this).commit("800039");
                // Product clicks skip intoSearchResult, so they are not written to search history.
                DetailParam detailParam = new DetailParam.Builder()
                        .setProduct(product)
                        .build();
                RouterManager.shared().searchProductDetail(SearchHomeActivity.this, detailParam, null);
                UMengCodePush.pushEvent(SearchHomeActivity.this, Event.SEARCH_HOME_HOT_PRODUCT_CLICK_ITEM);
                // Set after navigation starts, so returning from the detail page leaves the
                // keyboard hidden.
                needShowEditKeyboard = false;
            }
        });
        bjDelegateAdapter.addAdapter(mHomeHotProductAdapter);

        // Callback is set, but this adapter is not added to bjDelegateAdapter
        homeBJLayoutAdapter = new HomeBJLayoutAdapter();
        homeBJLayoutAdapter.setCallback(new HomeBJLayoutAdapter.Callback() {
            @Override
            public void onClickItemMore(HotBJGroup hotBJGroup) {
                needShowEditKeyboard = false;
                // The whole group goes to the list screen as the "filter" extra.
                Intent intent = new Intent(SearchHomeActivity.this, HotProductListActivity.class);
                intent.putExtra("filter", hotBJGroup);
                startActivity(intent);
            }

            @Override
            public void onClickItemBJ(HotBJGroup.Item item) {
                needShowEditKeyboard = false;
                DetailParam detailParam = new DetailParam();
                // The item reaches the detail route only as its Gson JSON form.
                detailParam.setJson(GsonManager.getGson().toJson(item));
                RouterManager.shared().searchHotProductDetail(SearchHomeActivity.this, detailParam, null);
            }

            @Override
            public void onClickChangeBJ() {
                // New groups arrive through the HotViewModel observer, which passes them to
                // homeBJLayoutAdapter.
                hotViewModel.requestSearchHomeHot();
            }
        });

        // The first data loads start only after every adapter and callback is in place.
        homeViewModel.requestHotWords();
        homeViewModel.requestHistories();
        homeViewModel.requestHotProduct();

        KeyboardUtil.register(this, new KeyboardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // A closed keyboard drops focus from the field; onResume puts the focus back.
                if (getViewBinding().etSearch != null) {
                    getViewBinding().etSearch.clearFocus();
                }
            }
        });

        getViewBinding().camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCamera();
            }
        });

        getViewBinding().clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBtn();
            }
        });

        getViewBinding().searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSearchBtn();
            }
        });

    }

    private void initViewModel() {
        homeViewModel = new ViewModelProvider(this)
                .get(HomeViewModel.class);
        homeViewModel.getHotWordsLiveData()
                .observe(this, new Observer<List<HistoryItem>>() {
                    @Override
                    public void onChanged(List<HistoryItem> historyItems) {
                        // Hot words are shown as delivered. Paging in onClickChanged later slices
                        // this same LiveData value.
                        homeHotLayoutAdapter.setList(historyItems);
                    }
                });

        homeViewModel.getHistoriesLiveDta()
                .observe(this, new Observer<List<HistoryItem>>() {
                    @Override
                    public void onChanged(List<HistoryItem> historyItems) {
                        // The pending job is cleared before every redraw. An empty or null history
                        // hides the section and also leaves clear mode, so an empty section is
                        // never stuck in delete mode.
                        homeHistoryLayoutAdapter.setJob(null);
                        if (historyItems == null || historyItems.isEmpty()) {
                            homeHistoryLayoutAdapter.setHistory(null);
                            homeHistoryLayoutAdapter.setNeedClear(false);
                            return;
                        }
                        if (homeHistoryLayoutAdapter.getHistoryCount() > 0) {
                            int showChild = homeHistoryLayoutAdapter.getShowChildCount();
                            if (historyItems.size() > showChild
                                    && homeHistoryLayoutAdapter.getMaxLines() == 2
                                    && homeHistoryLayoutAdapter.isShowLastExpand()) {
                                List<HistoryItem> historyItems1 = new ArrayList<>();
                                for (int i = 0; i < showChild - 1; i++) {
                                    historyItems1.add(historyItems.get(i));
                                }
                                historyItems1.add(null);
                            }
                            // A non-empty history goes to the adapter whole, both on first load
                            // and on later updates.
                            homeHistoryLayoutAdapter.setHistory(historyItems);
                        } else {
                            homeHistoryLayoutAdapter.setHistory(historyItems);
                        }
                    }
                });

        homeViewModel.getQwProductsLiveData()
                .observe(this, new Observer<List<QWProduct>>() {
                    @Override
                    public void onChanged(List<QWProduct> qwProducts) {
                        // Hot products go to the adapter unchanged.
                        mHomeHotProductAdapter.setProducts(qwProducts);
                    }
                });

        homeViewModel.getSuggestLiveData()
                .observe(this, new Observer<List<HistoryItem>>() {
                    @Override
                    public void onChanged(List<HistoryItem> historyItems) {
                        // Suggestions that arrive after the field was emptied are dropped. This
                        // keeps a late response from reopening the list over an empty field.
                        if (TextUtils.isEmpty(getViewBinding().etSearch.getText().toString())) {
                            historyItems = null;
                        }
                        suggestAdapter.setSuggest(historyItems);
                        // The suggestion list is visible only while it holds at least one row.
                        if (historyItems != null && !historyItems.isEmpty()) {
                            getViewBinding().recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            getViewBinding().recyclerView.setVisibility(View.GONE);
                        }
                    }
                });

        homeViewModel.getMSearchHintLiveData()
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // An empty or null hint from the view model falls back to the built-in
                        // default hint text.
                        if (TextUtils.isEmpty(s)) {
                            getViewBinding().etSearch.setHint("输入关键词查询商品或比价");
                        } else {
                            getViewBinding().etSearch.setHint(s);
                        }
                    }
                });

        // Needs the params field, which onCreate reads before calling this method.
        homeViewModel.parseParams(params);

        hotViewModel = new ViewModelProvider(this).get(HotViewModel.class);
        // These groups feed only homeBJLayoutAdapter, whose callback requests the next batch
        // through onClickChangeBJ.
        hotViewModel.get_homeHotBJGroupListLiveData().observe(this, new Observer<ArrayList<HotBJGroup>>() {
                    @Override
                    public void onChanged(ArrayList<HotBJGroup> hotBJGroups) {
                        homeBJLayoutAdapter.setList(hotBJGroups);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is shown with a 200 argument to KeyboardUtil.showKeyboard, and the field
        // takes focus. When the flag is false, this resume skips both and re-arms the flag.
        if (needShowEditKeyboard) {
            KeyboardUtil.showKeyboard(getViewBinding().etSearch, 200);
            getViewBinding().etSearch.requestFocus();
        } else {
            needShowEditKeyboard = true;
        }
    }

    @Override
    public void onClickItemSuggest(HistoryItem item) {
        if (item == null) return;
        intoSearchResult(item);
    }

    private void intoSearchResult(HistoryItem item) {

        // Requires a non-null item; every caller checks for null first. An empty name stops here.
        // If CommandManager handles the name, it consumes the input and no history is saved.
        if (TextUtils.isEmpty(item.name)) return;
        if (CommandManager.handleCommand(SearchHomeActivity.this, item.name)) return;

        // Armed before setText(item.name) below, so writing the chosen text into the field does
        // not request suggestions.
        interceptorSuggest = true;
        searchService.saveHistory(item);

        // Reloads history right after saving it, so the new entry shows when the user returns.
        homeViewModel.requestHistories();

        // Product-origin items choose a target in order: an id opens the detail page by id,
        // otherwise a URL opens it by URL, otherwise a search runs on item.key.
        if (item.fromProduct) {
            if (!TextUtils.isEmpty(item.getId())) {
                UrlDetailParam param = new UrlDetailParam.Builder()
                        .setDpId(item.getId())
                        .setEventId("400007", "400006", "400008", "400019")
                        .setRebateEvenID("400020", "400021", "400022", "400023")
                        .build();
                RouterManager.shared().startUrlProductDetailNew(this, param, null);
            } else if (!TextUtils.isEmpty(item.getUrl())) {
                UrlDetailParam param = new UrlDetailParam.Builder()
                        .setUrl(item.getUrl())
                        .setEventId("400007", "400006", "400008", "400019")
                        .setRebateEvenID("400020", "400021", "400022", "400023")
                        .build();
                RouterManager.shared().startUrlProductDetailNew(this, param, null);
            } else {
                boolean isTaobao = isTaoCoupon();
                SearchParam searchParam = homeViewModel.getParams();
                // Market comes from the parsed params, or "" when there are none. isTaoCoupon()
                // overrides it with "83".
                String market = searchParam == null ? "" : searchParam.market;
                market = isTaobao ? "83" : market;
                SearchParam.Builder builder = new SearchParam.Builder(searchParam);
                builder.setMarket(market);
                builder.isClip(item.isClip);
                builder.setWord(item.key);
                RouterManager.shared().searchResult(this, builder.build(), null);
            }
        } else {
            // Other items have their key checked for a URL. A null result, or a second value other
            // than 0, runs a normal search tagged as coming from search home. A second value of 0
            // opens item.key as a product URL.
            searchService.containsUrlNew(item.key, new ISearchService.ContainCallback() {
                @Override
                public void onContainCallback(Pair<String, Integer> result) {
                    boolean isTaobao = isTaoCoupon();
                    if (result == null || result.second != 0) {
                        SearchParam searchParam = homeViewModel.getParams();
                        String market = searchParam == null ? "" : searchParam.market;
                        market = isTaobao ? "83" : market;
                        SearchParam.Builder builder = new SearchParam.Builder(searchParam);
                        builder.setMarket(market);
                        builder.isClip(item.isClip);
                        builder.setWord(item.key);
                        builder.from(RouterValue.Companion.getFROM_OF_SEARCH_HOME());
                        RouterManager.shared().searchResult(SearchHomeActivity.this, builder.build(), null);
                    } else {
                        UrlDetailParam param = new UrlDetailParam.Builder()
                                .setUrl(item.key)
                                .setEventId("400005", "400006", "400008", "400019")
                                .setRebateEvenID("400020", "400021", "400022", "400023")
                                .build();
                        RouterManager.shared().startUrlProductDetailNew(SearchHomeActivity.this, param, null);
                    }
                }
            });
        }
        // Runs for every branch above: the suggestion list hides, an analytics event fires, the
        // field shows the searched name with the cursor at its end, and pending suggestions are
        // cancelled last.
        getViewBinding().recyclerView.setVisibility(View.GONE);

        UMengUtil.getInstance(this).commit("800009");

        getViewBinding().etSearch.setText(item.name);
        getViewBinding().etSearch.setSelection(getViewBinding().etSearch.getText().toString().length());
        homeViewModel.cancelSuggest();
    }

    private void onClickCamera() {
        // Camera access depends on the permission result. When granted, the camera screen opens
        // with request argument 1; when refused, only a short toast is shown.
        PermissionUtil.Companion.getShared().requestPermissionOfCamera(this, new PermissionUtil.OnPermissionCallback() {
            @Override
            public void onPermissionGetDone(boolean isSucceed) {
                if (isSucceed) {
                    UMengCodePush.pushEvent(SearchHomeActivity.this, Event.IMAGE_SAME_CLICK_ICON_INTO_CAMERA);
                    RouterManager.shared().startCamera(SearchHomeActivity.this, 1, null);
                    UMengUtil.getInstance(SearchHomeActivity.this.getContext()).commit("3100009");
                } else {
                    Toast.makeText(SearchHomeActivity.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void onClickBtn() {
         // Clearing triggers afterTextChanged, which shows the camera icon and requests
         // suggestions for "". The suggestion observer then drops any result while the field stays
         // empty.
         getViewBinding().etSearch.setText(null);
    }

    private void onClickSearchBtn() {
        // Uses the same hint fallback as the keyboard search action. An empty key here, however,
        // skips both the search and the analytics event.
        String searchKey = getViewBinding().etSearch.getText().toString();
        if (TextUtils.isEmpty(searchKey)) {
            String hint = (homeViewModel == null) ? null : homeViewModel.getMSearchHintLiveData().getValue();
            searchKey = TextUtils.isEmpty(hint) ? searchKey : hint;
        }
        if (!TextUtils.isEmpty(searchKey)) {
            HistoryItem historyItem = new HistoryItem(searchKey, searchKey);
            // Marks the item as typed by the user before it goes to intoSearchResult.
            historyItem.fromSearchWord = true;
            intoSearchResult(historyItem);
        }

        if (!TextUtils.isEmpty(searchKey)) {
            UMengCodePush.pushEvent(this, Event.SEARCH_HOME_INPUT_TEXT_AND_SEARCH);
        }
    }

    private void onClickChanged() {
        // Pages through the hot words. With 6 shown and 15 words, the offset moves to 6 and shows
        // sublist(6,15), then to 12 and shows sublist(12,15). At 18 it passes 15, so the full list
        // shows again and the offset resets to 0. The hot word LiveData must already hold a value.
        int showChildCount = homeHotLayoutAdapter.getShowChildCount();
        hotKeyGroupCount += showChildCount;
        if (hotKeyGroupCount >= homeViewModel.getHotWordsLiveData().getValue().size()) {
            homeHotLayoutAdapter.setList(homeViewModel.getHotWordsLiveData().getValue());
            hotKeyGroupCount = 0;
        } else {
            homeHotLayoutAdapter.setList(homeViewModel.getHotWordsLiveData().getValue().subList(hotKeyGroupCount, homeViewModel.getHotWordsLiveData().getValue().size()));
        }
    }

    private boolean isTaoCoupon() {
        // Returns false until the view model exists. Otherwise the view model decides, and a true
        // result forces market "83" in intoSearchResult.
        if (homeViewModel == null) {
            return false;
        }

        return homeViewModel.isTaoBao();
    }

}
