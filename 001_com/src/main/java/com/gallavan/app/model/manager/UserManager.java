/*
 * Keeps the signed-in user as a Gson JSON string in the GWD_CONFIG preferences file and caches the
 * decoded object in one shared instance. sharedUser loads lazily, saveUser and logout update both
 * the stored string and the cache, and isLogin derives login state from the cached user's auth
 * string.
 */
package com.gallavan.app.model.manager;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.gallavan.core.receiver.GWDReceiver;

public class UserManager {

    private static UserManager mUserManager;
    private Context mContext;
    private User mUser;

    private static final String GWD_CONFIG = "GWD_CONFIG";
    private static final String USER_KEY = "USER_INFO";

    private UserManager(Context context) {
        mContext = context;
    }

    public static UserManager sharedUserManager(Context context) {
        if (mUserManager == null) {
            mUserManager = new UserManager(context);
        }
        return mUserManager;
    }

    public User sharedUser() {
        // While nothing is stored, getUser returns null and the file is read again on every call.
        if (mUser == null) {
            mUser = getUser();
        }
        return mUser;
    }

    public boolean isLogin() {
        User user = sharedUser();
        // A user counts as logged in only with a non-empty auth string.
        return user != null && !user.auth.isEmpty();
    }

    public void logout() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        sharedPreferences.edit().remove(USER_KEY).apply();
        mUser = null;
    }

    public void saveUser(User user) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        Gson gson = new Gson();
        String userJSON = gson.toJson(user);
        sharedPreferences.edit().putString(USER_KEY, userJSON).apply();

        // The receiver is notified before mUser is replaced, so code it runs synchronously that
        // calls sharedUser while a previous user is cached still gets that previous user.
        GWDReceiver.onAppUserLogined(mContext);

        mUser = user;
    }

    private User getUser() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        String userJSON = sharedPreferences.getString(USER_KEY, "");
        User user = null;
        if (!userJSON.isEmpty()) {
            Gson gson = new Gson();
            user = gson.fromJson(userJSON, User.class);
        }
        return user;
    }

    public static class User {
        public enum Type {
            /**
             * Gson writes these by constant name, not by the number returned from type().
             */
            GWD(1), Weibo(2), QQ(7), WeChat(9);

            private int type;
            private Type(int _type) {
                type = _type;
            }

            public int type() {
                return type;
            }
        }
        public String id;
        public Type type;
        public String auth;
        public String name;
        public String email;
        public String headerImage;
        public String passwd;
    }
}
