/*
 * Config module service that builds push notifications and holds a routing Card through a paired
 * setter and getter. It also clears the app clip state and returns task banner data as a string.
 */
package com.gallavan.router.config;

import android.content.Context;

import com.dalrarix.router.interfaces.IService;
import com.dalrarix.router.model.Card;

public interface IGWDConfigProvider extends IService {

    /**
     * 组装推送通知
     */
    void pushNotification(Context context, String title, String message);

    void setPostcard(Card postcard);

    Card getPostcard();

    void clearAppClip();

    String getTaskBannerData();
}
