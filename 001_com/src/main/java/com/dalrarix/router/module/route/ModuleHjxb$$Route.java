/*
 * Puts an "hjxb" group into RouteCenter's group map and registers no service. The group's load()
 * commits "/hjxb/home" to HJXBHomeActivity. Until that runs, this module contributes no path.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.hjxb.HJXBHomeActivity;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleHjxb$$Route implements IRouteModule {

    @Override
    public void load() {
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    private void loadRouteForHjxbGroup(){
        GoRouter.getInstance()
                .build("/hjxb/home")
                .commitActivity(HJXBHomeActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        // Map.put replaces any earlier value stored under the same key. A collision with another
        // module's key would therefore drop one of the two groups.
        routeGroups.put("hjxb", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForHjxbGroup();
            }
        });
    }
}
