/*
 * Route path for opening the camera module's screen.
 */
package com.gallavan.router.camera;

/**
 * 相机模块的路由跳转Path
 */
public interface CameraRouterPath {

    String IntoCameraUI = "/camera/ui";
}
