/* Stand-in: UC browser add-on SDK (host side), no registry serves it. Answers the calls that a script the add-on
 * injected makes back to the add-on (see Browser.Tabs.invoke). */
package com.uc.addon.sdk.remote;

import android.content.Context;

public abstract class AbstractJSExtension {
    Browser browser;

    public abstract String onInvoke(int tabId, String method, String argsJson);

    public Context getApplicationContext() {
        return browser.context;
    }
}
