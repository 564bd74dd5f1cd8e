package com.gallavan.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dalvofen.developer.net.NetProvider;
import com.dalvofen.developer.vm.DeveloperHomeProvider;
import com.gallavan.app.R;
import com.gallavan.app.splash.SplashActivity;
import com.gallavan.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Shared test helpers: point the app at the server stand-in, and wait for answers that arrive on
 * background threads.
 */
public final class TestApp {

    private TestApp() {
    }

    /**
     * Starts the server stand-in on loopback and points the app at it through the program's own
     * developer network setting (kept in MMKV, which the Application has initialised).
     */
    public static StandInServer useServer() {
        StandInServer server = StandInServer.shared();
        new DeveloperHomeProvider().setOpenDeveloper(true);
        NetProvider net = new NetProvider();
        net.setOpenZL(true);
        net.setIpConfig(server.address());
        return server;
    }

    /**
     * Gives consent on the launcher's agreement dialog, as a user does on the first start: the app
     * stores it and starts its SDKs.
     */
    public static void agree() {
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.submit).performClick();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
