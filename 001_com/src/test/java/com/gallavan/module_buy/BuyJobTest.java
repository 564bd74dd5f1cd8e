package com.gallavan.module_buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.test.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

/** Job 30: a product link is turned into its rebate link by the server and opened through /buy/sdk. */
@RunWith(RobolectricTestRunner.class)
public class BuyJobTest {

    private static final String JD_URL = "https://item.jd.com/100012043978.html";
    private static final String JD_REBATE = "https://union-click.jd.com/jdc?e=jd_gallavan_1001&d=100012043978-3"
            + "&to=https%3A%2F%2Fitem.jd.com%2F100012043978.html";

    private Activity activity;

    @Before
    public void pointAppAtServer() {
        TestApp.useServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void rebateLinkGoesToTheJdApp() {
        install("com.jingdong.app.mall");

        buy("100012043978-3", JD_URL, "3");

        Intent opened = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("com.jingdong.app.mall", opened.getPackage());
        assertEquals(JD_REBATE, opened.getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void taobaoRebateLinkGoesToTheTaobaoAppThroughItsSdk() {
        install("com.taobao.taobao");
        String tmall = "https://detail.tmall.com/item.htm?id=6617220011";
        buy("tm-6617220011", tmall, "83");

        Intent opened = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("com.taobao.taobao", opened.getPackage());
        assertEquals("https://s.click.taobao.com/t?e=mm_1001_2002_3003&d=tm-6617220011&to=" + Uri.encode(tmall),
                opened.getDataString());
    }

    @Test
    public void withoutTheShopAppTheRebateLinkOpensInTheWebPage() {
        buy("100012043978-3", JD_URL, "3");

        Intent web = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WebClientActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(JD_REBATE, web.getStringExtra("_open_url"));
    }

    @Test
    public void linkWithoutRebateOpensAsItIsInTheWebPage() {
        String suning = "https://product.suning.com/0000000000/10086117.html";
        buy("sn-10086117", suning, "25");

        Intent web = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WebClientActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(suning, web.getStringExtra("_open_url"));
    }

    private static void install(String shopApp) {
        PackageInfo app = new PackageInfo();
        app.packageName = shopApp;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** As the detail page's buy button asks: the product's id, link and shop. */
    private void buy(String dpId, String url, String market) {
        UrlRouterManager.getInstance().openUrlTransformIfNeed(activity,
                new UrlRouterManager.Param().setDpId(dpId).setUrl(url).setMarket(market).setPosition("detail"));
    }

    private static Intent waitFor(Supplier<Intent> started) {
        Intent[] found = new Intent[1];
        TestApp.idleUntil(() -> (found[0] = started.get()) != null);
        return found[0];
    }
}
