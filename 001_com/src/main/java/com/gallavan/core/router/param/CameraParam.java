package com.gallavan.core.router.param;

/**
 * The start mode of the camera screen: 0 opens the scanner, 1 the camera.
 */
public class CameraParam extends Param {

    private int mode;

    public int getMode() {
        return mode;
    }
}
