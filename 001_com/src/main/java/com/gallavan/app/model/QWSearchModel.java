/*
 * Runs a keyword product search with class, brand and review filters, and appends a block of
 * similar items once the search has no more pages. getData resets pg to 1 and getMoreData advances
 * it, and requestData sends the shared mNetworkParams through a new QWSearchNetwork.
 * qwSearchNetworkSuccess fills mData, mDataTotalCount and the three filter lists in mFilterData,
 * then notifies mCallback. When paging has ended it calls loadTaobaoDataIfNeed, which replaces the
 * request in mNetwork with a TaobaoSimilarNetwork query for the keyword. Those items are appended
 * after a Separate marker and reported through ModelCallback. A failed search steps pg back so
 * that the same page is retried.
 */
package com.gallavan.app.model;

import android.content.Context;

import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.network.HotKeywordNetwork;
import com.gallavan.app.network.QWSearchNetwork;
import com.gallavan.app.network.TaobaoSimilarNetwork;
import com.gallavan.app.tool.GWDUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QWSearchModel extends SearchFilterModel implements QWSearchNetwork.Callback, TaobaoSimilarNetwork.Callback {
    private static final String TAG = "QWSearchModel";
    /**
     * These filter and paging keys are seeded empty by the constructor and sit in mNetworkParams
     * beside s_product and img_width, so every one of them goes out with each search request.
     */
    private static final String[] NetworkParamsKeys = new String[] {
            "pg", "class_id", "brand", "s_review"
    };

    /**
     * This is a second listener, told only when similar items have been appended to mData. It
     * receives the offset flag that was stored in the request's userInfo.
     */
    private ModelCallback mModelCallback;
    public interface ModelCallback {
        void taobaoDataDidLoaded(boolean offset);
    }

    public QWSearchModel(Context context, String keyword) {
        super(context);

        mUpdatetimeKey += "QWSearch";
        mNetworkParams.put("s_product", keyword);
        // The image width parameter is GWDUI.dpToPx applied to 125, written as a decimal string.
        mNetworkParams.put("img_width", String.valueOf(GWDUI.dpToPx(context, 125.0F)));
        for (String key : NetworkParamsKeys) {
            mNetworkParams.put(key, "");
        }

        // There is one header entry per filter key. Their keys match the entries that
        // qwSearchNetworkSuccess puts into mFilterData.
        mFilterHeader.add(new FilterNetwork.FilterItem("class_id", "", "分类", 0));
        mFilterHeader.add(new FilterNetwork.FilterItem("brand",    "", "品牌", 0));
        mFilterHeader.add(new FilterNetwork.FilterItem("s_review", "", "评价", 0));
    }

    @Override
    public void taobaoSimilarNetworkSuccess(TaobaoSimilarNetwork.Result result, Map<String, Object> userInfo) {
        // A missing or empty product list adds nothing to mData and does not notify ModelCallback.
        if (result.products == null || result.products.isEmpty()) {
            return;
        }

        // The Separate item marks where the search results end and the similar items begin inside
        // mData.
        mData.add(new TaobaoSimilarNetwork.Separate());
        mData.addAll(result.products);

        boolean offset = false;
        // offset comes from the info map set in loadTaobaoDataIfNeed and stays false when that key
        // is absent.
        if (userInfo.containsKey("offset")) {
            offset = (boolean)userInfo.get("offset");
        }

        if (mModelCallback != null) {
            mModelCallback.taobaoDataDidLoaded(offset);
        }
    }

    @Override
    public void qwSearchNetworkSuccess(QWSearchNetwork.Result result, Map<String, Object> userInfo) {
        int resultDataCount = 0;
        if (result.products != null) {
            resultDataCount = result.products.size();
        }
        // Any non-empty page counts as having more, so only an empty page stops paging here.
        mDataHasMore = resultDataCount > 0;

        boolean isFirstPage = false;
        if ("1".equals(mNetworkParams.get("pg"))) {
            isFirstPage = true;
        }

        // 首页时先把原来的数据清空
        if (isFirstPage && !mData.isEmpty()) {
            mData.clear();
        }

        // 如果返回的数据比较少，就尝试打开淘宝的推荐
        boolean offsetIfNeed = true;
        // A first page with 5 or fewer results ends paging at once and sends offset false with the
        // similar-items request. For example, with 3 results mDataHasMore and offsetIfNeed both
        // become false, and the check at the end of this method loads similar items.
        if (isFirstPage && resultDataCount <= 5) {
            mDataHasMore = false;
            offsetIfNeed = false;
        }

        // When the server's page number is positive it overwrites the local pg, so the next
        // getMoreData continues from the page that was actually returned.
        if (result.currentPage > 0) {
            mNetworkParams.put("pg", String.valueOf(result.currentPage));
        }

        // 如果返回数据为空，并且不是首页，则不做任何操作
        if (resultDataCount > 0 || isFirstPage) {
            setLastUpdateTime();

            mDataTotalCount = result.totalCount;
            mData.addAll(detectQWSearchNetworkResultProductIfNeed(result.products));
            // Each filter list is replaced on the first page and on every non-empty page, so it
            // reflects the most recent response.
            mFilterData.put("class_id", detectZDMNetworkResultFilterDataIfNeed(result.classFilter));
            mFilterData.put("brand",    detectQWSearchNetworkResultBrandIfNeed(result.brandFilter));
            mFilterData.put("s_review", detectZDMNetworkResultFilterDataIfNeed(result.commentFilter));

            if (mCallback != null) {
                mCallback.dataDidChanged(true, FilterModel.CallbackType.NetworkSuccess, userInfo);
            }
        } else {
            if (mCallback != null) {
                mCallback.dataDidChanged(false, FilterModel.CallbackType.NetworkSuccess, userInfo);
            }
        }

        // This runs after mCallback has been told, whichever branch was taken. Similar items are
        // fetched once paging has ended and mData holds something, so an empty first page does not
        // trigger them.
        if (!mDataHasMore && mData.size() > 0) {
            loadTaobaoDataIfNeed(offsetIfNeed);
        }
    }

    /**
     * Builds the brand filter data. It makes an index row of fixed letter-range keys, keeping only
     * the keys present in the server map, and pairs that row with the map. For example, a map with
     * the keys all and A-D yields two index items, titled 所有品牌 and A-D.
     */
    private FilterNetwork.FilterData detectQWSearchNetworkResultBrandIfNeed(Map<String, List<FilterNetwork.FilterItem>> brandMap) {

        String[] keys = new String[] { "all", "0-9", "A-D", "E-H", "I-L", "M-P", "Q-T", "U-X", "Y-Z" };
        String[] titles = new String[] { "所有品牌", "0-9", "A-D", "E-H", "I-L", "M-P", "Q-T", "U-X", "Y-Z" };
        List<FilterNetwork.FilterItem> items = new ArrayList<>();
        for (int i = 0; i < keys.length; i ++) {
            String key = keys[i];
            if (brandMap.containsKey(key)) {
                items.add(new FilterNetwork.FilterItem("", key, titles[i], 0));
            }
        }

        if (!isSearchMode()) {
            for (String key: brandMap.keySet()) {
                FilterNetwork.FilterItem all = new FilterNetwork.FilterItem("", "", "全部", 0);
                List<FilterNetwork.FilterItem> brandList = brandMap.get(key);
                brandList.add(0, all);
                brandMap.put(key, brandList);
            }
        }

        return new FilterNetwork.FilterData(items, brandMap);
    }

    /**
     * Sets each product's id in place. Site ids 83 and 123 use url_crc alone, while other sites
     * get url_crc, a dash and site_id, so url_crc abc on site 7 becomes abc-7. A null list yields
     * an empty list.
     */
    private List<FilterNetwork.Data> detectQWSearchNetworkResultProductIfNeed(List<QWSearchNetwork.Product> list) {
        List<FilterNetwork.Data> dataList = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            QWSearchNetwork.Product item = list.get(i);
            if ("83".equals(item.site_id) || "123".equals(item.site_id)) {
                item.id = item.url_crc;
            } else {
                item.id = item.url_crc + "-" + item.site_id;
            }
            dataList.add(item);
        }
        return dataList;
    }

    @Override
    public void taobaoSimilarNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        // A failed similar-items request only clears mNetwork, and no listener is told.
        mNetwork = null;
    }

    @Override
    public void qwSearchNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        // As in getMoreData, an empty pg counts as page 1. Any page above 1 is stepped back by one
        // so that a retry repeats the failed page.
        String pgString = mNetworkParams.get("pg");
        int pgInt = 1;
        if (!pgString.isEmpty()) {
            pgInt = Integer.parseInt(pgString);
        }
        if (pgInt != 1) {
            mNetworkParams.put("pg", String.valueOf(pgInt - 1));
        }

        if (mCallback != null) {
            switch (state) {
                case Cancelled:
                    mCallback.dataDidChanged(false, FilterModel.CallbackType.NetworkCancelled, userInfo);
                    break;
                case CannotConnect:
                case ServerError:
                    mCallback.dataDidChanged(false, FilterModel.CallbackType.NetworkCannotConnect, userInfo);
                    break;
                case NoConnection:
                    mCallback.dataDidChanged(false, FilterModel.CallbackType.NetworkNoConnection, userInfo);
                    break;
            }
        }
    }

    @Override
    public void hotKeywordNetworkSuccess(HotKeywordNetwork.Result result, Map<String, Object> userInfo) {
        // Suggestions are forwarded only when resultCode is 1 and the word array is non-null. The
        // words are copied into a List before the call.
        if (mSuggestKeywordCallback != null && result.resultCode == 1 && result.words != null) {
            List<String> wordList = new ArrayList<>();
            Collections.addAll(wordList, result.words);
            mSuggestKeywordCallback.onSuggestKeywordGet(wordList);
        }
    }

    public void loadTaobaoDataIfNeed(boolean offset) {
        // The request held in mNetwork is cancelled before this one replaces it, so only one
        // request is tracked at a time.
        if (mNetwork != null) {
            mNetwork.cancel();
        }

        TaobaoSimilarNetwork network = new TaobaoSimilarNetwork();
        network.setCallback(this);
        // offset travels in the request's userInfo and comes back through
        // taobaoSimilarNetworkSuccess.
        Map<String, Object> info = new HashMap<>();
        info.put("offset", offset);
        network.setUserInfo(info);

        String keyword = mNetworkParams.get("s_product");
        String width = mNetworkParams.get("img_width");

        // The similar-items query uses the search keyword and the same image width that the search
        // requests send.
        Map<String, String> params = new HashMap<>();
        params.put("key", keyword);
        params.put("w", width);
        network.request(params);

        mNetwork = network;
    }

    @Override
    public void getData() {
        super.getData();

        // TODO: Cancel Previous Request
        mNetworkParams.put("pg", "1");

        requestData();
    }

    @Override
    public void getMoreData() {
        if (mData.isEmpty() || !mDataHasMore) {
            return;
        }

        String pgString = mNetworkParams.get("pg");
        int pgInt = 1;
        if (!pgString.isEmpty()) {
            pgInt = Integer.parseInt(pgString);
        }
        pgInt = pgInt + 1;
        mNetworkParams.put("pg", String.valueOf(pgInt));

        requestData();
    }

    @Override
    protected void requestData() {
        super.requestData();

        QWSearchNetwork network = new QWSearchNetwork();
        network.setCallback(this);
        // Search requests carry no userInfo.
        network.setUserInfo(null);
        network.request(mNetworkParams);

        mNetwork = network;
    }

    @Override
    public boolean isSearchMode() {
        return true;
    }
    @Override
    public boolean hasKeywordOnly() {
        // Returns true when s_product has a selected value but class_id, brand and s_review all
        // return an empty one.
        return !selectedValueOfFilter("s_product").isEmpty() && !isFilterSelected();
    }
    @Override
    public boolean isFilterSelected() {
        return !selectedValueOfFilter("class_id").isEmpty() ||
                !selectedValueOfFilter("brand").isEmpty()    ||
                !selectedValueOfFilter("s_review").isEmpty() ;
    }

    public void setModelCallback(ModelCallback mModelCallback) {
        this.mModelCallback = mModelCallback;
    }
}
