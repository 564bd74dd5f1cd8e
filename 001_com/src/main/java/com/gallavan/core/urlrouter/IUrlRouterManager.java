package com.gallavan.core.urlrouter;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 路由跳转接口
 */
public interface IUrlRouterManager extends IProvider {
    /**
     * 初始化
     *
     * @param application 全局Application
     */
    default void init(Application application) {
    }


    /**
     * 打开Url跳转
     *
     * @param target 跳转页面所在的Activity
     * @param url    跳转链接
     * @param lister 跳转结果返回接口
     */
    void openUrl(Activity target, String url, String dpIdKey, String dpId, UrlCallback lister);

    /**
     * Takes the same arguments as openUrl. Because init has an empty default, implementers need
     * only the two open methods.
     */
    void openUrlForResult(Activity target, String url, String dpIdKey, String dpId, UrlCallback lister);

}
