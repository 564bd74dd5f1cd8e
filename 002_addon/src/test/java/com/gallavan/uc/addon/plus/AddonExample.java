package com.gallavan.uc.addon.plus;

import android.app.Application;
import android.util.Log;

import com.uc.addon.sdk.remote.AbstractExtension;
import com.uc.addon.sdk.remote.AddonService;
import com.uc.addon.sdk.remote.Browser;
import com.uc.addon.sdk.remote.protocol.BannerBuilderRemote;
import com.uc.addon.sdk.remote.protocol.DialogBuilder;
import com.uc.addon.sdk.remote.protocol.TabProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's part, and no more: Robolectric starts SampleApplication; this binds the add-on, loads each URL
 * of -Durls (comma- or space-separated) in a tab, presses a banner's button if the add-on shows one, opens the
 * menu extensions (pressing the dialog's negative button, which opens a sample product), has the page's script
 * call getName, and prints what the add-on did. Not part of the test run (its name matches no test pattern):
 * mvn -B test -pl 002_addon -am -Dtest=AddonExample -Durls=... -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AddonExample {
    private Browser browser;
    private int browserToasts;
    private int androidToasts;
    private int logs;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName());
        browser = new Browser(app);
        AddonService.bind(browser);
        report("bind");
        for (String url : System.getProperty("urls", "").split("[,\\s]+")) {
            if (url.isEmpty()) continue;
            browser.tabs.create(url, true);
            report("open " + url);
            BannerBuilderRemote banner = browser.util.banner;
            if (banner != null && !banner.buttons.isEmpty()) {
                int button = banner.buttons.keySet().iterator().next();
                browser.util.clickBanner(button);
                report("press banner button \"" + banner.buttons.get(button) + "\"");
            }
        }
        for (AbstractExtension extension : browser.extensions) {
            extension.onInvoke();
            report("menu " + extension.getClass().getSimpleName());
            if (browser.util.dialog != null) {
                String negative = browser.util.dialog.getNegativeText();
                browser.util.clickDialog(false);
                report("press the dialog's \"" + negative + "\" button");
            }
        }
        TabProperties tab = browser.tabs.getCurrentTab();
        if (tab != null) {
            String answer = browser.tabs.invoke(tab.id, "getName", "{\"text\":\"" + tab.url + "\"}");
            report("page script calls getName");
            System.out.println("    answer: " + answer);
        }
        AddonService.unbind(browser);
        report("unbind");
    }

    /** Prints what the add-on made the browser show, and its toasts and log lines, since the last report. */
    private void report(String step) {
        System.out.println("> " + step);
        List<String> seen = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= Log.DEBUG && item.tag.startsWith("Addon")) seen.add("log " + item.tag + ": " + item.msg);
        }
        for (String line : seen.subList(Math.min(logs, seen.size()), seen.size())) System.out.println("    " + line);
        logs = seen.size();
        while (browserToasts < browser.util.toasts.size()) System.out.println("    browser toast: " + browser.util.toasts.get(browserToasts++));
        for (; androidToasts < ShadowToast.shownToastCount(); androidToasts++) {
            System.out.println("    add-on toast: " + ShadowToast.getTextOfLatestToast());
        }
        BannerBuilderRemote banner = browser.util.banner;
        if (banner != null) System.out.println("    banner: " + banner.textLabels.values() + " buttons " + banner.buttons.values());
        DialogBuilder dialog = browser.util.dialog;
        if (dialog != null) {
            System.out.println("    dialog: " + dialog.getTitle() + " | " + dialog.getMessage().replace('\n', ' ')
                    + " | [" + dialog.getPositiveText() + "] [" + dialog.getNegativeText() + "]");
        }
        TabProperties tab = browser.tabs.getCurrentTab();
        String script = tab == null ? null : browser.tabs.script(tab.id);
        if (tab != null) System.out.println("    tab " + tab.id + ": " + tab.url + (script == null ? "" : " (helper script injected, " + script.length() + " chars)"));
    }
}
