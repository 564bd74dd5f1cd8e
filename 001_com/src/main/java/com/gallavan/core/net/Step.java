package com.gallavan.core.net;

/**
 * Host-selection names: KEY names the selector and the other constants are its values.
 */
public interface Step {
    /// 多域名选择
    String KEY = "base_url";
    /// 商品相关域名
    String APP = "app";
    /// 商品相关原始域名
    String OrgApp = "orgApp";
    /// 用户相关域名
    String User = "user";
    /// BJG 域名
    String BJG = "bjg";
    /// 视频
    String VAPP = "v_app";
    String U_GWD = "u_gallavan";
}
