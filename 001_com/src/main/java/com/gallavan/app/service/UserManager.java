/*
 * Keeps a single lazily created manager that holds the signed-in user in memory and persists it as
 * Gson JSON under "USER_INFO_V2" in the private "GWD_CONFIG" preferences. getCurrentUser reads
 * preferences only while the in-memory field is null, and saveUser and logout update both copies.
 * When stored JSON parses to nothing or to a user without an id, it is parsed again in the
 * single-letter UserCrash layout, converted and saved back, so later loads read the normal layout.
 * Remote refreshes go through PersonInfoProvider, and their results are posted on the default
 * EventBus as BusEvent objects.
 */
package com.gallavan.app.service;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gallavan.app.common.model.BaseModel;
import com.gallavan.app.common.util.LogUtil;
import com.gallavan.app.common.cache.UserCacheCleaner;
import com.gallavan.app.mine.provider.PersonInfoProvider;
import com.gallavan.core.CoreApp;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.NotLoginException;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户相关管理
 */
public class UserManager extends BaseModel {


    private UserManager() {
    }


    /**
     * 加载用户信息
     */
    public void refreshUserInfo() {
        // A null tag means the completion event is posted with a null tag.
        loadUserInfo((String) null);
    }

    /**
     * Only a null response counts as success and posts the done event. A NotLoginException
     * response signs out and posts the not-signed-in event, and any other non-null response is
     * dropped without posting anything.
     */
    private class UserInfoCallback implements PersonInfoProvider.UserInfoListener {
        private WeakReference<UserManager> managerRef;
        private String tag;

        public UserInfoCallback(UserManager manager, String tag) {
            managerRef = new WeakReference<>(manager);
            this.tag = tag;
        }

        @Override
        public void onUserInfoResult(User user, NetResponse response) {
            // If the manager has been collected, the result is dropped and no event is posted.
            if (managerRef.get() == null) {
                return;
            }
            if (null != response) {
                if (response instanceof NotLoginException) {
                    signOut();
                    EventBus.getDefault().post(new BusEvent(MSG_USER_NOT_SIGN_IN, managerRef.get()));
                }
            } else {
                // The success event carries the caller's tag, so listeners can tell which
                // loadUserInfo call finished. The manager is the payload.
                EventBus.getDefault().post(new BusEvent(tag, "_msg_user_info_get_done", managerRef.get()));
            }
        }
    }

    /**
     * 加载用户信息
     *
     * @param tag 随加载完成事件一同发送的标识符
     */
    public void loadUserInfo(String tag) {
        // The provider is created on the first load and reused for every later request.
        if (personInfoProvider == null) {
            personInfoProvider = new PersonInfoProvider();
        }
        // getCurrentUser runs first so that currentUser is loaded from preferences before its type
        // is read. A missing user or missing type falls back to the untyped request.
        if (getCurrentUser() == null || currentUser.type == null) {
            personInfoProvider.requestUserInfo(new UserInfoCallback(this, tag));
        } else {
            personInfoProvider.requestUserInfoByType(currentUser.type, new UserInfoCallback(this, tag));
        }
    }

    /**
     * Events built with the two-argument constructor have a null tag.
     */
    public static class BusEvent {
        public String tag;
        public String message;
        public Object payload;

        public BusEvent(String message, Object payload) {
            this(null, message, payload);
        }

        public BusEvent(String tag, String message, Object payload) {
            this.tag = tag;
            this.message = message;
            this.payload = payload;
        }
    }


    /**
     * 单例方法
     */
    public static UserManager getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new UserManager();
        }

        return instance;
    }

    /**
     * 记录当前用户数据实例
     */
    private User currentUser;


    /**
     * 获取当前用户数据实例
     */
    public User getCurrentUser() {
        // When nothing is stored, loadUserFromPrefs returns null, so each later call reads
        // preferences again until a user is saved.
        if (this.currentUser == null) {
            this.currentUser = loadUserFromPrefs();
        }
        return this.currentUser;
    }

    /**
     * 检查当前用户登录状态
     */
    public boolean isLoggedIn() {
        // For example, a stored user whose auth is "" counts as logged out.
        User user = getCurrentUser();
        if (user == null) {
            return false;
        }
        if (user.auth == null) {
            return false;
        }

        return !user.auth.isEmpty();
    }

    /**
     * 注销登录.
     */
    @Override
    public void logout() {
        // apply writes in the background. After currentUser is cleared, the next getCurrentUser
        // finds the key missing, gets the "" default and returns null.
        CoreApp.getInstance().getContext().getSharedPreferences("GWD_CONFIG", Context.MODE_PRIVATE)
                .edit().remove("USER_INFO_V2").apply();

        this.currentUser = null;
    }

    /**
     * 用户登录信息更新.
     */
    public void saveUser(User nUser) {
        Context context = CoreApp.getInstance().getContext();
        SharedPreferences prefs = context.getSharedPreferences("GWD_CONFIG", Context.MODE_PRIVATE);
        String userStringV2 = new Gson().toJson(nUser);
        // commit writes synchronously, so a read right after this, such as the length log during
        // recovery, sees the new JSON. The cache cleaner runs before the in-memory user is
        // replaced.
        prefs.edit().putString("USER_INFO_V2", userStringV2).commit();
        UserCacheCleaner.clean(context);

        this.currentUser = nUser;
    }


    /**
     * Load user obj from {@link SharedPreferences}.
     */
    private User loadUserFromPrefs() {

        Context context = CoreApp.getInstance().getContext();
        SharedPreferences prefs = context.getSharedPreferences("GWD_CONFIG", Context.MODE_PRIVATE);
        // A missing key gives "", which returns null without parsing.
        String json = prefs.getString("USER_INFO_V2", "");
        if (json.isEmpty()) return null;
        LogUtil.log(UserManager.class.getSimpleName(), "json length is " + json.length());
        Gson gson = new Gson();
        User user = null;
        try {
            user = gson.fromJson(json, User.class);

            // A null parse result, or a user without an id, is treated as the other stored layout
            // and sent to recovery.
            if (user == null) {
                user = recoverUserFromCrash(context,json);
            } else {
                if(user.id==null){
                    user = recoverUserFromCrash(context,json);
                }
            }
        } catch (Exception e) {
            // A parse failure returns null, leaving the in-memory user null so the next call tries
            // preferences again.
            e.printStackTrace();
            LogUtil.log(UserManager.class.getSimpleName(), "is Exception");
            return null;
        }

        return user;
    }

    /**
     * 从崩溃的文本中恢复数据
     */
    private User recoverUserFromCrash(Context context,String json) {
        // These preferences are only read back to log the length of the re-saved JSON.
        SharedPreferences prefs = context.getSharedPreferences("GWD_CONFIG", Context.MODE_PRIVATE);
        try{
            LogUtil.log(UserManager.class.getSimpleName(), "try to Exception User~");
            UserCrash user_crash = new Gson().fromJson(json,UserCrash.class);
            LogUtil.log(UserManager.class.getSimpleName(),"use_crash is null?" +(user_crash==null ? true : false));
            if (user_crash != null) {
                // toUser returns null when field d is null. In that case nothing is saved and null
                // is returned.
                User user = user_crash.toUser();
                if(user!=null){
                    // saveUser rewrites the entry in the normal User layout, sets currentUser and
                    // runs the cache cleaner, so the next load parses the normal layout directly.
                    this.saveUser(user);
                    LogUtil.log(UserManager.class.getSimpleName(),"resave json length is " + prefs.getString("USER_INFO_V2","").length());
                }
                return user;
            }
            return null;
        }catch (Exception ex){
            LogUtil.log(UserManager.class.getSimpleName(),"user_crash is exception " + ex.getMessage());
            ex.printStackTrace();
            return null;
        }
    }

    //region 数据模型,用于用户信息管理
    @Keep
    public static class User {
        public static final int TYPE_QQ = 1;
        public static final int TYPE_WECHAT = 2;
        public static final int TYPE_WEIBO = 3;
        public static final int TYPE_PHONE = 4;
        public static final int TYPE_EMAIL = 5;
        public static final int TYPE_IPHONE = 7;

        public String id;
        public String name;
        public String headerImage;
        public String auth;
        public String email;
        public Integer type;
        public String sex;

        public List<Union> unions;

        /**
         * Matches a union whose utype equals the decimal text of type. For example, TYPE_IPHONE 7
         * matches utype "7".
         */
        public Union getUnionByType(int type) {
            if (null == unions || unions.isEmpty()) {
                return null;
            }
            for (Union union : unions) {
                if (union.utype.equals(String.valueOf(type))) {
                    return union;
                }
            }
            return null;
        }

        /**
         * Returns the union whose utype is "7", or null when there are no unions.
         */
        public Union getIPhoneType() {
            if (null == unions || unions.isEmpty()) {
                return null;
            }
            return getUnionByType(TYPE_IPHONE);
        }

        @Override
        public String toString() {
            return String.format("user id is {%s},user name is {%s},user auth is {%s}", id, name, auth);
        }


    }

    /**
     * 字段名即 JSON 键名,由 Gson 按名称读取
     */
    @Keep
    public static class UserCrash{
        public Integer a;
        public String b;
        public String c;
        public String d;
        public String e;
        public String f;
        public String g;

        public List<UnionCrash> h_2;
        @Keep
        public static class UnionCrash {
            public String a;
            public String b;
            public String c;
        }

        /**
         * Builds a User only when d is present. It copies a to type, b to email, c to sex, d to
         * id, e to name, f to auth and g to headerImage. Each h_2 entry becomes a Union with a as
         * utype, b as unick and c as status. A null or empty h_2 leaves unions null.
         */
        public User toUser(){
            LogUtil.log(UserManager.class.getSimpleName(),"" + this.d);
            if(this.d == null){
                return null;
            }
            User user = new User();
            user.type = this.a;
            user.email = this.b;
            user.sex = this.c;
            user.id = this.d;
            user.name = this.e;
            user.auth = this.f;
            user.headerImage = this.g;
            if(h_2 !=null && !h_2.isEmpty()){
                List<Union> unions = new ArrayList<>();
                for(UnionCrash crash : this.h_2){
                    Union union = new Union();
                    union.utype = crash.a;
                    union.unick = crash.b;
                    union.status = crash.c;
                    unions.add(union);
                }
                user.unions = unions;
            }
            LogUtil.log(UserManager.class.getSimpleName(),String.format("user id is {%s},user name is {%s}", user.id, user.name));
            return user;
        }
    }

    @Keep
    public static class Union {
        public static final int BIND_AND_UNBIND = 3;
        public static final int ONLY_UNBIND = 2;
        public static final int ONLY_BIND = 1;

        /**
         * Only the exact string "1" counts as bound. null, "" and "2" all return false.
         */
        public boolean isBinded() {
            if (TextUtils.isEmpty(status)) {
                return false;
            }

            if (status.equals("1")) {
                return true;
            }

            return false;
        }

        public String utype;
        public String unick;
        public String status;//状态 1已绑定 其他为未绑定

        public int support;
    }
    //endregion


    private PersonInfoProvider personInfoProvider;

    private static UserManager instance;

}
