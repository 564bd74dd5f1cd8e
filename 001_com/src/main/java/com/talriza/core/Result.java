package com.talriza.core;

import com.google.zxing.BarcodeFormat;

/** A decoded code as the scanner reports it: its text, its format and whether the frame was turned to find it. */
public class Result {
    public String text;
    public BarcodeFormat format;
    public boolean rotate;
}
