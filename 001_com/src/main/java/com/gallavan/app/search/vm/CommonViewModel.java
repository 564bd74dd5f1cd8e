/*
 * Holds the search screen's shared state as LiveData: the chosen labels, the hot label and its
 * site, the drawer filters, related ranks and suggestion words. The select, search and remove
 * calls edit mSelectedLabels, mHotSearchLabel and labelSite together, then call check() to rebuild
 * the suggestion list from mRequestRWords minus the chosen labels. Most getters create their
 * LiveData on first use. The setValue calls must run on the main thread; openDrawer posts instead.
 */
package com.gallavan.app.search.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.enty.RelateRank;
import com.gallavan.app.provider.RelatedRankProvider;
import com.gallavan.app.search.bean.HotBJGroup;
import com.gallavan.app.search.bean.SearchFilterItem;
import com.gallavan.app.search.bean.SearchLabel;
import com.gallavan.core.model.FilterItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommonViewModel extends ViewModel {
    private MutableLiveData<Boolean> mNeedOpenDrawerLiveData;
    private MutableLiveData<List<SearchLabel>> mLabelsLiveData;
    private MutableLiveData<List<SearchFilterItem>> mDrawerFiltersLiveData;
    private MutableLiveData<List<RelateRank>> mRankListLiveData;
    private MutableLiveData<List<SearchLabel>> mShowLablesLiveData;
    private MutableLiveData<FilterItem> mScrollToSiteLiveData;
    /**
     * Unlike the other LiveData fields, this one is created up front, so its getter needs no null
     * check.
     */
    private MutableLiveData<HotBJGroup.Item> mHotLabelLiveData = new MutableLiveData<>();
    private RelatedRankProvider mRankProvider;
    private SearchLabel mHotSearchLabel;
    private List<SearchLabel> mSelectedLabels;
    private List<SearchLabel> mRequestRWords;

    private MutableLiveData<Boolean> closeExpandViewLiveData;


    /**
     * Creates the provider once and reuses it. The result reaches getRankListLiveData() through
     * the weak callback, not through a return value.
     */
    public void requestRanks(String keyword) {
        if (mRankProvider == null) {
            mRankProvider = new RelatedRankProvider();
        }
        mRankProvider.requestRelatedRank(keyword, null, new WeakRankProviderCallback(this));
    }

    public MutableLiveData<FilterItem> getSiteLiveData() {
        if (mScrollToSiteLiveData == null) {
            mScrollToSiteLiveData = new MutableLiveData<>();
        }
        return mScrollToSiteLiveData;
    }

    public void openDrawer() {
        // Uses postValue, so this may be called off the main thread; the value arrives on a later
        // main-loop pass.
        getNeedOpenDrawerLiveData().postValue(true);
    }

    public void setDrawerFilters(List<SearchFilterItem> itemList) {
        getDrawerFiltersLiveData().setValue(itemList);
    }

    public MutableLiveData<List<SearchFilterItem>> getDrawerFiltersLiveData() {
        if (mDrawerFiltersLiveData == null) {
            mDrawerFiltersLiveData = new MutableLiveData<>();
        }
        return mDrawerFiltersLiveData;
    }

    public MutableLiveData<List<SearchLabel>> getLabelsLiveData() {
        if (mLabelsLiveData == null) {
            mLabelsLiveData = new MutableLiveData<>();
        }
        return mLabelsLiveData;
    }


    public MutableLiveData<Boolean> getNeedOpenDrawerLiveData() {
        if (mNeedOpenDrawerLiveData == null) {
            mNeedOpenDrawerLiveData = new MutableLiveData<>();
        }
        return mNeedOpenDrawerLiveData;
    }

    public MutableLiveData<List<RelateRank>> getRankListLiveData() {
        if (mRankListLiveData == null) {
            mRankListLiveData = new MutableLiveData<>();
        }
        return mRankListLiveData;
    }

    public MutableLiveData<HotBJGroup.Item> getHotLabelLiveData() {
        return mHotLabelLiveData;
    }

    /**
     * Replaces the list with a new empty one rather than clearing it, so observers get a fresh
     * object. It does not run check(), so the suggestion list keeps its last value.
     */
    public void clearSelectLabel(){
        labelSite = null;
        mHotSearchLabel = null;
        getHotLabelLiveData().setValue(null);
        mSelectedLabels = new ArrayList<>();
        getLabelsLiveData().setValue(mSelectedLabels);
    }
    /**
     * Same reset as clearSelectLabel, but it seeds the new list with the label and rebuilds
     * suggestions. For example, label A with candidates [A, B] shows [B].
     */
    public void startSearch(SearchLabel label) {
        labelSite = null;
        mHotSearchLabel = null;
        getHotLabelLiveData().setValue(null);
        mSelectedLabels = new ArrayList<>();
        if(label != null){
            mSelectedLabels.add(label);
        }
        getLabelsLiveData().setValue(mSelectedLabels);

        check();
    }

    public void selectSlineBox(HotBJGroup.Item hot, FilterItem site) {
        if (hot == null || hot.getTitle() == null) {
            return;
        }
        if (mSelectedLabels == null) {
            mSelectedLabels = new ArrayList<>();
        }
        // Only one hot label can be chosen at a time, so the previous one is removed before the
        // new one is added.
        if (mHotSearchLabel != null) {
            mSelectedLabels.remove(mHotSearchLabel);
        }
        // The id falls back to the title. For tkey "t", a null id and title "x", the key is
        // "slineBox:t:x".
        String id = hot.getId() == null ? hot.getTitle() : hot.getId();
        mHotSearchLabel = new SearchLabel("slineBox:" + hot.getTkey() + ":" + id, hot.getTitle(), 0);
        labelSite = site;
        mSelectedLabels.add(mHotSearchLabel);
        getHotLabelLiveData().setValue(hot);
        getLabelsLiveData().setValue(mSelectedLabels);
        check();
    }

    public void putSelectLabel(SearchLabel label,FilterItem filterItem) {
        // The site is set even when the label is already chosen and the method returns early.
        labelSite = filterItem;
        if (mSelectedLabels == null) {
            mSelectedLabels = new ArrayList<>();
        }
        // A duplicate is ignored, with no LiveData update and no check().
        if (mSelectedLabels.contains(label)) {
            return;
        }
        mSelectedLabels.add(label);
        getLabelsLiveData().setValue(mSelectedLabels);
        check();
    }
    /**
     * The site of the current label; it is cleared whenever the hot label is cleared.
     */
    private FilterItem labelSite;

    public FilterItem getLabelSite() {
        return labelSite;
    }

    public void setLabelSite(FilterItem labelSite) {
        this.labelSite = labelSite;
    }

    /**
     * Expects mSelectedLabels to exist already, set by an earlier start, select or clear call. The
     * list is edited in place and only the suggestions are re-emitted; the labels LiveData is not
     * set again.
     */
    public void removeSelectLabel(SearchLabel label) {
        if (label != null && label.equals(mHotSearchLabel)) {
            mHotSearchLabel = null;
            labelSite = null;
            getHotLabelLiveData().setValue(null);
        }
        if (mSelectedLabels.contains(label)) {
            mSelectedLabels.remove(label);
        }
        check();
    }

    /**
     * Returns the live list, not a copy, and it is null before any selection.
     */
    public List<SearchLabel> getSelectedLabels() {
        return mSelectedLabels;
    }

    public void setShowLabels(List<SearchLabel> labels) {
        mRequestRWords = labels;
        check();
    }

    /**
     * Yields an empty list when nothing is chosen. Otherwise it keeps candidate order and drops
     * chosen labels: chosen [A] with candidates [A, B, C] gives [B, C].
     */
    private void check() {
        List<SearchLabel> list = new ArrayList<>();
        if (mSelectedLabels != null && !mSelectedLabels.isEmpty()) {
            if (mRequestRWords != null && !mRequestRWords.isEmpty()) {
                for (SearchLabel label : mRequestRWords) {
                    if (!mSelectedLabels.contains(label)) {
                        list.add(label);
                    }
                }
            }
        }
        getShowLablesLiveData().setValue(list);
    }

    public MutableLiveData<List<SearchLabel>> getShowLablesLiveData() {
        if (mShowLablesLiveData == null) {
            mShowLablesLiveData = new MutableLiveData<>();
        }
        return mShowLablesLiveData;
    }



    private class WeakRankProviderCallback implements RelatedRankProvider.Callback {
        private WeakReference<CommonViewModel> weakReference;

        public WeakRankProviderCallback(CommonViewModel model) {
            weakReference = new WeakReference<>(model);
        }

        @Override
        public void onRelatedRankGetDone(RelatedRankProvider.Response response, Exception e) {
            // If the view model has been collected, the result is dropped.
            if (weakReference.get() == null) {
                return;
            }
            // A null response sets the rank list to null, so observers must handle null.
            weakReference.get().getRankListLiveData().setValue(response == null ? null : response.toSearchWordRanks());
        }
    }

    public MutableLiveData<Boolean> getCloseExpandViewLiveData() {
        if (closeExpandViewLiveData == null) {
            closeExpandViewLiveData = new MutableLiveData<>();
        }
        return closeExpandViewLiveData;
    }
}
