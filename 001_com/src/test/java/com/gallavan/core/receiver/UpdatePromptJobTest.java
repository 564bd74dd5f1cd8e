package com.gallavan.core.receiver;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * When the server announces a newer version, the resumed screen receives the update
 * broadcast through AppUpdateBroadcastReceiver and shows the update prompt with its version and log:
 * home too, once its first visit's sample dialog is past and it has no banner to show.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptJobTest {

    private final StandInServer server = TestApp.useServer();

    @Test
    public void anAnnouncedUpdateShowsTheUpdatePromptOnHome() {
        server.register("/app/operation", call -> "{\"code\":1,\"app_version\":{\"version\":\"9.9.0\","
                + "\"version_internal\":99999999,\"update_log\":\"更快的比价\"}}");
        Intent intent = TestApp.agree();
        // the first visit offers the sample link instead; the next has no banner, so the prompt shows
        ActivityController<HomeActivity> visit = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TestApp.idleUntil(() -> TestApp.shownText(visit.get(), "确定") != null);
        visit.pause().stop().destroy();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // its update answer comes while home still decides on its banner, which takes 600 ms
        TestApp.idleUntil(() -> announced() == 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        TestApp.idleUntil(() -> TestApp.shownText(home, "9.9.0") != null);
        assertNotNull(TestApp.shownText(home, "更快的比价"));
    }

    private static long announced() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(sent -> "_app_need_update".equals(sent.getAction())).count();
    }

    @After
    public void restoreOperation() {
        server.register("/app/operation", call -> StandInServer.data("shell").getAsJsonObject().get("operation").toString());
    }
}
