/*
 * Base for filterable result pages that can serve as one page of a search. onCreate marks the page
 * as coming from search when the arguments hold FROM_SEARCH, and reads the page index and keyword.
 * Subclasses then build mModel and mAdapter, and setupRootView configures the filter header from
 * the model. When a keyword-only search returns nothing, a no-result tip appears and the
 * SearchFilterModel is asked for suggested keywords; their arrival replaces the tip with a
 * tappable list. Data changes and chosen suggestions go to the host through Callback, tagged with
 * mPageIndex.
 */
package com.gallavan.app.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.gallavan.app.R;
import com.gallavan.app.model.CouponModel;
import com.gallavan.app.model.FilterModel;
import com.gallavan.app.model.PromotionModel;
import com.gallavan.app.model.QWSearchModel;
import com.gallavan.app.model.SearchFilterModel;
import com.gallavan.app.view.widget.GWDEmptyTipView;
import com.gallavan.app.view.widget.filterview.FilterHeaderView;

import java.util.List;
import java.util.Map;

public class SearchResultFragment extends FilterFragment implements SearchFilterModel.SuggestKeywordCallback {

    public static final String FROM_SEARCH = "_from_search";
    public static final String PAGE_INDEX = "_page_index";
    /**
     * These defaults hold for a page not opened from search: no flag, index -1 and an empty
     * keyword.
     */
    protected boolean mFromSearch = false;
    protected int mPageIndex = -1;
    protected String mSearchKeyword = "";

    /**
     * The host context implements this interface, and onAttach picks it up.
     * onChildFragmentDataChanged carries the model's total count, and onSearchKeywordChanged
     * carries a keyword tapped in the suggestions.
     */
    public interface Callback {
        void onChildFragmentDataChanged(int index, int count);

        void onSearchKeywordChanged(int index, String keyword);
    }

    protected Callback mSearchResultCallback;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Only the presence of FROM_SEARCH matters, not its value. PAGE_INDEX falls back to -1 and
        // "_search_keyword" to "".
        if (null != bundle && bundle.containsKey(FROM_SEARCH)) {
            mFromSearch = true;
            mPageIndex = bundle.getInt(PAGE_INDEX, -1);
            mSearchKeyword = bundle.getString("_search_keyword", "");
        }
    }

    @Override
    protected void setupRootView(View rootView) {
        super.setupRootView(rootView);

        // The filter view uses this fragment as both its callback and its data source.
        mFilterView.setCallback(this);
        mFilterView.setDataSource(this);

        // From search, the header is Cancellable and the third argument is false; otherwise it is
        // Default and the argument is true. The subclass's onCreate must set mModel before this
        // runs.
        FilterHeaderView.Type headerType = FilterHeaderView.Type.Default;
        if (mFromSearch) {
            headerType = FilterHeaderView.Type.Cancellable;
        }

        mFilterView.setupFilterHeader(mModel.filterHeaderList(), headerType, !mFromSearch);
    }

    @Override
    public void onSuggestKeywordGet(List<String> words) {
        // Nothing changes if the fragment detached while the request ran or the word list is
        // empty, so the tip from showEmptyTipViewIfNeed stays.
        if (getActivity() == null || words.isEmpty()) {
            return;
        }

        String not_result_tip = getString(R.string.search_not_result_tip);
        String not_result_suggest = getString(R.string.search_not_result_suggest);

        // 个品导购搜索特殊处理
        if (mModel instanceof QWSearchModel) {
            not_result_suggest = getString(R.string.qw_search_not_result_suggest);
        }

        String not_result_suggest_title = getString(R.string.search_not_result_suggest_title);
        if (mModel instanceof PromotionModel) {
            not_result_suggest_title = getString(R.string.promo_search_not_result_suggest_title);
        } else if (mModel instanceof CouponModel) {
            not_result_suggest_title = getString(R.string.coupon_search_not_result_suggest_title);
        }
        // The tip and suggestion are joined with a newline into one message. A tapped keyword goes
        // to the host with this page's index, and only if a host callback exists.
        mEmptyTipView.showContent(R.mipmap.filter_selected_empty, not_result_tip + "\n" + not_result_suggest,
                not_result_suggest_title,
                words, new GWDEmptyTipView.OnKeywordSelectedListener() {
                    @Override
                    public void onKeywordSelected(String keyword) {
                        if (mSearchResultCallback != null) mSearchResultCallback.onSearchKeywordChanged(mPageIndex, keyword);
                    }
                });
    }

    @Override
    public void dataDidChanged(boolean suc, FilterModel.CallbackType type, Map<String, Object> result) {
        super.dataDidChanged(suc, type, result);

        // Reports the model's total count after every change, whether or not the load succeeded.
        if (mSearchResultCallback != null) mSearchResultCallback.onChildFragmentDataChanged(mPageIndex, mModel.dataTotalCount());

    }

    @Override
    protected void showEmptyTipViewIfNeed(FilterModel.CallbackType type) {
        // The cast requires every model used with this base to be a SearchFilterModel. Only an
        // empty list under a keyword-only filter takes this branch; other cases use the parent's
        // tip.
        if (mModel.dataList().isEmpty() && ((SearchFilterModel) mModel).hasKeywordOnly()) {
            String not_result_tip = getString(R.string.search_not_result_tip);
            String not_result_suggest = getString(R.string.search_not_result_suggest);

            // 个品导购搜索特殊处理
            if (mModel instanceof QWSearchModel) {
                not_result_suggest = getString(R.string.qw_search_not_result_suggest);
            }

            mEmptyTipView.showContent(R.mipmap.filter_selected_empty, not_result_tip, not_result_suggest);

            SearchFilterModel searchModel = (SearchFilterModel) mModel;
            // The callback is registered before the request is sent so that onSuggestKeywordGet
            // receives the reply.
            searchModel.setSuggestKeywordCallback(this);
            searchModel.requestSuggestKeyword();

        } else {
            super.showEmptyTipViewIfNeed(type);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement Callback leaves mSearchResultCallback null, and then
        // every report is skipped.
        if (context instanceof Callback) mSearchResultCallback = (Callback) context;
    }

}
