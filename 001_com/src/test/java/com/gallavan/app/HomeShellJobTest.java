package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.home.ui.HomeFragment;
import com.gallavan.app.mine.ui.AppCenterFragment;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.test.TestApp;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 3: /app/home with its bottom tabs, each tab showing its fragment, and the banner pop-up. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellJobTest {

    @Test
    public void homeShowsItsTabsAndTheFragmentOfTheSelectedTab() {
        TestApp.useServer();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Shell.agreeAtLauncher()).setup().get();
        HomeActivity.ViewPagerAdapter pages = (HomeActivity.ViewPagerAdapter) home.getViewBinding().container.getAdapter();
        // the favourites and price-protection tabs show once their parts' routes are built
        int laterTabs = (routed("/users/collection/fragment") ? 1 : 0) + (routed("/price/protection/fragment") ? 1 : 0);
        assertEquals(2 + laterTabs, pages.getCount());
        assertTrue(pages.getItemFragment(0) instanceof HomeFragment);

        tapTab(home, "我的");
        GWDFragment shown = pages.getItemFragment(home.getViewBinding().container.getCurrentItem());
        assertTrue(shown instanceof AppCenterFragment);
        assertTrue(shown.isResumed());

        tapTab(home, "首页");
        assertEquals(0, home.getViewBinding().container.getCurrentItem());
        assertTrue(pages.getItemFragment(0).isResumed());
    }

    private static boolean routed(String path) {
        return GoRouter.getInstance().findRoute(path) != null;
    }

    private static void tapTab(HomeActivity home, String title) {
        View tab = find(home.getViewBinding().magicIndicator, title);
        while (!(tab instanceof CommonPagerTitleView)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
