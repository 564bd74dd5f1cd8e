package com.gallavan.app.user.login.callback;

import com.gallavan.app.user.login.bean.Authorize;
import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.contract.ILoginContract;

/**
 * Login results under the names the older login screens use; the presenter reports through
 * ILoginContract.View, whose calls land here.
 */
public interface LoginCallback extends ILoginContract.View {
    void onLoginResult(Position platform, Exception error);

    void onAuthorizeResult(Position platform, Authorize authorize, Exception error);

    @Override
    default void onSign(Position op, Exception exception) {
        onLoginResult(op, exception);
    }

    @Override
    default void onAuthorizeGetDone(Position app, Authorize authorize, Exception e) {
        onAuthorizeResult(app, authorize, e);
    }
}
