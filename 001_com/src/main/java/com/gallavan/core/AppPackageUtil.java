/*
 * Reports whether a package from a fixed set of package IDs is installed, using the context stored
 * by AppManager. The first lookup reads the installed-package list from PackageManager and keeps
 * it in a static field. Later lookups scan that stored list, which is read again only while it is
 * null or empty, so packages installed or removed afterwards are not seen. Callers reach it
 * through the instance from getInstance.
 */
package com.gallavan.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.util.List;

public class AppPackageUtil {

    private static final  String  TAG = "AppPackageUtil";
    private static  AppPackageUtil appPackageUtil;
    private static List<PackageInfo> mPackageInfos;

    /**
     * Checks again inside the class lock so that a caller that waited there does not create a
     * second instance.
     */
    public static  AppPackageUtil  getInstance(){
        if(appPackageUtil == null){
            synchronized (AppPackageUtil.class){
                if(appPackageUtil == null){
                    appPackageUtil = new AppPackageUtil();
                }
            }
        }
        return  appPackageUtil;
    }

    /**
     * Returns false for a null app, or when AppManager.init has not yet stored a context.
     */
    public boolean hasApp(App app){
        if(app == null){ return  false;}
        Context context = AppManager.shared().sharedContext();
        if(context == null){ return  false; }
        return  isAPPInstalled(context, app.packageId);
    }

    /**
     * Matching is exact string equality on packageName. For example, App.GWD checks each entry
     * against "com.gallavan.app" and returns true on the first match, otherwise false.
     */
    private static boolean isAPPInstalled(Context context, String packageID){
        Log.d(TAG, "isAPPInstalled: " + packageID);
        if(mPackageInfos != null && !mPackageInfos.isEmpty()){
            for(int i = 0 ; i < mPackageInfos.size(); i++){
                if(mPackageInfos.get(i).packageName.equals(packageID)){
                    return true;
                }
            }
        }else{
            // Flags 0 requests basic PackageInfo only; the result replaces the static list shared
            // by all later calls.
            mPackageInfos = context.getPackageManager().getInstalledPackages(0);
            if(mPackageInfos != null && !mPackageInfos.isEmpty()){
                for(int i = 0 ; i < mPackageInfos.size(); i++){
                    if(mPackageInfos.get(i).packageName.equals(packageID)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 此枚举包含应用的ID
     */
    public enum App {

        GWD("com.gallavan.app"),
        WX("com.tencent.mm"),
        WEIBO("com.sina.weibo"),
        QQ("com.tencent.mobileqq"),
        TaoBao("com.taobao.taobao"),
        Tmll("com.tmall.wireless"),
        JD("com.jingdong.app.mall"),
        PDD("com.xunmeng.pinduoduo"),
        KaoLa("com.kaola"),
        DY("com.ss.android.ugc.aweme"),
        VIP("com.achievo.vipshop"),
        DU("com.shizhuang.duapp"),
        XHS("com.xingin.xhs");

        /**
         * Set once by the constant's constructor and read directly by hasApp.
         */
        protected String packageId;

        App(String pkgId){
            this.packageId = pkgId;
        }
    }



}
