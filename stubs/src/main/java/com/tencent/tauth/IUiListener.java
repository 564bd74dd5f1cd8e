/* Stand-in: QQ open SDK (not served by any registry). Receives the answer to a login or share. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
