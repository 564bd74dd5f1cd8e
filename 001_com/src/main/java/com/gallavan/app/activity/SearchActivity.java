/*
 * Search entry screen. Each edit of the search field asks SearchModel for suggestions, which come
 * back through searchSuggestDidGotted into a RecyclerView; stored history and hot keywords are
 * shown in GWDSearchContentView. Every way of submitting (search button, keyboard action,
 * suggestion tap, keyword picked in the content view) goes through search. search saves the
 * trimmed keyword to history and opens SearchResultActivity with the keyword and a tab index
 * derived from the intent that opened this screen. The model is created at the end of setup;
 * listeners registered before it use it only on later user events.
 */
package com.gallavan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.adapter.SearchSuggestAdapter;
import com.gallavan.app.model.SearchModel;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.app.view.SimpleDividerItemDecoration;
import com.gallavan.app.view.widget.GWDSearchContentView;

import java.util.List;

public class SearchActivity extends BaseActivity implements SearchModel.Callback, GWDSearchContentView.Callback {

    private EditText mSearchEdit;
    private ImageView mClearBtn;
    private GWDSearchContentView mContentView;
    private RecyclerView mSuggestListView;
    private SearchSuggestAdapter mAdapter;

    private SearchModel mModel;

    /**
     * Tab index handed to SearchResultActivity. It stays 0 unless the launching intent carried
     * PAGE_INDEX.
     */
    private int mPageIndex = 0;

    //LifeCycle

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        setup();
    }

    /**
     * The keyboard is requested only when the field already has focus, and the call is posted 100
     * ms later rather than run at once.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //自动弹出键盘
        if (mSearchEdit.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mSearchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(mSearchEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);
        }
    }

    //GWDSearchContentView.Callback

    @Override
    public void searchHistoryNeedClear() {
        // History clearing is delegated to the model, which receives this activity as its context.
        mModel.clearSearchHistory(this);
    }

    @Override
    public void keywordDidSelected(String keyword) {
        search(keyword);
    }

    //SearchModel.Callback

    @Override
    public void searchSuggestDidGotted(List<String> suggest) {
        // The adapter receives the list as given, even null. A null or empty list then hides the
        // suggestion list, and anything else shows it.
        mAdapter.setData(suggest);
        mAdapter.notifyDataSetChanged();
        if (suggest == null || suggest.isEmpty()) {
            mSuggestListView.setVisibility(View.GONE);
        } else {
            mSuggestListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void searchHistoryDidChanged(List<String> history) {
        // An empty history is not forwarded, so in that case the content view keeps whatever it
        // last displayed.
        if (!history.isEmpty()) {
            GWDLog.i(TAG, "searchHistoryDidChanged words: " + history.toString());
            mContentView.updateHistory(history);
        }
    }

    @Override
    public void hotKeywordDidGotted(List<String> keywords, List<String> brands) {
        mContentView.updateKeyword(keywords, brands);
    }

    // Private Methods

    private void search(String keyword) {
        // Blank keywords do nothing. Otherwise the trimmed form is both saved to history and sent
        // as the result screen's keyword.
        if (!keyword.trim().isEmpty()) {
            GWDLog.i(TAG, "search keyword: " + keyword);
            mModel.setSearchHistory(this, keyword.trim());

            Intent searchIntent = new Intent(this, SearchResultActivity.class);
            searchIntent.putExtra(SearchResultActivity.KEYWORD, keyword.trim());
            searchIntent.putExtra(SearchResultActivity.PAGE_INDEX, mPageIndex);
            startActivity(searchIntent);
        }
    }

    private void setup() {
        ImageView backBtn = findViewById(R.id.back);
        TextView searchBtn = findViewById(R.id.search);
        mSearchEdit = findViewById(R.id.search_edit);
        mClearBtn = findViewById(R.id.clear);
        mSuggestListView = findViewById(R.id.recycler_view);
        mContentView = findViewById(R.id.content);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = mSearchEdit.getText().toString().trim();
                search(keyword);
            }
        });

        mContentView.setCallback(this);

        // The search action is set in code, which makes the keyboard offer a search key handled by
        // the editor listener below.
        mSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility uses the raw length, so whitespace alone still shows the clear
                // button.
                if (s.length() <= 0) {
                    mClearBtn.setVisibility(View.GONE);
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                }

                String keyword = s.toString().trim();
                // Every change requests suggestions, including the empty string left after
                // clearing.
                mModel.searchSuggest(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on the search action, or on any key-down event delivered with another
                // action id. Returning false leaves default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String keyword = v.getText().toString().trim();
                    search(keyword);
                }
                return false;
            }
        });

        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing triggers the text watcher, which hides this button and requests
                // suggestions for the empty string.
                mSearchEdit.setText(null);
            }
        });

        mSuggestListView.setLayoutManager(new LinearLayoutManager(this));
        // Divider decoration between suggestion rows, built with the value 24.
        mSuggestListView.addItemDecoration(new SimpleDividerItemDecoration(this, 24));
        mAdapter = new SearchSuggestAdapter(this);
        mSuggestListView.setAdapter(mAdapter);
        mSuggestListView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mSuggestListView) {
            @Override
            public void onItemClick(final View view, int index, int viewType, MotionEvent motionEvent) {
                // The tapped row's keyword is read from the adapter by its index and goes through
                // the same search path.
                String keyword = mAdapter.getItemData(index);
                search(keyword);
            }
        });

        Bundle bundle = getIntent().getExtras();
        // Incoming page mapping: 2 becomes 0, values above 2 drop by one (3 → 2, 4 → 3), and 0 or
        // 1 pass through unchanged.
        if (bundle != null && bundle.containsKey(SearchResultActivity.PAGE_INDEX)) {
            int page = bundle.getInt(SearchResultActivity.PAGE_INDEX);
            if (page == 2) {
                mPageIndex = 0;
            } else if (page > 2) {
                mPageIndex = page - 1;
            } else {
                mPageIndex = page;
            }
        }

        //model
        mModel = new SearchModel();
        mModel.setCallback(this);

        // History is read synchronously and shown at once. Hot keywords are only requested here
        // and arrive later through hotKeywordDidGotted.
        List<String> history = mModel.searchHistory(this);
        mContentView.updateHistory(history);

        mModel.hotKeyword();
    }
}
