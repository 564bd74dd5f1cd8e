package com.gallavan.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.gallavan.app.proxy.DangProxyActivity;
import com.gallavan.core.push.PushHelper;
import com.gallavan.test.TestApp;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * After consent the app registers for pushes; a pushed message shows a notification, and
 * tapping it opens the page its payload links, through the app's own link handler.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Test
    public void aPushShowsANotificationWhoseTapOpensTheLinkItCarries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.agree();
        TestApp.idleUntil(() -> PushHelper.isRegistered(app));

        String target = "https://m.shop.example/act?id=77&src=push"; // its second parameter is kept too
        PushAgent.deliver(app, "{\"display_type\":\"notification\",\"body\":{\"title\":\"降价提醒\","
                + "\"text\":\"关注的商品降价了\",\"ticker\":\"降价提醒\",\"custom\":{\"link\":\"" + target + "\"}}}");
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(MyCustomMessageService.class.getName(), push.getComponent().getClassName());
        Robolectric.buildService(MyCustomMessageService.class, push).create().startCommand(0, 1);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("降价提醒", shadowOf(notification).getContentTitle().toString());

        // the tap hands the link to the app's own link (gallavan://), which the manifest's handler takes
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MyCustomNotificationClickActivity.class, tap).create();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(DangProxyActivity.class.getName(), handlers.get(0).activityInfo.name);

        // which opens the page the push links to
        Robolectric.buildActivity(DangProxyActivity.class, link).setup();
        Intent[] page = new Intent[1];
        TestApp.idleUntil(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(target, page[0].getStringExtra("_open_url"));
        TestApp.idleUntil(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
