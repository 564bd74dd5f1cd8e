package com.gallavan.router.config;

/**
 * 配置模块的路由路径
 */
public interface IGWDConfigRouterPath {
    /**
     * 配置服务
     */
    String GWDConfigServicePath = "/gwd/config/service";

    /**
     * 链接识别弹框
     */
    String CopyUrlUIPath = "/gwd/config/copyUrl";
}
