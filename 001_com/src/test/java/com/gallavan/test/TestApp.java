package com.gallavan.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.dalvofen.developer.net.NetProvider;
import com.dalvofen.developer.vm.DeveloperHomeProvider;
import com.gallavan.app.R;
import com.gallavan.app.splash.SplashActivity;
import com.gallavan.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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
     * stores it, starts its SDKs and opens home, whose intent is taken off the started screens and returned.
     */
    public static Intent agree() {
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        Screens.tap(agreement.findViewById(R.id.submit));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds; fails after a minute (CI machines are slower). */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60_000;
        Screens.lastUnseen = "";
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met within 60 s" + (Screens.lastUnseen.isEmpty() ? "" : "; found but not seen: " + Screens.lastUnseen));
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The text view showing text in one of the windows of the screen (its own, dialogs, popups) where a person sees it, or null. */
    public static TextView shownText(Activity screen, String text) {
        WindowManagerImpl windows = (WindowManagerImpl) screen.getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            TextView found = withText(window, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && Screens.seenText(view)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a view as a finger does (Screens.tap). */
    public static void tap(View view) {
        Screens.tap(view);
    }
}
