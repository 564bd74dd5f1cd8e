/*
 * Exercises WebClientActivity through RouterManager: the router's start request is captured as an
 * intent and the screen is built from it. The first test checks the loaded url, the title set
 * through the WebChromeClient callback, that back with history calls goBack once without closing,
 * and that close finishes the screen. The second test stacks two web screens and calls the page's
 * JavaScript bridge to close the top one. It checks that the top one finishes without going back
 * and that the one below stays.
 */
package com.gallavan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.TestApp;
import com.wg.module_core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** /web/webclient opens the page it is given, shows its title, goes back, and closes. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    @Test
    public void webClientOpensThePageShowsItsTitleGoesBackAndCloses() {
        StandInServer server = TestApp.useServer();
        Application app = RuntimeEnvironment.getApplication();
        // The server's address gives a url the WebView records; the page itself is not rendered
        // here.
        String page = "http://" + server.address() + "/web/help";

        RouterManager.shared().webClientActivity(app, page, false);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebClientActivity.class.getName(), opened.getComponent().getClassName());
        WebClientActivity activity = Robolectric.buildActivity(WebClientActivity.class, opened).setup().get();

        WebView web = activity.findViewById(R.id.webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Calls the chrome client directly, as the WebView would for a loaded page, so the title
        // bar update can be checked.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Help");
        assertEquals("Help", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // the page followed a link: back returns to the page before it and keeps the screen open
        shadowOf(web).pushEntryToHistory(page);
        // Two history entries give the WebView a page to go back to.
        shadowOf(web).pushEntryToHistory(page + "?step=2");
        TestApp.tap(activity.findViewById(R.id.back));
        // One goBack call and no finish show that back went through the history.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        TestApp.tap(activity.findViewById(R.id.close));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageThatClosesItselfClosesItsScreenEvenWithHistoryAndLeavesTheWebPageBelowItOpen() throws Exception {
        StandInServer server = TestApp.useServer();
        Application app = RuntimeEnvironment.getApplication();
        String page = "http://" + server.address() + "/web/help";

        RouterManager.shared().webClientActivity(app, page, false);
        WebClientActivity below = Robolectric.buildActivity(WebClientActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().pause().stop().get();
        RouterManager.shared().webClientActivity(app, page + "?step=2", false);
        WebClientActivity top = Robolectric.buildActivity(WebClientActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = top.findViewById(R.id.webview);
        shadowOf(web).pushEntryToHistory(page + "?step=2");
        shadowOf(web).pushEntryToHistory(page + "?step=3");

        // the top page's script asks to close its screen
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidWebView");
        // Reflection reaches postMessage on whatever object was registered under that JavaScript
        // name.
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "gallavan://closewebclient");
        // Closing happens asynchronously, so the test waits for finishing before it checks that
        // goBack was never called.
        TestApp.idleUntil(top::isFinishing);
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        assertFalse(below.isFinishing());
    }
}
