/*
 * Adds an "overseasShopping" group to RouteCenter's group map and registers no service. When the
 * group's load() runs, it commits "/overseasShopping/activity/home" to AmazonHomeActivity. Calling
 * this class's load() alone only stores the group object.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.amazon.ui.AmazonHomeActivity;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleAmazon$$Route implements IRouteModule {

    @Override
    public void load() {
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    private void loadRouteForOverseasShoppingGroup(){
        GoRouter.getInstance()
                .build("/overseasShopping/activity/home")
                .commitActivity(AmazonHomeActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        // The key matches the path's first segment character for character, capital S included.
        routeGroups.put("overseasShopping", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForOverseasShoppingGroup();
            }
        });
    }
}
