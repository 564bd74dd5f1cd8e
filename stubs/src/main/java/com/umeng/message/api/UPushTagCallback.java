/* Stand-in: Umeng push SDK (not served by any registry). Result of a tag change. */
package com.umeng.message.api;

public interface UPushTagCallback<T> {
    void onMessage(boolean isSuccess, T result);
}
