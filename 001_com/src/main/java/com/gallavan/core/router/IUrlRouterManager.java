package com.gallavan.core.router;

import android.app.Activity;
import android.app.Application;

import com.gallavan.core.model.JumpTypeRegex;
import com.dalrarix.router.interfaces.IService;

/**
 * URL路由
 */
public interface IUrlRouterManager extends IService {
    /**
     * 通过 id打开商品
     * @param itemId 商品ID
     * @param type 商品类型
     * @param currentSiteId 当前会话中站点ID
     * @param user 用户名
     * @param listener 监听
     */
    void openById(Activity activity, String itemId, String type, String currentSiteId, String user, IUrlRouterListener listener);

    /**
     *  通过 url打开商品
     * @param url URL地址
     * @param seller 商家
     * @param rebateUrl 返利地址
     * @param title 标题
     * @param source 来源
     * @param openType 打开类型
     * @param listener 监听
     */
    void openUrl(Activity activity, String url, String seller, String rebateUrl, String title, String source, JumpTypeRegex.OpenType openType, IUrlRouterListener listener);

    /** 初始化 */
    default void init(Application application){}

}
