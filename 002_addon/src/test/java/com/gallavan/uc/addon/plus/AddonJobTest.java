package com.gallavan.uc.addon.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gallavan.uc.util.SharedPreUtility;
import com.uc.addon.sdk.remote.AbstractExtension;
import com.uc.addon.sdk.remote.AddonService;
import com.uc.addon.sdk.remote.Browser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The browser stand-in binds the add-on (SampleApplication, the parts its manifest declares) and drives it. */
@RunWith(RobolectricTestRunner.class)
public class AddonJobTest {
    private static final String PRODUCT = "http://m.jd.com/product/100012043978.html";
    private static final String NEWS = "https://news.example.com/today.html";

    private Application app;
    private Browser browser;

    @Before
    public void bind() throws Exception {
        app = RuntimeEnvironment.getApplication();
        browser = new Browser(app);
        AddonService.bind(browser);
    }

    @After
    public void unbind() {
        AddonService.unbind(browser);
    }

    private int currentTab() {
        return browser.tabs.getCurrentTab().id;
    }

    private AbstractExtension extension(Class<?> type) {
        for (AbstractExtension extension : browser.extensions) if (type.isInstance(extension)) return extension;
        throw new AssertionError("not declared: " + type);
    }

    @Test
    public void pageStartedOnShopProductShowsLowerPriceBannerOnceADay() {
        browser.tabs.create(NEWS, true);
        assertNull(browser.util.banner);

        browser.tabs.create(PRODUCT, true);
        assertEquals("购物党帮你找到更低价!", browser.util.banner.textLabels.get(654321));
        assertEquals("立即比价", browser.util.banner.buttons.get(123456));

        browser.util.banner = null;
        browser.tabs.create(PRODUCT, true);
        assertNull("once a day", browser.util.banner);

        SharedPreUtility.getSharedPre(app).setRemindDate("2000-01-01");
        browser.tabs.create(PRODUCT, true);
        assertNotNull("a new day", browser.util.banner);
    }

    @Test
    public void pageFinishedInjectsHelperScriptOnceComparingIsOn() {
        browser.tabs.create(PRODUCT, true);
        assertNull(browser.tabs.script(currentTab()));

        browser.util.clickBanner(123456);
        assertEquals(1, SharedPreUtility.getSharedPre(app).getAddonType());
        assertNull("no banner on the reload", browser.util.banner);
        assertTrue(browser.tabs.script(currentTab()).contains("getName"));

        browser.tabs.create(NEWS, true);
        assertNull(browser.tabs.script(currentTab()));
    }

    @Test
    public void menuExtensionsLoadTheScriptAndShowTheDialog() {
        extension(ExtensionLoadJavascript.class).onInvoke();
        assertEquals("getBrowser().tabs.getCurrentTab() return null", ShadowToast.getTextOfLatestToast());

        browser.tabs.create(NEWS, true);
        extension(ExtensionLoadJavascript.class).onInvoke();
        assertTrue(browser.tabs.script(currentTab()).contains("getName"));

        extension(ExtensionShowDialog.class).onInvoke();
        assertEquals("GallaVan比价助手", browser.util.dialog.getTitle());
        assertEquals("开启比价", browser.util.dialog.getPositiveText());
        browser.util.clickDialog(true);
        assertNull(browser.util.dialog);
        assertEquals("已开启比价功能", browser.util.toasts.get(0));
        assertEquals(1, SharedPreUtility.getSharedPre(app).getAddonType());

        extension(ExtensionShowDialog.class).onInvoke();
        assertEquals("禁用比价", browser.util.dialog.getPositiveText());
        browser.util.clickDialog(false);
        assertNull(browser.util.dialog);
        assertTrue(browser.tabs.getCurrentTab().url.startsWith("http://m.jd.com/product/"));
        assertNotNull("the sample product page gets the script", browser.tabs.script(currentTab()));
    }

    @Test
    public void dialogEnablesComparingWithoutCurrentTab() {
        extension(ExtensionShowDialog.class).onInvoke();
        browser.util.clickDialog(true);
        assertNull(browser.util.dialog);
        assertEquals("已开启比价功能", browser.util.toasts.get(0));
        assertEquals(1, SharedPreUtility.getSharedPre(app).getAddonType());
    }

    @Test
    public void javascriptHandlerAnswersGetName() {
        browser.tabs.create(NEWS, true);
        extension(ExtensionLoadJavascript.class).onInvoke();

        assertEquals("{\"name\":\"姜敏京\"}", browser.tabs.invoke(currentTab(), "getName", "{\"text\":\"page\"}"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("argsJson.text = page"));
        assertEquals("{}", browser.tabs.invoke(currentTab(), "getName", "[]"));
        assertNull(browser.tabs.invoke(currentTab(), "getPrice", "{}"));
    }
}
