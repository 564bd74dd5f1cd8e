package com.gallavan.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.common.arouter.GWDConfigService;
import com.gallavan.app.config.MainService;
import com.gallavan.app.guide.GuideActivity;
import com.gallavan.app.home.ui.CopyUrlHelpActivity;
import com.gallavan.app.home.ui.CopyUrlHomeActivity;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starting the shell in tests as the program starts it. */
final class Shell {

    /**
     * The shell's entries of the route table App$$Route. That table joins the build together with
     * the screens of later parts it also names (feedback, password, overseas, float ball); until
     * then a test declares the shell's entries as the table does, and once it is built it is used.
     */
    static void declareRoutes() {
        GoRouter router = GoRouter.getInstance();
        if (router.findRoute("/app/home") != null) {
            return;
        }
        router.register("/app/home", HomeActivity.class);
        router.register("/app/guide/activity", GuideActivity.class);
        router.register("/gwd/config/copyUrl", CopyUrlHomeActivity.class);
        router.register("/copy/url/helper", CopyUrlHelpActivity.class);
        router.addService(MainService.class);
        router.addService(GWDConfigService.class);
    }

    /** Launches the app and agrees to the agreement; returns the home screen the splash opened. */
    static Intent agreeAtLauncher() {
        declareRoutes();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
