/* Stand-in: vivo push SDK (com.vivo.push; not served by any registry; six SDK files of it sit in the
 * app tree and this is what they call). The switches come from the vivo push service, which this host has
 * not, so every switch is off; no activity is filtered. */
package com.vivo.push.restructure;

import android.app.Activity;

public class PushRuntime {
    private static final PushRuntime INSTANCE = new PushRuntime();
    private final SwitchConfig switchConfig = new SwitchConfig();
    private final ActivityFilter activityFilter = new ActivityFilter();

    public static PushRuntime getInstance() {
        return INSTANCE;
    }

    public SwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    public ActivityFilter getActivityFilter() {
        return activityFilter;
    }

    public static class SwitchConfig {
        public boolean isEnabled(int flag) {
            return false;
        }
    }

    public static class ActivityFilter {
        public boolean isFiltered(Activity activity) {
            return false;
        }
    }
}
