package com.talriza.core.view;

/** The torch switch shown over the scan area. */
public interface ScanLightViewCallBack {
}
