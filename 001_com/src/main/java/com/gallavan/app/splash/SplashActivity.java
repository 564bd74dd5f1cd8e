/*
 * Decides on launch whether to show the privacy agreement or go straight to the home screen. While
 * agreement is pending, SDK setup and navigation wait. Agreeing records consent, initialises the
 * SDKs and opens home. Declining shows a re-ask dialog: its agree reopens the agreement, its
 * decline finishes the activity. Dialog callbacks go through weak references to the activity.
 */
package com.gallavan.app.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.gallavan.app.GallaVan;
import com.gallavan.app.R;
import com.gallavan.app.home.widget.GWDAgreeDialog;
import com.gallavan.app.home.widget.ReAskDialog;
import com.gallavan.core.router.RouterManager;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {
    private SplashModel mSplashModel;
    private GWDAgreeDialog mAgreeDialog;
    private ReAskDialog mReAskDialog;
    private final static String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // A launcher MAIN intent arriving when this is not the task root means the app's task
        // already exists. Finishing here keeps a second splash from stacking on top of it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        if (mSplashModel == null) {
            mSplashModel = new ViewModelProvider(SplashActivity.this).get(SplashModel.class);
        }
        // Returns without calling intoApp, so home opens only from the agree callback.
        if (mSplashModel.isShowAgreeDialog()) {
            showAgreeDialog();
            return;
        }
        intoApp();

    }

    private void initSdk() {
        GallaVan.initSDKs(getApplication());
    }

    /**
     * Finishes after starting home, so back does not return to the splash.
     */
    private void intoApp() {
        Card card = GoRouter.getInstance().build("/app/home");
        RouterManager.shared().startActivity(this, card, null);
        this.finish();
    }


    private void showAgreeDialog() {
        // Does nothing while the re-ask dialog is up, so the two dialogs never show together.
        if (mReAskDialog != null) {
            if (mReAskDialog.isShowing()) {
                return;
            }
        }
        // The dialog and its callback are created once and reused on later calls.
        if (mAgreeDialog == null) {
            mAgreeDialog = new GWDAgreeDialog(this);
            mAgreeDialog.setCallback(new WeakAgreeCallback(this));
        }
        if (!mAgreeDialog.isShowing()) {
            mAgreeDialog.show();
        }
    }

    private class WeakReAskDialogCallback implements ReAskDialog.Callback {
        private WeakReference<SplashActivity> weakReference;

        public WeakReAskDialogCallback(SplashActivity activity) {
            weakReference = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void onAskInApp(boolean agree) {
            // A collected activity makes the answer a no-op.
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            if (agree) {
                weakReference.get().showAgreeDialog();
            } else {
                weakReference.get().finish();
            }
        }
    }

    private class WeakAgreeCallback implements GWDAgreeDialog.OnAgreeDialogCallback {

        private WeakReference<SplashActivity> weakReference;

        public WeakAgreeCallback(SplashActivity activity) {
            weakReference = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void onPrivacyAgree(boolean agree) {
            if (weakReference.get() == null) {
                return;
            }
            if (agree) {
                // Consent is recorded and the dialog dismissed before the SDK setup and navigation
                // below run.
                weakReference.get().mSplashModel.agreeDialog();
                weakReference.get().mAgreeDialog.dismiss();
                // 初始化sdk
                weakReference.get().initSdk();
                // 进入主页
                weakReference.get().intoApp();
            } else {
                weakReference.get().mAgreeDialog.dismiss();
                // The re-ask dialog is created on the first decline and reused afterwards.
                if (weakReference.get().mReAskDialog == null) {
                    weakReference.get().mReAskDialog = new ReAskDialog(weakReference.get());
                    weakReference.get().mReAskDialog.setCallback(new WeakReAskDialogCallback(weakReference.get()));
                }
                weakReference.get().mReAskDialog.show();
            }
        }

        @Override
        public void onIntoAgreeActivity() {
        }
    }


}
