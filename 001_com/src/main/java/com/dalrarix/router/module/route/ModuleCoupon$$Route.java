/*
 * Adds a "coupon" group loader to RouteCenter's shared group map. The coupon home activity route
 * is committed only when the router calls that loader.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.coupon.ui.TaoCouponActivity;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleCoupon$$Route implements IRouteModule {

    @Override
    public void load() {
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    /**
     * Runs only from the group loader below; load itself never calls it.
     */
    private void loadRouteForCouponGroup(){
        GoRouter.getInstance()
                .build("/coupon/home")
                .commitActivity(TaoCouponActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("coupon", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForCouponGroup();
            }
        });
    }
}
