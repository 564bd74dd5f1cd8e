package com.gallavan.app.floatball.utils.rom;

/**
 * The phone maker's system, which decides where the overlay and background-start permissions are
 * granted.
 */
public enum Rom {
    MIUI,
    ColorOS,
    FuntouchOS,
    Flyme,
    Other
}
