/*
 * Defines the MVP contract for login. A Model does the work and reports through an
 * MVPResultListener, a Presenter exposes the same actions without listeners, and a View receives
 * the outcomes. The Operat group separately covers email suggestions while the user types.
 */
package com.gallavan.app.user.login.contract;

import com.gallavan.app.user.login.bean.Authorize;
import com.gallavan.app.user.login.bean.Position;
import com.gallavan.core.ui.mvp.MVPResultListener;
import com.gallavan.core.ui.mvp.MVPView;

import java.util.List;
import java.util.Map;

public interface ILoginContract {

    interface Model {
        /**
         * For Wechat the implementation sends wxCode under the code key; code is used for QQ and
         * Weibo.
         */
        void loginWithApps(Position loginbyOp, String appid, String code, String state, String wxCode, MVPResultListener listener);

        void loginWithPwd(String account, String password, MVPResultListener listener);

        void loginWithScan(Map<String, String> map, MVPResultListener listener);

        void authorize(Position loginByOp, String appid, MVPResultListener<Authorize> listener);

        void loginWithOneKeyToken(String token, MVPResultListener listener);
    }

    interface Presenter {

        /**
         * Unlike Model.loginWithPwd, this takes a Position; the Model works out phone or email
         * from the account text itself.
         */
        void loginWithPwd(Position ope, String email, String password);

        void loginWithScan(Map<String, String> map);

        void authorize(Position app, String appid);

        void loginWithOneKeyToken(String token);

        void loginWithApps(Position op, String appid, String code, String state, String wxCode);
    }

    interface OperatModel{
        void checkEmail(String email, boolean isFillTips, MVPResultListener<List<String>> listener);
    }

    interface OperatPresenter {
        void checkEmail(String email, boolean isFillTips);
    }

    interface OperatView extends MVPView {
        /**
         * Default no-op, so views that ignore suggestions need not implement it.
         */
        default void onCheckEmail(List<String> tips){}
    }

    interface View extends MVPView {
        void onSign(Position op, Exception exception);

        void onAuthorizeGetDone(Position app, Authorize authorize, Exception e);
    }
}
