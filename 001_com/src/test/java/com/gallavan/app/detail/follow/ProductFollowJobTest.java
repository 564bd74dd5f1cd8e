/*
 * Drives ProductFollowActivity as the router opens it and checks what reaches the server returned
 * by TestApp.useServer. open goes through RouterManager.updateFollow from a blank caller, builds
 * the screen from the intent it starts and keeps the controller so the lifecycle can be replayed.
 * The first test submits, reads the follow list over plain HTTP, then reopens the screen to check
 * which settings are kept. The second checks refusals in the field and in toasts, and that no add
 * request was logged.
 */
package com.gallavan.app.detail.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Product;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.view.CheckView;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** A price-drop reminder is set from /detail/follow/add, the follow list returns it, and it comes back when reopened. */
@RunWith(RobolectricTestRunner.class)
public class ProductFollowJobTest {

    /**
     * The same id goes into the opened product and into the dp_id expected in the follow list.
     */
    private static final String DP_ID = "29177312-1";
    private StandInServer server;
    /**
     * Each open reassigns it, so after the reopen it drives the second screen, which the lifecycle
     * replay relies on.
     */
    private ActivityController<ProductFollowActivity> controller;

    @Before
    public void start() {
        server = TestApp.useServer();
        TestApp.agree();
    }

    /** Opens the screen as the app does, through RouterManager.updateFollow and the route table. */
    private ProductFollowActivity open() {
        // Price and original price are both 158, the value the later target prices of 139.5 and
        // 200 are measured against.
        Product product = new Product(DP_ID);
        product.setTitle("The Art of Computer Programming, Volume 1");
        product.setPrice(158.0);
        product.setOriginalPrice(158.0);
        product.setFrom("search");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManager.shared().updateFollow(caller, product, null, "addBySelf", 7, null);
        // updateFollow starts the screen for a result, so the intent is taken from the caller's
        // started-for-result queue.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(ProductFollowActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ProductFollowActivity.class, intent).setup();
        ProductFollowActivity activity = controller.get();
        TestApp.idleUntil(() -> activity.findViewById(R.id.price_ed) != null);
        return activity;
    }

    /** Taps the self-set price cell, as a user does before typing, and returns its field. */
    private static EditText targetPrice(Activity activity) {
        EditText field = activity.findViewById(R.id.price_ed);
        // The tap goes to the container found through the field's parent, not to the field itself,
        // and the field is looked up again after idling.
        TestApp.tap(((View) field.getParent()).findViewById(R.id.container));
        // A condition that is true at once gives a single idle pass for the tap to take effect.
        TestApp.idleUntil(() -> true);
        return activity.findViewById(R.id.price_ed);
    }

    @Test
    public void aTargetPriceIsStoredAndListed() throws Exception {
        ProductFollowActivity activity = open();
        View screen = activity.getWindow().getDecorView();
        assertTrue(contains(screen, "The Art of Computer Programming, Volume 1"));
        assertTrue(contains(screen, "¥158"));

        Screens.type(targetPrice(activity), "139.5");
        TestApp.tap(activity.findViewById(R.id.cv_long_time));
        // the switch turns, and stores its value, in the frames that follow
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestApp.tap(activity.findViewById(R.id.submit));
        TestApp.idleUntil(activity::isFinishing);

        // The first entry of the server's follow list is taken as the follow just stored.
        JsonObject follow = JsonParser.parseString(get("/UserCollection/List?mode=1&pg=1&ps=20"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(DP_ID, follow.get("dp_id").getAsString());
        assertEquals(139.5, follow.getAsJsonObject("notifier").get("threshold").getAsDouble(), 0.001);

        // Reopened, the settings screen keeps 长期监控 on, so the next 确定 keeps it too.
        ProductFollowActivity reopened = open();
        // Each poll moves the main looper on by one 16 ms frame, so the switch can settle before
        // isChecked is read.
        TestApp.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return Screens.seen(reopened.findViewById(R.id.cv_long_time)) && ((CheckView) reopened.findViewById(R.id.cv_long_time)).isChecked();
        });

        // There a remark is typed and the first preset picked; after leaving the app and coming
        // back, only the preset is shown picked, and 确定 stores it with the remark.
        Screens.type(reopened.findViewById(R.id.et_remark), "送给爸爸");
        TestApp.tap(reopened.findViewById(R.id.sub_title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Replays leaving the app and coming back on the same activity instance rather than
        // building a new one.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(((View) reopened.findViewById(R.id.price_ed).getParent()).isSelected());
        TestApp.tap(reopened.findViewById(R.id.submit));
        TestApp.idleUntil(reopened::isFinishing);
        follow = JsonParser.parseString(get("/UserCollection/List?mode=1&pg=1&ps=20"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        // The stored threshold is now 158, the product's price, not the 139.5 typed before.
        assertEquals(158, follow.getAsJsonObject("notifier").get("threshold").getAsDouble(), 0.001);
        assertEquals("送给爸爸", follow.get("note").getAsString());
    }

    @Test
    public void anEmptyNonNumericOrTooHighTargetPriceIsRefused() {
        ProductFollowActivity activity = open();
        EditText field = targetPrice(activity);
        Screens.type(field, "abc");
        // The field keeps nothing of a non-numeric entry, so its text is empty.
        assertEquals("", field.getText().toString());

        // 0 is accepted by the field, but submit refuses it with a toast.
        Screens.type(field, "0");
        TestApp.tap(activity.findViewById(R.id.submit));
        TestApp.idleUntil(() -> toastShows(activity, "请输入您的期望提醒价格"));

        // 200 is above the 158 price, so submit shows a different toast and the screen stays open.
        Screens.type(field, "200");
        TestApp.tap(activity.findViewById(R.id.submit));
        TestApp.idleUntil(() -> toastShows(activity, "您的期望价格高于当前价格"));
        assertFalse(activity.isFinishing());
        // No request path logged by the server may end in /UserCollection/Add, so neither refusal
        // sent anything.
        assertTrue(server.log().stream().noneMatch(call -> call.endsWith("/UserCollection/Add")));
    }

    private static boolean toastShows(Activity activity, String text) {
        // Toasts live in their own windows, so every root view registered with the shadow window
        // manager is searched.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE));
        for (View root : windows.getViews()) {
            if (contains(root, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(View view, String text) {
        // Depth-first, and a match counts only if Screens.seenText accepts the view.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && Screens.seenText(view)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The follow list as the app asks the server for it. */
    private String get(String path) throws Exception {
        // Asks the server at server.address() directly over HTTP, outside the app, and reads the
        // whole body as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
