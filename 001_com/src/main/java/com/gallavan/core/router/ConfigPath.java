/*
 * Holds router path strings; ConfigService is the config service route.
 */
package com.gallavan.core.router;

/**
 * 路由路径管理
 */
public interface ConfigPath {

    String ConfigService = "/core/config/service";
}
