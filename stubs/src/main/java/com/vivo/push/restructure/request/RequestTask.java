/* Stand-in: vivo push SDK (com.vivo.push; not served by any registry; six SDK files of it sit in the
 * app tree and this is what they call). A request, its callback and its time limit. */
package com.vivo.push.restructure.request;

public class RequestTask<T> {
    final Object request;
    final IPushRequestCallback<T> callback;
    final long timeoutMillis;

    public RequestTask(Object request, IPushRequestCallback<T> callback, long timeoutMillis) {
        this.request = request;
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
    }
}
