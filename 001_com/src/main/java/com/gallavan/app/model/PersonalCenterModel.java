/*
 * Backs the personal-center screen: it holds a fixed list of menu entries, reports the login
 * state, and performs logout cleanup. cleanAppCache clears the image caches and then notifies the
 * registered callback.
 */
package com.gallavan.app.model;

import android.content.Context;
import androidx.annotation.DrawableRes;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.gallavan.app.R;
import com.gallavan.app.model.manager.CacheManager;
import com.gallavan.app.model.manager.ConfigManager;
import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.tool.GWDLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PersonalCenterModel {

    private static final String TAG = PersonalCenterModel.class.getSimpleName();

    /**
     * Each entry carries a key, a display title and an icon resource; key() gives package-internal
     * access to the key.
     */
    public enum Menu {
        Comment("Comment", "给个好评", R.mipmap.menu_icon_comment),
        Feedback("Feedback", "我要吐槽", R.mipmap.menu_icon_feedback),
        ShareApp("ShareApp", "推荐好友", R.mipmap.menu_icon_shareapp),
        JoinUS("JoinUS", "加入我们", R.mipmap.menu_icon_joinus),
        UseHelp("UseHelp", "使用帮助", R.mipmap.menu_icon_usehelp);

        public String key;
        public String title;
        public @DrawableRes int icon;

        Menu(String key, String title, @DrawableRes int icon) {
            this.key = key;
            this.title = title;
            this.icon = icon;
        }

        String key() {
            return key;
        }
    }

    public interface Callback {
        void appCacheDidClean();
    }

    private Context mContext;
    private List<Menu> mMenu;
    private PersonalCenterModel.Callback mCallback;
    public PersonalCenterModel(Context context) {
        mContext = context;
        // The menu is built once here, and menuList hands out this same list instance, so any
        // change a caller makes to it affects later callers.
        setupMenu();
    }

    public boolean isLogin() {
        return UserManager.sharedUserManager(mContext).isLogin();
    }

    public void logout() {
        // The user is logged out first, and then the stored price-drop count is reset to 0 and the
        // memory cache is cleared.
        UserManager.sharedUserManager(mContext).logout();
        // 一些清理
        ConfigManager.sharedUserManager(mContext).setMineCollectionPriceDownCnt(0);
        CacheManager.sharedUserManager(mContext).clearMemoryCache();
        //极光清理下
        Set<String> set = new HashSet<>();
        set.add("All");
        set.add("Android");
        // Push registration is reset to an empty alias with only the "All" and "Android" tags. The
        // result is only logged and does not affect the logout.
        JPushInterface.setAliasAndTags(mContext, "", set, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                GWDLog.i(TAG, "jpush set tags and alias result: code: " + code + " msg: " + alias);
            }
        });
    }

    public void cleanAppCache() {
        // Fresco's clearCaches empties both the memory and the disk image caches before the
        // callback, if one is set, is told.
        Fresco.getImagePipeline().clearCaches();
        if (mCallback != null) {
            mCallback.appCacheDidClean();
        }
    }

    private void setupMenu() {
        mMenu = new ArrayList<>();
        mMenu.add(Menu.Comment);
        mMenu.add(Menu.Feedback);
        mMenu.add(Menu.ShareApp);
        mMenu.add(Menu.JoinUS);
        mMenu.add(Menu.UseHelp);
    }

    public List<Menu> menuList() {
        return mMenu;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
