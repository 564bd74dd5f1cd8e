/*
 * Keeps the stored price-drop count for the logged-in user up to date: requestNum fetches it and
 * the success callback writes it into ConfigManager. clearNum sends a clear request without
 * waiting for a reply. Both do nothing while logged out.
 */
package com.gallavan.app.model;

import android.content.Context;

import com.gallavan.app.model.manager.ConfigManager;
import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.ClearNoticeNetwork;
import com.gallavan.app.network.PriceDownNumNetwork;

import java.util.HashMap;
import java.util.Map;

public class PriceDownNumModel implements PriceDownNumNetwork.Callback {

    private Context mContext;

    public PriceDownNumModel(Context context) {
        this.mContext = context;
    }

    public void clearNum() {
        if (!UserManager.sharedUserManager(mContext).isLogin()) {
            return;
        }
        String userID = UserManager.sharedUserManager(mContext).sharedUser().id;

        // No callback is set on this request, so the locally stored count is not changed by
        // clearNum.
        ClearNoticeNetwork network = new ClearNoticeNetwork();
        Map<String, String> params = new HashMap<>();
        params.put("people_id", userID);
        network.request(params);
    }

    public void requestNum() {
        if (!UserManager.sharedUserManager(mContext).isLogin()) {
            return;
        }
        String userID = UserManager.sharedUserManager(mContext).sharedUser().id;

        PriceDownNumNetwork network = new PriceDownNumNetwork();
        network.setCallback(this);
        Map<String, String> params = new HashMap<>();
        params.put("people_id", userID);
        network.request(params);
    }

    @Override
    public void priceDownNumNetworkSuccess(PriceDownNumNetwork.Result result, Map<String, Object> userInfo) {
        // The login check is repeated because the user may log out while the request is pending,
        // and resultCode must be exactly 1.
        if (result.resultCode != 1 || UserManager.sharedUserManager(mContext).isLogin() == false) {
            return;
        }
        // Negative counts are ignored, while a count of zero is stored.
        if (result.count >= 0) {
            ConfigManager.sharedUserManager(mContext).setMineCollectionPriceDownCnt(result.count);
        }
    }

    @Override
    public void priceDownNumNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {

    }
}
