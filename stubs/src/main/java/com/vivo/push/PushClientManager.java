/* Stand-in: vivo push SDK (com.vivo.push; not served by any registry; six SDK files of it sit in the
 * app tree and this is what they call). Calls that show something to the user are throttled: a call is
 * allowed when none was made before (time 0) or the last was at least MIN_INTERVAL_MILLIS ago, in
 * elapsed-realtime milliseconds. */
package com.vivo.push;

import android.os.SystemClock;

public class PushClientManager {
    private static final long MIN_INTERVAL_MILLIS = 2000L;
    private static final PushClientManager INSTANCE = new PushClientManager();

    public static PushClientManager getInstance() {
        return INSTANCE;
    }

    public static boolean isCallIntervalAllowed(long lastTime) {
        return lastTime == 0L || SystemClock.elapsedRealtime() - lastTime >= MIN_INTERVAL_MILLIS;
    }
}
