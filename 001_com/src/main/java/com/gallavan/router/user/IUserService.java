/*
 * Router service contract for the current user: session state, message codes, account disposal,
 * profile info, Wx binding, sign-out, the auto-worth toggle and points. Most operations are
 * asynchronous and report through nested callback interfaces. In OnOperatCallBack and
 * OnConfigCallBack every method has an empty default, so implementers override only what they
 * handle. Code holds the result values for OnOperatCallBack, and OnConfigCallBack carries its own
 * negative error codes.
 */
package com.gallavan.router.user;

import android.content.Context;

import com.dalrarix.router.callback.GoCallback;
import com.dalrarix.router.interfaces.IService;

public interface IUserService extends IService {
    /**
     * Accepts any Object, so callers of sharedUser must cast the result back to their own type.
     */
    void saveUser(Object object);

    Object sharedUser();

    boolean hasLogin();

    void checkWxPublicBind(OnConfigCallBack onConfigCallBack);

    /**
     * 请求消息验证码
     *
     * @param phone                  手机号
     * @param mSelfOnMessageCallback 回调
     */
    void requestMsgCode(String phone, String from_tag, OnMessageCodeCallback mSelfOnMessageCallback);

    interface OnMessageCodeCallback {
        /**
         * callback
         */
        void onMessageCodeGetDone(String errCode, Exception exception);
    }

    String userHeadImg();

    String userName();

    /**
     * 注销账号
     * @param onOperatCallBack
     */
    void dispose(OnOperatCallBack onOperatCallBack);


    /**
     * 注销账号
     * @param userId
     * @param cptcha
     * @param onOperatCallBack
     */
    void dispose(String userId, String cptcha, OnOperatCallBack onOperatCallBack);

    /**
     * Has no abstract method, so it is not a functional interface and can't be written as a
     * lambda; implementers override dispose as needed.
     */
    interface OnOperatCallBack {
        /**
         * 注销成功以后 Code = 1
         *  Code = -1
         * @param code
         * @param err
         * @param e
         */
        default void dispose(int code, String err, Exception e) {

        }
    }

    /**
     * SUCCESS is 1 and OTHER is -1, the values described for OnOperatCallBack.dispose.
     */
    public interface Code {
        public static final int OTHER = -1;
        public static final int SUCCESS = 1;
    }

    // 用户信息

    /**
     * userId 用户信息
     *
     * @param userId
     * @param userInfoCallBack
     */
    void requestInfo(final String userId, UserInfoCallBack userInfoCallBack);


    public interface UserInfoCallBack {
        /**
         * userId
         *
         * @param code
         * @param userHeadIconImg
         */
        void onUserInfoGet(int code, String userHeadIconImg);
    }

    String userId();

    /**
     * Both methods have empty defaults, so an implementer overrides only the one its call reports
     * through. This also means the interface can't be a lambda.
     */
    interface OnConfigCallBack {
        /**
         * Error codes -1000 and -1001 stay distinct from the 1 and -1 in Code.
         */
        public static final int Other = -1000;

        public static final int NetErr = -1001;

        /**
         * 二维码
         *
         * @param errCode
         * @param exception
         */
        default void onWxQrCode(String errCode, Exception exception) {

        }

        /**
         * 是否绑定
         *
         * @param resultCode
         * @param message
         */
        default void onHasWxBind(int resultCode, String message) {

        }
    }

    void getWxQrCode(OnConfigCallBack o);

    // 进入到绑定微信的页面
    void intoBindWxQr(Context mContext, GoCallback CALLBACK);

    /**
     * 退出登录
     *
     * @param signOutCallBack
     */
    void signOut(SignOutCallBack signOutCallBack);

    public interface SignOutCallBack {
        void onSignOutFinished(boolean isFinish);
    }


    /**
     * 在线退出登录
     */
    void signOutOnLine(OnSignOutOnLineCallBack onSignOutOnLineCallBack);

    /**
     * The implementer chooses the result type E; signOutOnLine takes the raw type.
     */
    interface OnSignOutOnLineCallBack<E> {
        /**
         * 成功与失败都跳转
         *
         * @param bool
         */
        void onSignOut(E bool);
    }

    /**
     * 开启关闭自动采价
     */
    void toggleAutoWorth(boolean isAutoWorth, OnToggleModifyListener onToggleModifyListener);

    interface OnToggleModifyListener {
        void onToggle(Exception e);
    }

    /**
     * 请求用户设置
     */
    void requestUserSettingProfile();

    /**
     * 获取用户设置的值
     *
     * @return
     */
    int getUserSettingProfileValue();

    // 获取用户积分
    interface PersonPointCallback {
        /**
         * @param point
         * @param exception
         */
        void onPointGetDone(int point, int type, boolean isIncentive, Exception exception);
    }

    int getUserPoint();

    /**
     * Delivers points through PersonPointCallback, which also reports a type, an incentive flag
     * and any exception.
     */
    void updatePersonPointNew(PersonPointCallback personPointCallback);

    boolean hasUserPoints();

    String getUserBindPhone();
}
