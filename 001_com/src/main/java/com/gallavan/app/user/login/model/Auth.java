/*
 * Authorization options, each pairing a numeric type from 0 to 3 with an icon resource; name is
 * empty for every entry and has no getter.
 */
package com.gallavan.app.user.login.model;

import com.gallavan.app.user.R;

/**
 * 授权部分枚举
 */
public enum Auth{
    SMS(0, "", R.drawable.user_login_auth_phone),
    QQ(1, "", R.mipmap.login_qq),
    WX(2, "", R.mipmap.login_wechat),
    WEIBO(3, "", R.mipmap.login_weibo);

    Auth(int type, String name, int imageRes){
        this.type = type;
        this.name = name;
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getType() {
        return type;
    }

    private int type;
    private String name;
    private int imageRes;
}
