package com.dalvofen.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrarix.router.GoRouter;
import com.gallavan.core.router.developer.IDeveloperService;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The developer screen, opened through its route, shows the app's network setting and its logs. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperJobTest {

    @Test
    public void developerScreenShowsTheNetworkSettingAndTheAppsLogs() {
        // This address is the value the network page's IP field is later expected to show.
        String address = TestApp.useServer().address();
        IDeveloperService service = GoRouter.getInstance().getService(IDeveloperService.class);
        service.addLog(2, "WorthProvider", "WorthOrderList answered 2 purchases");

        GoRouter.getInstance().build("/developer/ui").go();
        // The route only starts an intent, so the test takes it from the application's queue of
        // started activities and builds the activity itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DeveloperActivity screen = Robolectric.buildActivity(DeveloperActivity.class, intent).setup().get();
        ViewPager2 pages = screen.findViewById(R.id.view_pager2);
        assertEquals(4, pages.getAdapter().getItemCount());

        // No smooth scroll; idling then runs the posted work that creates the page before its
        // views are looked up.
        pages.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertTrue(((CompoundButton) screen.findViewById(R.id.switch_zl)).isChecked());
        assertEquals(address, ((TextView) screen.findViewById(R.id.ed_text_ip_config)).getText().toString());

        pages.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        RecyclerView logs = screen.findViewById(R.id.recycler_view);
        // Log rows appear only after the list is laid out, so the test waits until at least one
        // child exists.
        TestApp.idleUntil(() -> logs.getChildCount() > 0);
        TextView first = logs.getChildAt(0).findViewById(R.id.tv_title);
        // A row shows the level, a space, the tag, a colon and the message.
        assertEquals("2 WorthProvider:WorthOrderList answered 2 purchases", first.getText().toString());
    }
}
