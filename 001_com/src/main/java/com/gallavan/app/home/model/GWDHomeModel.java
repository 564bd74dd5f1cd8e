package com.gallavan.app.home.model;

/**
 * @description: 一些通用配置
 */
public class GWDHomeModel {
    // demo 延迟隐藏
    public static final String MSG_DEMO_NEED_HIDE_DELAY = "msg_demo_need_hide_delay";

    // 关闭服务
    public static final String MSG_CLOSE_SERVICE = "msg_gwd_close_service";
}
