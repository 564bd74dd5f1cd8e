/*
 * Registers BuyUrlRouterManager as a service under the path "/buy/sdk". No route group is added to
 * RouteCenter.
 */
package com.dalrarix.router.module.route;

import com.gallavan.module_buy.BuyUrlRouterManager;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.module.interfaces.IRouteModule;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleBuy$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(BuyUrlRouterManager.class, "/buy/sdk");
    }
}
