package com.gallavan.core;

/**
 * The third-party platforms the app signs in and shares with.
 */
public interface AuthConstants {

    enum AuthPlatform {
        QQ, WX, WEIBO
    }
}
