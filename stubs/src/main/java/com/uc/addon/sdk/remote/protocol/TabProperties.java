/* Stand-in: UC browser add-on SDK (host side), no registry serves it. A tab as the browser reports it. */
package com.uc.addon.sdk.remote.protocol;

public class TabProperties {
    public int id;
    public boolean isActive;
    public String url;
}
