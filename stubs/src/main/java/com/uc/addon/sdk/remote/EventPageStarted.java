/* Stand-in: UC browser add-on SDK (host side), no registry serves it. Event 2100: a tab starts loading url. */
package com.uc.addon.sdk.remote;

public class EventPageStarted extends EventBase {
    public String url;

    public EventPageStarted(String url) {
        this.url = url;
    }
}
