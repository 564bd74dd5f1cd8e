/*
 * Registers PushService with the shared GoRouter instance and adds no route group or path.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.push.PushService;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.module.interfaces.IRouteModule;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModulePush$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(PushService.class);
    }
}
