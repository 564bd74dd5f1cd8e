/*
 * Service contract, looked up through the router, for starting, stopping and checking the floating
 * ball. It also checks and requests the overlay permission, and records whether the user turned
 * the ball on by hand. Every start, stop and check call takes the Context it acts on.
 */
package com.gallavan.router.ball;

import android.content.Context;

import com.dalrarix.router.interfaces.IService;

public interface IFloatBallProvider extends IService {

    /**
     * 开启悬浮球主控制开关
     */
    void startFloatBall(Context context);

    /**
     * 关闭悬浮球
     */
    void stopFloatBall(Context context);

    /**
     * 是否正在运行悬浮球
     */
    boolean FloatIsShowing(Context context);

    /**
     * 是否获取到悬浮窗权限
     */
    boolean checkPermission(Context context);

    /**
     * 检查悬浮窗权限，未获取时申请
     */
    boolean checkPermissionAndApply(Context context);

    void isStartBallServiceByManual();

    int getUserInitiativeFloatBallCheckViewState();

    void hideDemoDelay();

    /**
     * 保存用户手动是否点击开启过
     */
    void manualOpenFloatBall(boolean isFirst);
}
