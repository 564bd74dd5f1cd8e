/* Stand-in: ZXingLite's capture callback (the scanning library the app vendored under this package; its other
 * classes are not in the tree and no registry serves them). */
package com.gallavan.camera.zxing.lite;

import com.google.zxing.Result;

public interface CaptureListener {
    /** A decoded code; true when the listener has handled it. */
    boolean onScanResult(Result result);
}
