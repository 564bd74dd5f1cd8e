package com.gallavan.camera.util;

/**
 * What a scanned code is searched as: a QR code's text, or any other code's number.
 */
public enum SearchType {
    QR_CODE,
    Other
}
