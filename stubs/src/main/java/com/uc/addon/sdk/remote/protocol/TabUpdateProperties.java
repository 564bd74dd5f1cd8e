/* Stand-in: UC browser add-on SDK (host side), no registry serves it. What the add-on asks to change on a tab. */
package com.uc.addon.sdk.remote.protocol;

public class TabUpdateProperties {
    public boolean isActive;
    public String url;
}
