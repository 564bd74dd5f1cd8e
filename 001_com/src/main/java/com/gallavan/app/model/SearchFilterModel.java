/*
 * Adds keyword handling to FilterModel: requestSuggestKeyword sends a hot-keyword request with no
 * options and names this object as its HotKeywordNetwork callback, and hasKeywordOnly checks
 * whether a keyword is set while no filter is selected.
 */
package com.gallavan.app.model;

import android.content.Context;

import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.HotKeywordNetwork;

import java.util.List;
import java.util.Map;

public class SearchFilterModel extends FilterModel implements HotKeywordNetwork.Callback {

    public interface SuggestKeywordCallback {
        void onSuggestKeywordGet(List<String> words);
    }

    protected SuggestKeywordCallback mSuggestKeywordCallback;

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected SearchFilterModel(Context context) {
        super(context);
    }

    //====================================HotKeywordNetwork======================================//

    @Override
    public void hotKeywordNetworkSuccess(HotKeywordNetwork.Result result, Map<String, Object> map) {

    }

    @Override
    public void hotKeywordNetworkFailure(BaseNetwork.State state, Map<String, Object> map) {

    }

    public void requestSuggestKeyword() {
        HotKeywordNetwork network = new HotKeywordNetwork();
        network.setCallback(this);

        network.request(null);
    }

    /**
     * True only when selectedValueOfFilter("keyword") is non-empty and isFilterSelected() returns
     * false, both taken from FilterModel.
     */
    public boolean hasKeywordOnly() {
        return !selectedValueOfFilter("keyword").isEmpty() && !isFilterSelected();
    }

    public void setSuggestKeywordCallback(SuggestKeywordCallback callback) {
        this.mSuggestKeywordCallback = callback;
    }
}
