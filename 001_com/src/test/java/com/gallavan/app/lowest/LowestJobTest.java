package com.gallavan.app.lowest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalrarix.router.GoRouter;
import com.dalvofen.developer.net.NetProvider;
import com.dalvofen.developer.vm.DeveloperHomeProvider;
import com.gallavan.core.router.RouterManager;
import com.gallavan.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LowestJobTest {
    @Test
    public void explore() throws Exception {
        StandInServer server = StandInServer.shared();
        new DeveloperHomeProvider().setOpenDeveloper(true);
        NetProvider net = new NetProvider();
        net.setOpenZL(true);
        net.setIpConfig(server.address());
        RouterManager.shared().startActivity(RuntimeEnvironment.getApplication(), GoRouter.getInstance().build("/lowest/ui"), null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("NEXT " + next);
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        for (int i = 0; i < 30; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        System.out.println("LOG " + server.log());
    }
}
