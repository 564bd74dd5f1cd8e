package com.gallavan.app.bybt;

import android.app.Activity;

import com.gallavan.app.deal.Screens;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelsJobTest {
    @Test
    public void explore() throws Exception {
        StandInServer server = TestApp.useServer();
        TestApp.agree();
        for (String path : new String[]{"/bybt/activity/home", "/overseasShopping/activity/home", "/hjxb/home", "/app/over_seas/home"}) {
            System.out.println("=== " + path);
            try {
                Activity a = Screens.openRoute(path);
                for (int i = 0; i < 20; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(100); }
                System.out.println("LOG " + server.log());
                dump(a.getWindow().getDecorView(), "");
            } catch (Throwable t) { t.printStackTrace(System.out); }
        }
    }
    static void dump(android.view.View v, String ind) {
        if (v.getVisibility() != 0) return;
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println("V " + ind + v.getClass().getSimpleName() + (v.getId() > 0 ? "#" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(v.getId()) : "") + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
