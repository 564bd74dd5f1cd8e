/*
 * Pages through the user's collected products on top of FilterModel, whose inherited fields hold
 * the request params, data, filters and callback. The constructor sets up the params and filter
 * headers. getData restarts at page 1 and getMoreData advances pg, and both end in requestData,
 * whose result either replaces or extends mData. Each product received is marked as collected in
 * CacheManager, and the category filter is rebuilt from every successful page.
 */
package com.gallavan.app.model;

import android.content.Context;

import com.gallavan.app.model.manager.CacheManager;
import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.network.MineCollectionNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineCollectionModel
        extends FilterModel
        implements MineCollectionNetwork.Callback {

    /**
     * These keys start blank; pg is later set by getData and getMoreData.
     */
    private static final String[] NetworkParamsKeys = {
        "pg", "class_id"
    };

    public MineCollectionModel(Context context, boolean showingPriceDown) {
        super(context);

        // A logged-out user sends an empty people_id.
        String peopleID = "";
        if (UserManager.sharedUserManager(context).isLogin()) {
            peopleID = UserManager.sharedUserManager(context).sharedUser().id;
        }
        String jjwh = "";
        // jjwh is "1" when showingPriceDown is set, matching the price-drop filter value below,
        // and empty otherwise.
        if (showingPriceDown) {
            jjwh = "1";
        }

        mNetworkParams.put("img_width", "");
        mNetworkParams.put("people_id", peopleID);
        mNetworkParams.put("jjwh", jjwh);

        for (String key : NetworkParamsKeys) {
            mNetworkParams.put(key, "");
        }

        mFilterHeader.add(new FilterNetwork.FilterItem(
                "jjwh", "", "降价/无货", 0));
        mFilterHeader.add(new FilterNetwork.FilterItem(
                "class_id", "", "宝贝类目", 0));

        // Fixed choices for jjwh: "1" is the price-drop entry and "0" the out-of-stock one, which
        // isPriceDown and isNotSale check. The class_id choices come from the server with each
        // successful result.
        List<FilterNetwork.FilterItem> jjwhValues = new ArrayList<FilterNetwork.FilterItem>();
        jjwhValues.add(new FilterNetwork.FilterItem(
                "", "1", "降价", 0));
        jjwhValues.add(new FilterNetwork.FilterItem(
                "", "0", "无货", 0));
        mFilterData.put("jjwh", new FilterNetwork.FilterData(jjwhValues, null));
    }

    @Override
    public void mineCollectionNetworkSuccess(MineCollectionNetwork.Result result,
            Map<String, Object> userInfo) {
        int pageDataCount = 0;
        if (result.products != null) {
            pageDataCount = result.products.size();
        }

        // A page of 20 or more items means more may follow; 19 or fewer makes getMoreData do
        // nothing.
        mDataHasMore = (pageDataCount >= 20);
        /* 首页 */
        boolean isFirstPage = "1".equals(mNetworkParams.get("pg"));

        // A first-page response replaces the old data, so a refresh does not duplicate items.
        if (isFirstPage && !mData.isEmpty()) {
            mData.clear();
        }

        // An empty first page still counts as a change, so the emptied list gets shown. An empty
        // later page leaves the data untouched and reports false.
        if (pageDataCount > 0 || isFirstPage) {
            mDataTotalCount = result.totalCount;

            mData.addAll(detectCollectionNetworkResultDataIfNeed(result.products));
            mFilterData.put("class_id",
                    new FilterNetwork.FilterData(result.classFilter, null));

            if (null != mCallback) {
                mCallback.dataDidChanged(true, FilterModel.CallbackType.NetworkSuccess, userInfo);
            }
        } else {
            if (null != mCallback) {
                mCallback.dataDidChanged(false, FilterModel.CallbackType.NetworkSuccess, userInfo);
            }
        }
    }

    private List<FilterNetwork.Data> detectCollectionNetworkResultDataIfNeed(
                List<MineCollectionNetwork.Product> products) {
        if (products == null) {
            return new ArrayList<FilterNetwork.Data>();
        }
        List<FilterNetwork.Data> results = new ArrayList<FilterNetwork.Data>(products.size());
        for (MineCollectionNetwork.Product p : products) {
            // Each product is recorded as collected in the cache as it passes through. It is added
            // as is, since a Product is a FilterNetwork.Data.
            CacheManager.sharedUserManager(mContext).setProductCollected(p.id);
            results.add(p);
        }

        return results;
    }

    @Override
    public void mineCollectionNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        /* 回退请求的页数，重新刷新会从这一页重新开始 */
        String pgString = mNetworkParams.get("pg");
        int pg = 1;
        if (!pgString.isEmpty()) {
            pg = Integer.parseInt(pgString);
        }
        // Page 1 or a blank pg stays unchanged. Otherwise "3" becomes "2", so the next getMoreData
        // asks for "3" again.
        if (pg != 1) {
            mNetworkParams.put("pg", String.valueOf(pg - 1));
        }

        // Same state mapping as the login failure handlers; any other state reports nothing.
        if (null != mCallback) {
            switch (state) {
            case Cancelled:
                mCallback.dataDidChanged(false, FilterModel.CallbackType.NetworkCancelled, userInfo);
                break;
            case ServerError:
            case CannotConnect:
                mCallback.dataDidChanged(false, FilterModel.CallbackType.NetworkCannotConnect, userInfo);
                break;
            case NoConnection:
                mCallback.dataDidChanged(false, FilterModel.CallbackType.NetworkNoConnection, userInfo);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Delegates to a new CollectModel, and the given callback receives its result. This model's
     * own data is not changed here.
     */
    public void deleteCollection(List<String> products,
            CollectModel.Callback callback) {
    	CollectModel model = new CollectModel(mContext);
    	model.setCallback(callback);
    	model.uncollect(products);
    }

    /**
     * 获取数据
     */
    @Override
    public void getData() {
        // super.getData() runs first. pg is then reset to "1" before requestData, so the response
        // is handled as a first page.
        super.getData();
        mNetworkParams.put("pg", "1");
        requestData();
    }

    /**
     * 获取更多的数据
     */
    @Override
    public void getMoreData() {
        // Runs only after some data has loaded and the last page was full. pg "2" becomes "3", and
        // a blank pg counts as 1, so it becomes "2".
        if (!mData.isEmpty() && mDataHasMore) {
            String pgString = mNetworkParams.get("pg");
            int pg = 1;
            if (!pgString.isEmpty()) {
                pg = Integer.parseInt(pgString);
            }

            mNetworkParams.put("pg", String.valueOf(pg + 1));
            requestData();
        }
    }

    @Override
    protected void requestData() {
        // The whole params map is sent, and the network object is kept in the inherited mNetwork.
        super.requestData();

        final MineCollectionNetwork network = new MineCollectionNetwork();
        network.setCallback(this);
        network.request(mNetworkParams);
        mNetwork = network;
    }

    /**
     * True only when the selected jjwh value is "0"; isPriceDown checks for "1", and any other
     * value makes both false.
     */
    public boolean isNotSale() {
    	String status = selectedValueOfFilter("jjwh");
    	return "0".equals(status);
    }

    public boolean isPriceDown() {
    	String status = selectedValueOfFilter("jjwh");
    	return "1".equals(status);
    }

}
