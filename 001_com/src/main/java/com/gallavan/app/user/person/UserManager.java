/*
 * Keeps the signed-in user as a JSON string in an MMKV store named GWD_CONFIG, reached through a
 * lazily created process-wide singleton. The constructor first moves any entries left in the
 * same-named SharedPreferences file into MMKV. saveUser and logout write or remove that JSON and
 * mirror it in the user field, while sharedUser and isLogin re-read and parse the stored JSON on
 * every call. requestInfo fetches profile data through PersonInfoProvider and reports completion
 * through a callback adapter.
 */
package com.gallavan.app.user.person;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gallavan.app.user.person.provider.PersonInfoProvider;
import com.gallavan.core.AppManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.model.User;
import com.gallavan.core.push.PushHelper;
import com.gallavan.core.receiver.GWDReceiver;
import com.gallavan.router.user.IUserService;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;

public class UserManager {
    /**
     * Volatile so the double-checked locking in shared() never hands out a partly constructed
     * instance.
     */
    private static volatile UserManager userManager;
    public static UserManager shared(){
        if (userManager == null) {
            synchronized (UserManager.class) {
                if (userManager == null) {
                    userManager = new UserManager();
                }
            }
        }
        return userManager;
    }

    //登录数据
    private MMKV mmkv;
    private static final String GWD_CONFIG = "GWD_CONFIG";
    private static final String USER_KEY = "USER_INFO_V2";

    // 用户信息
    private User user;
    private UserManager() {
        mmkv = MMKV.mmkvWithID(GWD_CONFIG);
        SharedPreferences sp = AppManager.shared().sharedContext().getSharedPreferences(GWD_CONFIG, Context.MODE_PRIVATE);
        // Migration runs only while the old preferences file still has entries; clearing it
        // afterwards means later launches skip the import.
        if (!sp.getAll().isEmpty()){
            mmkv.importFromSharedPreferences(sp);
            sp.edit().clear().apply();
        }
    }

    public User sharedUser(){
        return getUser();
    }

    public void saveUser(User user) {
        Context context = AppManager.shared().sharedContext();
        Gson gson = new Gson();
        String userJson = gson.toJson(user);
        mmkv.encode(USER_KEY, userJson);
        //上报登录
        GWDReceiver.onAppUserLogined(context);
        this.user = user;
    }
    public void logout() {
        mmkv.remove(USER_KEY);
        this.user = null;
    }

    public boolean isLogin() {
        User user = sharedUser();
        // True only when a stored user exists and its id is non-empty; a parsed user with a null
        // or empty id counts as logged out.
        return user == null ? false : !TextUtils.isEmpty(user.id);
    }
    // 用缓存写入和读取
    private User getUser() {
        Context context = AppManager.shared().sharedContext();
        // Each call parses a fresh User, so changes to a returned object persist only after
        // saveUser; an empty entry or a JSON parse error yields null.
        String userStr = mmkv.decodeString(USER_KEY, "");
        if (userStr.isEmpty()) {
            return null;
        }
        Gson gson = new Gson();
        try {
            User user = gson.fromJson(userStr, User.class);
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private PersonInfoProvider personInfoProvider;
    public void requestInfo(String phone, IUserService.UserInfoCallBack callBack) {
        if (personInfoProvider == null){
            personInfoProvider = new PersonInfoProvider();
        }
        // Chooses the call by the in-memory user set in saveUser, not the stored one, so a new
        // instance takes the untyped requestInfo path until saveUser runs.
        if (user == null || user.type == null){
            personInfoProvider.requestInfo(new WeakPersonInfoGet(this,phone,callBack));
        } else {
            personInfoProvider.requestInfos(user.type,new WeakPersonInfoGet(this,phone,callBack));
        }
    }

    private class WeakPersonInfoGet implements PersonInfoProvider.OnPersonGet{

        private WeakReference<UserManager> weakReference;
        private String phone;
        private IUserService.UserInfoCallBack callBack;
        public WeakPersonInfoGet(UserManager userManager,String phone,IUserService.UserInfoCallBack callBack){
            weakReference = new WeakReference<>(userManager);
            this.phone = phone;
            this.callBack = callBack;
        }

        @Override
        public void onInfoGetDone(User user, ApiException e) {
            // Success reports code 1 with an empty message; on error the callback is not invoked,
            // but the push alias update still runs.
            if (e == null){
                if (callBack != null){
                    callBack.onUserInfoGet(1,"");
                }
            }
            PushHelper.updateUIDAlia();
        }
    }

}
