/*
 * Binds a Weibo account to a user by passing the Weibo code, uid, appid and state to the inherited
 * bind with 3 as the account type number. The outcome reaches Callback.onBindDone, with a null
 * error meaning success.
 */
package com.gallavan.app.mine.provider;

import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ToastException;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class WeiBoProvider extends AppsOtherProvider {
    private static final String TAG = "WeiBoProvider";

    /**
     * @param uid     用户id
     * @param state   微博返回的state
     * @param oCode   微博返回的code
     */
    public void bind(String uid, String appid, String state, String oCode, final Callback callback) {
        // Unlike the QQ and WeChat providers, this one also puts uid in the posted map besides
        // passing it to bind. The Weibo code arrives as oCode and is posted as code.
        Map<String,String> postData = new HashMap<>();
        postData.put("code", oCode);
        postData.put("uid", uid);
        postData.put("appid", appid);
        postData.put("state", state);

        Observable<GWDTResponse> observable = bind(3, uid, postData, callback);
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                // Errors reach the callback unchanged, including a lost connection, which the QQ
                // and WeChat providers turn into a toast.
                if (callback != null) callback.onBindDone(null, e);
            }
        };
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse>() {
            @Override
            public void response(GWDTResponse response) throws Exception {
                if (response == null) {
                    throw new ToastException(-1001, "微博绑定失败，请重新绑定");
                }
                if (response.code == null) {
                    throw new ToastException(-1001, "微博绑定失败，请重新绑定");
                }
                // Only code 1 counts as success; other codes become toast errors with the server
                // message.
                if (response.code != 1) {
                    throw new ToastException(response.code, response.msg);
                }
                if (callback != null) callback.onBindDone(null, null);


            }
        }, errorConsumer);
    }

}
