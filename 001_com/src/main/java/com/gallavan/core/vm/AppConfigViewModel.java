/*
 * Holds app-wide UI event channels in one shared instance: LiveData for verification failures, two
 * kinds of re-login signal, login state changes and whether the copy-text dialog is showing, plus
 * a stored Intent for an update receiver. getInstance lazily creates the shared object, and
 * callers post to or observe the returned MutableLiveData directly. notShowCopyTextDialog combines
 * the dialog LiveData with the plain isCheckCopyTextIng flag, which callers set and clear
 * themselves.
 */
package com.gallavan.core.vm;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.net.response.LoginException2;
import com.gallavan.core.net.response.ReSignInException;

public class AppConfigViewModel extends ViewModel {

    private final static String TAG = "AppConfigViewModel";
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile AppConfigViewModel instance;

    private MutableLiveData<VerificationException> verificationExceptionLiveData;
    // 重新登录
    private MutableLiveData<ReSignInException> needLoginExceptionLiveData;
    private MutableLiveData<LoginException2> needLoginExceptionLiveData2;
    // 登录事件
    private MutableLiveData<Boolean> loginStateLiveData;
    // 弹出复制框
    private MutableLiveData<Boolean> showCopyTextDialog;
    // 判断是否检查剪切板中
    public boolean isCheckCopyTextIng = false;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private Intent intentOfUpdateReceiver;

    public AppConfigViewModel() {
        verificationExceptionLiveData = new MutableLiveData<>();
        needLoginExceptionLiveData = new MutableLiveData<>();
        needLoginExceptionLiveData2 = new MutableLiveData<>();
        showCopyTextDialog = new MutableLiveData<>();
        loginStateLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<VerificationException> getVerificationExceptionLiveData() {
        return verificationExceptionLiveData;
    }

    public MutableLiveData<ReSignInException> getNeedLoginExceptionLiveData() {
        return needLoginExceptionLiveData;
    }

    public MutableLiveData<LoginException2> getNeedLoginExceptionLiveData2() { return needLoginExceptionLiveData2; }

    public MutableLiveData<Boolean> getShowCopyTextDialog() {
        return showCopyTextDialog;
    }
    /**
     * True only when no clipboard check is running and the dialog value is null or false. For
     * example, value true gives false, and value null with isCheckCopyTextIng false gives true.
     */
    public boolean notShowCopyTextDialog(){
        Boolean show = getShowCopyTextDialog().getValue();
        boolean isShowDialog = (show == null || !show);
        return !isCheckCopyTextIng&& isShowDialog;
    }

    public void setIntentOfUpdateReceiver(Intent intent) {
        intentOfUpdateReceiver = intent;
    }

    public Intent getIntentOfUpdateReceiver() {
        return intentOfUpdateReceiver;
    }

    /**
     * The constructor is public, so an instance made elsewhere is separate from this shared one
     * and has its own LiveData.
     */
    public static AppConfigViewModel getInstance() {
        if (instance == null) {
            synchronized (AppConfigViewModel.class) {
                if (instance == null) {
                    instance = new AppConfigViewModel();
                }
            }
        }
        return instance;
    }

    public MutableLiveData<Boolean> getLoginStateLiveData() {
        return loginStateLiveData;
    }
}
