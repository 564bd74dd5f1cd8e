/*
 * Registers four service classes with the shared GoRouter instance, then adds four named route
 * groups, "app", "gwd", "copy" and "default", to the map returned by RouteCenter.getRouteGroups().
 * Each group entry is an anonymous IRouteModuleGroup whose load() calls one private method. Only
 * that call builds the group's paths and commits their activity classes; the outer load() commits
 * no path itself. Every path in a group starts with the group's key as its first segment.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.common.arouter.GWDConfigService;
import com.gallavan.app.config.MainService;
import com.gallavan.app.floatball.services.FloatBallProvider;
import com.gallavan.app.floatball.ui.UserHelpActivity;
import com.gallavan.app.guide.GuideActivity;
import com.gallavan.app.home.ui.CopyUrlHelpActivity;
import com.gallavan.app.home.ui.CopyUrlHomeActivity;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.mine.model.ScanCodeLogin;
import com.gallavan.app.mine.ui.FeedbackActivity;
import com.gallavan.app.mine.ui.password.ForgetPasswordActivity;
import com.gallavan.app.mine.ui.person.PersonInfoActivity;
import com.gallavan.app.overseas.OverseasHomeActivity;
import com.gallavan.app.web.ui.GWDDefaultActivity;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class App$$Route implements IRouteModule {

    @Override
    public void load() {
        // The services are registered as soon as this load() runs, before any group goes into the
        // map. The activity paths are committed only later, when the matching group's own load()
        // is called.
        GoRouter.getInstance().addService(MainService.class);
        GoRouter.getInstance().addService(GWDConfigService.class);
        GoRouter.getInstance().addService(ScanCodeLogin.class);
        GoRouter.getInstance().addService(FloatBallProvider.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    /**
     * Commits seven distinct /app/ paths, one activity class each. This method runs only from the
     * "app" group's load(), never from the outer load().
     */
    private void loadRouteForAppGroup(){
        GoRouter.getInstance()
                .build("/app/feedback")
                .commitActivity(FeedbackActivity.class);
        GoRouter.getInstance()
                .build("/app/floatBall/UserHelper/Activity")
                .commitActivity(UserHelpActivity.class);
        GoRouter.getInstance()
                .build("/app/forgetPwd/ui")
                .commitActivity(ForgetPasswordActivity.class);
        GoRouter.getInstance()
                .build("/app/guide/activity")
                .commitActivity(GuideActivity.class);
        GoRouter.getInstance()
                .build("/app/home")
                .commitActivity(HomeActivity.class);
        GoRouter.getInstance()
                .build("/app/infoSetting")
                .commitActivity(PersonInfoActivity.class);
        GoRouter.getInstance()
                .build("/app/over_seas/home")
                .commitActivity(OverseasHomeActivity.class);
    }

    /**
     * Holds a single path. Its first segment "gwd" matches the key this group is stored under in
     * loadRouteGroup.
     */
    private void loadRouteForGwdGroup(){
        GoRouter.getInstance()
                .build("/gwd/config/copyUrl")
                .commitActivity(CopyUrlHomeActivity.class);
    }

    private void loadRouteForCopyGroup(){
        GoRouter.getInstance()
                .build("/copy/url/helper")
                .commitActivity(CopyUrlHelpActivity.class);
    }

    private void loadRouteForDefaultGroup(){
        GoRouter.getInstance()
                .build("/default/path")
                .commitActivity(GWDDefaultActivity.class);
    }

    /**
     * Map.put keeps one value per key. If another module stored "app", "gwd", "copy" or "default"
     * earlier, the group put here takes its place, and a later put of the same key would replace
     * this one.
     */
    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("app", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForAppGroup();
            }
        });
        routeGroups.put("gwd", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForGwdGroup();
            }
        });
        routeGroups.put("copy", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForCopyGroup();
            }
        });
        routeGroups.put("default", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForDefaultGroup();
            }
        });
    }
}
