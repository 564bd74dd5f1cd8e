/*
 * Implements the user service interface by delegating to UserManager for the stored user and to
 * several providers for network work, then passing results on to the task and main services looked
 * up through GoRouter. Login state is judged from persisted cookies, while the profile getters
 * read the user that UserManager parses from MMKV. Account deletion by SMS is a two-step sequence:
 * requestMsgCode stores a server-supplied path in msg_capi, and dispose(phone, code) posts the
 * code to that path. A separate MMKV store caches the server's setting tag and value for
 * toggleAutoWorth and getUserSettingProfileValue.
 */
package com.gallavan.app.user.person;

import android.content.Context;
import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.gallavan.app.user.login.provider.SMSProvider;
import com.gallavan.app.user.person.provider.PersonInfoProvider;
import com.gallavan.app.user.person.provider.SignOutProvider;
import com.gallavan.app.user.task.provider.InfoProvider;
import com.gallavan.core.AppManager;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.CodeException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.model.User;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.router.main.IMainService;
import com.gallavan.router.user.IUserService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mmkv.MMKV;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.callback.GoCallback;
import com.dalrarix.router.model.Card;

import io.reactivex.Observable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class UserService implements IUserService {

    private InfoProvider infoProvider;
    /**
     * Resolved once when the service is constructed; several callbacks below use it and skip their
     * task cleanup when it is null.
     */
    private ITaskService iTaskService = GoRouter.getInstance().getService ( ITaskService.class );

    private PersonInfoProvider personInfoProvider;

    private SignOutProvider signOutProvider;

    @Override
    public void init() {

    }

    @Override
    public String userId() {
        // Each toUser call parses the stored JSON again, so this reads storage twice when a user
        // exists.
        return toUser() == null ? null : toUser().id;
    }

    @Override
    public String getUserBindPhone() {
        User user = toUser();
        if (user == null){
            return null;
        }
        // Returns the unick of the type-4 union only while that union reports itself bound; a
        // missing user or union gives null.
        User.Union union = user.getUnionByType(4);
        if (union == null){
            return null;
        }
        if (union.isBinded()) {
            return union.unick;
        }
        return null;
    }

    @Override
    public String userName() {
        return toUser() == null ? null : toUser().name;
    }

    @Override
    public String userHeadImg() {
        return toUser() == null ? null : toUser().headerImage;
    }

    @Override
    public boolean hasLogin() {
        // Reads cookies straight from the persisted cookie store rather than from UserManager, so
        // the result can differ from UserManager.isLogin.
        SharedPrefsCookiePersistor persistor = new SharedPrefsCookiePersistor(AppManager.shared().sharedContext());
        List<Cookie> cookies = persistor.loadAll();

        boolean exits = false;
        boolean effective = false;
        if (cookies != null && !cookies.isEmpty()){
            for (Cookie cookie : cookies){
                if (!TextUtils.isEmpty(cookie.name())){
                    // Matches any cookie name containing g, w, d in a row in either case, e.g.
                    // "my_Gwd_id"; finding one marks that such cookies exist.
                    Pattern pattern = Pattern.compile("[G|g][W|w][D|d]");
                    Matcher matcher = pattern.matcher(cookie.name());
                    if (matcher.find()){
                        exits = true;
                        if (!TextUtils.isEmpty(cookie.value())){
                            // Only a cookie named exactly GWD_USER_TOKEN with a non-empty value
                            // makes the result true; e.g. gwd_a=x with GWD_USER_TOKEN empty gives
                            // false, while GWD_USER_TOKEN=abc gives true and stops the scan.
                            if ("GWD_USER_TOKEN".equals(cookie.name())) {
                                effective = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (exits) {
            return effective;
        }
        return false;
    }

    @Override
    public void signOut(SignOutCallBack callBack) {
        if (signOutProvider == null){
            signOutProvider = new SignOutProvider();
        }
        // Local sign-out comes first, then the task state resets; the callback always receives
        // true, and main-screen tips are removed only after it has run.
        signOutProvider.signOutLocal();
        ITaskService service = GoRouter.getInstance().getService ( ITaskService.class );
        if (service != null) {
            service.resetPontGitf();
            service.resetSignLastTime();
            service.resetExPack();
        }
        if (callBack != null){
            callBack.onSignOutFinished(true);
        }
        IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
        if (mainService != null) {
            mainService.removeAllTip();
        }
    }

    @Override
    public void signOutOnLine(OnSignOutOnLineCallBack callBack) {
        if (signOutProvider == null){
            signOutProvider = new SignOutProvider();
        }

        signOutProvider.signOut(new SignOutProvider.Callback() {

            @Override
            public void onSignOutDone(ApiException e) {
                // Local sign-out runs whether or not the server call failed, so the device ends
                // logged out either way; only the daily task notification cleanup depends on
                // server success.
                signOut(null);
                // 清除每日任务消息
                if (e == null) {
                    if (iTaskService != null) {
                        iTaskService.clearNotifyDefault();
                        iTaskService.clearDialogNotifyFirst();
                        iTaskService.setLastTimeDaka(null);
                    }
                }
                if (callBack != null)  callBack.onSignOut(e);
            }
        });
    }

    @Override
    public void requestInfo(String tag, UserInfoCallBack callBack) {
        UserManager.shared().requestInfo(tag, callBack);
    }

    @Override
    public void saveUser(Object user) {
        if (user instanceof User){
            UserManager.shared().saveUser((User)user);
        }
    }

    @Override
    public Object sharedUser() {
        return toUser();
    }

    @Override
    public int getUserPoint() {
        User user = toUser();
        if (user == null){
            return 0;
        }
        if(user.point == null){
            return 0;
        }else {
          return user.point.getGrade();
        }
    }

    @Override
    public boolean hasUserPoints() {
        User user = toUser();
        if(user == null){
            return false;
        }else {
            if(user.point == null){
                return false;
            }else {
                // True when the grade is positive or exPoint is present and positive, e.g. grade 0
                // with exPoint 5 gives true, grade 0 with null exPoint gives false.
                return user.point.getGrade() > 0 || (user.point.getExPoint() != null && user.point.getExPoint() > 0);
            }
        }
    }

    private SMSProvider smsProvider;
    private String msg_capi;
    @Override
    public void requestMsgCode(String phone, String tag, OnMessageCodeCallback callback) {
        // Numbers that fail the ConfigManager check are rejected before any request is made, with
        // a toast-style error.
        if (!ConfigManager.shared().isMobileOfPhoneNum(phone)) {
            if (callback != null) {
                callback.onMessageCodeGetDone(null, new ToastException("手机号码不存在，请重新输入"));
            }
            return;
        }
        if (smsProvider == null) {
            smsProvider = new SMSProvider();
        }
        smsProvider.getSMScode(phone,tag,new SMSProvider.CallBack() {
            @Override
            public void onSMSCodeGetDone(SMSProvider.Result result, Exception e) {
                if (e != null){
                    // msg_capi is cleared on failure so a later dispose(phone, code) cannot reuse
                    // a path from an earlier request; on success the returned capi becomes the
                    // target of that call.
                    msg_capi = null;
                    if (callback != null){
                        callback.onMessageCodeGetDone(null,e);
                    }
                } else {
                    msg_capi = result.capi;
                    if (callback != null) {
                        callback.onMessageCodeGetDone(msg_capi,null);
                    }
                }
            }
        });
    }

    private interface Api {
        @FormUrlEncoded
        @Headers("base_url:user")
        @POST()
        Observable<GWDTResponse> capi(@Url String capi,@Field("code") String code);
    }

    @Override
    public void dispose(String phone,String code, OnOperatCallBack callBack) {
        // Without a stored msg_capi, meaning no successful requestMsgCode on this service
        // instance, the call fails at once with CodeException(1) and no request is sent.
        if (msg_capi != null) {
            Observable<GWDTResponse> observable = new NetWorkManager.Build().needSign(true).builder().create(UserService.Api.class).capi(msg_capi,code);
            NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse>() {
                @Override
                public void response(GWDTResponse response) throws Exception {
                    // A missing response or code throws DataException and any code other than 1
                    // throws CodeException with the server message; these throws leave response()
                    // for the network client to handle, so callBack hears success only for code 1.
                    if (response == null){
                        throw new DataException();
                    } else {
                        if (response.code == null) {
                            throw new DataException();
                        } else if (response.code != 1) {
                            throw new CodeException(response.code, response.msg);
                        } else {
                            // The caller is told of success before the local task and account
                            // cleanup runs.
                            if (callBack != null){
                                callBack.dispose(1,"注销成功",null);
                            }
                            // 清除任务
                            if (iTaskService != null) {
                                iTaskService.clearTasks();
                                iTaskService.clearNotifyDefault();
                                iTaskService.clearDialogNotifyFirst();
                            }
                            IMainService iMainService = GoRouter.getInstance().getService(IMainService.class);
                            if (iMainService != null) {
                                iMainService.disposeAccount();
                            }
                        }
                    }
                }
            }, new NetWorkError() {
                @Override
                public void onFailer(Exception e) {
                    if (callBack != null)callBack.dispose(-1,"",e);
                }
            });
        } else {
            if (callBack != null){
                callBack.dispose(-1,"",new CodeException(1,"验证码错误或过期"));
            }
        }
    }



    @Override
    public void updatePersonPointNew(PersonPointCallback callback) {
        // This local lookup hides the field; if ITaskService is unavailable, callback is never
        // invoked.
        ITaskService iTaskService = GoRouter.getInstance().getService ( ITaskService.class );
        if (iTaskService != null) {
            iTaskService.requetPointProfile ( true, new ITaskService.OnPointsProfileListener ( ) {
                @Override
                public void onPointsProfile(ITaskService.Profile profile, Exception error) {
                    if (error != null) {
                        if (callback != null) {
                            // Failure reports -1 for both the point and unre values, along with
                            // the current signed state.
                            callback.onPointGetDone ( -1, -1, iTaskService.hasSigned (), error );
                        }
                    } else {
                        // The new point total is written into a freshly parsed user and saved,
                        // which also fires the login report in UserManager.saveUser; a stored user
                        // without point data is left unchanged.
                        User user = (User) sharedUser ();
                        if ( user != null && user.point != null ) {
                            user.point.setGrade ( profile.getPoint () );
                            saveUser ( user );
                        }
                        if (callback != null) {
                            callback.onPointGetDone ( profile.getPoint (), profile.unre, iTaskService.hasSigned (), null );
                        }
                    }
                }
            } );
        }
    }
    @Override
    public void dispose(OnOperatCallBack callBack) {
        if (personInfoProvider == null){
            personInfoProvider = new PersonInfoProvider();
        }
        // Uses the same result codes and cleanup as dispose(phone, code), but needs no msg_capi
        // from an earlier step.
        personInfoProvider.disposeUser(new PersonInfoProvider.UserOperatCallBack() {
            @Override
            public void onDisposeGetDone(PersonInfoProvider.OperatResult result, Exception e) {
                if (e != null){
                    if (callBack != null)callBack.dispose(-1,"",e);
                } else {
                    if (callBack != null)callBack.dispose(1,"注销成功",null);
                    // 清除任务
                    if (iTaskService != null) {
                        iTaskService.clearTasks();
                        iTaskService.clearNotifyDefault();
                        iTaskService.clearDialogNotifyFirst();
                    }
                    IMainService iMainService = GoRouter.getInstance().getService(IMainService.class);
                    if (iMainService != null) {
                        iMainService.disposeAccount();
                    }
                }
            }
        });
    }

    @Override
    public void checkWxPublicBind(OnConfigCallBack callBack) {
        if (personInfoProvider == null){
            personInfoProvider = new PersonInfoProvider();
        }
        personInfoProvider.requestHasBindWx(new PersonInfoProvider.UserWxCallBack() {
            @Override
            public void onWxGetDone(PersonInfoProvider.WxConfig wxConfig, Exception e) {
                if (e != null){
                    // Codes: -1001 with the shared network-error string for network failures,
                    // -1000 for any other error, 1 when hsWx is true, 2 when it is false or null.
                    if (ExceptionManager.isNetErr(e)){
                        if (callBack != null)callBack.onHasWxBind(-1001,AppManager.shared ().sharedContext().getResources().getString(R.string.gwd_tip_error_net));
                    } else {
                        if (callBack != null)callBack.onHasWxBind(-1000,"请稍后重试~");
                    }
                } else {
                    if (wxConfig.hsWx != null && wxConfig.hsWx) {
                        if (callBack != null)callBack.onHasWxBind(1,"微信绑定成功");
                    } else {
                        if (callBack != null)callBack.onHasWxBind(2,"微信绑定失败");
                    }
                }
            }
        });
    }

    @Override
    public void getWxQrCode(OnConfigCallBack callBack) {
        if (personInfoProvider == null){
            personInfoProvider = new PersonInfoProvider();
        }
        personInfoProvider.requestWxCode(new PersonInfoProvider.UserWxCallBack() {
            @Override
            public void onWxGetDone(PersonInfoProvider.WxConfig wxConfig, Exception e) {
                if (e != null){
                    // callBack is called here without a null check, so callers must pass one.
                    callBack.onWxQrCode(null,e);
                } else {
                    callBack.onWxQrCode(wxConfig.imgSrc,null);
                }
            }
        });
    }

    @Override
    public void intoBindWxQr(Context activity, GoCallback callback) {
        Card card = GoRouter.getInstance().build("/users/bind/wx/ui");
        RouterManager.shared().startActivity(activity, card, callback);
    }

    /**
     * Separate MMKV store holding only the tag and value cached from the setting profile.
     */
    private MMKV mmkv = MMKV.mmkvWithID("com.gallavan.app.user.UserService:UserSettingProfile");

    @Override
    public void requestUserSettingProfile() {
            // Skips the request entirely when hasLogin is false, leaving earlier cached values in
            // place.
            if (hasLogin()) {
                if (infoProvider == null) {
                    infoProvider = new InfoProvider();
                }
                infoProvider.getSettingProfile("2", new InfoProvider.OnSettingCallback() {


                    @Override
                    public void onProintSettingGetDone(InfoProvider.SettingResult settingResult, Exception e) {
                        // Each field is stored only when present, so a missing one keeps the
                        // earlier cache; the event is posted for any non-null result, even when e
                        // is also set.
                        if (settingResult != null) {
                            Integer tag = settingResult.getTurnOnPPTag();
                            Integer value = settingResult.getTurnOnPPValue();
                            if (tag != null) {
                                mmkv.encode(KEY_USER_SETTING_PROFILE_TURN_ON_PP_TAG, tag);
                            }
                            if (value != null) {
                                mmkv.encode(KEY_USER_SETTING_PROFILE_TURN_ON_PP_VALUE, value);
                            }
                            LiveEventBus.get("com.gallavan.app.worth.EventCode:TurnOnPP").post(true);
                        }
                    }
                });
            }
    }

    private final String KEY_USER_SETTING_PROFILE_TURN_ON_PP_TAG = "turnOnPP_TAG";
    private final String KEY_USER_SETTING_PROFILE_TURN_ON_PP_VALUE = "turnOnPP_VAL";

    @Override
    public int getUserSettingProfileValue() {
        // Defaults to 1 until a setting profile has stored a value.
        return mmkv.decodeInt(KEY_USER_SETTING_PROFILE_TURN_ON_PP_VALUE, 1);
    }

    @Override
    public void toggleAutoWorth(boolean status, OnToggleModifyListener listener) {
        if (infoProvider == null) {
            infoProvider = new InfoProvider();
        }
        // Uses the tag cached by requestUserSettingProfile, or 2 if none was stored; the flag is
        // sent as 1 for on and 0 for off.
        int tag = mmkv.decodeInt(KEY_USER_SETTING_PROFILE_TURN_ON_PP_TAG, 2);
        int value = status ? 1 : 0;

        infoProvider.toggleModify(String.valueOf(tag), value, new InfoProvider.OnToggleNotifyCallback() {


            @Override
            public void onToggleNotify(Exception e) {
                if (listener != null) {
                    listener.onToggle(e);
                }
            }
        });
    }

    private User toUser() {
        // Every user getter in this class goes through here, so each call re-reads and parses the
        // stored user.
        return UserManager.shared().sharedUser();
    }
}
