package com.talriza.core.view;

/** The moving scan line over the scan area. */
public interface ScanBarCallBack {
}
