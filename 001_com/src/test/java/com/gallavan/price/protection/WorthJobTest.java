/*
 * Exercises price protection under Robolectric by entering its screens the way the app does:
 * through GoRouter paths, or by starting SyncWorthActivity on an order-list URL and calling its
 * page's JavaScript bridge. Before each test a sign-in cookie is saved so the login interceptor
 * lets the pages open. A submission is detected by counting POSTs of the monitor-event report in
 * the server's request log before and after a tap. A refusal is detected by its message appearing
 * in windowTexts and by the page staying open.
 */
package com.gallavan.price.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrarix.router.GoRouter;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.gallavan.app.enty.Market;
import com.gallavan.price.protection.model.WorthProduct;
import com.gallavan.price.protection.ui.AddWorthResultActivity;
import com.gallavan.price.protection.ui.MultiWorthActivity;
import com.gallavan.price.protection.ui.SyncWorthActivity;
import com.gallavan.price.protection.ui.WorthHelperActivity;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

/** Price protection, from the routes the program opens it through. */
@RunWith(RobolectricTestRunner.class)
public class WorthJobTest {

    /**
     * The server whose request log reports counts.
     */
    private StandInServer server;

    @Before
    public void consentAndServer() {
        server = TestApp.useServer();
        TestApp.agree();
        // price protection is a signed-in user's: the login interceptor holds its pages back otherwise
        new SharedPrefsCookiePersistor(RuntimeEnvironment.getApplication()).saveAll(List.of(
                new Cookie.Builder().name("GWD_USER_TOKEN").value("worth-user").domain("i.account.example").build()));
    }

    @Test
    public void syncedOrderFromTheShopPageIsAddedFromTheBatchList() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SyncWorthActivity.class).putExtra("Url", "https://order.jd.com/center/list.action");
        SyncWorthActivity sync = Robolectric.buildActivity(SyncWorthActivity.class, open).setup().get();
        // The order page's script reports the orders it read, as it does in the web view.
        Object page = shadowOf(sync.mWebView).getJavascriptInterface("AndroidWebView");
        // One order with an id, today's date, a product link, paidPrice 4099, page 0 and buyCnt 1.
        String items = "{\"items\":[{\"ordId\":\"JD1001\",\"submitDate\":\"" + java.time.LocalDate.now()
                + "\",\"purl\":\"https://item.jd.com/100012043978.html\",\"paidPrice\":4099,\"page\":0,\"buyCnt\":1}]}";
        java.lang.reflect.Method post = page.getClass().getMethod("postMessage", String.class);
        // postMessage is public, but the bridge's class need not be; setAccessible lets invoke
        // call it either way.
        post.setAccessible(true);
        // The JSON travels URI-encoded in the params query of a pricewatch URL whose action is
        // adds.
        post.invoke(page, "pricewatch://app.pricewatch.example/addPriceMatch?action=adds&params=" + Uri.encode(items));

        Intent[] found = new Intent[1];
        TestApp.idleUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MultiWorthActivity.class.getName(), found[0].getComponent().getClassName());
        Activity batch = Robolectric.buildActivity(MultiWorthActivity.class, found[0]).setup().get();
        RecyclerView list = batch.findViewById(R.id.recycler_view);
        // The batch list fills asynchronously, so it is waited for before the distance is typed.
        TestApp.idleUntil(() -> list.getChildCount() > 0);
        // The baseline lets the wait below end only once a new report has been posted.
        long reports = reports();
        setText(batch, R.id.edittext_of_worth_distance, "7");
        TestApp.tap(batch.findViewById(R.id.tv_worth_add_submit));
        TestApp.idleUntil(() -> reports() > reports);
    }

    @Test
    public void purchasePriceOfNothingIsRefusedWithItsMessage() {
        // The baseline is compared after the refusal to show that no report was posted.
        long reports = reports();
        ActivityController<AddWorthResultActivity> page = openResultPage("sn-10086117");
        setText(page.get(), R.id.edittext_product_price, "0");
        setText(page.get(), R.id.edittext_monitor, "7");
        TestApp.tap(page.get().findViewById(R.id.submit));

        // A toast sits in its own window, which windowTexts reaches and the activity's own views
        // do not.
        TestApp.idleUntil(() -> windowTexts().contains("当前商品无价格，请填写价格后重试~"));
        assertEquals(reports, reports());
        assertFalse(page.get().isFinishing());
    }

    @Test
    public void purchasePriceOfALoneDecimalPointIsRefusedWithItsMessage() {
        ActivityController<AddWorthResultActivity> page = openResultPage("sn-10086117");
        // A lone decimal point must be refused with the same message as a price of 0.
        setText(page.get(), R.id.edittext_product_price, ".");
        setText(page.get(), R.id.edittext_monitor, "7");
        TestApp.tap(page.get().findViewById(R.id.submit));

        TestApp.idleUntil(() -> windowTexts().contains("当前商品无价格，请填写价格后重试~"));
        assertFalse(page.get().isFinishing());
    }

    @Test
    public void helperRouteShowsBothWaysToAdd() {
        // go() is given no context here; the started intent is read from the application's queue.
        GoRouter.getInstance().build("/price/protection/helper").go();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity helper = Robolectric.buildActivity(WorthHelperActivity.class, intent).setup().get();
        String texts = windowTexts();
        // The texts are passed as the message, so a failure shows what was actually on screen.
        assertTrue(texts, texts.contains("单个商品添加") && texts.contains("批量商品添加"));
        assertFalse(helper.isFinishing());
    }

    private long reports() {
        // Each log entry must equal the method, host and path string exactly.
        return server.log().stream().filter("POST i.account.example /UserExtend/ReportMonitorEvent"::equals).count();
    }

    /** The result page as the add page opens it, with the product the link was found to be. */
    private ActivityController<AddWorthResultActivity> openResultPage(String dpId) {
        // The product is sent as the Parcelable extra "product", as the add page passes it.
        WorthProduct product = new WorthProduct(dpId);
        product.setTitle("Hanxin P40 Pro 5G phone");
        product.setMarket(new Market(3));
        GoRouter.getInstance().build("/price/protection/result").withParcelable("product", product).go();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddWorthResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddWorthResultActivity.class, intent).setup();
    }

    private static void setText(Activity page, int id, String text) {
        // Screens.type fails the test when the field is not seen or cannot take typing.
        Screens.type((TextView) page.findViewById(id), text);
    }

    /** The texts a person sees in every window the app shows, its own toasts included. */
    @SuppressWarnings("unchecked")
    private static String windowTexts() {
        List<View> roots = new ArrayList<>();
        try {
            // WindowManagerGlobal's mViews holds the root view of every window, dialogs and toasts
            // included, so it is read by reflection.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            roots.addAll((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails instead of going
            // on without the texts.
            throw new AssertionError(e);
        }
        StringBuilder texts = new StringBuilder();
        for (View root : roots) {
            collect(root, texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE hides its whole subtree, so it is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Unlike Screens.texts, an empty TextView still adds a blank line here.
            if (Screens.seen(view)) {
                texts.append(((TextView) view).getText()).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            // Children are visited depth-first in index order, so texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
