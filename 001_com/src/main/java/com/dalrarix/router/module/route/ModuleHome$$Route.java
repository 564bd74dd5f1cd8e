/*
 * Registers HomeProviderIMPL and ZDMProviderIMPL as services and stores a "home" group in
 * RouteCenter's map. The group commits "/home/fragment" through commitFragment, so its target is
 * HomeFragment rather than an activity. The "app" group separately maps "/app/home" to
 * HomeActivity.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.home.impl.HomeProviderIMPL;
import com.gallavan.app.home.impl.ZDMProviderIMPL;
import com.gallavan.app.home.ui.HomeFragment;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleHome$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(HomeProviderIMPL.class);
        GoRouter.getInstance().addService(ZDMProviderIMPL.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    private void loadRouteForHomeGroup(){
        // Reached only when the "home" group is loaded; the outer load() never calls it.
        GoRouter.getInstance()
                .build("/home/fragment")
                .commitFragment(HomeFragment.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("home", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForHomeGroup();
            }
        });
    }
}
