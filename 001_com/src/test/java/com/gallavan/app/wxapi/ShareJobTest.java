/*
 * Runs a share to WeChat and its reply in one test. A package is installed whose signature is read
 * from the SDK's own constant, so the SDK accepts it as WeChat. The home screen's last page opens
 * the share sheet, and the intent sent to WeChat is checked for the share extras. The reply is
 * built as a SendMessageToWX.Resp bundle plus the message extras, fed to WXEntryActivity, and the
 * test waits for the success text on home.
 */
package com.gallavan.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.test.TestApp;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.wg.module_core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The mine tab's share sheet hands the app's page to WeChat (its link, title and
 * description), and WeChat's answer comes back through WXEntryActivity and
 * ShareResultBroadcastReceiver as the "share done" tip.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void theMineTabsShareSheetHandsTheAppsPageToWeChatAndShowsItsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat is installed, signed with the certificate the SDK checks
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Reflection reads the signature constant from the SDK's class, so the installed package
        // carries exactly the value the SDK compares against.
        wechat.signatures = new Signature[]{new Signature(ReflectionHelpers.<String>getStaticField(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(app.getPackageManager()).installPackage(wechat);

        TestApp.agree();
        // the mine tab's "share with friends" hands the app's page to a WeChat chat
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivity.ViewPagerAdapter pages = (HomeActivity.ViewPagerAdapter) home.getViewBinding().container.getAdapter();
        // The mine tab is the adapter's last page, so its index is the page count minus one.
        home.getViewBinding().container.setCurrentItem(pages.getCount() - 1);
        String shareItem = home.getString(com.gallavan.app.R.string.gwd_app_center_function_shared_title);
        TestApp.idleUntil(() -> TestApp.shownText(home, shareItem) != null);
        TestApp.tap(TestApp.shownText(home, shareItem));
        TestApp.idleUntil(() -> TestApp.shownText(home, home.getString(R.string.wechat_friend)) != null);
        TestApp.tap(TestApp.shownText(home, home.getString(R.string.wechat_friend)));

        // The SDK starts an activity inside the WeChat package, which Robolectric records rather
        // than launches.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals(home.getString(R.string.share_app_url), toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(home.getString(R.string.share_app_title), toWeChat.getStringExtra("_wxobject_title"));
        assertEquals(home.getString(R.string.share_app_subtitle), toWeChat.getStringExtra("_wxobject_description"));

        // WeChat answers the app's entry screen (checksum as the SDK's channel computes it): shared
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        Bundle answer = new Bundle();
        // An unmodified response is written into the bundle as the shared answer.
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        // The same content string, version number and package go both into the extras and into the
        // checksum call, so the extras and the checksum agree.
        Intent fromWeChat = new Intent(app, WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 638058496)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, 638058496, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create();
        // The answer shows on home, not on WXEntryActivity, so the wait looks for the success text
        // in home's window.
        TestApp.idleUntil(() -> TestApp.shownText(home, home.getString(R.string.share_success)) != null);
    }
}
