/* Stand-in: vivo push SDK (com.vivo.push; not served by any registry; six SDK files of it sit in the
 * app tree and this is what they call). Requests go to the vivo push service, which this host has not:
 * each request's callback gets error SERVICE_UNAVAILABLE. */
package com.vivo.push.restructure.request;

import com.vivo.push.util.LogUtil;

public class RequestDispatcher {
    public static final int SERVICE_UNAVAILABLE = -1;
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public void submit(RequestTask<?> task) {
        LogUtil.log("RequestDispatcher", "no vivo push service for " + task.request);
        if (task.callback != null) {
            task.callback.onError(SERVICE_UNAVAILABLE);
        }
    }
}
