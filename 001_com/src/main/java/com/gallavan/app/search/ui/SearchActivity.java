/*
 * Drives the search screen: typing, a hot word, a history entry or a suggestion all end in
 * search(). search() either opens a product detail page directly, or records the entry in history
 * and starts the product search results screen. SearchModel is the shared source of hints, history
 * and suggestions, and three observers push its LiveData into the data binding and adapters.
 * onCreate must bind views and create the model before it puts the intent's word into the text
 * field, because that write fires the text watcher, which asks the model for suggestions.
 */
package com.gallavan.app.search.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.GallaVan;
import com.gallavan.app.R;
import com.gallavan.app.databinding.ActivitySearchBinding;
import com.gallavan.app.common.ClickGuard;
import com.gallavan.app.detail.ProductDetailLauncher;
import com.gallavan.app.home.model.HistoryItem;
import com.gallavan.app.search.adapter.HistoryAdapter;
import com.gallavan.app.search.adapter.HotWordAdapter;
import com.gallavan.app.search.adapter.SuggestionAdapter;
import com.gallavan.app.search.model.SearchModel;
import com.gallavan.app.search.provider.SearchServiceProvider;
import com.gallavan.core.adapter.SpacerAdapter;
import com.gallavan.core.net.NetworkManager;
import com.gallavan.core.ui.base.BaseActivity;
import com.gallavan.core.util.AnalyticsTracker;
import com.gallavan.core.util.DisplayUtils;
import com.gallavan.core.util.KeyboardUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the three adapter listener interfaces so that taps in the hot word, history and
 * suggestion lists call back into this activity.
 */
@Route(path = "/search/home")
public class SearchActivity extends BaseActivity implements HistoryAdapter.HistoryClickListener, HotWordAdapter.HotWordListener, SuggestionAdapter.SuggestionListener {

    private ActivitySearchBinding binding;
    private SearchModel searchModel;
    private String searchWord;
    private HotWordAdapter hotWordAdapter;
    /**
     * Latest hot word list stored by HintObserver; after its first callback it is never null, and
     * onClickChanged pages through it.
     */
    private List<String> hints;
    /**
     * Index into hints of the first word currently given to hotWordAdapter; wraps back to 0 after
     * the last page.
     */
    private int hintOffset;
    private SuggestionAdapter suggestionAdapter;
    /**
     * Read from the "type" extra with default 1; the value 2 makes every search start with the
     * taobao flag set.
     */
    private int searchType;
    private boolean isLowest;
    private HistoryAdapter historyAdapter;

    @Override
    public void onHistoryItemSelected(HistoryItem item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "搜索界面");
        AnalyticsTracker.getInstance(this).track("800001", params);
        // Clip entries are flagged here so that search() passes isClip on to the results screen.
        if (HistoryItem.Type.CLIP.getType().equals(item.type)) {
            item.isClip = true;
        }
        search(item);
    }

    @OnClick
    void onClickBack() {
        finish();
    }

    @OnClick
    void onClickChanged() {
        // Advances by the number of words the three-line layout actually showed. For example, with
        // 10 hints and 4 shown, the offset goes 4, then 8, and a third click showing 2 reaches 10
        // and wraps to the full list.
        int offset = binding.hotWordLayout.getShowChildCount();
        hintOffset += offset;
        if (hintOffset >= hints.size()) {
            hotWordAdapter.setData(hints);
            hintOffset = 0;
        } else {
            hotWordAdapter.setData(hints.subList(hintOffset, hints.size()));
        }
    }

    @OnClick
    void onClickClear() {
        searchModel.clearHistory();
    }


    /**
     * Pushes suggestions both to the binding, for visibility, and to the adapter that lists them.
     */
    private class SuggestionObserver implements Observer<List<String>> {
        @Override
        public void onChanged(@Nullable List<String> suggestions) {
            binding.setSuggestions(suggestions);
            suggestionAdapter.setData(suggestions);
        }
    }

    /**
     * Holds the activity only weakly and ignores updates once it has been collected.
     */
    private class HistoryObserver implements Observer<List<HistoryItem>> {
        private WeakReference<SearchActivity> activityRef;

        public HistoryObserver(SearchActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void onChanged(@Nullable List<HistoryItem> historyItems) {
            if (activityRef.get() == null) return;
            historyAdapter.setData(historyItems);
            activityRef.get().binding.setHistoryItems(historyItems);
        }
    }

    private class HintObserver implements Observer<List<String>> {
        private WeakReference<SearchActivity> activityRef;

        public HintObserver(SearchActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void onChanged(@Nullable List<String> hints) {
            if (activityRef.get() == null) return;
            // A null list becomes an empty one, so hints has a size once any callback has run.
            if (hints == null) {
                hints = new ArrayList<>();
            }
            activityRef.get().hints = hints;
            activityRef.get().binding.setHotWords(activityRef.get().hints);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.bind, which looks up the views and
        // attaches the text watcher.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_layout);
        ButterKnife.bind(this);
        onContentViewCreated();
        ImmersionBar.with(this)
                .a(true)
                .a();
        // With a translucent status bar, the top bar is pushed down by the status bar height so it
        // is not drawn beneath it.
        if (isTranslucentStatusBar()) {
            int statusBarHeight = DisplayUtils.getStatusBarHeight(getApplicationContext());
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.topBar.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            binding.topBar.setLayoutParams(layoutParams);
        }
        // Extras are read first because searchWord, searchType and isLowest are used later in
        // onCreate and by search().
        parseIntent(getIntent());
        initViews();
        initViewModel();
        // Must follow initViewModel: setText fires afterTextChanged, which calls
        // searchModel.loadSuggestions.
        binding.etSearch.setText(searchWord);
        if (!TextUtils.isEmpty(searchWord)) {
            binding.etSearch.setSelection(searchWord.length());
        }
        KeyboardUtils.showKeyboard(binding.etSearch);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so entries added by search() appear when the user comes back
        // from the results screen.
        searchModel.loadHistory();
    }

    private void initViewModel() {
        searchModel = ViewModelProviders.of(this).get(SearchModel.class);
        searchModel.getHints().observe(this, new HintObserver(this));
        searchModel.getHistory().observe(this, new HistoryObserver(this));
        searchModel.getSuggestions().observe(this, new SuggestionObserver());
        searchModel.loadHints();
    }

    private boolean isSecondType() {
        return searchType == 2;
    }

    private void parseIntent(Intent intent) {
        if (intent == null) return;
        searchWord = intent.getStringExtra("_search_word");
        // Missing extras give type 1, not lowest-only, and a null search word, which leaves the
        // field empty.
        searchType = intent.getIntExtra("type", 1);
        isLowest = intent.getBooleanExtra("_is_lowest", false);
    }

    private void initViews() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(delegateAdapter);
        // Draws a 7dp light grey strip above the suggestion rows inside the same recycler view.
        delegateAdapter.addAdapter(new SpacerAdapter(DisplayUtils.dp2px(this, 7.0F), Color.parseColor("#f2f2f2")));
        suggestionAdapter = new SuggestionAdapter();
        suggestionAdapter.setListener(this);
        delegateAdapter.addAdapter(suggestionAdapter);
        // The three-line limit decides how many words getShowChildCount reports to onClickChanged.
        binding.hotWordLayout.setMaxLines(3);
        binding.historyLayout.setMaxLines(3);
        hotWordAdapter = new HotWordAdapter();
        hotWordAdapter.setListener(this);
        binding.setHotWordAdapter(hotWordAdapter);
        historyAdapter = new HistoryAdapter();
        historyAdapter.setListener(this);
        binding.historyLayout.setAdapter(historyAdapter);
    }

    @OnTextChanged
    void afterTextChanged(Editable editable) {
        String searchWord = editable.toString();
        binding.setHasText(!TextUtils.isEmpty(searchWord));
        // Requests suggestions on every edit, including when the field is cleared, so the list
        // follows the current text.
        searchModel.loadSuggestions(searchWord);
        if (!TextUtils.isEmpty(searchWord) && getApplication() instanceof GallaVan) {
            ((GallaVan) getApplication()).onUserInput();
        }
    }

    @OnClick
    void onClickClearBtn() {
        binding.etSearch.setText(null);
    }

    @OnEditorAction
    boolean onSearchEditorAction(EditText view, int actionId) {
        // Returns false in both paths, so the editor's default handling of the action still runs.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
        search(buildHistoryItem(view.getText().toString()));
        return false;
    }

    @OnClick
    void onClickSearchBtn() {
        String searchWord = binding.etSearch.getText().toString();
        // An empty query does not search; it only brings the keyboard back.
        if (TextUtils.isEmpty(searchWord)) {
            KeyboardUtils.showKeyboard(binding.etSearch);
            return;
        }
        search(buildHistoryItem(searchWord));
    }

    @Override
    public void onHintSelected(String hint) {
        binding.etSearch.setText(hint);
        binding.etSearch.setSelection(hint.length());
        search(buildHistoryItem(hint));
    }

    private HistoryItem buildHistoryItem(String searchWord) {
        // parseProductUrl decides the entry type. A null result means plain text, a second value
        // of 0 gives URL, 1 gives TITLE, and anything else falls back to a plain search entry.
        Pair<String, Integer> url = SearchModel.parseProductUrl(searchWord);
        if (url == null) {
            return new HistoryItem(searchWord,searchWord, HistoryItem.Type.SEARCH.getType());
        }
        if (url.second == 0) {
            return new HistoryItem(url.first, searchWord, HistoryItem.Type.URL.getType());
        } else if (url.second == 1) {
            return new HistoryItem(url.first,searchWord, HistoryItem.Type.TITLE.getType());
        } else {
            return new HistoryItem(searchWord,searchWord, HistoryItem.Type.SEARCH.getType());
        }
    }

    private void search(HistoryItem historyItem) {
        // Null items, empty names and blocked repeat taps on the same name stop here, before any
        // tracking or navigation.
        if (historyItem == null) return;
        if (TextUtils.isEmpty(historyItem.name)) return;
        if (ClickGuard.shouldBlock(SearchActivity.this, historyItem.name)) return;
        AnalyticsTracker.getInstance(this).track("800009");
        String key = historyItem.key;
        String name = historyItem.name;
        boolean isTaobao = isSecondType();
        // A clip key is parsed again. Without a URL match it is treated as a product id and opened
        // directly; a match of kind 1 only turns on the taobao flag.
        if (historyItem.type.equals(HistoryItem.Type.CLIP.getType())) {
            Pair<String, Integer> url = SearchModel.parseProductUrl(key);
            if (url == null) {
                ProductDetailLauncher proxy = new ProductDetailLauncher();
                proxy.setParams(new HashMap());
                proxy.setProductId(key);
                proxy.launch(this);
                return;
            } else if (url.second == 1) {
                isTaobao = true;
            }

        } else if (historyItem.type.equals(HistoryItem.Type.ID.getType())) {
            // ID and URL entries skip the results screen and open the product detail page, by id
            // or by the stored name as URL respectively.
            ProductDetailLauncher proxy = new ProductDetailLauncher();
            proxy.setParams(new HashMap());
            proxy.setProductId(key);
            proxy.launch(this);
            return;
        } else if (historyItem.type.equals(HistoryItem.Type.URL.getType())) {
            ProductDetailLauncher proxy = new ProductDetailLauncher();
            proxy.setParams(new HashMap());
            proxy.setUrl(name);
            proxy.launch(this);
            return;
        } else if (historyItem.type.equals(HistoryItem.Type.TITLE.getType())) {
            isTaobao = true;
        }
        // Any key that still matches the model's search pattern is opened as a detail URL instead
        // of being searched.
        if (searchModel.matchesSearchRegex(key)) {
            ProductDetailLauncher proxy = new ProductDetailLauncher();
            proxy.setParams(new HashMap());
            proxy.setUrl(name);
            proxy.launch(this);
            return;
        }
        searchModel.getSuggestions().a((List<String>) null);
        // Shows the chosen name in the field; this fires the text watcher, so suggestions are
        // requested for it again.
        binding.etSearch.setText(historyItem.name);
        binding.etSearch.setSelection(historyItem.name.length());
        NetworkManager.getInstance().release(SearchServiceProvider.class);
        // Saved before navigating, so the next onStart reload lists this entry.
        searchModel.addHistory(historyItem);
        QWSearchProductActivity.SearchIntentBuilder builder = new QWSearchProductActivity.SearchIntentBuilder(this);
        builder.setSearchWord(name);
        builder.setTaobao(isTaobao);
        if (historyItem != null) {
            builder.setClip(historyItem.isClip);
        }
        // Carries the lowest-only mode from this screen's own intent into the results screen.
        if (isLowest) builder.setLowestOnly();
        builder.start();
    }

    @Override
    public void onHotWordSelected(int position) {
        String searchWord = hotWordAdapter.getWord(position);
        HistoryItem historyItem = new HistoryItem(searchWord,searchWord, HistoryItem.Type.SEARCH.getType());
        // The analytics event below is sent after search() even when search() returned early.
        search(historyItem);
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "搜索界面");
        AnalyticsTracker.getInstance(this).track("800002", params);
    }

    /**
     * Builds the intent for this screen; the extra keys must stay equal to those read in
     * parseIntent.
     */
    public static class SearchIntentBuilder extends BaseActivity.BaseIntentBuilder {


        public SearchIntentBuilder(Context context) {
            super(context);
        }

        @Override
        protected Class<?> getTargetClass() {
            return SearchActivity.class;
        }

        /**
         * 设置搜索类型
         */
        public SearchIntentBuilder withType(int type) {
            // A type of 2 is what isSecondType checks to start searches with the taobao flag.
            intent.putExtra("type", type);
            return this;
        }

        public SearchIntentBuilder withSearchWord(String searchWord) {
            intent.putExtra("_search_word", searchWord);
            return this;
        }

        public SearchIntentBuilder withLowest() {
            intent.putExtra("_is_lowest", true);
            return this;
        }
    }
}
