/*
 * Checks the onboarding guide. After the launcher agreement, the guide route is started through
 * RouterManager and the captured intent builds GuideActivity, whose pager must have two pages
 * starting with GuideFirstFragment. Moving to page two and tapping its confirm button must start
 * HomeActivity and finish the guide.
 */
package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.gallavan.app.guide.GuideActivity;
import com.gallavan.app.guide.GuideFirstFragment;
import com.gallavan.app.guide.GuideSecondFragment;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.core.router.RouterManager;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The onboarding guide pages through its two pages and ends in home. */
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

    @Test
    public void guidePagesThroughItsFragmentsAndEndsInHome() {
        Shell.agreeAtLauncher();
        Application app = RuntimeEnvironment.getApplication();
        // In Robolectric the start is only recorded, so the intent is read back from the
        // application's shadow and used to build the activity.
        RouterManager.shared().startActivity(app, "/app/guide/activity", null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, opened).setup().get();

        androidx.viewpager.widget.ViewPager pager = guide.getViewBinding().viewPager;
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(guide.getSupportFragmentManager().getFragments().get(0) instanceof GuideFirstFragment);

        pager.setCurrentItem(1);
        // Idling the main looper lets the page change settle before the second fragment's binding
        // is used.
        ShadowLooper.idleMainLooper();
        GuideSecondFragment second = (GuideSecondFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        TestApp.tap(second.getViewBinding().sure);

        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
