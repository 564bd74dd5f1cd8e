/*
 * Registers OneKeyProvider as a service and adds a "login_onkey" group to RouteCenter's group map.
 * This group commits a fragment class rather than an activity: "/login_onkey/fragment" maps to
 * OneKeyLoginFragment through commitFragment, once the group's load() runs.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.login.OneKeyLoginFragment;
import com.gallavan.app.login.OneKeyProvider;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class LibOnekeyLogin$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(OneKeyProvider.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    /**
     * Runs only from the "login_onkey" group's load(). The path's first segment repeats that key
     * exactly, underscore included.
     */
    private void loadRouteForLogin_onkeyGroup(){
        GoRouter.getInstance()
                .build("/login_onkey/fragment")
                .commitFragment(OneKeyLoginFragment.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("login_onkey", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForLogin_onkeyGroup();
            }
        });
    }
}
