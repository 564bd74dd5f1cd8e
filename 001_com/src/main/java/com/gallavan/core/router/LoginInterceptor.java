/*
 * Router interceptor that gates navigation on login. init looks up the user service from the
 * router. process lets three login-related paths through without any check. Every other route
 * continues only when the user service reports a login, and is interrupted with a LoginUIException
 * when it does not.
 */
package com.gallavan.core.router;

import com.gallavan.core.exception.LoginUIException;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.callback.InterceptorCallback;
import com.dalrarix.router.interfaces.IInterceptor;
import com.dalrarix.router.model.Card;

public class LoginInterceptor implements IInterceptor {

    private IUserService iUserService;

    @Override
    public void init() {
        iUserService = GoRouter.getInstance().getService(IUserService.class);
    }

    @Override
    public void process(Card card, InterceptorCallback callback) {
        // Without this exemption, routing to the login or password pages while logged out would
        // itself be interrupted.
        if ("/users/user/login/ui".equals(card.getPath())
                || "/app/login".equals(card.getPath())
                || "/app/forgetPwd/ui".equals(card.getPath())) {
            //登录界面放行
            callback.onContinue(card);
        } else {
            if (iUserService != null){
                if (iUserService.hasLogin()){
                    callback.onContinue(card);
                }else {
                    callback.onInterrupt(card, new LoginUIException("需要进行登录"));
                }
            }else {
                // With no user service registered, the check is skipped and the route proceeds.
                callback.onContinue(card);
            }
        }
    }
}
