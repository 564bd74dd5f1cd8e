/* Stand-in: UC browser add-on SDK (host side), no registry serves it. Event 2101: a tab has loaded url. */
package com.uc.addon.sdk.remote;

public class EventPageFinished extends EventBase {
    public String url;

    public EventPageFinished(String url) {
        this.url = url;
    }
}
