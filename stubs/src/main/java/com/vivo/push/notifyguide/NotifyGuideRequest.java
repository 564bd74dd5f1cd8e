/* Stand-in: vivo push SDK (com.vivo.push; not served by any registry; six SDK files of it sit in the
 * app tree and this is what they call). A request to show the notification-guide dialog. */
package com.vivo.push.notifyguide;

public class NotifyGuideRequest {
    final NotifyGuideRequestInfo info;

    public NotifyGuideRequest(NotifyGuideRequestInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
