package com.gallavan.app.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.test.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: a product link opened through /detail/ui/url/url (and the come-back page) turns into its detail. */
@RunWith(RobolectricTestRunner.class)
public class UrlProductDetailJobTest {

    @Before
    public void start() {
        TestApp.useServer();
        TestApp.agree();
    }

    private static Activity open(String url, boolean comeBack) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UrlDetailParam param = new UrlDetailParam.Builder().setUrl(url).setFlag(-1).build();
        if (comeBack) {
            RouterManager.shared().urlProductBallDetail(caller, param, null);
        } else {
            RouterManager.shared().urlProductDetail(caller, param, null);
        }
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Class<? extends Activity> screen = comeBack ? GWDComeBackUrlActivity.class : UrlProductDetailActivity.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aLinkTurnsIntoItsProduct() {
        Activity screen = open("https://item.jd.com/100012043978.html", false);
        TestApp.idleUntil(() -> TestApp.shownText(screen, "Hanxin P40 Pro 5G phone") != null);
    }

    @Test
    public void aLinkTheServerCannotResolveShowsTheEmptyPage() {
        Activity screen = open("https://item.jd.com/404.html", false);
        TestApp.idleUntil(() -> TestApp.shownText(screen, "抱歉～未找到该商品价格信息") != null);
        Activity comeBack = open(null, true);
        TestApp.idleUntil(() -> TestApp.shownText(comeBack, "抱歉～未找到该商品价格信息") != null);
    }
}
