/*
 * Registers WorthService and stores a "price" group in RouteCenter's map. Loading that group
 * commits three paths under "/price/protection/": one fragment, WorthFragment, through
 * commitFragment, and two activities, WorthHelperActivity and AddWorthResultActivity, through
 * commitActivity. None of the three exists until the group's load() runs.
 */
package com.dalrarix.router.module.route;

import com.gallavan.price.protection.services.WorthService;
import com.gallavan.price.protection.ui.AddWorthResultActivity;
import com.gallavan.price.protection.ui.WorthFragment;
import com.gallavan.price.protection.ui.WorthHelperActivity;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModulePriceProtection$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(WorthService.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    private void loadRouteForPriceGroup(){
        // The group key is only "price". The following "protection" segment is part of each path,
        // not of the key.
        GoRouter.getInstance()
                .build("/price/protection/fragment")
                .commitFragment(WorthFragment.class);
        GoRouter.getInstance()
                .build("/price/protection/helper")
                .commitActivity(WorthHelperActivity.class);
        GoRouter.getInstance()
                .build("/price/protection/result")
                .commitActivity(AddWorthResultActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("price", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForPriceGroup();
            }
        });
    }
}
