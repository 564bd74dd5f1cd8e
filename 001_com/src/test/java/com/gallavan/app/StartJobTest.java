/*
 * Covers the privacy consent asked for when the splash screen starts from the launcher. Agreeing
 * clears the flag that asks for consent, finishes the splash and starts home. Later launches then
 * open home without a new agreement dialog. Declining shows a second dialog: its agree goes back
 * to the agreement, and its decline finishes the splash with nothing started. The third test
 * checks that an error sent on a disposed stream while the agreement shows never reaches the
 * thread's uncaught-exception handler.
 */
package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.gallavan.app.common.util.AppMonitor;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.home.widget.GWDAgreeDialog;
import com.gallavan.app.home.widget.ReAskDialog;
import com.gallavan.app.splash.SplashActivity;
import com.gallavan.core.util.AppUtils;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/** The launcher asks for consent before anything starts, and opens home once it is given. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * The launcher intent makes the splash start as it does from the device's home screen.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void agreeingStoresConsentStartsTheSdksAndOpensHomeFromThenOn() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof GWDAgreeDialog && agreement.isShowing());
        // showPrivacyDialog is true before consent and false after agreeing, and that flag is how
        // consent persists across launches.
        assertTrue(AppUtils.showPrivacyDialog());

        TestApp.tap(agreement.findViewById(R.id.submit));

        assertFalse(AppUtils.showPrivacyDialog());
        assertTrue(splash.get().isFinishing());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // initSDKs ran: the app monitor counts the screens from now on
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        assertTrue(AppMonitor.get().isAppForeground());

        Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup();
        // The latest dialog is still the first agreement, so this second launch showed no dialog
        // and went straight to home.
        assertSame(agreement, ShadowDialog.getLatestDialog());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningAsksAgainWhoseAgreeReturnsToTheAgreementAndWhoseDeclineLeaves() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();

        TestApp.tap(agreement.findViewById(R.id.cancel_action));
        Dialog reAsk = ShadowDialog.getLatestDialog();
        assertTrue(reAsk instanceof ReAskDialog && reAsk.isShowing());
        // The agreement hides while the re-ask dialog shows; the re-ask agree reverses that.
        assertFalse(agreement.isShowing());

        TestApp.tap(reAsk.findViewById(R.id.submit));
        assertTrue(agreement.isShowing());
        assertFalse(reAsk.isShowing());

        TestApp.tap(agreement.findViewById(R.id.cancel_action));
        TestApp.tap(reAsk.findViewById(R.id.cancel_action));
        assertTrue(splash.get().isFinishing());
        assertTrue(AppUtils.showPrivacyDialog());
        // With no activity started and showPrivacyDialog still true, the next launch asks again.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void whileTheAgreementIsOpenAnErrorOfAStreamNoLongerWatchedIsDropped() {
        Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GWDAgreeDialog);

        List<Throwable> crashes = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = thread.getUncaughtExceptionHandler();
        // RxJava hands an error that nobody receives to the current thread's uncaught-exception
        // handler when no plugin handler takes it. The handler is swapped for one that records
        // errors and is restored in finally.
        thread.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // a request whose screen stopped watching it fails afterwards
            AtomicReference<ObservableEmitter<String>> request = new AtomicReference<>();
            // The emitter is kept and the subscription disposed at once, so the error below is
            // sent after nobody watches the stream.
            Observable.<String>create(request::set).subscribe(s -> { }, e -> { }).dispose();
            request.get().onError(new IOException("connection reset"));
        } finally {
            thread.setUncaughtExceptionHandler(before);
        }
        // No recorded errors means the error was dropped rather than raised as a crash.
        assertEquals(0, crashes.size());
    }
}
