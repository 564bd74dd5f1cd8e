/*
 * Takes the Weibo share result carried by an intent, passes success or failure to GWDReceiver,
 * then closes; handleWeiboResponse calls back onResponse.
 */
package com.gallavan.app.wbapi;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gallavan.core.receiver.GWDReceiver;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WBEntryActivity extends AppCompatActivity implements IWeiboHandler.Response {

    private IWeiboShareAPI mWBShareApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWBShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWBShareApi.registerApp();
        // Handles the launching intent; mWBShareApi is set here, before onNewIntent can use it.
        mWBShareApi.handleWeiboResponse(getIntent(), this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Code 0 reports success and code 2 reports failure; any other code reports nothing, but
        // the activity still finishes.
        switch (baseResponse.errCode) {
            case 0:
                GWDReceiver.onShareDidDone(this, true);
                break;
            case 2:
                GWDReceiver.onShareDidDone(this, false);
                break;
        }
        this.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives later results here instead of through onCreate.
        mWBShareApi.handleWeiboResponse(intent, this);
    }
}
