/*
 * Finishes at once, touching no state, when started with EXIT_FLAG true. Otherwise onCreate runs
 * in a fixed order. It prepares device utilities, records the version and fires the daily request.
 * It checks for updates only over Wi-Fi and requests announcements. The saved update string and
 * camera settings are then copied into GallaVan statics. Last, it schedules the delayed
 * navigation, and which screen opens depends on the saved guide flag read when the delay ends.
 */
package com.gallavan.app.Activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.gallavan.app.Activities.Base.GallaVanActivity;
import com.gallavan.app.GallaVan;
import com.gallavan.app.R;
import com.gallavan.app.User.AnnounceManager;
import com.gallavan.app.User.DailyRequestManager;
import com.gallavan.app.User.UpdateManager;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DeviceUtility;
import com.gallavan.app.Utility.SharedPreUtility;

/**
 * Start-up screen. Loads version and settings into GallaVan statics, starts background requests,
 * then after 500 ms opens either the guide or the tabs.
 */
public class WelcomeActivity extends GallaVanActivity
{
    /**
     * Intent extra key; a true value makes this screen finish immediately.
     */
    public final static String EXIT_FLAG = "exit_flag";
    private boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);
        Bundle extra = getIntent().getExtras();
        if (extra != null && extra.containsKey(EXIT_FLAG))
        {
            isExit = extra.getBoolean(EXIT_FLAG);
        }
        else
        {
            isExit = false;
        }

        if (isExit)
        {
            this.finish();
        }
        else
        {
            // Called only to create the instance; the returned object is not kept.
            DeviceUtility.getInstance(this);
            // Get version code and name
            try
            {
                GallaVan.currentVersionCode = this.getPackageManager()
                        .getPackageInfo(this.getPackageName(), 0).versionCode;
                GallaVan.currentVersionName = this.getPackageManager()
                        .getPackageInfo(this.getPackageName(), 0).versionName;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // Fallback values used if the package lookup fails.
                GallaVan.currentVersionCode = 1;
                GallaVan.currentVersionName = "1.0";
            }

            DailyRequestManager.getInstance(this).getNewDailyRequest();
            // Only check for updates over Wi-Fi
            try
            {
                // Any failure while reading connectivity is swallowed, so start-up continues
                // without an update check.
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
                if (activeNetwork != null)
                {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                    {
                        UpdateManager.getInstance(this).getUpdateInfo();
                    }
                }
            }
            catch (Exception e)
            {
                ;
            }

            AnnounceManager.getInstance(this).getAnnounceNotification();

            String str = SharedPreUtility.getSharedPre(this).getUpdateInfo();
            if (!TextUtils.isEmpty(str))
            {
                try
                {
                    String[] strs = str.split(";; ");
                    if (strs.length == 3 && !TextUtils.isEmpty(strs[1]))
                    {
                        GallaVan.updateUrl = strs[1];
                        GallaVan.updateContent = strs[2];
                        GallaVan.isHasNewVersion = true;
                    }
                    else
                    {
                        GallaVan.isHasNewVersion = false;
                    }
                }
                catch (Exception e)
                {
                    GallaVan.isHasNewVersion = false;
                }
            }
            else
            {
                GallaVan.isHasNewVersion = false;
            }

            // Camera preferences are copied into statics here so later screens can read them
            // without loading preferences again.
            GallaVan.camera_beep = SharedPreUtility.getSharedPre(this)
                    .getCameraBeep();
            GallaVan.camera_vibrate = SharedPreUtility.getSharedPre(this)
                    .getCameraVibrate();
            GallaVan.camera_flash_mode_torch = SharedPreUtility
                    .getSharedPre(this).getCameraFlashModeTorch();

            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The handler is bound to the main looper, so after 500 ms the navigation and
                    // finish run on the UI thread.
                    new Handler(getMainLooper()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The guide flag is read when the timer fires, not when onCreate runs.
                            if (SharedPreUtility.getSharedPre(
                                    WelcomeActivity.this).isGuidePageShowed())
                            {
                                // Opens the tabs at index 0, which also sets the static tab
                                // position there.
                                ActivityUtility.gotoTabHostActivity(
                                        WelcomeActivity.this, 0);

                            }
                            else
                            {
                                ActivityUtility
                                        .gotoGuidePageActivity(WelcomeActivity.this);
                            }
                            // Finishes after either branch, so this screen is closed once the next
                            // one starts.
                            WelcomeActivity.this.finish();
                        }
                    }, 500);
                }
            }).start();
        }

    }
}
