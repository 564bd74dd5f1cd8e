/*
 * Registers UMengProvider with GoRouter under an explicit path and adds no route groups.
 */
package com.dalrarix.router.module.route;

import com.app.gallavan.umeng.UMengProvider;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.module.interfaces.IRouteModule;

/**
 * Route动态生成类，不要进行任何操作
 */
public class UmengChina$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(UMengProvider.class, "/umeng/provider/china");
    }
}
