/*
 * Stores a "bybt" group in RouteCenter's group map and registers no service. The group's load()
 * calls loadRouteForBybtGroup, which commits "/bybt/activity/home" to BybtHomeActivity. Nothing is
 * committed until that group load happens.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.bybt.ui.BybtHomeActivity;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleBybt$$Route implements IRouteModule {

    @Override
    public void load() {
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    /**
     * Reached only through the anonymous group below, never from load() directly.
     */
    private void loadRouteForBybtGroup(){
        GoRouter.getInstance()
                .build("/bybt/activity/home")
                .commitActivity(BybtHomeActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("bybt", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForBybtGroup();
            }
        });
    }
}
