/*
 * Carries out the login flows: it validates or assembles request parameters, hands them to
 * SignProvider or AuthorizeProvider, and sends every sign result through one shared callback that
 * turns it into a saved User. Providers are created on first use and then reused. The user and
 * task services are looked up once and null-checked before each use. After a successful non-scan
 * login, the callback puts the session cookie on the user, saves it, requests a points sync,
 * updates the push alias, reports success and then notifies the task center.
 */
package com.gallavan.app.user.login.model;

import android.text.TextUtils;
import android.util.Log;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.gallavan.app.enty.Task;
import com.gallavan.app.user.login.bean.Authorize;
import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.contract.ILoginContract;
import com.gallavan.app.user.login.provider.AuthorizeProvider;
import com.gallavan.app.user.login.provider.SignProvider;
import com.gallavan.core.AppManager;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.User;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.push.PushHelper;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.ui.mvp.MVPResultListener;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;

public class SignModel implements ILoginContract.Model {

    private static final String TAG = "SignModel";

    private SignProvider signProvider;
    private AuthorizeProvider authorizeProvider;

    private IUserService iUserService;
    private ITaskService iTaskService;


    public SignModel() {
        // A null service only skips the steps that use it; the login itself still completes.
        iUserService = GoRouter.getInstance().getService(IUserService.class);
        iTaskService = GoRouter.getInstance().getService(ITaskService.class);
    }

    @Override
    public void loginWithApps(Position position, String appid, String code, String state, String wxCode, MVPResultListener listener) {
        if (signProvider == null) {
            signProvider = new SignProvider();
        }
        Map<String, String> map = new HashMap<>();
        // tag=login goes into every request, and positions other than QQ, Weibo and Wechat send
        // only this entry.
        map.put("tag", "login");
        switch (position){
            // QQ sends code and state with utype 1, Weibo adds appid and uses 3, and Wechat sends
            // wxCode under the code key with 2; these match the values the callback derives from
            // the returned Position.
            case QQ:
                map.put("code", code);
                map.put("state", state);
                map.put("utype", String.valueOf(1));
                break;
            case Weibo:
                map.put("code", code);
                map.put("appid", appid);
                map.put("state", state);
                map.put("utype", String.valueOf(3));
                break;
            case Wechat:
                map.put("code", wxCode);
                map.put("state", state);
                map.put("utype", String.valueOf(2));
                break;
            default:
        }


        signProvider.sign(position, map, new WeakSignCallBack(listener));
    }

    @Override
    public void loginWithPwd(String account, String password, MVPResultListener listener) {
        // Both checks fail fast with a ToastException carrying the prompt shown to the user,
        // before any provider is created or request sent.
        if (TextUtils.isEmpty(account)) {
            listener.onFaile(new ToastException("请输入用户名/手机号/邮箱"));
            return;
        }

        if(TextUtils.isEmpty(password)){
            listener.onFaile(new ToastException("请输入密码"));
            return;
        }

        if (signProvider == null) {
            signProvider = new SignProvider();
        }

        // An account counts as email only if it has an @ followed by a name and at least one
        // dot-separated part; anything else, including an @ with no dot after it, is sent as
        // Phone.
        Pattern pattern = Pattern.compile("@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+");
        Matcher matcher = pattern.matcher(account);
        Position loginByOp = Position.Phone;
        if(matcher.find()){
            loginByOp = Position.Email;
        }
        signProvider.signByAccountPwd(loginByOp, account, password, new WeakSignCallBack(listener));
    }

    /** SMS-code login of the older login screens; the result takes the same post-login steps. */
    public void loginWithSmsCode(String phone, String code, MVPResultListener listener) {
        if (signProvider == null) {
            signProvider = new SignProvider();
        }
        signProvider.signBySMS(phone, code, new WeakSignCallBack(listener));
    }

    @Override
    public void loginWithScan(Map<String, String> map, MVPResultListener listener) {
        if (signProvider == null) {
            signProvider = new SignProvider();
        }
        // Writes ensure=1 into the caller's own map before sending, so the caller sees the added
        // entry as well.
        map.put("ensure", String.valueOf(1));
        signProvider.signByScanQrCode(map, new WeakSignCallBack(listener));
    }

    @Override
    public void authorize(Position app, String appid, MVPResultListener<Authorize> listener) {
        // A null app becomes Phone, which falls to the default branch below and fails at once with
        // a DataException.
        if(app == null){
            app = Position.Phone;
        }

        if(authorizeProvider == null){
            authorizeProvider = new AuthorizeProvider();
        }

        // Only QQ, Wechat and Weibo request authorization, passing type 1, 2 or 3 and null as the
        // third argument.
        switch (app){
            case QQ:
                authorizeProvider.authorize(String.valueOf(1), appid, null, new WeakAuthorizeCallBack(this, app, listener));
                break;
            case Wechat:
                authorizeProvider.authorize(String.valueOf(2), appid, null, new WeakAuthorizeCallBack(this, app, listener));
                break;
            case Weibo:
                authorizeProvider.authorize(String.valueOf(3), appid, null, new WeakAuthorizeCallBack(this, app, listener));
                break;
            default:
                listener.onFaile(new DataException());

        }
    }

    @Override
    public void loginWithOneKeyToken(String token, MVPResultListener listener) {
        if (signProvider == null) {
            signProvider = new SignProvider();
        }

        signProvider.signByOneKey(token, new WeakSignCallBack(listener));
    }

    /**
     * Shared completion for every sign request; it holds the listener directly and does all
     * post-login work on success.
     */
    private class WeakSignCallBack implements SignProvider.CallBack {

        private MVPResultListener listener;

        public WeakSignCallBack(MVPResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSignGetDone(SignProvider.Result result, Position ope, Exception exception) {
            // A provider error is passed on unchanged, and no post-login step runs.
            if(exception != null){
                listener.onFaile(exception);
                return;
            }

            // The user type defaults to 4 and stays 4 for a null Position or any channel other
            // than QQ (1), Wechat (2) and Weibo (3).
            int utype = 4;

            if(ope != null){
                switch (ope){
                    case QQ:
                        utype = 1;
                        break;
                    case Wechat:
                        utype = 2;
                        break;
                    case Weibo:
                        utype = 3;
                        break;
                    default:
                        utype = 4;
                }
            }

            // Third-party logins return appsLogin, which is converted using the derived utype;
            // other logins already carry a User.
            User user = result.appsLogin != null ? result.toUser(utype) : result.user;

            // 处理扫码登陆
            if(result.isScanOperat){
                // 扫码结果
                if(result.scan){
                    // A scan confirmation carries no user, so success is reported with null. Both
                    // scan outcomes return before the cookie, save and sync steps.
                    listener.onSuccess(null);
                }else {
                    listener.onFaile(new DataException());
                }
                return;
            }

            //取出cookie重新赋值
            SharedPrefsCookiePersistor cookiePersistor = new SharedPrefsCookiePersistor(AppManager.shared().sharedContext());
            // Copies the value of any persisted cookie whose name contains GWD_SESSION into
            // user.auth. If several match, the last one read wins; if none match, auth stays as
            // the result set it.
            List<Cookie> list = cookiePersistor.loadAll();
            if (list != null && !list.isEmpty()) {
                for (Cookie cookie : list) {
                    if (cookie.name().contains("GWD_SESSION")) {
                        user.auth = cookie.value();
                    }
                }
            }
            //保存用户信息
            if (iUserService != null) {
                // Saved before the points request is issued, so the profile callback's later read
                // of the shared user comes after this save.
                iUserService.saveUser(user);
            }

            //登录后同步积分信息
            if (iTaskService != null) {
                // A failed profile request is ignored. On success, the profile's last time goes to
                // setLastTimeDaka, and if a user is logged in, that user's grade is overwritten
                // with the profile's points and saved again.
                iTaskService.requetPointProfile(false, new ITaskService.OnPointsProfileListener() {
                    @Override
                    public void onPointsProfile(ITaskService.Profile profile, Exception e) {
                        if (e == null) {
                            iTaskService.setLastTimeDaka(profile.getLastTime());

                            // 同步积分至本地
                            if(iUserService != null && iUserService.hasLogin()){
                                User currentUser = (User) iUserService.sharedUser();
                                currentUser.point.setGrade(profile.getPoint());
                                iUserService.saveUser(currentUser);
                            }
                        }
                    }
                });
            }

            //更新推送别名
            PushHelper.updateUIDAlia();

            // Reported after the save and the push-alias update but before the task-center event,
            // so the listener runs before that event is sent.
            listener.onSuccess(user);

            // 通知任务中心用户账号事件
            ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
            if(taskService != null){
                taskService.updateEvent(Task.E.UserAccount, null, null, null);
            }
        }
    }

    private class WeakAuthorizeCallBack implements AuthorizeProvider.CallBack {

        /**
         * Only the model is held weakly; if it is gone when the result arrives, the result is
         * dropped and the listener is never called.
         */
        private WeakReference<SignModel> weakReference;
        private MVPResultListener<Authorize> listener;
        private Position app;

        public WeakAuthorizeCallBack(SignModel signModel, Position app, MVPResultListener<Authorize> listener) {
            weakReference = new WeakReference<>(signModel);
            this.app = app;
            this.listener = listener;
        }

        @Override
        public void onAuthorizeGetDone(Authorize authorize, Exception e) {
            Log.d(TAG, "onAuthorizeGetDone: OneKey " + new Gson().toJson(authorize) + e);
            SignModel model = weakReference.get();
            if (model == null) {
                return;
            }

            if(e != null){
                listener.onFaile(e);
                return;
            }

            // Puts the requesting channel on the result so the receiver can tell which app it
            // belongs to.
            authorize.app = app;
            listener.onSuccess(authorize);
        }
    }
}
