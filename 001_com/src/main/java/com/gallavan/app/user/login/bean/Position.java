/*
 * Login channels that choose request parameters and the user type.
 */
package com.gallavan.app.user.login.bean;

public enum Position {
    Wechat,
    QQ,
    Weibo,
    Phone,
    Email,
    OnKey
}
