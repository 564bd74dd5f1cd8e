/* Stand-in: UC browser add-on SDK (host side), no registry serves it. The add-on's receiver of page events
 * (2100 page started, 2101 page finished), created by the browser from the add-on's manifest. */
package com.uc.addon.sdk.remote;

import android.content.Context;

public abstract class AbstractEventReceiver {
    Browser browser;

    public abstract void onEvent(int id, EventBase event);

    public Browser getBrowser() {
        return browser;
    }

    public Context getApplicationContext() {
        return browser.context;
    }
}
