/* Stand-in: UC browser add-on SDK (host side), no registry serves it. A script for the browser to run in a tab's page. */
package com.uc.addon.sdk.remote.protocol;

public class JSParam {
    public String javascript;
}
