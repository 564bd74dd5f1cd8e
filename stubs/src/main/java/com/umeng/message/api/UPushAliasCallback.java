/* Stand-in: Umeng push SDK (not served by any registry). Result of an alias change. */
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
