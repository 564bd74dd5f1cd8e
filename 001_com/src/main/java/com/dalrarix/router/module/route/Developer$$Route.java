/*
 * Registers DeveloperService with GoRouter, then stores a "developer" group in RouteCenter's group
 * map. The path "/developer/ui" for DeveloperActivity is committed only when that group's load()
 * runs. The service is available right after load(), while the path waits for the group.
 */
package com.dalrarix.router.module.route;

import com.dalvofen.developer.DeveloperActivity;
import com.dalvofen.developer.DeveloperService;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class Developer$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(DeveloperService.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    private void loadRouteForDeveloperGroup(){
        GoRouter.getInstance()
                .build("/developer/ui")
                .commitActivity(DeveloperActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        // Any later put under "developer", from this or another module, would replace this entry,
        // because Map.put keeps one value per key.
        routeGroups.put("developer", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForDeveloperGroup();
            }
        });
    }
}
