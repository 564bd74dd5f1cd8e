package com.gallavan.core.receiver;

import static org.junit.Assert.assertNotNull;

import com.gallavan.app.home.model.HomeModel;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.core.view.GWDUpdateViewNew;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 34: when the server announces a newer version, the resumed screen receives the update
 * broadcast through AppUpdateBroadcastReceiver and shows the update prompt with its version and log.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptJobTest {

    private final StandInServer server = TestApp.useServer();

    @Test
    public void anAnnouncedUpdateShowsTheUpdatePrompt() {
        server.register("/app/operation", call -> "{\"code\":1,\"app_version\":{\"version\":\"9.9.0\","
                + "\"version_internal\":99999999,\"update_log\":\"更快的比价\"}}");
        WebClientActivity screen = Robolectric.buildActivity(WebClientActivity.class).setup().get();

        new HomeModel().update(false); // the check the home screen makes at start
        TestApp.idleUntil(() -> GWDUpdateViewNew.shared(screen).isShow());

        assertNotNull(TestApp.shownText(screen, "9.9.0"));
        assertNotNull(TestApp.shownText(screen, "更快的比价"));
    }

    @After
    public void restoreOperation() {
        server.register("/app/operation", call -> StandInServer.data("shell").getAsJsonObject().get("operation").toString());
    }
}
