/*
 * Route paths for the browsing-history service and for its list screen.
 */
package com.gallavan.router.history;

public interface HistoryRouterPath {

    /**
     * 历史记录服务
     */
    String HISTORY_SERVICE = "/history/product/list/service";

    /**
     * 历史记录界面
     */
    String HISTORY_UI_PATH = "/history/product/list";
}
