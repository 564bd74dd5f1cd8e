/* Stand-in: Umeng push SDK (not served by any registry). Result of PushAgent.register. */
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
