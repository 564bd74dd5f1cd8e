package com.gallavan.app.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.deal.Screens;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.enty.ZDMPromo;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.ImageSameDetailParam;
import com.gallavan.core.router.param.ZDMDetailParam;
import com.gallavan.test.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 9: each channel detail page, opened through its route (and the sale and hot-list ones from their lists), shows its item. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailJobTest {

    private static final String ID = "100012043978-3";
    private static final String TITLE = "Hanxin P40 Pro 5G phone";

    @Before
    public void start() {
        TestApp.useServer();
        TestApp.agree();
    }

    private static <T extends QWProduct> T item(T product) {
        product.setFrom("search");
        return product;
    }

    /** The screen the route opens, built from the intent the program started. */
    private static Activity open(Activity caller, String path) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(GoRouter.getInstance().findRoute(path).getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) GoRouter.getInstance().findRoute(path);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void channelPagesShowTheirItem() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DetailParam qw = new DetailParam.Builder().setProduct(item(new QWProduct(ID))).build();
        DetailParam coupon = new DetailParam.Builder().setProduct(item(new TaoCouponProduct(ID))).build();
        ZDMPromo promo = new ZDMPromo(ID);
        promo.setTitle(TITLE);
        ImageSameDetailParam image = new ImageSameDetailParam();
        image.dpId = ID;
        image.imagePath = "https://v.shop.example/img/p40pro.jpg";
        String[] paths = {"/detail/ui/sale/new", "/detail/ui/taoCoupon/new", "/detail/ui/pointPoduct/new", "/detail/ui/qw/new",
                "/detail/ui/hjxb", "/detail/ui/zdm", "/detail/ui/zdm/promo", "/detail/ui/imageSame/new", "/detail/ui/mall/web"};
        for (String path : paths) {
            switch (path) {
                case "/detail/ui/sale/new": RouterManager.shared().saleProductDetail(caller, qw, null); break;
                case "/detail/ui/taoCoupon/new": RouterManager.shared().taoCouponDetail(caller, coupon, null); break;
                case "/detail/ui/pointPoduct/new": RouterManager.shared().pointProductDetail(caller, qw, 1, null); break;
                case "/detail/ui/qw/new": RouterManager.shared().qwProductDetail(caller, qw, null); break;
                case "/detail/ui/hjxb":
                    // a row of the hot list opens its detail, which shows the listed product
                    FragmentActivity hot = (FragmentActivity) Screens.openRoute("/hjxb/home");
                    View[] list = new View[1];
                    TestApp.idleUntil(() -> hot.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                            && Screens.rows(list[0] = f.getView().findViewById(com.gallavan.app.hjxb.R.id.recycler_view)) == 3));
                    Screens.clickText(list[0], " 洗衣凝珠 100颗");
                    Activity detail = Screens.build(GoRouter.getInstance().findRoute(path));
                    TestApp.idleUntil(() -> Screens.texts(detail.getWindow().getDecorView()).containsAll(List.of("洗衣凝珠 100颗", "¥49.9")));
                    continue;
                case "/detail/ui/zdm": RouterManager.shared().zdmProductDetail(caller,
                        new ZDMDetailParam.Builder().setProduct(item(new ZDMProduct(ID))).build(), null); break;
                case "/detail/ui/zdm/promo": RouterManager.shared().zdmPromoDetail(caller,
                        new ZDMDetailParam.Builder().setZDMPromo(promo).build(), null); break;
                case "/detail/ui/imageSame/new": RouterManager.shared().imageSameDetail(caller, image, null); break;
                default: RouterManager.shared().mallWebDetail(caller, qw, null); break;
            }
            Activity screen = open(caller, path);
            TestApp.idleUntil(() -> TestApp.shownText(screen, TITLE) != null);
        }

        // a row of the lowest-price list opens its sale detail, which holds the listed product and its price
        FragmentActivity lowest = (FragmentActivity) Screens.openRoute("/lowest/ui");
        View[] rows = new View[1];
        TestApp.idleUntil(() -> lowest.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && Screens.rows(rows[0] = f.getView().findViewById(com.gallavan.app.lowest.R.id.recycler_view)) == 6));
        Screens.clickText(rows[0], "降噪蓝牙耳机 历史新低");
        View sale = Screens.build(GoRouter.getInstance().findRoute("/detail/ui/sale/new")).getWindow().getDecorView();
        TestApp.idleUntil(() -> com.gallavan.test.Screens.find(sale, "降噪蓝牙耳机 历史新低") != null
                && com.gallavan.test.Screens.find(sale, "¥399") != null);
    }
}
