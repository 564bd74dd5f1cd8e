package com.gallavan.app;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.common.arouter.GWDConfigService;
import com.gallavan.app.config.MainService;
import com.gallavan.app.guide.GuideActivity;
import com.gallavan.app.home.ui.CopyUrlHelpActivity;
import com.gallavan.app.home.ui.CopyUrlHomeActivity;
import com.gallavan.app.home.ui.HomeActivity;

/**
 * The shell's entries of the route table App$$Route. That table joins the build together with the
 * screens of later parts it also names (feedback, password, overseas, float ball); until then a
 * test declares the shell's entries as the table does, and once the table is built it is used.
 */
final class AppRoutes {

    static void declare() {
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
}
