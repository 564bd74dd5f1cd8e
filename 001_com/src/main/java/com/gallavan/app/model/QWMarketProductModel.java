/*
 * Fetches all market offers for one dp_id in a single unpaged request and keeps them both as a
 * flat list and regrouped by market for the two getters. Each success replaces mData and rebuilds
 * the grouping before notifying the callback.
 */
package com.gallavan.app.model;

import android.content.Context;

import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.QWMarketProductNetwork;
import com.gallavan.app.tool.GWDUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QWMarketProductModel extends FilterModel implements QWMarketProductNetwork.Callback {
    /**
     * Keyed by String.valueOf(marketId). A market whose products are not adjacent gets several
     * runs; the later run replaces the earlier one here, while mProductFirstList keeps an entry
     * for each. For example, markets A, A, B, A give the first list [1st, 3rd, 4th] and the map
     * A→[4th], B→[3rd].
     */
    private Map<String, List<QWMarketProductNetwork.Product>> mProductListMap;
    private List<QWMarketProductNetwork.Product> mProductFirstList;

    public QWMarketProductModel(Context context, String dpID) {
        super(context);
        mNetworkParams.put("dp_id", dpID);
        // Image width sent to the server: 125 dp, in pixels.
        int width = GWDUI.dpToPx(context, 125);
        mNetworkParams.put("img_width", String.valueOf(width));
    }

    @Override
    public void qwMarketProductNetworkSuccess(QWMarketProductNetwork.Result result, Map<String, Object> userInfo) {
        // Every response is treated as the whole list, so paging is turned off.
        mDataHasMore = false;
        if (!mData.isEmpty()) {
            mData.clear();
        }
        if (result.products != null) {
            mData.addAll(result.products);
        }

        handleNetworkResult(result.products);

        if (mCallback != null) {
            mCallback.dataDidChanged(true, CallbackType.NetworkSuccess, userInfo);
        }
    }

    // 按商城分组：连续相同marketId的商品归为一组，并记录每组的第一个商品
    private void handleNetworkResult(List<QWMarketProductNetwork.Product> data) {
        // A null or empty result builds nothing, so both getters keep returning the previous
        // grouping, or null if none was built yet.
        if (data != null && !data.isEmpty()) {
            mProductFirstList = new ArrayList<>();
            mProductListMap = new HashMap<>();
            QWMarketProductNetwork.Product firstItem = data.get(0);
            int firstMarketID = firstItem.marketId;
            mProductFirstList.add(firstItem);
            List<QWMarketProductNetwork.Product> products = new ArrayList<>();
            products.add(firstItem);
            for (int i=1; i<data.size(); i++) {
                QWMarketProductNetwork.Product product = data.get(i);
                if (product.marketId != firstMarketID) {
                    mProductListMap.put(String.valueOf(firstMarketID), products);
                    products = new ArrayList<>();
                    firstMarketID = product.marketId;
                    mProductFirstList.add(product);
                }
                products.add(product);
            }
            // The final run is stored after the loop, because the loop only stores a run when the
            // market changes.
            mProductListMap.put(String.valueOf(firstMarketID), products);
        }
    }

    @Override
    public void qwMarketProductNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        if (mCallback != null) {
            switch (state) {
                case Cancelled:
                    mCallback.dataDidChanged(false, CallbackType.NetworkCancelled, userInfo);
                    break;
                case NoConnection:
                    mCallback.dataDidChanged(false, CallbackType.NetworkNoConnection, userInfo);
                    break;
                case ServerError:
                    mCallback.dataDidChanged(false, CallbackType.NetworkCannotConnect, userInfo);
                    break;
                case CannotConnect:
                    mCallback.dataDidChanged(false, CallbackType.NetworkCannotConnect, userInfo);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void getData() {
        // Goes straight to requestData; the dp_id and image width set in the constructor are the
        // parameters this class adds.
        requestData();
    }

    @Override
    protected void requestData() {
        super.requestData();

        QWMarketProductNetwork n = new QWMarketProductNetwork();
        n.setCallback(this);
        n.request(mNetworkParams);
        mNetwork = n;
    }

    public void cancelRequest() {
        if (mNetwork != null) {
            mNetwork.cancel();
        }
    }

    public List<QWMarketProductNetwork.Product> getProductFirstList() {
        return mProductFirstList;
    }

    public Map<String, List<QWMarketProductNetwork.Product>> getProductList() {
        return mProductListMap;
    }
}
