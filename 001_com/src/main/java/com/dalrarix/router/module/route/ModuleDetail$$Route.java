/*
 * Registers the detail module's two services with GoRouter and adds a "detail" group loader. The
 * loader's one route, /detail/follow/add, is committed only when the router loads that group.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.detail.arouter.ProductDetailProvider;
import com.gallavan.app.detail.follow.ProductFollowActivity;
import com.gallavan.app.detail.router.DetailProviderIMPL;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleDetail$$Route implements IRouteModule {

    @Override
    public void load() {
        // Services are registered at once. Routes wait until their group is loaded.
        GoRouter.getInstance().addService(DetailProviderIMPL.class);
        GoRouter.getInstance().addService(ProductDetailProvider.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    private void loadRouteForDetailGroup(){
        GoRouter.getInstance()
                .build("/detail/follow/add")
                .commitActivity(ProductFollowActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        // The key matches the first segment of /detail/follow/add.
        routeGroups.put("detail", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForDetailGroup();
            }
        });
    }
}
