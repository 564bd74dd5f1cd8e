package com.talriza.core;

/** Scanner settings shared by the camera view and the analyzers. */
public class Config {
    /** Whether the opened camera can zoom by itself; set by the camera view when it is made. */
    public static boolean isSupportAutoZoom;

    /** Whether the grayscale module is present, so the analyzers can run a second, grayscale pass. */
    public static boolean hasDepencidesScale() {
        try {
            Class.forName("com.talriza.module_grayscale.GrayScaleDispatch");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
