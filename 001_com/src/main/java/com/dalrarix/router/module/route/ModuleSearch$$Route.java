/*
 * Registers SearchServiceNew and stores a "search" group in RouteCenter's map. Loading that group
 * commits "/search/home" to SearchHomeActivity and "/search/product/list" to SearchResultActivity.
 * The outer load() commits neither path.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.search.arouter.SearchServiceNew;
import com.gallavan.app.search.ui.SearchHomeActivity;
import com.gallavan.app.search.ui.SearchResultActivity;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleSearch$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(SearchServiceNew.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    private void loadRouteForSearchGroup(){
        // Both search paths live in this group. "/detail/ui/search/new" and
        // "/detail/ui/search/hot/bj" belong to the "detail" group and load separately.
        GoRouter.getInstance()
                .build("/search/home")
                .commitActivity(SearchHomeActivity.class);
        GoRouter.getInstance()
                .build("/search/product/list")
                .commitActivity(SearchResultActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("search", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForSearchGroup();
            }
        });
    }
}
