/*
 * Incoming links are tested against the screens they should open. Each browsable link is first
 * resolved through the package manager to confirm that DangProxyActivity is its only handler. The
 * proxy is then built, and the activity it starts is read from the shadow application. The tests
 * cover app-scheme links for the helper, search and followed-product detail, a shared text intent,
 * and GWDDefaultActivity reached through the /default/path route.
 */
package com.gallavan.app.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.gallavan.app.search.ui.SearchResultActivity;
import com.gallavan.app.web.ui.GWDDefaultActivity;
import com.gallavan.core.router.RouterManager;
import com.gallavan.price.protection.ui.WorthHelperActivity;
import com.gallavan.test.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** An incoming link opens the screen it names, with what the link carries. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    /** The app's own links, as its code writes them (push, settings). */
    private static final String APP_LINK = "gallavan://app.gallavan.com";

    /**
     * Runs before each test, so that every screen started below sends its requests to the test
     * server with consent already recorded.
     */
    @Before
    public void consentAndServer() {
        TestApp.useServer();
        TestApp.agree();
    }

    @Test
    public void anIncomingLinkOpensTheScreenItNamesThroughTheManifestsHandler() {
        // The one-element array lets the polling lambda store the intent it found.
        Intent[] opened = new Intent[1];
        // The query parameter p=push is expected to come through as the extra "p", along with
        // NeedComeBackApp set to true.
        Activity proxy = handle(APP_LINK + "/priceProtection/helper?p=push");
        TestApp.idleUntil(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WorthHelperActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(opened[0].getBooleanExtra("NeedComeBackApp", false));
        assertEquals("push", opened[0].getStringExtra("p"));
        // The proxy is expected to finish itself after passing the link on.
        TestApp.idleUntil(proxy::isFinishing);

        // The link's w parameter is expected to arrive as the "_word" extra.
        handle(APP_LINK + "/search?w=空气炸锅");
        TestApp.idleUntil(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(SearchResultActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("空气炸锅", opened[0].getStringExtra("_word"));

        // A followed product's link: its page gets the product's own address, not the link.
        handle(APP_LINK + "/detail?to=collect&params=" + Uri.encode("{\"dp_id\":\"1-2\",\"url\":\"https://item.example/1\"}"));
        TestApp.idleUntil(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("https://item.example/1", opened[0].getStringExtra("url"));
    }

    @Test
    public void sharedTextOpensItsProductAndTheProxyCloses() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://item.example/1");
        // get(0) requires at least one match, and the first match must be the proxy.
        assertEquals(DangProxyActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY).get(0).activityInfo.name);
        Activity proxy = Robolectric.buildActivity(DangProxyActivity.class, share).setup().get();
        Intent[] opened = new Intent[1];
        TestApp.idleUntil(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("https://item.example/1", opened[0].getStringExtra("url"));
        TestApp.idleUntil(proxy::isFinishing);
    }

    @Test
    public void defaultPathOpensTheSearchItsLinkNames() {
        // The intent this route starts has no data, so the link is set on it before
        // GWDDefaultActivity is built.
        RouterManager.shared().startActivity(RuntimeEnvironment.getApplication(), "/default/path", null);
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        route.setData(Uri.parse(APP_LINK + "/search?w=空气炸锅"));
        Activity page = Robolectric.buildActivity(GWDDefaultActivity.class, route).setup().get();

        // The started activity is read right after setup(), with no wait.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("空气炸锅", opened.getStringExtra("_word"));
        assertTrue(page.isFinishing());

        // A copy of the route intent carries the followed-product link, so the earlier intent is
        // left unchanged.
        Robolectric.buildActivity(GWDDefaultActivity.class, new Intent(route).setData(Uri.parse(APP_LINK
                + "/detail?to=collect&params=" + Uri.encode("{\"dp_id\":\"1-2\",\"url\":\"https://item.example/1\"}")))).setup();
        assertEquals("https://item.example/1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }

    /** A browser hands the link on: the activity the manifest declares for it takes it. */
    private static Activity handle(String link) {
        // CATEGORY_BROWSABLE is added as a browser would add it. MATCH_DEFAULT_ONLY limits the
        // query to activities that also declare the DEFAULT category.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, PackageManager.MATCH_DEFAULT_ONLY);
        // Exactly one activity must handle the link.
        assertEquals(1, handlers.size());
        assertEquals(DangProxyActivity.class.getName(), handlers.get(0).activityInfo.name);
        return Robolectric.buildActivity(DangProxyActivity.class, view).setup().get();
    }
}
