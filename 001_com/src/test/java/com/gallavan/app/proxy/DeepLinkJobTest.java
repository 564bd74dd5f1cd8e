package com.gallavan.app.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gallavan.core.router.RouterManager;
import com.gallavan.app.web.model.DefaultModel;
import com.gallavan.app.web.ui.GWDDefaultActivity;
import com.gallavan.price.protection.ui.WorthHelperActivity;
import com.gallavan.test.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Job 29: an incoming link opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    @Before
    public void consentAndServer() {
        TestApp.useServer();
        TestApp.agree();
    }

    @Test
    public void linkToTheWorthHelperOpensItThroughTheProxy() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink(ProxyViewModel.class) + "/priceProtection/helper?p=push"));
        Activity proxy = Robolectric.buildActivity(DangProxyActivity.class, link).setup().get();

        Intent[] opened = new Intent[1];
        TestApp.idleUntil(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WorthHelperActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(opened[0].getBooleanExtra("NeedComeBackApp", false));
        assertEquals("push", opened[0].getStringExtra("p"));
        TestApp.idleUntil(proxy::isFinishing);
    }

    @Test
    public void defaultPathOpensTheWorthHelperItsLinkNames() throws Exception {
        RouterManager.shared().startActivity(RuntimeEnvironment.getApplication(), "/default/path", null);
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        route.setData(Uri.parse(appLink(DefaultModel.class) + "/priceProtection/helper"));
        Activity page = Robolectric.buildActivity(GWDDefaultActivity.class, route).setup().get();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WorthHelperActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** The app's own link prefix, as the class that parses links matches it (its scheme and host). */
    private static String appLink(Class<?> parser) throws Exception {
        Field regex = parser.getDeclaredField("regex");
        regex.setAccessible(true);
        Object instance = parser == ProxyViewModel.class ? new ProxyViewModel() : new DefaultModel();
        return ((String) regex.get(instance)).replaceFirst("^\\^\\((\\w+)\\|(\\w+)\\)", "$2").replace("\\.", ".");
    }
}
