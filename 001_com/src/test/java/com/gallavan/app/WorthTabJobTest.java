package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.price.protection.ui.WorthFragment;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 13: home tab 2 is the price protection, which asks a signed-out user to log in first. */
@RunWith(RobolectricTestRunner.class)
public class WorthTabJobTest {

    @Test
    public void priceProtectionTabAsksToLogInBeforeItLists() {
        TestApp.useServer();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Shell.agreeAtLauncher()).setup().get();
        HomeActivity.ViewPagerAdapter pages = (HomeActivity.ViewPagerAdapter) home.getViewBinding().container.getAdapter();
        int worth = 0;
        while (!(pages.getItemFragment(worth) instanceof WorthFragment)) {
            worth++;
        }
        // The tab's page (tab 2 once the favourites tab of a later part is built).
        home.getViewBinding().container.setCurrentItem(worth);
        ShadowLooper.idleMainLooper();

        GWDFragment shown = pages.getItemFragment(home.getViewBinding().container.getCurrentItem());
        assertTrue(shown.isResumed());
        View page = shown.requireView();
        assertEquals(View.VISIBLE, page.findViewById(com.gallavan.price.protection.R.id.login_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(com.gallavan.price.protection.R.id.content_layout).getVisibility());
    }
}
