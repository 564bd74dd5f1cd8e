/*
 * Drives the home screen's mine tab from start to end after a password login. It checks in, opens
 * the use-help page, submits feedback through the page's form and its script bridge, then logs out
 * from the settings. Each step waits on the main looper until the screen under test reaches the
 * state it expects. The steps then tap again on the same mine view, so they must run in this order
 * with the same signed-in account.
 */
package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.mine.ui.AppCenterFragment;
import com.gallavan.app.mine.ui.AppSettingActivity;
import com.gallavan.app.mine.ui.FeedbackActivity;
import com.gallavan.app.mine.ui.UseHelpActivity;
import com.gallavan.router.user.IUserService;
import com.gallavan.standin.UserApi;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.time.Duration;

/**
 * The mine tab (AppCenterFragment, tab 3 of home) checks in, opens the settings, the use help and
 * the feedback page, whose form reaches the server; an empty feedback is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobTest {

    @Test
    public void mineTabOpensHelpFeedbackAndSettings() throws Exception {
        Account.start();
        // The login screen finishing is taken as the sign that the login worked; every later
        // request to the server needs this account's session.
        TestApp.idleUntil(Account.loginWithPassword("13800138000", "abc12345")::isFinishing);
        View mine = mineTab();

        // a check-in shows the points it earned for a moment, then hides them
        TextView sign = mine.findViewById(R.id.sign);
        // The tab fills in its check-in state before the sign view shows, so the tap waits for
        // that.
        TestApp.idleUntil(sign::isShown);
        Account.tap(sign);
        TextView earned = mine.findViewById(R.id.sign_point);
        TestApp.idleUntil(() -> "+40".contentEquals(earned.getText()) && earned.isShown());
        // The earned label hides only after a delay. Each round of the wait moves the main
        // looper's clock on by 100 ms until the label is GONE; without idleFor the clock would not
        // advance.
        TestApp.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return earned.getVisibility() == View.GONE;
        });

        Account.tap(Account.text(mine, "使用帮助"));
        UseHelpActivity help = Account.next(UseHelpActivity.class);
        // getFile() keeps the path and query of the URL the WebView last loaded and drops the
        // host, so the same page is fetched by path through Account.get.
        String helpPage = Account.get(new URL(shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl()).getFile());
        assertTrue(helpPage.contains("如何设置降价提醒"));

        Account.tap(Account.text(mine, "意见反馈"));
        FeedbackActivity feedback = Account.next(FeedbackActivity.class);
        WebView page = feedback.findViewById(R.id.webview);
        String form = Account.get(new URL(shadowOf(page).getLastLoadedUrl()).getFile());
        assertTrue(form.contains("action=\"/feedback\""));
        // what the page's script sends and shows: an empty message is refused, a message is kept
        assertTrue(Account.post("/feedback", "content=%20&from=").contains("请填写反馈内容"));
        // The first post's content is a single encoded space, which the server refuses like an
        // empty message. This one carries text and a contact and is answered with code 1.
        assertTrue(Account.post("/feedback", "content=比价结果很准&contact=13800138000&from=").contains("\"code\":1"));
        // The JavaScript interface named AndroidWebView is taken from the WebView's shadow and its
        // postMessage is called by reflection, as the page's script would call it. setAccessible
        // is needed because the bridge class may not be public.
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidWebView");
        java.lang.reflect.Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "");
        TestApp.idleUntil(feedback::isFinishing);
        // Entry 0 of the stored feedback must hold exactly the text posted above.
        assertEquals("比价结果很准", UserApi.feedback().get(0).get("content").getAsString());

        TestApp.tap(mine.findViewById(R.id.iv_setting));
        AppSettingActivity settings = Account.next(AppSettingActivity.class);
        TestApp.tap(settings.getViewBinding().logout);
        TestApp.tap(Account.shown(settings, "确定退出登录吗").getRootView().findViewById(R.id.sure));
        IUserService user = GoRouter.getInstance().getService(IUserService.class);
        // The logout is checked through the user service rather than the screen, after the confirm
        // dialog's sure button is tapped.
        TestApp.idleUntil(() -> !user.hasLogin());
    }

    /**
     * Builds a fresh home screen and selects its last pager page, which is taken to be the mine
     * tab. It returns that fragment's root view once the feedback entry has appeared, meaning the
     * tab's entries are drawn.
     */
    private static View mineTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivity.ViewPagerAdapter pages = (HomeActivity.ViewPagerAdapter) home.getViewBinding().container.getAdapter();
        home.getViewBinding().container.setCurrentItem(pages.getCount() - 1);
        View mine = ((AppCenterFragment) pages.getItemFragment(pages.getCount() - 1)).requireView();
        TestApp.idleUntil(() -> Account.text(mine, "意见反馈") != null);
        return mine;
    }
}
