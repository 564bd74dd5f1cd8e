/* Stand-in: ZXingLite's camera manager (the scanning library the app vendored; no registry serves it). The camera
 * is a device this host lacks: it has no flash, and the torch state it is given is only kept. */
package com.gallavan.camera.zxing.lite.camera;

public class CameraManager {

    private boolean open;
    private boolean torch;

    public void openDriver() {
        open = true;
    }

    public void closeDriver() {
        open = false;
        torch = false;
    }

    public boolean hasFlash() {
        return false;
    }

    public void turnOnFlash() {
        torch = open;
    }

    public void turnOffFlash() {
        torch = false;
    }
}
