/*
 * Exercises the home shell against the server. The first test counts the pager's tabs, two fixed
 * ones plus one for each optional route the router finds, and switches tabs by tapping their
 * titles in the magic indicator. The second launches HomeActivity three times to reach the visit
 * on which the operation banner pops up. It finds the banner among the window manager's root
 * views, checks its image against the server's shell data and follows its tap to the web page.
 */
package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.concurrent.TimeUnit;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrarix.router.GoRouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.common.widget.HomeBannerLayout;
import com.gallavan.core.ConfigManager;
import com.gallavan.standin.StandInServer;
import com.google.gson.JsonObject;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.home.ui.HomeFragment;
import com.gallavan.app.mine.ui.AppCenterFragment;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowLooper;

/** /app/home with its bottom tabs, each tab showing its fragment, and the banner pop-up. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellJobTest {

    @Test
    public void homeShowsItsTabsAndTheFragmentOfTheSelectedTab() {
        TestApp.useServer();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Shell.agreeAtLauncher()).setup().get();
        HomeActivity.ViewPagerAdapter pages = (HomeActivity.ViewPagerAdapter) home.getViewBinding().container.getAdapter();
        // the favourites and price-protection tabs show once their parts' routes are built
        int laterTabs = (routed("/users/collection/fragment") ? 1 : 0) + (routed("/price/protection/fragment") ? 1 : 0);
        // For example, with both routes found the adapter must hold 4 pages; with neither, 2.
        assertEquals(2 + laterTabs, pages.getCount());
        assertTrue(pages.getItemFragment(0) instanceof HomeFragment);

        // After the tap, the current item must be the AppCenterFragment and it must be resumed,
        // not merely created.
        tapTab(home, "我的");
        GWDFragment shown = pages.getItemFragment(home.getViewBinding().container.getCurrentItem());
        assertTrue(shown instanceof AppCenterFragment);
        assertTrue(shown.isResumed());

        tapTab(home, "首页");
        assertEquals(0, home.getViewBinding().container.getCurrentItem());
        // Back on the first tab, the home fragment must be resumed again.
        assertTrue(pages.getItemFragment(0).isResumed());
    }

    @Test
    public void theBannerTheServerSendsPopsUpFromTheThirdVisitOn() {
        TestApp.useServer();
        Intent intent = Shell.agreeAtLauncher();
        ActivityController<HomeActivity> visit = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // the first visit fetches the operation data, the second counts as the app's first open
        TestApp.idleUntil(() -> !ConfigManager.shared().stringOfConfig(ConfigManager.Config.HomeOperationBannerActivity).isEmpty());
        // Two more launches after the first make three visits. Each idles three seconds and tears
        // down the old visit, and the loop ends with visit holding the third launch.
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            visit.pause().stop().destroy();
            visit = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        }
        // One more second of idling gives the third visit's pop-up time to be added to the window.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        HomeBannerLayout banner = null;
        // Every root view the shadow window manager holds is searched, and the first banner found
        // is kept.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(visit.get().getWindowManager())).getViews()) {
            banner = banner != null ? banner : findBanner(view);
        }
        // The expected image and link are the first big photo of the operation block in the shell
        // data the server serves.
        JsonObject sent = StandInServer.data("shell").getAsJsonObject().getAsJsonObject("operation")
                .getAsJsonArray("big_photos").get(0).getAsJsonObject();
        // The drawee controller's string form must contain the 2x photo URL.
        assertTrue(String.valueOf(((SimpleDraweeView) banner.imageView).getController()).contains(sent.get("photo_2x_url").getAsString()));

        // a tap hands its link to /buy/sdk, which opens it in the web page as no shop's rebate fits it
        TestApp.tap(banner.imageView);
        // Each poll stores the next started activity in the array until one targets
        // WebClientActivity. Its _open_url extra must then equal the banner's click_url.
        Intent[] web = new Intent[1];
        TestApp.idleUntil(() -> (web[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && String.valueOf(web[0].getComponent()).contains(WebClientActivity.class.getName()));
        assertEquals(sent.get("click_url").getAsString(), web[0].getStringExtra("_open_url"));
    }

    /**
     * Depth-first search that returns the first HomeBannerLayout in child order, or null.
     */
    private static HomeBannerLayout findBanner(View view) {
        if (view instanceof HomeBannerLayout) {
            return (HomeBannerLayout) view;
        }
        // The loop condition checks the type on each pass, so a view that is not a ViewGroup skips
        // the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HomeBannerLayout found = findBanner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * True when GoRouter has a route for the path, which decides whether that optional tab should
     * exist.
     */
    private static boolean routed(String path) {
        return GoRouter.getInstance().findRoute(path) != null;
    }

    /**
     * Finds the visible title text, climbs its parents to the enclosing CommonPagerTitleView, taps
     * that, and idles so the page switch runs.
     */
    private static void tapTab(HomeActivity home, String title) {
        View tab = find(home.getViewBinding().magicIndicator, title);
        while (tab != null && !(tab instanceof CommonPagerTitleView)) {
            tab = (View) tab.getParent();
        }
        TestApp.tap(tab);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for a TextView whose text equals the given text and which
     * Screens.seenText accepts; returns null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && Screens.seenText(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
