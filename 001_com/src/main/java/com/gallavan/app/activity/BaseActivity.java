/*
 * Base screen that reports resume and pause to the analytics agent and, while resumed, listens for
 * the "_app_need_update" broadcast and shows an update prompt. The receiver is registered in
 * onResume and unregistered in onPause. mIsRunning also gates it, so a broadcast delivered after
 * pause is ignored. Both prompt buttons pass a delay value to
 * ConfigManager.setAppCheckUpdateEndTimeDelay: 1 for update and 3 for cancel. Update also opens
 * the store page. mUpdateView doubles as the "prompt is showing" flag that onBackPressed checks.
 */
package com.gallavan.app.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.gallavan.app.model.manager.ConfigManager;
import com.gallavan.app.view.widget.GWDUpdateView;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    /**
     * True only between onResume and onPause; the receiver checks it before building a prompt.
     */
    protected boolean mIsRunning = false;
    protected AppUpdateReceiver mAppUpdateReceiver;
    /**
     * Non-null from the moment a prompt is shown until one of its buttons clears it.
     */
    protected GWDUpdateView mUpdateView;

    protected class AppUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!mIsRunning) {
                return;
            }
            Bundle bundle = intent.getExtras();
            // A broadcast with no extras shows nothing, and an empty version name or log still
            // produces a prompt.
            if(bundle == null || bundle.isEmpty()){
                return;
            }
            String versionName = bundle.getString("_app_update_version_name", "");
            String updateLog = bundle.getString("_app_update_version_log", "");
            // The value 1 or 3 is stored before any navigation, so it is recorded even when no
            // store app can open the link.
            mUpdateView = new GWDUpdateView.Builder(BaseActivity.this)
                    .setVersion(versionName)
                    .setDescription(updateLog)
                    .setUpdateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfigManager.sharedUserManager(BaseActivity.this).setAppCheckUpdateEndTimeDelay(1);
                            showMarket();
                            mUpdateView = null;
                        }
                    })
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfigManager.sharedUserManager(BaseActivity.this).setAppCheckUpdateEndTimeDelay(3);
                            mUpdateView = null;
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        mIsRunning = true;
        // A fresh receiver is created and registered on every resume, which pairs with the
        // unregister in each onPause.
        mAppUpdateReceiver = new AppUpdateReceiver();
        IntentFilter filter = new IntentFilter("_app_need_update");
        registerReceiver(mAppUpdateReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        mIsRunning = false;
        if(mAppUpdateReceiver != null) {
            unregisterReceiver(mAppUpdateReceiver);
        }
    }

    // 跳转到应用市场
    private void showMarket() {
        try {
            // Builds a market: URI from this app's own package name, so subclasses need no setup
            // to use it.
            String address = "market://details?id=" + getPackageName();
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(address));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while mUpdateView is non-null, which lasts until one of the prompt's
        // buttons clears it.
        if(mUpdateView == null) {
            super.onBackPressed();
        }
    }
}
