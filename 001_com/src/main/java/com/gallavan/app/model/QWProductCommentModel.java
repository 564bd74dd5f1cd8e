/*
 * Pages through the comments of one product. getData resets the page parameter to 1 and
 * getMoreData advances it, and both then call requestData. requestData sends the shared
 * mNetworkParams map through a new QWProductCommentNetwork and keeps that network in mNetwork. On
 * success the network's callback replaces mData for the first page or extends it for later pages.
 * On failure it steps the page back so that a retry asks for the same page, and in every case the
 * outcome goes to mCallback as a FilterModel.CallbackType.
 */
package com.gallavan.app.model;

import android.content.Context;

import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.QWProductCommentNetwork;

import java.util.Map;

public class QWProductCommentModel extends FilterModel implements QWProductCommentNetwork.Callback {
    /**
     * These paging and filter keys are seeded with empty values by the constructor, so each one is
     * present in mNetworkParams before the first request.
     */
    private static final String[] NetworkParamsKeys = new String[] {
            "page", "fg", "fb", "star"
    };

    public QWProductCommentModel(Context context, String id) {
        super(context);
        mNetworkParams.put("dp_id", id);
        for (String key : NetworkParamsKeys) {
            mNetworkParams.put(key, "");
        }
    }

    @Override
    public void qwProductCommentNetworkSuccess(QWProductCommentNetwork.Result result, Map<String, Object> userInfo) {
        int resultDataCount = 0;
        if (result.comments != null) {
            resultDataCount = result.comments.size();
        }
        // A page with fewer than 10 comments is taken as the last page. For example, 7 returned
        // comments set mDataHasMore to false, and getMoreData then stops.
        mDataHasMore = resultDataCount >= 10;

        boolean isFirstPage = false;
        if ("1".equals(mNetworkParams.get("page"))) {
            isFirstPage = true;
        }

        // 首页时先把原来的数据清空
        if (isFirstPage && !mData.isEmpty()) {
            mData.clear();
        }

        // 如果返回数据为空，并且不是首页，则不做任何操作
        if (resultDataCount > 0 || isFirstPage) {
            if (result.comments != null) {
                mData.addAll(result.comments);
            }

            if (mCallback != null) {
                mCallback.dataDidChanged(true, FilterModel.CallbackType.NetworkSuccess, userInfo);
            }
        } else {
            // A later page that comes back empty leaves mData unchanged and reports false,
            // although it still counts as NetworkSuccess.
            if (mCallback != null) {
                mCallback.dataDidChanged(false, FilterModel.CallbackType.NetworkSuccess, userInfo);
            }
        }
    }

    @Override
    public void qwProductCommentNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        // This undoes the increment getMoreData made before the request. If page 3 fails, the
        // parameter goes back to 2, so the next getMoreData asks for page 3 again. An empty page
        // or page 1 is left as it is.
        String pgString = mNetworkParams.get("page");
        int pgInt = 1;
        if (!pgString.isEmpty()) {
            pgInt = Integer.parseInt(pgString);
        }
        if (pgInt != 1) {
            mNetworkParams.put("page", String.valueOf(pgInt - 1));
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
    public void getMoreData() {
        // There is nothing to extend before a first load has filled mData, and nothing more to
        // fetch after the last page.
        if (mData.isEmpty() || !mDataHasMore) {
            return;
        }

        String pgString = mNetworkParams.get("page");
        int pgInt = 1;
        if (!pgString.isEmpty()) {
            pgInt = Integer.parseInt(pgString);
        }
        pgInt = pgInt + 1;
        mNetworkParams.put("page", String.valueOf(pgInt));

        requestData();
    }

    @Override
    public void getData() {
        // TODO: Cancel Previous Request ???

        mNetworkParams.put("page", "1");

        requestData();
    }

    @Override
    protected void requestData() {
        super.requestData();

        QWProductCommentNetwork network = new QWProductCommentNetwork();
        network.setCallback(this);
        network.request(mNetworkParams);

        mNetwork = network;
    }
}
