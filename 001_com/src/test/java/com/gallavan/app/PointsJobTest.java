/*
 * Checks the points flow after a password login. The check-in screen, opened by route, raises the
 * balance from 140 to 180 with one tap. The point-detail pager then lists the check-in record on
 * its first page but not on its third. Pages are reached through the pager's adapter.
 */
package com.gallavan.app;

import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gallavan.app.user.databinding.UserActivityPointLayoutBinding;
import com.gallavan.app.user.task.ui.PointActivity;
import com.gallavan.app.user.task.ui.PointDetailActivity;
import com.gallavan.core.router.RouterManager;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * /task/daka/ui checks in (the streak's third day earns 40 points) and /task/integral/ui
 * lists the point records, all and those spent.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsJobTest {

    @Test
    public void checkInEarnsTheStreakDaysPointsAndTheRecordsAreListed() {
        Account.start();
        TestApp.idleUntil(Account.loginWithPassword("13800138000", "abc12345")::isFinishing);
        RouterManager.shared().startActivity(RuntimeEnvironment.getApplication(), "/task/daka/ui", null);
        PointActivity points = Account.next(PointActivity.class);
        UserActivityPointLayoutBinding screen = points.getViewBinding();
        // Before check-in the balance reads 140 and the button reads 立即签到. 140 plus the 40 points
        // earned gives the 180 awaited after the tap.
        TestApp.idleUntil(() -> "140".contentEquals(screen.userPointDetailLayout.pointCount.getText())
                && "立即签到".contentEquals(screen.userPointDateLayout.tvSign.getText()));

        TestApp.tap(screen.userPointDateLayout.tvSign);
        TestApp.idleUntil(() -> "180".contentEquals(screen.userPointDetailLayout.pointCount.getText())
                && "签到成功".contentEquals(screen.userPointDateLayout.tvSign.getText()));

        TestApp.tap(screen.userPointDetailLayout.pointDetail);
        PointDetailActivity detail = Account.next(PointDetailActivity.class);
        TestApp.idleUntil(() -> Account.text(page(detail, 0), "兑换返利红包") != null && Account.text(page(detail, 0), "每日签到") != null);
        // Index 2 holds the spent records. It is selected without animation, and the redemption
        // must show there while the check-in earning must not.
        detail.getViewBinding().viewPager.setCurrentItem(2, false);
        TestApp.idleUntil(() -> Account.text(page(detail, 2), "兑换返利红包") != null);
        assertNull(Account.text(page(detail, 2), "每日签到"));
        points.finish();
    }

    /**
     * requireView throws while the fragment at index has no view, so the callers call this only
     * inside a wait or after that page has shown.
     */
    private static View page(PointDetailActivity detail, int index) {
        return ((FragmentStatePagerAdapter) detail.getViewBinding().viewPager.getAdapter()).getItem(index).requireView();
    }
}
