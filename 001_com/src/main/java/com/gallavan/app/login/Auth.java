/*
 * Login methods offered on the one-key login page. Each constant carries an integer type, which
 * the fragment posts on the event bus, and an icon resource id.
 */
package com.gallavan.app.login;

public enum Auth {
  
  SMS(0, "", R.mipmap.one_key_login_auth_phone),
  QQ(1, "", R.mipmap.one_key_login_qq),
  WX(2, "", R.mipmap.one_key_login_wechat),
  WEIBO(3, "", R.mipmap.one_key_login_weibo);

  private int type;
  private String name;
  private int imageRes;

  Auth(int type, String name, int imageRes) {
    this.type = type;
    this.name = name;
    this.imageRes = imageRes;
  }

  public int getType() {
    return type;
  }

  public int getImageRes() {
    return imageRes;
  }
}
