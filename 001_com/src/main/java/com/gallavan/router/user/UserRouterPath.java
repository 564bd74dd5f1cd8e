/*
 * Route strings for user account screens and the user service, mixing /users and /app prefixes,
 * plus a phone-number parameter key.
 */
package com.gallavan.router.user;

public interface UserRouterPath {

    //添加用户服务属性信息

    String USER_SERVICE = "/users/user/service";

    String DisposeUI = "/users/dispose/ui";

    /**
     * 修改密码界面 UI
     */
    String UpdatePasswordUI = "/users/updatepassword";

    /**
     * 更新绑定手机号码界面UI
     */
    String UpdateBindPhoneUI = "/users/user/updateBindPhone";

    /**
     * 用户信息设置界面
     */
    String UserInfoSettingUI = "/app/infoSetting";

    /**
     * 绑定微信界面
     */
    String PersionBindWxQRUINew="/users/bind/wx/ui";

    /**
     * Phone-number key, starting with an underscore like FeedBackParam's keys.
     */
    interface Params {
        String PHONE_NUM = "_phone_num";
    }

}
