/*
 * Takes the answers WeChat sends back to the app. onCreate builds the WeChat API with the
 * configured app id, hands it the launching intent with this activity as the handler, then
 * finishes, since the activity shows nothing of its own. onResp sorts each answer by its type.
 */
package com.gallavan.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gallavan.core.ConfigManager;
import com.gallavan.core.receiver.GWDReceiver;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's answer (the SDK starts PACKAGE.wxapi.WXEntryActivity): a sign-in hands its code to the
 * screens waiting for it ("_wechat_login_resp"), a share its result (GWDReceiver.onShareDidDone).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, ConfigManager.shared().getWXAppId(), true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A sign-in that failed or was cancelled matches neither branch and is dropped without a
        // word; only a share reports its failure.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // setPackage keeps the broadcast within this app's own receivers.
            sendBroadcast(new Intent("_wechat_login_resp").setPackage(getPackageName()).putExtra("WeChatCode", ((SendAuth.Resp) resp).code));
        } else if (resp instanceof SendMessageToWX.Resp) {
            GWDReceiver.onShareDidDone(this, resp.errCode == BaseResp.ErrCode.ERR_OK);
        }
    }
}
