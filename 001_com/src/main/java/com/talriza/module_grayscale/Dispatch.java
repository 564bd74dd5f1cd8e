package com.talriza.module_grayscale;

/** A pass over a frame's luminance that changes it in place before it is decoded again. */
public interface Dispatch {
    void dispatch(byte[] data, int width, int height);
}
