/*
 * Registers HistoryProductService and stores a "history" group whose load() commits
 * "/history/product/list" to ListActivity. The service is available once load() returns. The list
 * path exists only after the group object in RouteCenter's map has its own load() called.
 */
package com.dalrarix.router.module.route;

import com.gallavan.history.services.HistoryProductService;
import com.gallavan.history.ui.ListActivity;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleHistory$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(HistoryProductService.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    private void loadRouteForHistoryGroup(){
        // ListActivity is the class imported from the history ui package, so this path points at
        // that class.
        GoRouter.getInstance()
                .build("/history/product/list")
                .commitActivity(ListActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("history", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForHistoryGroup();
            }
        });
    }
}
