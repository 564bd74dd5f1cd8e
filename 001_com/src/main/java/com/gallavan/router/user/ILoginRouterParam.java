/*
 * Login parameter keys, a request code, and integer codes for each login type.
 */
package com.gallavan.router.user;

/**
 * description: 登录的参数信息
 */
public interface ILoginRouterParam {

    /**
     * This request code stays clear of the login-type values 0 to 3.
     */
    int INTO_RESET_PASSWORD = 1001;

    String LoginEventCode = "loginEventCode";
    String LoginType = "login_type";
    String IS_HTTP_EXCEPTION_RELOGIN = "is_http_exception_relogin";

    /**
     * 登录类型方式
     */
    int Fast = 0x00;
    int Email = 0x03;
    int Phone = 0x02;
    int Psd = 0x01;
}
