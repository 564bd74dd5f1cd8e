/* Stand-in: vivo push SDK (com.vivo.push; not served by any registry; six SDK files of it sit in the
 * app tree and this is what they call). What a notification-guide dialog request carries: an optional delay,
 * the client info and the screen orientation. */
package com.vivo.push.notifyguide;

public class NotifyGuideRequestInfo {
    final long delayMillis;
    final String clientInfo;
    final boolean portrait;

    public NotifyGuideRequestInfo(String clientInfo, boolean portrait) {
        this(0L, clientInfo, portrait);
    }

    public NotifyGuideRequestInfo(long delayMillis, String clientInfo, boolean portrait) {
        this.delayMillis = delayMillis;
        this.clientInfo = clientInfo;
        this.portrait = portrait;
    }

    @Override
    public String toString() {
        return "notify guide (delay " + delayMillis + " ms, " + clientInfo + (portrait ? ", portrait)" : ", landscape)");
    }
}
