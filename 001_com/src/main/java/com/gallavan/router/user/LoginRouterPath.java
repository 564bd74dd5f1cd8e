/*
 * Route strings for the login services and screens; some sit under /users/user/login, others under
 * /app.
 */
package com.gallavan.router.user;

public interface LoginRouterPath {
    String LoginService = "/users/user/login/service";

    String LOGIN_UI_PATH = "/app/login";

    String ForgetPwdPath = "/app/forgetPwd/ui";

    String LoginActPath = "/users/user/login/ui";

    String LoginScanService = "/app/login/scan/service";

    String OneKeyLoginFragment = "/login_onkey/fragment";
}
