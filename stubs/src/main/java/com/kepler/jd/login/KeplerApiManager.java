/* Stand-in: JD Kepler SDK (com.kepler.jd; not served by any registry). Initialisation has nothing to
 * set up here and reports success; pages open through KeplerWebViewService. */
package com.kepler.jd.login;

import android.app.Application;

import com.kepler.jd.Listener.AsyncInitListener;

public class KeplerApiManager {
    private static final KeplerWebViewService WEB_VIEW_SERVICE = new KeplerWebViewService();

    public static void asyncInitSdk(Application application, String appKey, String appSecret, String extra,
                                    AsyncInitListener listener) {
        listener.onSuccess();
    }

    public static KeplerWebViewService getWebViewService() {
        return WEB_VIEW_SERVICE;
    }
}
