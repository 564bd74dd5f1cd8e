/*
 * Registers the brand module with GoRouter. Its detail service is added at once. A "brand" route
 * group is also added, and its one activity route is committed only when the router calls that
 * group's load.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.brand.provider.BrandDetailService;
import com.gallavan.app.brand.ui.BrandOnSaleActivity;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleBrand$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(BrandDetailService.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    private void loadRouteForBrandGroup(){
        GoRouter.getInstance()
                .build("/brand/home/ui")
                .commitActivity(BrandOnSaleActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        // put replaces any loader already stored under "brand" in the group map that RouteCenter
        // shares.
        routeGroups.put("brand", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForBrandGroup();
            }
        });
    }
}
