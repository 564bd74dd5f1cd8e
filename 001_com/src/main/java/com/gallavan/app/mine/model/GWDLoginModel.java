/*
 * Sends scan-code login confirmations and cancellations through one ScanCodeProvider and turns
 * each reply into a MessageEvent posted on LiveEventBus under the matching key. Callbacks hold the
 * model weakly, so a reply arriving after the model is collected posts nothing. Listeners tell
 * login success from failure by key, find the model in obj and find details in userInfo.
 */
package com.gallavan.app.mine.model;

import com.gallavan.app.mine.provider.ScanCodeProvider;
import com.gallavan.core.exception.ApiException;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GWDLoginModel {

    private ScanCodeProvider scanCodeProvider;

    /**
     * 扫码登录，登录请求成功消息
     */
    public static final String MSG_SCAN_CODE_LOGIN_DID_CHANGED = "_msg_scan_code_login_did_changed";
    /**
     * 扫码登录，取消请求成功消息
     */
    public static final String MSG_SCAN_CODE_CANCEL_DID_CHANGED = "_msg_scan_code_cancel_did_changed";
    /**
     * 扫码登录，错误消息
     */
    public static final String MSG_LOGIN_ERROR_DID_CHANGED = "_msg_login_error_did_changed";

    /**
     * 扫码登录,登录
     *
     * @param option 选项参数
     */
    public void scanSignIn(Map<String, String> option) {

        // Created on first use and reused for later sign-in and cancel calls.
        if (scanCodeProvider == null) {
            scanCodeProvider = new ScanCodeProvider();
        }

        // Writes into the caller's map; sign-in sends ensure 1 and cancel sends ensure 0 through
        // the same login call, and the two differ otherwise only in the callback.
        option.put("ensure", String.valueOf(1));
        scanCodeProvider.login(option, new WeakScanCodeLoginGet(this));
    }

    /**
     * 扫码登录,取消
     *
     * @param option 选项参数
     */
    public void scanSignCancel(Map<String, String> option) {

        if (scanCodeProvider == null) {
            scanCodeProvider = new ScanCodeProvider();
        }

        option.put("ensure", String.valueOf(0));
        scanCodeProvider.login(option, new WeakScanCodeCancel(this));
    }

    private static class WeakScanCodeLoginGet implements ScanCodeProvider.CallBack {
        private WeakReference<GWDLoginModel> weakReference;

        public WeakScanCodeLoginGet(GWDLoginModel loginModel) {
            weakReference = new WeakReference<>(loginModel);
        }

        @Override
        public void onScanCodeLoginGetDone(boolean success, ApiException error) {

            if (weakReference.get() == null) return;

            // The outcome is chosen by error alone; the success flag is not read. Every event
            // carries pos in userInfo, and failures add the ApiException under error.
            Map<String, Object> userInfo = new HashMap<>();
            userInfo.put("pos", "sanlogin");
            if (error != null) {
                userInfo.put("error", error);
                MessageEvent messageEvent = new MessageEvent(MSG_LOGIN_ERROR_DID_CHANGED, weakReference.get(), userInfo);
                LiveEventBus.get(MSG_LOGIN_ERROR_DID_CHANGED, MessageEvent.class).post(messageEvent);
            } else {
                MessageEvent messageEvent = new MessageEvent(MSG_SCAN_CODE_LOGIN_DID_CHANGED, weakReference.get(), userInfo);
                LiveEventBus.get(MSG_SCAN_CODE_LOGIN_DID_CHANGED, MessageEvent.class).post(messageEvent);
            }

        }
    }

    private static class WeakScanCodeCancel implements ScanCodeProvider.CallBack {
        private WeakReference<GWDLoginModel> weakReference;

        public WeakScanCodeCancel(GWDLoginModel loginModel) {
            weakReference = new WeakReference<>(loginModel);
        }

        @Override
        public void onScanCodeLoginGetDone(boolean success, ApiException error) {

            if (weakReference.get() == null) return;

            // Posts the cancel event whether or not the request failed, with null userInfo.
            MessageEvent messageEvent = new MessageEvent(MSG_SCAN_CODE_CANCEL_DID_CHANGED, weakReference.get(), null);
            LiveEventBus.get(MSG_SCAN_CODE_CANCEL_DID_CHANGED, MessageEvent.class).post(messageEvent);
        }
    }

    /**
     * Payload for every key posted here: name repeats the bus key and obj is the GWDLoginModel
     * that issued the request.
     */
    public static class MessageEvent {
        public String name;
        public Object obj;
        public Map<String, Object> userInfo;

        public MessageEvent(String name, Object obj, Map<String, Object> userInfo) {
            this.name = name;
            this.obj = obj;
            this.userInfo = userInfo;
        }
    }

}
