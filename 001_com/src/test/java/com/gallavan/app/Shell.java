package com.gallavan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /**
     * A route whose screen a later part builds: until that part is in the build the path opens a
     * bare activity, so a test can see what the program asked the route for.
     */
    static void standInForLaterScreen(String path) {
        if (GoRouter.getInstance().findRoute(path) == null) {
            GoRouter.getInstance().register(path, Activity.class);
        }
    }

    /** Launches the app and agrees to the agreement; returns the home screen the splash opened. */
    static Intent agreeAtLauncher() {
        declareRoutes();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts the activity's screen shows, one a line. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
