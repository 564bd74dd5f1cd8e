/*
 * Base activity that locks pages to portrait and keeps stop and resume state in two flags, which
 * subclasses read through isOnStop and isResume. On each start, a subclass that returns true from
 * signCheck gets a SignCheck built once and run, and a failed check shows a SafeDialog that
 * onDestroy dismisses. On pause, a subclass that returns false from interceptorAppRunningThread
 * gets a background thread that queries AntiHijackingUtil and, when all three of its checks come
 * back false, shows a toast on the UI thread. The IGWDUIConfig hooks get neutral answers here for
 * subclasses to override.
 */
package com.gallavan.core.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavan.core.util.AntiHijackingUtil;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.SignCheck;
import com.gallavan.core.view.SafeDialog;

public class GWDUIActivity extends AppCompatActivity implements IGWDUIConfig {

    /**
     * Created on the first start that has signCheck() enabled, then reused by later starts.
     */
    private SignCheck signCheck;

    private static final String TAG = "GWDUIActivity";

    private SafeDialog safeDialog;
    /**
     * True from onStop until the next onStart or onResume.
     */
    private boolean isOnStop;
    /**
     * True from onResume until onStop; onPause does not clear it, so it stays true while the page
     * is paused but still visible.
     */
    private boolean isResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 防止其他APP在后台运行劫持当前APP
     */
    protected boolean interceptorAppRunningThread(){
        // Returning true skips the background check in onPause; a subclass returns false to turn
        // it on.
        return true;
    }

    @Override
    public String pageTag() {
        return IGWDUIConfig.super.pageTag();
    }

    @Override
    protected void onStart() {
        super.onStart();

        isOnStop = false;

        // Off by default because signCheck() returns false here, so only subclasses that override
        // it run the check, once per onStart.
        if (signCheck()) {
            if (signCheck == null)
                signCheck = new SignCheck(this, "CD:1D:1D:11:6B:7C:3B:1C:26:C6:3D:C6:5A:FF:B2:8F:EF:7F:50:9D");
            if (signCheck.check())
                GWDLoger.d(TAG, "onStart: 签名正常");
            else {
                signIsError();
                GWDLoger.d(TAG, "onStart: 签名异常,需要重新下载");
            }
        }
    }

    protected boolean signCheck() {
        return false;
    }

    @Override
    protected void onResume() {
        isOnStop = false;
        isResume = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(!interceptorAppRunningThread()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        boolean isSafe = AntiHijackingUtil.checkActivity(getApplicationContext());
                        boolean isHome = AntiHijackingUtil.isHome(getApplicationContext());
                        boolean isReflectScreen = AntiHijackingUtil.isReflectScreen(getApplicationContext());
                        GWDLoger.d(TAG,"run: safe:"+isSafe+" ,isHome:"+isHome+" ,isReflectScreen:"+isReflectScreen);
                        // One true result is enough to stay quiet; the toast is posted only when
                        // all three are false.
                        if(isSafe || isHome || isReflectScreen){
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The thread can finish after the activity has begun closing, and
                                // the toast is skipped in that case.
                                if(isFinishing())
                                    return;
                                showSafeDialog();
                            }
                        });
                    }catch (Exception e){
                        GWDLoger.e(TAG,e);
                    }

                }
            }).start();

        }
        super.onPause();
    }
    protected boolean isOnStop(){
        return isOnStop;
    }

    private void showSafeDialog(){
        Toast.makeText(getApplicationContext(),"比价助手APP切换到后台运行",Toast.LENGTH_SHORT).show();
    }

    private void signIsError() {
        // Created lazily and reused, so repeated failures show the same dialog rather than new
        // ones.
        if (safeDialog == null)
            safeDialog = new SafeDialog(this);

        safeDialog.show();
    }

    @Override
    public GWDFragment getCurrentFragment() {
        return null;
    }

    @Override
    public void onNotifyIsOpen(boolean isOpen) {

    }

    @Override
    public boolean interceptClip() {
        return false;
    }

    @Override
    public boolean interceptARouter() {
        return false;
    }

    @Override
    protected void onStop() {
        isOnStop = true;
        isResume = false;
        super.onStop();
    }

    protected boolean isResume(){
        return isResume;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving its activity.
        if (safeDialog != null && safeDialog.isShowing())
            safeDialog.dismiss();
        super.onDestroy();
    }

    protected void showMarket() {
        try {
            // Builds a store details URI that carries this app's package name; if no installed app
            // can open it, the exception is only printed.
            String str = "market://details?id=" + getPackageName();
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(str));
            startActivity(localIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
