package com.gallavan.core.navigation;

import android.app.Activity;
import android.widget.Toast;

/**
 * The back press of a home tab page: the first press asks for a second one, and a second press
 * within two seconds closes the screen.
 */
public class NavHelper {
    private static final NavHelper INSTANCE = new NavHelper();
    private long lastBackTime;

    public static NavHelper getInstance() {
        return INSTANCE;
    }

    public void handleBack(Activity activity) {
        if (activity == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            Toast.makeText(activity, "再按一次返回键退出购物党", Toast.LENGTH_SHORT).show();
        } else {
            activity.finish();
        }
    }
}
