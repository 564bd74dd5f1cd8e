package com.gallavan.price.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrarix.router.GoRouter;
import com.dalvofen.developer.net.NetProvider;
import com.dalvofen.developer.vm.DeveloperHomeProvider;
import com.gallavan.app.enty.Market;
import com.gallavan.price.protection.model.WorthProduct;
import com.gallavan.price.protection.ui.AddWorthResultActivity;
import com.gallavan.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Job 13: price protection, from the routes the program opens it through. */
@RunWith(RobolectricTestRunner.class)
public class WorthJobTest {

    private final StandInServer server = StandInServer.shared();

    @Before
    public void pointAppAtServer() {
        new DeveloperHomeProvider().setOpenDeveloper(true);
        NetProvider net = new NetProvider();
        net.setOpenZL(true);
        net.setIpConfig(server.address());
    }

    @Test
    public void purchaseEnteredOnTheResultPageIsStored() {
        Activity page = openResultPage("jd-100012043978");
        setText(page, R.id.edittext_product_price, "899");
        setText(page, R.id.edittext_monitor, "15");
        page.findViewById(R.id.submit).performClick();

        waitFor(() -> windowTexts().contains("设置成功"));
        assertTrue(server.log().contains("POST i.account.example /UserExtend/ReportMonitorEvent"));
    }

    @Test
    public void purchasePriceOfNothingIsRefusedWithItsMessage() {
        int calls = server.log().size();
        Activity page = openResultPage("sn-10086117");
        setText(page, R.id.edittext_product_price, "0");
        setText(page, R.id.edittext_monitor, "7");
        page.findViewById(R.id.submit).performClick();

        waitFor(() -> windowTexts().contains("当前商品无价格，请填写价格后重试~"));
        assertEquals(calls, server.log().size());
    }

    private Activity openResultPage(String dpId) {
        WorthProduct product = new WorthProduct(dpId);
        product.setTitle("降噪蓝牙耳机 Pro");
        product.setMarket(new Market(3));
        GoRouter.getInstance().build("/price/protection/result").withParcelable("product", product).go();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddWorthResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddWorthResultActivity.class, intent).setup().get();
    }

    private static void setText(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    /** The texts of every window the app shows, its own toasts included. */
    @SuppressWarnings("unchecked")
    private static String windowTexts() {
        StringBuilder texts = new StringBuilder();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
                collect(root, texts);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
