package com.talriza.core.view;

/** The marker shown where a code was found. */
public interface ScanLocViewCallBack {
}
