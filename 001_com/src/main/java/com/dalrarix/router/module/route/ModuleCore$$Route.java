/*
 * Registers ParamManager as a service, adds LoginInterceptor to GoRouter's interceptors, and
 * stores a "web" group whose load() commits "/web/webclient" to WebClientActivity. The service and
 * the interceptor are registered as soon as load() runs. The path is committed only when the "web"
 * group is loaded.
 */
package com.dalrarix.router.module.route;

import com.gallavan.core.router.LoginInterceptor;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.core.util.ParamManager;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleCore$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(ParamManager.class);
        // LoginInterceptor is handed over as a class, together with the integer 8.
        GoRouter.getInstance().addInterceptor(8, LoginInterceptor.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    private void loadRouteForWebGroup(){
        GoRouter.getInstance()
                .build("/web/webclient")
                .commitActivity(WebClientActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("web", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForWebGroup();
            }
        });
    }
}
