/*
 * Binds a WeChat account to a user by passing the WeChat code and state to the inherited bind with
 * 2 as the account type number. The outcome is reported through Callback.onBindDone, with a null
 * error meaning success.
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

public class WeChatProvider extends AppsOtherProvider {
    private static final String TAG = "WeChatProvider";

    public void bind(String uid, String state, String code, final Callback callback) {
        // Only code and state are posted here; uid goes to the inherited bind as its own argument.
        Map<String,String> postData = new HashMap<>();
        postData.put("code", code);
        postData.put("state", state);
        Observable<GWDTResponse> observable = bind(2, uid, postData, callback);
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                // Only a lost connection is remapped, to a -1001 toast with the network-error
                // string; other errors pass through unchanged.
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
                // A null reply gives -1001 and a null code gives -1002, so the two cases can be
                // told apart by code.
                if (response == null) {
                    throw new ToastException(-1001, "微信绑定失败，请重新绑定");
                }
                if (response.code == null) {
                    throw new ToastException(-1002, "微信绑定失败，请重新绑定");
                }
                // Only a code of exactly 1 counts as success, as for QQ and Weibo.
                if (response.code != 1) {
                    throw new ToastException(response.code, response.msg);
                }
                if (callback != null) callback.onBindDone(null, null);


            }
        }, errorConsumer);

    }

}
