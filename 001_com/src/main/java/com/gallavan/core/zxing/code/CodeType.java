package com.gallavan.core.zxing.code;

/**
 * The kind of a scanned code: a QR code, or a bar code (any other format).
 */
public enum CodeType {
    QR_CODE,
    BAR_CODE
}
