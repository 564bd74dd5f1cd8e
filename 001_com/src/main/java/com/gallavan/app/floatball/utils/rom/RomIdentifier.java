/*
 * Maps the device maker's name to one of the Rom values.
 */
package com.gallavan.app.floatball.utils.rom;

import android.os.Build;

import java.util.Locale;

/**
 * Tells the system the phone runs from its maker.
 */
public class RomIdentifier {

    public static Rom getRom() {
        // Lower-casing with Locale.ROOT makes "Xiaomi" and "XIAOMI" both match "xiaomi" whatever
        // the device's locale. A null maker becomes "" and ends in Other, as does any maker not
        // listed.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        switch (maker) {
            case "xiaomi":
            case "redmi":
                return Rom.MIUI;
            case "oppo":
            case "realme":
            case "oneplus":
                return Rom.ColorOS;
            case "vivo":
                return Rom.FuntouchOS;
            case "meizu":
                return Rom.Flyme;
            default:
                return Rom.Other;
        }
    }
}
