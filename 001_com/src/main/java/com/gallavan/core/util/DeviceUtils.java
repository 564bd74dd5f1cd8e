/*
 * Reports the screen size of the shared app context as "width*height" pixels, for example
 * "1080*1920", and uses that as the device description.
 */
package com.gallavan.core.util;

import android.content.Context;

import com.gallavan.core.AppManager;

public class DeviceUtils {
    public static String getScreen() {
        Context context = AppManager.shared().sharedContext();
        int w = LayoutUtils.screenWidth(context);
        int h = LayoutUtils.screenHeight(context);
        return w + "*" + h;
    }

    public static String getDeviceDescription() {
        return getScreen();
    }
}
