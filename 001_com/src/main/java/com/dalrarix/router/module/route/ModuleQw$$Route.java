/*
 * Registers QWService and stores a "qw" group in RouteCenter's map. The group's load() commits
 * "/qw/list/activity" to ShopAroundActivity. The outer load() commits nothing.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.qw.ShopAroundActivity;
import com.gallavan.app.qw.provider.QWService;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleQw$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(QWService.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    private void loadRouteForQwGroup(){
        // This path under the "qw" group is distinct from "/detail/ui/qw/new", which the "detail"
        // group maps to ShopAroundDetailActivity.
        GoRouter.getInstance()
                .build("/qw/list/activity")
                .commitActivity(ShopAroundActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("qw", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForQwGroup();
            }
        });
    }
}
