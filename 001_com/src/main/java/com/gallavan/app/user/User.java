/*
 * Keeps one process-wide user profile and login state, mirrored between in-memory fields and a
 * private SharedPreferences file. The first getUser call builds the instance and reads every field
 * from its stored key, defaulting to empty, false or zero; later calls return that same object.
 * Each setter writes its field and then commits the matching key at once, so memory and storage
 * agree after every call. Logging out through setIsLoggedIn(false) wipes the profile in both
 * places in one commit. Logging in records the flag and hands the kept context to
 * RemindsPullService.
 */
package com.gallavan.app.User;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Service.RemindsPullService;

import java.text.SimpleDateFormat;

public class User {

    /**
     * Single shared instance, created lazily in getUser and never replaced; it keeps the context
     * it was first built with.
     */
    private static User user;
    private boolean isLoggedIn;
    private String username;
    private String password;
    private String cookie;
    private String emailCookie;
    private String email;
    private String userId;
    private boolean isFirstInstalled;
    private String sexType;
    private String address;
    private String followingCount;
    private String followerCount;
    private String nickname;
    private String userIconUrl;
    private String auth;
    private String birthday;
    private String personalIntro;

    /**
     * Kept for the singleton's lifetime; it opens the preferences and, on login, is passed to
     * RemindsPullService.startServiceInstance.
     */
    private Context context;
    private SharedPreferences pref;
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

    /**
     * Preference keys for each stored field; changing a key string leaves values saved under the
     * old key unread.
     */
    private final static String IS_LOGIN_IN_KEY = "is_login_in";
    private final static String NAME_KEY = "name";
    private final static String PASS_KEY = "pass";
    private final static String COOKIE_KEY="cookie";
    private final static String EMAIL_COOKIE_KEY="email_cookie";
    private final static String ACCOUNT_TYPE_KEY = "accountType";
    private final static String EMAIL_KEY = "email";
    private final static String USER_ID_KEY = "user_id";
    private static final String FIRSTINSTALLED_KEY = "first_installed";
    private static final String SEX_TYPE = "sex_type";
    private static final String ADDRESS = "address";
    private static final String FOLLOWING_COUNT="following_count";
    private static final String FOLLOWER_COUNT="follower_count";
    private static final String NICKNAME = "nickname";
    private static final String USER_ICON_URL = "user_icon_url";
    private static final String AUTH = "auth";
    private static final String BIRTHDAY="birthday";
    private static final String PERSONAL_INTRO = "personalIntro";

    /**
     * Integer codes stored under ACCOUNT_TYPE_KEY; the stored default of 0 and the logout reset
     * both equal GWD_ACCOUNT.
     */
    public static class AccountType{
        public static final int GWD_ACCOUNT = 0;
        public static final int SINA_ACCOUNT = 2;
        public static final int QQ_ACCOUNT = 7;
    }

    /**
     * Private, so instances come only from getUser. Each key is read once here, so the fields do
     * not see preference changes made outside this class afterwards.
     */
    private User(Context context){
        this.context = context;
        pref = context.getSharedPreferences("gou_wu_dang", Context.MODE_PRIVATE);
        isLoggedIn = pref.getBoolean(IS_LOGIN_IN_KEY, false);
        username = pref.getString(NAME_KEY, "");
        password = pref.getString(PASS_KEY, "");
        accountType = pref.getInt(ACCOUNT_TYPE_KEY, 0);
        cookie = pref.getString(COOKIE_KEY, "");
        emailCookie = pref.getString(EMAIL_COOKIE_KEY, "");
        email = pref.getString(EMAIL_KEY, "");
        userId = pref.getString(USER_ID_KEY, "");
        // Defaults to true, so a fresh install with no stored key reports first-installed until
        // setIsFirstInstalled(false) is called.
        isFirstInstalled = pref.getBoolean(FIRSTINSTALLED_KEY, true);
        sexType = pref.getString(SEX_TYPE, "");
        address = pref.getString(ADDRESS, "");
        followingCount = pref.getString(FOLLOWING_COUNT,"");
        followerCount = pref.getString(FOLLOWER_COUNT,"");
        nickname = pref.getString(NICKNAME, "");
        userIconUrl = pref.getString(USER_ICON_URL, "");
        birthday = pref.getString(BIRTHDAY,"");
        personalIntro = pref.getString(PERSONAL_INTRO,"");
        auth = pref.getString(AUTH, "");

    }

    /**
     * The context given on the first call is the one kept; contexts passed on later calls are
     * ignored.
     */
    public static User getUser(Context context){
        if(user == null){
            user = new User(context);
        }
        return user;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }
    public void setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
        // Logging in writes only the flag; username, cookies and profile fields keep whatever
        // their own setters stored.
        if(isLoggedIn){
            pref.edit().putBoolean(IS_LOGIN_IN_KEY,this.isLoggedIn).commit();
            //if login, start the remind pulling service
            RemindsPullService.startServiceInstance(context);
        }else{
            // The fields are cleared before the edit below because its putString calls reuse
            // password, cookie and emailCookie, so they write empty strings rather than the old
            // values. isFirstInstalled is left as it was, so logging out does not bring back
            // first-install behaviour.
            password = "";
            cookie = "";
            emailCookie = "";
            username = "";
            accountType = 0;
            email = "";
            userId = "";
            sexType = "";
            address = "";
            followingCount = "";
            followerCount = "";
            nickname = "";
            userIconUrl = "";
            auth = "";
            birthday = "";
            personalIntro = "";
            // All cleared keys go into one editor and one commit, so this call never leaves a
            // half-cleared profile in storage. commit writes synchronously on the calling thread.
            pref.edit()
                    .putBoolean(IS_LOGIN_IN_KEY,this.isLoggedIn)
                    .putString(NAME_KEY, "")
                    .putString(PASS_KEY, password)
                    .putString(COOKIE_KEY, cookie)
                    .putString(EMAIL_COOKIE_KEY, emailCookie)
                    .putInt(ACCOUNT_TYPE_KEY, 0)
                    .putString(EMAIL_KEY,"")
                    .putString(USER_ID_KEY,"")
                    .putString(SEX_TYPE, "")
                    .putString(ADDRESS, "")
                    .putString(FOLLOWING_COUNT,"")
                    .putString(FOLLOWER_COUNT, "")
                    .putString(NICKNAME, "")
                    .putString(USER_ICON_URL, "")
                    .putString(AUTH, "")
                    .putString(BIRTHDAY,"")
                    .putString(PERSONAL_INTRO,"")
                    .commit();
        }
    }

    /**
     * Like every setter below, this updates the field first and then commits its key
     * synchronously; the boolean that commit returns is not checked.
     */
    public void setUsername(final String username) {
        this.username = username;
        pref.edit().putString(NAME_KEY, this.username).commit();
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(final String password) {
        this.password = password;
        pref.edit().putString(PASS_KEY, this.password).commit();
    }

    public void setAccountType(final int accountType) {
        this.accountType = accountType;
        pref.edit().putInt(ACCOUNT_TYPE_KEY, this.accountType).commit();
    }

    public int getAccountType() {
        return this.accountType;
    }
    public String getPassword() {
        return password;
    }

    /**
     * Declared after its accessors. The constructor loads it like the other fields, and logout
     * resets it to 0.
     */
    private int accountType;



    public void setEmail(String email){
        this.email = email;
        pref.edit().putString(EMAIL_KEY,this.email).commit();
    }

    public String getEmail(){
        return email;
    }

    public void setUserId(String userId){
        this.userId = userId;
        pref.edit().putString(USER_ID_KEY,this.userId).commit();
    }

    public String getUserId(){
        return userId;
    }

    public String getCookie(){
        return cookie;
    }

    public void setCookie(String strCookie){
        cookie = strCookie;
        pref.edit().putString(COOKIE_KEY, cookie).commit();
    }

    public String getEmailCookie(){return emailCookie;}

    public void setEmailCookie(String strEmailCookie){
        emailCookie = strEmailCookie;
        pref.edit().putString(EMAIL_COOKIE_KEY, emailCookie).commit();
    }

    public boolean isFirstInstalled() {
        return isFirstInstalled;
    }

    /**
     * Stores the given flag as-is; the constructor's default of true applies only while this key
     * has never been written.
     */
    public void setIsFirstInstalled(boolean needDialog) {
        this.isFirstInstalled = needDialog;
        pref.edit().putBoolean(FIRSTINSTALLED_KEY, needDialog).commit();
    }

    public void setSexType(String sexType){
        this.sexType = sexType;
        pref.edit().putString(SEX_TYPE,this.sexType).commit();
    }
    public String getSexType(){
        return sexType;
    }

    public void setAddress(String address){
        this.address = address;
        pref.edit().putString(ADDRESS,this.address).commit();
    }

    public String getAddress(){
        return address;
    }

    /**
     * Counts are kept as the strings given; nothing here parses or checks them, and logout resets
     * them to empty rather than "0".
     */
    public void setFollowingCount(String followingCount){
        this.followingCount = followingCount;
        pref.edit().putString(FOLLOWING_COUNT,this.followingCount).commit();
    }
    public String getFollowingCount(){
        return followingCount;
    }

    public void setFollowerCount(String followerCount){
        this.followerCount = followerCount;
        pref.edit().putString(FOLLOWER_COUNT,this.followerCount).commit();
    }
    public String getFollowerCount(){
        return followerCount;
    }

    public void setNickname(String nickname){
        this.nickname = nickname;
        pref.edit().putString(NICKNAME, this.nickname).commit();
    }

    /**
     * Falls back to the username when the nickname is null or empty: with nickname "" and username
     * "amy" it returns "amy". After logout both are empty, so it returns "".
     */
    public String getNickname(){
        return (TextUtils.isEmpty(nickname))?username:nickname;
    }

    public void setUserIconUrl(String userIconUrl){
        this.userIconUrl = userIconUrl;
        pref.edit().putString(USER_ICON_URL, this.userIconUrl).commit();
    }

    public String getUserIconUrl(){
        return userIconUrl;
    }

    public void setAuth(String auth){
        // the token itself is kept out of the log
        GallaVanLog.log("setAuth", TextUtils.isEmpty(auth) ? "empty" : "set");
        this.auth = auth;
        pref.edit().putString(AUTH, this.auth).commit();
    }

    /**
     * Returns the stored token, which is empty after logout or when none was ever saved.
     */
    public String getAuth(){
        return auth;
    }

    public void setBirthday(String birthday){
        this.birthday = birthday;
        pref.edit().putString(BIRTHDAY, this.birthday).commit();
    }

    public String getBirthday(){
        return birthday;
    }

    /**
     * Persists at once like the other setters, and logout clears it to empty.
     */
    public void setPersonalIntro(String personalIntro){
        this.personalIntro = personalIntro;
        pref.edit().putString(PERSONAL_INTRO, this.personalIntro).commit();
    }

    public String getPersonalIntro(){
        return personalIntro;
    }
}
