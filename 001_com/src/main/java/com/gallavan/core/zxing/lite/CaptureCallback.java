package com.gallavan.core.zxing.lite;

import com.google.zxing.Result;

/**
 * Receives each decoded code. Returning true means the callback handled the result; false lets
 * CaptureHelper hand the text back to the calling activity and close it.
 */
public interface CaptureCallback {
    boolean onScanResult(Result result);
}
