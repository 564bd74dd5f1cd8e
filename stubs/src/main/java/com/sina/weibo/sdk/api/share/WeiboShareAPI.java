/* Stand-in: Weibo SDK, old share API (not served by any registry). See WeiboShareSDK. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

class WeiboShareAPI implements IWeiboShareAPI {
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    private final Context context;
    private final String appKey;

    WeiboShareAPI(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    /** Tells the Weibo app this app's key; false when Weibo is missing. */
    @Override
    public boolean registerApp() {
        if (!isWeiboAppInstalled()) {
            return false;
        }
        context.sendBroadcast(new Intent("com.sina.weibo.sdk.Intent.ACTION_WEIBO_REGISTER").setPackage(WEIBO_PACKAGE)
                .putExtra("_weibo_appKey", appKey).putExtra("_weibo_appPackage", context.getPackageName()));
        return true;
    }

    @Override
    public boolean isWeiboAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest request) {
        if (!isWeiboAppInstalled()) {
            return false;
        }
        Bundle message = new Bundle();
        if (request instanceof SendMultiMessageToWeiboRequest && ((SendMultiMessageToWeiboRequest) request).multiMessage != null) {
            ((SendMultiMessageToWeiboRequest) request).multiMessage.writeToBundle(message);
        }
        activity.startActivity(new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY").setPackage(WEIBO_PACKAGE)
                .putExtras(message).putExtra("_weibo_transaction", request.transaction)
                .putExtra("_weibo_appKey", appKey).putExtra("_weibo_appPackage", context.getPackageName()));
        return true;
    }

    /** False for an intent that carries no Weibo answer. */
    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
        handler.onResponse(response);
        return true;
    }
}
