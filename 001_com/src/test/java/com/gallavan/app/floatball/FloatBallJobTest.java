/*
 * The floating ball is tested end to end under Robolectric. The service is started and the ball's
 * root view is found among the windows the process has added. Taps are sent as down/up pairs, and
 * the detail tip, product window and price chart are found by walking view trees. The main test
 * then holds back the shared server's price endpoint with a latch, so that a short link arrives
 * while a product's price request is still pending, and it puts the original handler back
 * afterwards. A second test opens the helper page through its route.
 */
package com.gallavan.app.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gallavan.core.router.RouterManager;
import com.gallavan.app.floatball.detail.PriceChartView;
import com.gallavan.app.floatball.detail.ProductDetailWindow;
import com.gallavan.app.floatball.services.FloatBallService;
import com.gallavan.app.floatball.ui.TransparentActivity;
import com.gallavan.app.floatball.ui.UserHelpActivity;
import com.gallavan.app.floatball.views.FloatDefaultView;
import com.gallavan.app.floatball.views.FloatDetailView;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The float ball over other apps, its product window and its helper page. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallJobTest {

    /**
     * The application context used to fetch the FloatManager singleton.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so the service and the routed screen both start with requests sent to
     * the test server and consent recorded.
     */
    @Before
    public void consentAndServer() {
        TestApp.useServer();
        TestApp.agree();
    }

    @Test
    public void ballShowsAndItsProductTipOpensThePriceChart() {
        // create() runs onCreate, then startCommand(0, 1) runs onStartCommand with flags 0 and
        // start id 1. The ball window is expected to be added by this.
        Robolectric.buildService(FloatBallService.class).create().startCommand(0, 1);
        View ball = window(FloatDefaultView.class);
        assertNotNull("the ball shows", ball);

        // Tapping the ball's centre is expected to start an activity, which the shadow application
        // records as the next started one.
        tap(ball, ball.getWidth() / 2f, ball.getHeight() / 2f);
        Intent clipReader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), clipReader.getComponent().getClassName());

        // The copied link, once the search service recognises it, as the service hands it on.
        FloatManager.getInstance(app).checkedUrlSuccess("https://item.jd.com/100012043978.html");
        // The one-element array lets the polling lambda keep the row it found. Type 1 is the price
        // row, as row() documents.
        View[] priceRow = new View[1];
        // row() returns null until the tip window is shown and its price row is visible, so this
        // polls instead of reading at once.
        TestApp.idleUntil(() -> (priceRow[0] = row(window(FloatDetailView.class), 1)) != null);
        View tip = window(FloatDetailView.class);
        // getLocationInWindow gives the row's offset inside the tip's window, and tap() sends
        // coordinates relative to that root. For example, a row at (20, 100) sized 200×40 is
        // tapped at (120, 120).
        int[] at = new int[2];
        priceRow[0].getLocationInWindow(at);
        tap(tip, at[0] + priceRow[0].getWidth() / 2f, at[1] + priceRow[0].getHeight() / 2f);

        View product = window(ProductDetailWindow.class);
        assertNotNull("the product window opens", product);
        // find() returns null until the chart is added, so it is checked for null before
        // isShown().
        TestApp.idleUntil(() -> find(product, PriceChartView.class) != null && find(product, PriceChartView.class).isShown());

        // a second product's link, then a JD short link copied before the server answers that product's coupon and
        // price: the answers that come after find no product, and the ball goes on to the product's price history
        CountDownLatch secondLink = new CountDownLatch(1);
        // The original handler is kept so the wrapper can pass calls on to it and the finally
        // block can put it back.
        StandInServer.Handler prices = StandInServer.shared().handler("/app/ProductKakaku");
        StandInServer.shared().register("/app/ProductKakaku", call -> {
            // The server thread blocks for up to 60 seconds until the latch opens. If the wait
            // times out, the call still goes through.
            secondLink.await(60, TimeUnit.SECONDS);
            return prices.handle(call);
        });
        try {
            FloatManager manager = FloatManager.getInstance(app);
            // urlProduct is compared by reference, so the wait below ends only when
            // checkedUrlSuccess has put a new object in place.
            UrlProduct first = manager.urlProduct;
            manager.checkedUrlSuccess("https://detail.tmall.com/item.htm?id=598877001");
            TestApp.idleUntil(() -> manager.urlProduct != null && manager.urlProduct != first);
            UrlProduct second = manager.urlProduct;
            // The short link arrives while the second product's price request is held by the
            // latch.
            manager.showOpenTaoJD("https://u.jd.com/Xq3Zbc", 1, "打开京东App");
            // Opening the latch releases the held price answer, which now comes after the short
            // link.
            secondLink.countDown();
            // Waiting on the second product, not the manager's current one, checks that the late
            // answer still completes that product's history.
            TestApp.idleUntil(second::isPriceHistoriesLoaded);
            assertNotNull("the tip stays", window(FloatDetailView.class));
        } finally {
            // The server is shared, so the original handler is restored even when an assertion
            // fails.
            StandInServer.shared().register("/app/ProductKakaku", prices);
        }
    }

    @Test
    public void helperPageOpensThroughItsRoute() {
        // The route is started with null extras. The intent it starts is then built into a real
        // activity.
        RouterManager.shared().startActivity(RuntimeEnvironment.getApplication(), "/app/floatBall/UserHelper/Activity", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserHelpActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, after which its decor view
        // is expected to be shown.
        assertTrue(Robolectric.buildActivity(UserHelpActivity.class, intent).setup().get().getWindow().getDecorView().isShown());
    }

    /**
     * Both events carry the same time and position, so they form a tap with no movement.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // View posts its click on ACTION_UP, so the main looper is idled to run the click before
        // the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The shown row of the tip whose type (1 price, 2 coupon, 4 same) is given. */
    private static View row(View tip, int type) {
        // Returns null when the tip is not shown yet, so idleUntil keeps polling.
        if (tip == null) {
            return null;
        }
        for (View v : all(tip)) {
            // Matches are made by simple class name and only among visible views.
            if (v.getClass().getSimpleName().equals("ItemView") && Screens.seen(v)) {
                try {
                    // Reads the private int field "state" by reflection. A missing field fails the
                    // test as an AssertionError.
                    Field state = v.getClass().getDeclaredField("state");
                    state.setAccessible(true);
                    if (state.getInt(v) == type) {
                        return v;
                    }
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return null;
    }

    /** The window of this class the app has added over other apps, if shown. */
    @SuppressWarnings("unchecked")
    private static View window(Class<? extends View> type) {
        try {
            // WindowManagerGlobal's private mViews list holds the root view of every window added
            // in the process, including windows added outside an activity.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
                // Returns the first shown root of the type, so windows that are hidden or removed
                // are skipped.
                if (type.isInstance(root) && root.isShown()) {
                    return root;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Returns the first match in breadth-first order, so the shallowest match wins.
        for (View v : all(root)) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /**
     * Breadth-first walk over the view tree. The index loop reads views.size() on each pass, so
     * children appended during the loop are visited too. The root comes first.
     */
    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    views.add(group.getChildAt(c));
                }
            }
        }
        return views;
    }
}
