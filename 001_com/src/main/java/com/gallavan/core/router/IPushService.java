package com.gallavan.core.router;

import android.content.Context;

import com.dalrarix.router.interfaces.IService;

/**
 * 推送路由
 */
public interface IPushService extends IService {


    /**
     * 注册设备进行推送
     */
    void registerDevicePush(Context context);

}
