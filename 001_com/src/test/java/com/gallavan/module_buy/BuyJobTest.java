/*
 * Checks under Robolectric where a purchase ends up. The full test goes from the launcher through
 * the consent dialog and the home feed to a product's detail page and taps its buy button, while
 * the shorter tests call UrlRouterManager or BuyManager directly with a product's id, link and
 * shop number. Each test polls the started-activity queue through waitFor until an Intent appears.
 * It then asserts either that Intent's target package and data URI, or that it targets
 * WebClientActivity with the link in its _open_url extra. A shop app counts as present only when
 * install registers its package, so whether a test calls install decides between the app route and
 * the web route.
 */
package com.gallavan.module_buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.gallavan.app.detail.activity.ZDMProductDetailActivity;
import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.splash.SplashActivity;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

/**
 * 去购买 on a product's detail has the server turn the product into its rebate link, which opens through
 * /buy/sdk in the shop's app, or in the web page without it; a link with no rebate opens as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyJobTest {

    private static final String JD_URL = "https://item.jd.com/100012043978.html";
    private static final String JD_REBATE = "https://union-click.jd.com/jdc?e=jd_gallavan_1001&d=100012043978-3"
            + "&to=https%3A%2F%2Fitem.jd.com%2F100012043978.html";

    /**
     * A bare Activity built fresh before each test, used as the context for the direct buy calls.
     */
    private Activity activity;

    @Before
    public void pointAppAtServer() {
        // The app must be pointed at the server before any activity is built, so their requests
        // reach it.
        TestApp.useServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void buyingAHomeFeedProductFromItsDetailOpensItsRebateLinkInTheShopApp() {
        // Both packages are registered with the shadow package manager, so the router opens each
        // rebate link in its shop app rather than the web page.
        install("com.jingdong.app.mall");
        install("com.taobao.taobao");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Agreeing on the consent dialog lets the splash start HomeActivity, which next then
        // builds.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(com.gallavan.app.R.id.submit));
        HomeActivity home = Screens.next();

        // the detail's buy button sends the product's id alone: the server finds its link in its catalogue
        Intent jd = buyFromItsDetail(home, "降噪蓝牙耳机 Pro 到手价");
        assertEquals("com.jingdong.app.mall", jd.getPackage());
        assertEquals("https://union-click.jd.com/jdc?e=jd_gallavan_1001&d=jd-100012043978&to="
                + Uri.encode("https://item.jd.com/100012043977.html"), jd.getDataString());
        // The shop-app intent was already taken from the queue, so an empty queue here means no
        // web page was started alongside it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Intent taobao = buyFromItsDetail(home, "65W 氮化镓快充充电器");
        assertEquals("com.taobao.taobao", taobao.getPackage());
        assertEquals("https://s.click.taobao.com/t?e=mm_1001_2002_3003&d=tb-6617220011&to="
                + Uri.encode("https://item.taobao.com/item.htm?id=6617220011"), taobao.getDataString());
    }

    /** Taps the home feed's row of the title, then 去购买 on the detail it opens; the screen the buy started. */
    private static Intent buyFromItsDetail(HomeActivity home, String title) {
        // The feed loads asynchronously, so the looper runs until the row's title is shown before
        // it is tapped.
        TestApp.idleUntil(() -> TestApp.shownText(home, title) != null);
        TestApp.tap(TestApp.shownText(home, title));
        // The tap only records an intent; building the detail activity from it runs its lifecycle
        // so its page loads.
        Activity detail = Robolectric.buildActivity(ZDMProductDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The buy button appears only once the detail has loaded.
        TestApp.idleUntil(() -> Screens.find(detail.getWindow().getDecorView(), "去购买") != null);
        Screens.click(detail.getWindow().getDecorView(), "去购买");
        return waitFor(() -> shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void withoutTheShopAppTheRebateLinkOpensInTheWebPage() {
        // No shop package is installed in this test, so the rebate link has to fall back to the
        // web page.
        buy("100012043978-3", JD_URL, "3");

        Intent web = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WebClientActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(JD_REBATE, web.getStringExtra("_open_url"));
    }

    @Test
    public void linkWithoutRebateOpensAsItIsInTheWebPage() {
        String suning = "https://product.suning.com/0000000000/10086117.html";
        // The server returns no rebate for this product, so the link given is expected back
        // unchanged.
        buy("sn-10086117", suning, "25");

        Intent web = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WebClientActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(suning, web.getStringExtra("_open_url"));
    }

    @Test
    public void sameProductWhoseTaggedCouponGetsNoLinkOpensItsOwnLink() {
        String suning = "https://product.suning.com/0000000000/10086117.html";
        // Built as a list hands on a product: id, link, shop number 25 and a coupon tagged
        // "search" with price 10.0.
        QWProduct same = new QWProduct("sn-10086117");
        same.setUrl(suning);
        same.setMarket(new Market(25));
        Coupon coupon = new Coupon();
        coupon.price = 10.0;
        coupon.tag = "search";
        same.setCoupon(coupon);
        // as the price trend dialog's same products list hands on a tapped product; the server has no link for its coupon
        BuyManager.buyQWProduct(activity, same);

        Intent web = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WebClientActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(suning, web.getStringExtra("_open_url"));
    }

    private static void install(String shopApp) {
        // A PackageInfo carrying only the package name is enough for the shadow package manager to
        // report the app as installed.
        PackageInfo app = new PackageInfo();
        app.packageName = shopApp;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** As the detail page's buy button asks: the product's id, link and shop. */
    private void buy(String dpId, String url, String market) {
        // Position "detail" marks the request as coming from the detail page, as in the full test.
        UrlRouterManager.getInstance().openUrlTransformIfNeed(activity,
                new UrlRouterManager.Param().setDpId(dpId).setUrl(url).setMarket(market).setPosition("detail"));
    }

    private static Intent waitFor(Supplier<Intent> started) {
        // The one-slot array lets the lambda keep the intent it saw, because idleUntil's condition
        // returns only a boolean and each getNextStartedActivity call removes the intent it
        // returns.
        Intent[] found = new Intent[1];
        TestApp.idleUntil(() -> (found[0] = started.get()) != null);
        return found[0];
    }
}
