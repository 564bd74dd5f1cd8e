/*
 * Shows a full-screen translucent overlay window that holds a web page for a verification step,
 * with a logo animation until the page signals that it is ready. attachToWindow adds the view to
 * the WindowManager, starts a timeout timer and loads the URL. Page scripts call three JavaScript
 * bridges, and each bridge posts a message to mHandler. LOAD_DONE hides the logo and cancels the
 * timer, while CLOSED and VERIFICATION_SUCCESS remove the window, set retryCount to 1 and notify
 * the CallBack. If the timer finishes before isLoaded is set, the overlay removes itself.
 */
package com.gallavan.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.core.view.webview.GWDWebView;
import com.gallavan.core.view.webview.IGWDWebViewClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class VerificationView extends ConstraintLayout {
    /**
     * Holds the latest instance created by INSTANCE, which replaces it on every call.
     */
    private static VerificationView verificationView;
    private WindowManager manager;
    private GWDWebView mWebView;
    private static final String TAG = "VerificationView";
    private boolean isAdded;
    private CallBack callBack;
    private GWDLogoView gwdLogoView;

    private Disposable countDown;
    private boolean isLoaded;

    /**
     * Starts at 0, becomes 1 after a close or success message, and goes back to 0 in onDestory;
     * onShowCount returns it.
     */
    private int retryCount = 0;

    /**
     * Always builds a new view, first removing the previous one from the window if it is still
     * added, so that two overlays are never stacked.
     */
    public static VerificationView INSTANCE(Context context) {
        if (verificationView != null && verificationView.isAdded()) {
            verificationView.detachFromWindow();
        }
        verificationView = null;
        verificationView = new VerificationView(context);
        return verificationView;
    }


    public VerificationView(@NonNull Context context) {
        this(context, null);
    }

    public VerificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Semi-transparent black backdrop behind the logo and page.
        setBackgroundColor(Color.parseColor("#b2000000"));
        manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //logo
        GWDLogoView gwdLogoView = new GWDLogoView(getContext());
        // The logo keeps its own width and height and is centred by constraining all four edges to
        // the parent.
        LayoutParams logolp = new LayoutParams(gwdLogoView.getLayoutParams().width, gwdLogoView.getLayoutParams().height);
        logolp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        logolp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        logolp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        logolp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        gwdLogoView.setLayoutParams(logolp);
        addView(gwdLogoView);
        // Stays hidden until attachToWindow starts the loading animation.
        gwdLogoView.setVisibility(GONE);
        this.gwdLogoView = gwdLogoView;
        //webview
        GWDWebView mWebView = new GWDWebView(context);
        mWebView.setUA();
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A transparent web view lets the backdrop and logo show through until the page draws.
        mWebView.setBackgroundColor(0);
        addView(mWebView);
        this.mWebView = mWebView;
        setUpWebView();
    }

    public void setBgColor(@ColorInt int bgColor) {
        setBackgroundColor(bgColor);
    }


    /**
     * Registers the bridges under the names LoadDone, Close and Done, which page script calls
     * through their postMessage methods. This runs in the constructor and again on every attach.
     */
    @SuppressLint("JavascriptInterface")
    private void setUpWebView() {
        if (mWebView == null) return;
        mWebView.addJavascriptInterface(new JSLoadDoneInterface(this), "LoadDone");
        mWebView.addJavascriptInterface(new JSLoadCloseInterface(this), "Close");
        mWebView.addJavascriptInterface(new JSVerificationSuccessInterface(this), "Done");
        mWebView.setGwdWebViewClient(new IGWDWebViewClient() {
            @Override
            public void onPageFinished(String url) {
                // A finished page load also counts as loaded, so the timeout no longer removes the
                // overlay even if LoadDone is never called; the logo then stays visible.
                isLoaded = true;
            }
        });
    }


    private class JSLoadDoneInterface {
        private WeakReference<VerificationView> weakThis;

        public JSLoadDoneInterface(VerificationView verificationView) {
            this.weakThis = new WeakReference<>(verificationView);
        }

        @JavascriptInterface
        public void postMessage(String jsonStr) {
            // Bridge methods run on a WebView background thread, so view work is handed to
            // mHandler instead of being done here.
            isLoaded = true;
            Log.d(TAG, "postMessage: JSLoadDoneInterface " + jsonStr);
            mHandler.sendEmptyMessage(LOAD_DONE);
        }
    }

    private class JSLoadCloseInterface {
        private WeakReference<VerificationView> weakThis;

        public JSLoadCloseInterface(VerificationView verificationView) {
            this.weakThis = new WeakReference<>(verificationView);
        }

        @JavascriptInterface
        public void postMessage(String jsonStr) {
            mHandler.sendEmptyMessage(CLOSED);
            Log.d(TAG, "postMessage: JSLoadCloseInterface" + jsonStr);
        }
    }

    private class JSVerificationSuccessInterface {
        private WeakReference<VerificationView> weakReference;

        public JSVerificationSuccessInterface(VerificationView verificationView) {
            this.weakReference = new WeakReference<>(verificationView);
        }

        @JavascriptInterface
        public void postMessage(String jsonStr) {
            // Skips the call once the view has been garbage-collected.
            if (weakReference.get() == null) return;

            Log.d(TAG, "postMessage: JSVerificationSuccessInterface" + jsonStr);
            weakReference.get().mHandler.sendEmptyMessage(VERIFICATION_SUCCESS);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * isLoaded is reset before the guards. A second call while already added, a missing
     * WindowManager or a null URL does nothing else.
     */
    public void attachToWindow(String url) {
        isLoaded = false;
        if (isAdded || manager == null || url == null) {
            return;
        }
        // Full-screen application-level window laid out under the status bar and not focusable, so
        // it does not take key input.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , -2);
        try {
            gwdLogoView.setVisibility(VISIBLE);
            gwdLogoView.startAnimating();
            manager.addView(this, lp);
            countDown();
            // isAdded is only set after addView has succeeded and the timer has started.
            isAdded = true;
            setUpWebView();
            mWebView.loadUrl(url);
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
            // Handles an IllegalStateException from adding the window or loading the page by going
            // through the normal removal path.
            detachFromWindow();
        }
    }

    /**
     * interval emits 0 at once and then every second; take(7) stops after the value 6, so the
     * timer completes about 6 seconds after attaching. The mapped countdown values 5 down to -1
     * are ignored by onNext.
     */
    private void countDown() {
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(7)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        return 5 - aLong;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Cancels any earlier timer so only one timeout is pending.
                        if (countDown != null && !countDown.isDisposed()) {
                            countDown.dispose();
                        }
                        countDown = disposable;
                    }

                    @Override
                    public void onNext(@NonNull Long o) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // A LOAD_DONE message or a finished page cancels or defuses the timeout;
                        // otherwise the overlay closes without calling the CallBack.
                        if (isLoaded) {
                            return;
                        }
                        detachFromWindow();
                    }
                });

    }

    public boolean isAdded() {
        return isAdded;
    }

    public int onShowCount() {
        return retryCount;
    }

    /**
     * The early returns inside the try still pass through finally. If the view has no window or
     * token, isAdded is cleared but the web view is not blanked.
     */
    public void detachFromWindow() {
        if (!isAdded || manager == null) {
            return;
        }
        try {
            if (!isAttachedToWindow()) {
                return;
            }
            if (getWindowToken() != null) {
                // removeViewImmediate removes the window synchronously, before the page is blanked
                // below.
                manager.removeViewImmediate(this);
            } else {
                return;
            }
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        } finally {
            isAdded = false;
        }
        if (mWebView != null) {
            // Blanks the page and drops its cache so the next attach starts from an empty page.
            mWebView.loadUrl("about:blank");
            mWebView.clearCache(true);
        }
    }

    /**
     * Only resets retryCount, leaving the window and web view untouched.
     */
    public void onDestory() {
        retryCount = 0;
    }

    //load done
    private final int LOAD_DONE = 1;
    //close
    private final int CLOSED = 2;
    private final int VERIFICATION_SUCCESS = 3;
    /**
     * With no Looper given, the Handler binds to the looper of the thread that constructs the
     * view, so all message handling runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DONE:
                    // Ends the logo animation and cancels the timeout, so a loaded page is never
                    // removed by the timer.
                    gwdLogoView.setVisibility(GONE);
                    gwdLogoView.endAnimating();
                    gwdLogoView.recycle();
                    if (countDown != null) {
                        countDown.dispose();
                    }
                    break;
                case CLOSED:
                    detachFromWindow();
                    // Close and success differ only in which CallBack method is invoked
                    // afterwards.
                    retryCount = 1;
                    if (callBack != null) {
                        callBack.onClose();
                    }
                    break;
                case VERIFICATION_SUCCESS:
                    detachFromWindow();
                    retryCount = 1;
                    if (callBack != null) {
                        callBack.onSuccessed();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * onSuccessed must be implemented, while onClose defaults to doing nothing.
     */
    public interface CallBack {
        void onSuccessed();

        default void onClose() {
        }
    }
}
