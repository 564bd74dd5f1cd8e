package com.gallavan.app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallavan.core.push.PushHelper;
import com.gallavan.test.TestApp;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 32: after consent the app registers for pushes; a pushed message shows a notification, and
 * tapping it opens the link its payload names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Test
    public void aPushShowsANotificationWhoseTapOpensTheLinkItCarries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.agree();
        TestApp.idleUntil(() -> PushHelper.isRegistered(app));

        // the app's own links (gallavan://) are opened by the screen that handles them
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("gallavan");
        ComponentName linkScreen = new ComponentName(app, "com.gallavan.app.proxy.DangProxyActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(linkScreen);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(linkScreen, links);

        String link = "gallavan://app.gallavan.com/detail?dp_id=1001";
        PushAgent.deliver(app, "{\"display_type\":\"notification\",\"body\":{\"title\":\"降价提醒\","
                + "\"text\":\"关注的商品降价了\",\"ticker\":\"降价提醒\",\"custom\":{\"link\":\"" + link + "\"}}}");
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(MyCustomMessageService.class.getName(), push.getComponent().getClassName());
        Robolectric.buildService(MyCustomMessageService.class, push).create().startCommand(0, 1);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("降价提醒", shadowOf(notification).getContentTitle().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MyCustomNotificationClickActivity.class, tap).create();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
    }
}
