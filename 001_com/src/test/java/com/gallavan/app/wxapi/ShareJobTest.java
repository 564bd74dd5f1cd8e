package com.gallavan.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.webkit.WebView;

import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.test.TestApp;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.wg.module_core.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 33: the web page's share sheet hands the page to WeChat, and WeChat's answer comes back
 * through WXEntryActivity and ShareResultBroadcastReceiver as the "share done" tip.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void theShareSheetHandsThePageToWeChatAndShowsItsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat is installed, signed with the certificate the SDK checks
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(ReflectionHelpers.<String>getStaticField(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(app.getPackageManager()).installPackage(wechat);

        String page = "https://m.shop.example/deal/1001";
        RouterManager.shared().webClientActivity(app, page, false);
        WebClientActivity screen = Robolectric.buildActivity(WebClientActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.overflow).performClick();
        TestApp.idleUntil(() -> TestApp.shownText(screen, screen.getString(R.string.share)) != null);
        TestApp.tap(TestApp.shownText(screen, screen.getString(R.string.share)));
        // the page answers the sheet's question for what to share (window.gwdShare.postMessage)
        Object pageShare = shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("gwdShare");
        Method postMessage = pageShare.getClass().getMethod("postMessage", String.class, String.class, String.class, String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(pageShare, "降噪耳机好价", page, null, null);
        TestApp.tap(TestApp.shownText(screen, screen.getString(R.string.wechat_friend)));

        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals(page, toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("降噪耳机好价", toWeChat.getStringExtra("_wxobject_title"));

        // WeChat answers the app's entry screen (checksum as the SDK's channel computes it): shared
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        Intent fromWeChat = new Intent(app, WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 638058496)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, 638058496, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create();
        TestApp.idleUntil(() -> TestApp.shownText(screen, screen.getString(R.string.share_success)) != null);
    }
}
