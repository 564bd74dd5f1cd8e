/*
 * Process-wide singleton that, when registered as activity lifecycle callbacks, tracks one
 * activity per class name and the most recently started activity, and reposts start, resume and
 * top-change events on LiveEventBus. init must run with the Application before sharedContext or
 * the first-open flag are used, because both are filled there. It also holds keyed layer creators
 * that can be cancelled together. Static helpers work out the CPU ABI, OS version label and device
 * model, keep each in a static field after the first call, and look up the package version.
 */
package com.gallavan.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.core.util.AppUtils;
import com.gallavan.core.view.guide.layer.LayerCreator;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppManager";

    public final static String EVENT_ACTIVITY_STARTED = "_event_activity_started";
    public final static String EVENT_TOP_ACTIVITY_CHANGED = "_event_top_activity_changed";

    public final static String EVENT_ACTIVITY_RESUMED = "_event_activity_resumed";

    private Context mContext;

    private Application application;

    private boolean firstOpen = false;

    private Activity homeActivity;

    private Activity topActivity;

    /**
     * Created on the first putLayerCreator call, so it stays null until something is stored.
     */
    private  Map<String, LayerCreator> layerCreatorMap;

    /**
     * A null key is stored under "Default", so two calls with a null key replace each other.
     */
    public  void   putLayerCreator(String key ,LayerCreator creator){
        key = key == null ? "Default" : key;
        if(layerCreatorMap == null){ layerCreatorMap = new HashMap<>();}
        layerCreatorMap.put(key, creator);
    }

    /**
     * Calls cancel on each non-null creator but leaves the entries in the map, so a later call
     * cancels the same creators again.
     */
    public void  clearLayerCreator(){
        if(layerCreatorMap == null || layerCreatorMap.isEmpty()){ return;}
        for (String key: layerCreatorMap.keySet()){
            LayerCreator  creator = layerCreatorMap.get(key);
            if(creator != null){ creator.cancel(); }
        }
    }

    /**
     * Keyed by the activity's class name, so a second instance of the same class replaces the
     * first and only the latest one is reachable from finishAllActivity.
     */
    private Map<String, Activity> activityMap;

    public void  putActivity(Activity activity){
        if(activity == null) return;
        if(activityMap == null){ activityMap = new HashMap<>();}
        String  key = activity.getClass().getName();
        activityMap.put(key, activity);
    }

    /**
     * Removes by class name, so destroying an older instance of a class also drops a newer
     * instance stored under the same name.
     */
    public void  removeActivity(Activity activity){
        if(activity == null || activityMap == null) return;
        String  key = activity.getClass().getName();
        if (activityMap.containsKey(key)){
            activityMap.remove(key);
        }
    }

    /**
     * Finishes each stored activity, then drops the whole map; removeActivity returns early while
     * the map is null, and the next putActivity starts a fresh map.
     */
    public void  finishAllActivity(){
       if(activityMap == null) return;
       for (String key: activityMap.keySet()){
           Activity activity = activityMap.get(key);
           activity.finish();
       }
       activityMap = null;
    }

    /**
     * Created lazily by shared() on its first call, without locking.
     */
    private static  AppManager  manager ;

    private AppManager(){}

    public  static AppManager  shared(){
        if(manager == null){ manager = new AppManager();}
        return  manager;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Stores the application context for sharedContext. firstOpen becomes true when
     * AppUtils.showPrivacyDialog() returns true; otherwise it is true only when FirstOpen has no
     * config value yet, and writing "open" here makes the next launch see it as set.
     */
    public void init(Application application){
        this.mContext = application.getApplicationContext();
        this.application = application;

        if(AppUtils.showPrivacyDialog()){
            firstOpen = true;
        }else{
            if(ConfigManager.shared().valueOfConfig(ConfigManager.Config.FirstOpen) == null){
                ConfigManager.shared().updateConfig(ConfigManager.Config.FirstOpen, "open");
                firstOpen = true;
            }
        }
    }

    public Context sharedContext() {
        return mContext;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        putActivity(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Compared by reference: only a different activity posts the top-changed event, with a
        // null payload, while restarting the current top activity posts just the started event.
        if(activity != topActivity){
            topActivity = activity;
            LiveEventBus.get(EVENT_TOP_ACTIVITY_CHANGED).post(null);
        }
        LiveEventBus.get(EVENT_ACTIVITY_STARTED).post(activity);
    }

    public void setHomeActivity(Activity activity) {
        homeActivity = activity;
    }

    public Activity getHomeActivity() {
        return homeActivity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        LiveEventBus.get(EVENT_ACTIVITY_RESUMED).post(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Clears the shared navigation-bar value on GallaVanApplication whenever any activity
        // stops.
        GallaVanApplication.navigationBarDefaultShow = null;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        removeActivity(activity);
    }


    /**
     * Re-reads the config instead of returning the field. The first call with no FirstOpen value
     * writes "open" and returns true, and every later call returns false. If init already took the
     * config branch on this launch, this returns false; if init took the privacy-dialog branch,
     * the value is still unset and the first call returns true.
     */
    public boolean isFirstOpen(){
        if(ConfigManager.shared().valueOfConfig(ConfigManager.Config.FirstOpen) == null){
            ConfigManager.shared().updateConfig(ConfigManager.Config.FirstOpen, "open");
            firstOpen = true;
        }else{
            firstOpen = false;
        }
        return firstOpen;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    private static String OSVersion;
    public static String CPUABI;
    private static String AndroidModel;

    /**
     * Runs getprop once and keeps a reduced label. A value containing "x86" gives "x86", and
     * "armeabi-v7a" or "arm64-v8a" both give "armeabi-v7a"; anything else gives "armeabi". For
     * example, "arm64-v8a" yields "armeabi-v7a". Any exception, including a null first line from
     * readLine, stores an empty string, which is non-null, so the command is not run again.
     */
    public static String getCPUABI(){
        if(CPUABI == null){
            Process process = null;
            try {
                process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
                String cpuabi;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    cpuabi = reader.readLine();
                }
                if(cpuabi.contains("x86")){
                    CPUABI = "x86";
                } else if (cpuabi.contains("armeabi-v7a") || cpuabi.contains("arm64-v8a")) {
                    CPUABI  = "armeabi-v7a";
                } else{
                    CPUABI = "armeabi";
                }
            }catch (Exception e){
                Log.d(TAG, "getCPUABI: " + e.getMessage());
                CPUABI = "";
            }finally {
                // Destroys the child process whether or not reading succeeded.
                if(process != null){ process.destroy(); }
            }
        }
        return  CPUABI;
    }

    /**
     * Maps SDK_INT to a label once and keeps it. Levels not listed, such as 32 or anything below
     * 23 or above 35, become an empty string. Each call also fills the AndroidModel cache as a
     * side effect.
     */
    public static  String  getOSVersion(){
        if(OSVersion == null){
            if(Build.VERSION.SDK_INT == 35){
                OSVersion = "Android15";
            }else if (Build.VERSION.SDK_INT == 34){
                OSVersion = "Android14";
            }else if (Build.VERSION.SDK_INT == 33){
                OSVersion = "Android13";
            }else if (Build.VERSION.SDK_INT == 31){
                OSVersion = "Android12";
            }else if (Build.VERSION.SDK_INT == 30){
                OSVersion = "Android11";
            }else if (Build.VERSION.SDK_INT == 29){
                OSVersion ="Android10";
            }else if (Build.VERSION.SDK_INT == 28){
                OSVersion = "Android9";
            }else if (Build.VERSION.SDK_INT == 27){
                OSVersion = "Android8.1";
            }else if (Build.VERSION.SDK_INT == 26){
                OSVersion ="Android8";
            }else if (Build.VERSION.SDK_INT == 25){
                OSVersion = "Android7.1.1";
            }else if (Build.VERSION.SDK_INT == 24){
                OSVersion = "Android7";
            }else if (Build.VERSION.SDK_INT == 23){
                OSVersion = "Android6";
            }else {
                OSVersion = "";
            }

        }
        AndroidModel();
        return OSVersion;
    }

    public static String AndroidModel() {
        if(AndroidModel == null){
            // Brand and model are joined with no separator.
            AndroidModel = Build.BRAND + Build.MODEL;
        }
        return AndroidModel;
    }

    /**
     * Returns 0 when the package lookup throws NameNotFoundException.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

   /**
    * Returns "" when the package lookup throws NameNotFoundException; otherwise returns whatever
    * versionName holds.
    */
   public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
