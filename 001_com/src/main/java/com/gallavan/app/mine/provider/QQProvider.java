/*
 * Binds a QQ account to a user by passing the QQ login reply to the inherited bind with 1 as the
 * account type number. The response handler turns a null reply or a null code into a -1001 toast
 * error. Success or failure is reported through Callback.onBindDone.
 */
package com.gallavan.app.mine.provider;

import com.gallavan.core.AppManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ToastException;
import com.wg.module_core.R;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class QQProvider extends AppsOtherProvider {
    /**
     * @param uid     用户id
     * @param code    qq code
     */
    public void bind(String uid, String code, String openid, String appid, String state, final Callback callback) {
        // uid is passed to the inherited bind as its own argument and is not added to this map.
        Map<String,String> postData = new HashMap<>();
        postData.put("code", code);
        postData.put("openid", openid);
        postData.put("appid", appid);
        postData.put("state", state);
        Observable<GWDTResponse> observable = bind(1, uid, postData, callback);
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                // A lost connection becomes a -1001 toast with the network-error string; other
                // errors pass through unchanged.
                switch (e.getState()) {
                    case UNCONNECTION:
                        e = new ToastException(-1001, AppManager.shared().sharedContext().getString(R.string.gwd_tip_error_net));
                        break;
                }
                if (callback != null) callback.onBindDone(null, e);
            }
        };
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse>() {
            @Override
            public void response(GWDTResponse response) throws Exception {
                if (response == null) {
                    throw new ToastException(-1001, "QQ绑定失败，请重新绑定");
                }
                if (response.code == null) {
                    throw new ToastException(-1001, "QQ绑定失败，请重新绑定");
                }
                // Only code 1 counts as success, as for WeChat and Weibo.
                if (response.code != 1) {
                    throw new ToastException(response.code, response.msg);
                }
                // Success reports no result object and a null error.
                if (callback != null) callback.onBindDone(null, null);


            }
        }, errorConsumer);

    }

}
