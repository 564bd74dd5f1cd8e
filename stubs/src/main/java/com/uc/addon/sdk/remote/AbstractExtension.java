/* Stand-in: UC browser add-on SDK (host side), no registry serves it. A menu extension of the add-on: the
 * browser creates it from the add-on's manifest and runs onInvoke when its menu entry is chosen. */
package com.uc.addon.sdk.remote;

import android.content.Context;

public abstract class AbstractExtension {
    Browser browser;

    public abstract void onInvoke();

    public Browser getBrowser() {
        return browser;
    }

    public Context getApplicationContext() {
        return browser.context;
    }
}
