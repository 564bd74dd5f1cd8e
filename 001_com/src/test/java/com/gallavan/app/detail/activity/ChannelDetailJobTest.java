package com.gallavan.app.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalrarix.router.GoRouter;
import com.dalvofen.developer.net.NetProvider;
import com.gallavan.app.coupon.ui.TaoCouponFragment;
import com.gallavan.app.deal.Screens;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.enty.ZDMPromo;
import com.gallavan.app.user.task.ui.PointActivity;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.ImageSameDetailParam;
import com.gallavan.core.router.param.ZDMDetailParam;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Each channel detail page shows its item in its own window: opened from its list (sale, hot list, points,
 * shop-around, coupon, overseas market) as a user does, or through its route where no list hands one on.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailJobTest {

    private static final String ID = "100012043978-3";
    private static final String TITLE = "Hanxin P40 Pro 5G phone";

    @Before
    public void start() {
        TestApp.useServer();
        TestApp.agree();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    /** The window of the screen the route opens, built from the intent the program started. */
    private static View open(Activity caller, String path) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(GoRouter.getInstance().findRoute(path).getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) GoRouter.getInstance().findRoute(path);
        return Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
    }

    /** The window of the detail a tapped row started. */
    private static View opened(String path) {
        return Screens.build(GoRouter.getInstance().findRoute(path)).getWindow().getDecorView();
    }

    /** Waits until the window shows each text where a person sees it (a title may come after the spaces of its label). */
    private static void shows(View window, String... texts) {
        try {
            TestApp.idleUntil(() -> Screens.texts(window).stream().map(String::trim).collect(Collectors.toList()).containsAll(List.of(texts)));
        } catch (AssertionError e) {
            throw new AssertionError("not all of " + List.of(texts) + " seen in " + Screens.texts(window), e);
        }
    }

    /** The list of a page of the screen, once it has rows. */
    private static View list(FragmentActivity screen, Class<?> page, int id, int rows) {
        View[] list = new View[1];
        TestApp.idleUntil(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> page.isInstance(f)
                && f.getView() != null && Screens.rows(list[0] = f.getView().findViewById(id)) == rows));
        return list[0];
    }

    @Test
    public void channelPagesShowTheirItem() {
        // a row of each list opens its detail, which shows the listed product and its price
        View lowest = list((FragmentActivity) Screens.openRoute("/lowest/ui"), Object.class, com.gallavan.app.lowest.R.id.recycler_view, 6);
        Screens.clickText(lowest, "降噪蓝牙耳机 历史新低");
        shows(opened("/detail/ui/sale/new"), "降噪蓝牙耳机 历史新低", "¥399");

        View hot = list((FragmentActivity) Screens.openRoute("/hjxb/home"), Object.class, com.gallavan.app.hjxb.R.id.recycler_view, 3);
        Screens.clickText(hot, " 洗衣凝珠 100颗");
        shows(opened("/detail/ui/hjxb"), "洗衣凝珠 100颗", "¥49.9");

        PointActivity pointScreen = (PointActivity) Screens.openRoute("/task/daka/ui");
        View points = pointScreen.getViewBinding().productRecyclerView;
        TestApp.idleUntil(() -> Screens.rows(points) == 3);
        // the products lie below the tasks: a finger drags the header up until they are seen
        for (int i = 0; i < 5 && com.gallavan.test.Screens.find(points, "降噪蓝牙耳机 Pro") == null; i++) {
            com.gallavan.test.Screens.pull(pointScreen.getWindow().getDecorView(), pointScreen.getViewBinding().appBarLayout1, true);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        Screens.clickText(points, "降噪蓝牙耳机 Pro");
        shows(opened("/detail/ui/pointPoduct/new"), "降噪蓝牙耳机 Pro", "¥1299");

        ViewPager around = Screens.openRoute("/qw/list/activity").findViewById(com.gallavan.app.qw.R.id.view_pager);
        TestApp.idleUntil(() -> Screens.texts(around).contains("降噪蓝牙耳机 Pro X1"));
        Screens.clickText(around.getChildAt(around.getCurrentItem()), "降噪蓝牙耳机 Pro X1");
        shows(opened("/detail/ui/qw/new"), "降噪蓝牙耳机 Pro X1", "¥879", "3家店铺在售");

        View coupons = list((FragmentActivity) Screens.openRoute("/coupon/home"), TaoCouponFragment.class, com.gallavan.app.coupon.R.id.recycler_view, 12);
        Screens.clickText(coupons, "每日坚果 30袋 领券立减");
        shows(opened("/detail/ui/taoCoupon/new"), "每日坚果 30袋 领券立减", "¥59.9");

        // a market of the overseas list opens its page in the mall web screen, whose web view loads the market's address
        Activity overseas = Screens.openRoute("/app/over_seas/home");
        TestApp.idleUntil(() -> Screens.texts(overseas.findViewById(com.gallavan.app.R.id.recycler_view)).contains("日本亚马逊"));
        Screens.clickText(overseas.findViewById(com.gallavan.app.R.id.recycler_view), "日本亚马逊");
        View mall = opened("/detail/ui/mall/web");
        WebView web = mall.findViewById(com.gallavan.app.detail.R.id.webview);
        TestApp.idleUntil(() -> "https://www.amazon.example/jp/".equals(shadowOf(web).getLastLoadedUrl()));
        // on a product's page its price chart opens over the page, and closing it takes its shade away too
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, "https://item.jd.com/100012043978.html", false);
        shows(mall, "价格走势");
        Screens.clickText(mall, "价格走势");
        View shade = mall.findViewById(com.gallavan.app.detail.R.id.blank_view);
        assertTrue(com.gallavan.test.Screens.seen(shade));
        com.gallavan.test.Screens.tap(mall.findViewById(com.gallavan.app.detail.R.id.iv_dialog_close));
        assertFalse(com.gallavan.test.Screens.seen(shade));
        Screens.clickText(mall, "价格走势");
        com.gallavan.test.Screens.tap(shade);
        assertFalse(com.gallavan.test.Screens.seen(shade));

        // the deal detail reads its deal from the server by id (the home feed's tap is DealFeedJobTest's), no list hands on a promo,
        // and a picture's search hands on the picture: their routes open them with what the program passes
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ZDMProduct deal = new ZDMProduct(ID);
        deal.setFrom("search");
        RouterManager.shared().zdmProductDetail(caller, new ZDMDetailParam.Builder().setProduct(deal).build(), null);
        View zdm = open(caller, "/detail/ui/zdm");
        shows(zdm, TITLE);
        // its shop's name reads beside its icon; 最新优惠 and 查历史价 are an expired deal's links, so this live one shows neither
        assertTrue(com.gallavan.test.Screens.inRow(zdm.findViewById(com.gallavan.app.detail.R.id.iv_market_icon), com.gallavan.test.Screens.find(zdm, "JD self-run")));
        assertNull(com.gallavan.test.Screens.find(zdm, "最新优惠"));
        assertNull(com.gallavan.test.Screens.find(zdm, "查历史价"));

        // the feed's price-protected deal hands on its buy steps: they list each step's number beside its words, under the price-protection tip
        ZDMProduct listed = new ZDMProduct("jd-100012043978");
        listed.setTitle("降噪蓝牙耳机 Pro");
        listed.buySteps = new ArrayList<>(List.of(new ZDMProduct.BuyStep("第一步", "领取[满800减200券;https://coupon.example/jd]"), new ZDMProduct.BuyStep("第二步", "加入购物车后下单")));
        RouterManager.shared().zdmProductDetail(caller, new ZDMDetailParam.Builder().setProduct(listed).build(), null);
        View steps = open(caller, "/detail/ui/zdm");
        shows(steps, "第一步", "满800减200券", "第二步");
        View stepList = steps.findViewById(com.gallavan.app.detail.R.id.purchase_procedure_recycler_view);
        assertTrue(com.gallavan.test.Screens.inRow(com.gallavan.test.Screens.find(stepList, "1"), com.gallavan.test.Screens.find(stepList, "第一步")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shows(steps, "知道了");
        assertNotNull(((ImageView) steps.findViewWithTag("PriceProtectionTipView").findViewById(com.gallavan.app.detail.R.id.arrow)).getDrawable());

        ZDMPromo promo = new ZDMPromo(ID);
        promo.setTitle(TITLE);
        promo.setPinfo("到手价 ¥3999");
        promo.setAppendContent("<p>领券再减 200</p>");
        RouterManager.shared().zdmPromoDetail(caller, new ZDMDetailParam.Builder().setZDMPromo(promo).build(), null);
        shows(open(caller, "/detail/ui/zdm/promo"), TITLE, "到手价 ¥3999");

        ImageSameDetailParam image = new ImageSameDetailParam();
        image.dpId = ID;
        image.imagePath = "https://v.shop.example/img/p40pro.jpg";
        RouterManager.shared().imageSameDetail(caller, image, null);
        shows(open(caller, "/detail/ui/imageSame/new"), TITLE);
    }

    @Test
    public void aSaleItemKnownByItsIdShowsTheNetErrorPageWhenTheServerIsUnreachable() {
        new NetProvider().setIpConfig("127.0.0.1:9");   // nothing listens there
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManager.shared().saleProductDetail(caller, new DetailParam.Builder().setProduct(new QWProduct(ID)).build(), null);
        StatePageView state = open(caller, "/detail/ui/sale/new").findViewById(com.gallavan.app.R.id.state_page_view);
        TestApp.idleUntil(() -> state.getState() == StatePageView.State.neterr);
    }

    @Test
    public void aPromoWithAnEmptyUnionLinkBuysThroughItsOwnLink() {
        // 去购买 on a promo whose union link is empty sends its own link, which the server turns into its rebate link
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ZDMPromo promo = new ZDMPromo("zdm-promo-7");
        promo.setTitle(TITLE);
        promo.setUrl("https://item.jd.com/100012043978.html");
        promo.setUnionUrl("");
        RouterManager.shared().zdmPromoDetail(caller, new ZDMDetailParam.Builder().setZDMPromo(promo).build(), null);
        TestApp.tap(open(caller, "/detail/ui/zdm/promo").findViewById(com.gallavan.app.detail.R.id.tv_buy));
        Intent[] web = new Intent[1];
        TestApp.idleUntil(() -> (web[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WebClientActivity.class.getName(), web[0].getComponent().getClassName());
        assertTrue(web[0].getStringExtra("_open_url").startsWith("https://union-click.jd.com/"));
    }
}
