/*
 * Route paths for the floating ball's helper screen and its background service.
 */
package com.gallavan.router.ball;

public interface IFloatBallPath {
    /**
     * 一键识别悬浮窗页面
     */
    String UserHelperActivity = "/app/floatBall/UserHelper/Activity";

    /**
     * 悬浮窗Service
     */
    String FloatBallService = "/app/floatBall/Service";
}
