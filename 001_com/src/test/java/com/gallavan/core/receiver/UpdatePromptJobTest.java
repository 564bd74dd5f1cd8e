package com.gallavan.core.receiver;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.TextView;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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

        WindowManagerImpl windows = (WindowManagerImpl) screen.getSystemService(Context.WINDOW_SERVICE);
        boolean shown = false;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            shown |= hasText(window, "9.9.0") && hasText(window, "更快的比价");
        }
        assertTrue(shown);
    }

    @After
    public void restoreOperation() {
        server.register("/app/operation", call -> StandInServer.data("shell").getAsJsonObject().get("operation").toString());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
