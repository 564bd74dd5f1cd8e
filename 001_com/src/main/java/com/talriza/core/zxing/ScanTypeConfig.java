package com.talriza.core.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.List;

/** Which codes a scanner view looks for. */
public enum ScanTypeConfig {
    ALL(BarcodeFormat.values());

    public final List<BarcodeFormat> formats;

    ScanTypeConfig(BarcodeFormat... formats) {
        this.formats = Arrays.asList(formats);
    }
}
