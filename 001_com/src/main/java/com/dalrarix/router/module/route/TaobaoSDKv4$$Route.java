package com.dalrarix.router.module.route;

import com.gallavan.taobaosdkv4.TaoBaoService;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.module.interfaces.IRouteModule;

/**
 * Route动态生成类，不要进行任何操作
 */
public class TaobaoSDKv4$$Route implements IRouteModule {

    /**
     * This module registers only its Taobao SDK service (ITaoBaoSDK), and adds no route groups.
     */
    @Override
    public void load() {
        GoRouter.getInstance().addService(TaoBaoService.class);
    }
}
