/*
 * Lets the user bind a new phone number, or change to one, by entering the number and an SMS code;
 * the _is_changed_phone flag set by start decides which PhoneProvider call the next button makes.
 * The get-code button runs a 60-second countdown while PhoneProvider sends a "rechange" code to
 * the typed number. While a request is pending, a full-screen loading overlay built in onCreate
 * covers the form. On success, onUpdateResult or onVerifyResult switches to the SUCCESS layout and
 * runs a three-second countdown that ends with RESULT_OK and finish. onDestroy disposes both
 * countdown subscriptions.
 */
package com.gallavan.app.mine.ui.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.R;
import com.gallavan.app.mine.provider.PhoneBindHelper;
import com.gallavan.app.mine.provider.PhoneProvider;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.VerificationView;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Bind results go to PhoneBindHelper through onBindPhoneResult; only onUpdateResult and
 * onVerifyResult drive this screen's own success flow.
 */
@Deprecated
public class GWDBindPhoneActivity extends CommonBaseMVPActivity implements PhoneProvider.PhoneCallback {

    private PhoneProvider phoneProvider;

    @BindView(R.id.root) ConstraintLayout root;
    @BindView(R.id.app_bar) ViewGroup appBar;

    @BindView(R.id.step_one_layout) ViewGroup stepOneLayout;
    @BindView(R.id.step_two_layout) ViewGroup stepTwoLayout;

    @BindView(R.id.tip) TextView tip;
    // 获取验证码
    @BindView(R.id.get_code) TextView tvGetCode;
    // 输入的验证码
    @BindView(R.id.et_msg_code) EditText etMsgCode;
    // 电话号码
    @BindView(R.id.phone_num) EditText etPhoneNum;
    // 验证码错误时提示文案
    @BindView(R.id.error_tip) TextView tvErrorTip;
    // 下一步按钮
    @BindView(R.id.next_btn) TextView btnNext;

    /**
     * Built in code in onCreate rather than bound from the layout, and added on top of root.
     * onClickNextBtn shows it, and onUpdateResult and onVerifyResult hide it again.
     */
    protected GWDLoadingLayout loadingView;

    /**
     * True when the screen was started through start with isChangedPhone, in which case the next
     * button calls changePhone instead of bindPhone. It is false when the extra is missing.
     */
    private boolean isChangedPhone;
    private Disposable countDownDisposable;
    /**
     * Holds the finish countdown. startFinishCountdown disposes any earlier one before replacing
     * it, and onDestroy disposes it so no tick arrives after the screen is gone.
     */
    private Disposable timerDisposable;

    private VerificationView verificationView;

    private enum BindStep {
        INIT,
        SUCCESS
    }
    /**
     * Null until onCreate calls setStep(INIT), which lets that first call get past the same-step
     * guard.
     */
    private BindStep step;

    /**
     * Ticks 0..61 map to 60..-1, so the label counts 60秒 down to 0秒 and the -1 tick is skipped.
     * onComplete then restores the label and re-enables the button about 61 seconds after the tap.
     */
    private void startCountDown() {
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(60 + 2)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long o) throws Exception {
                        return (60 - o);
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable b) throws Exception {
                        tvGetCode.setEnabled(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable b) {
                        // Disposes a still-running earlier countdown so two never update the
                        // button at once.
                        if (countDownDisposable == null || countDownDisposable.isDisposed()) {
                            countDownDisposable = b;
                        } else {
                            countDownDisposable.dispose();
                            countDownDisposable = b;
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        GWDLoger.d(TAG, "onNext:" + aLong);
                        if (aLong >= 0) {
                            tvGetCode.setText(aLong + "秒");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText(getString(R.string.get_msg_code));
                    }

                    @Override
                    public void onComplete() {
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText(getString(R.string.get_msg_code));
                    }
                });
    }

    /**
     * Emits ticks 0 to 3 one second apart, giving remaining times 3, 2, 1, 0. The tip is redrawn
     * on each tick, and at 0 the screen sets RESULT_OK and finishes, about three seconds after
     * success.
     */
    private void startFinishCountdown() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long ticket) throws Exception {
                        int remainTime = (int) (3 - ticket);
                        showCountdownTip(remainTime);
                        if (remainTime == 0) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed here; supplying an error consumer keeps RxJava from
                    // treating one as unhandled.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Gives the fixed prefix and the trailing text one colour and the time between them another.
     * For remainTime 3 the text is "更换绑定成功 3s 后返回" and the highlight covers indices 7 to 9. The
     * offset 7 is the prefix length including its space, so changing the prefix wording means
     * changing 7 as well.
     */
    private void showCountdownTip(int remainTime) {
        String time = remainTime + "s";
        String template = "更换绑定成功 " + time + " 后返回";

        SpannableString string = new SpannableString(template);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#3D4147")),
                0,
                7,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#31C3B2")),
                7,
                7 + time.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#3D4147")),
                7 + time.length(),
                template.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tip.setText(string);
    }

    /**
     * Restores the button and hides the overlay first, so either outcome leaves the form usable.
     * On error the tip shows the server message for a ToastException or a generic one; on success
     * a toast, the SUCCESS layout and the finish countdown follow.
     */
    @Override
    public void onUpdateResult(Object model, ApiException error) {
        btnNext.setEnabled(true);
        loadingView.setVisibility(View.GONE);
        loadingView.endLoading();
        if (error != null) {
            if (error instanceof ToastException) {
                tvErrorTip.setText(error.getMessage());
            } else {
                tvErrorTip.setText("未验证成功，请稍后重试");
            }
        } else {
            GWDToast.make(this, 0, -1, "绑定成功").show();
            setStep(BindStep.SUCCESS);
            startFinishCountdown();
        }
    }

    /**
     * A visible verification view is closed first and the screen stays; otherwise normal back
     * handling applies.
     */
    @Override
    public void onBackPressed() {
        if (verificationView != null && verificationView.isAdded()) {
            verificationView.detachFromWindow();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Finishes directly without going through onBackPressed, so an attached verification view is
     * not dismissed first.
     */
    @OnClick({R.id.back})
    void onClickBack() {
        this.finish();
    }

    /**
     * Starts the countdown before sending so onSendCodeResult can cancel it. The number is taken
     * untrimmed here, while onClickNextBtn trims both fields.
     */
    @OnClick({R.id.get_code})
    public void onClickGetCode(View source) {
        startCountDown();
        tvErrorTip.setText(null);
        phoneProvider.sendMsgCode(etPhoneNum.getText().toString(), "rechange", this);
    }

    /**
     * Disables the button and shows the loading overlay until a result callback restores them. The
     * trimmed number and code go to changePhone in change mode, or to bindPhone otherwise.
     */
    @OnClick({R.id.next_btn})
    void onClickNextBtn() {
        KeyboardUtil.hideSoftInput(this);
        btnNext.setEnabled(false);
        tvErrorTip.setText(null);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        if (isChangedPhone) {
            this.phoneProvider.changePhone(etPhoneNum.getText().toString().trim(), etMsgCode.getText().toString().trim(), this);
        } else {
            this.phoneProvider.bindPhone(etPhoneNum.getText().toString().trim(), etMsgCode.getText().toString().trim(), this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_gwd_bind_phone);
        ButterKnife.bind(this);

        isChangedPhone = getIntent().getBooleanExtra("_is_changed_phone", false);
        if (phoneProvider == null) {
            phoneProvider = new PhoneProvider();
        }

        // Pushes the app bar below the status bar when needMarginTop is true; the cast requires
        // its layout params to be LinearLayout.LayoutParams.
        if (needMarginTop()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) appBar.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.getStatusBarHeight(getApplicationContext());
            appBar.setLayoutParams(layoutParams);
        }
        setStep(BindStep.INIT);

        // 加载界面
        loadingView = new GWDLoadingLayout(this);
        // The overlay takes MATCH_PARENT size and is pinned to all four edges of root, so it
        // covers the whole form. It starts hidden and is brought to the front so it draws above
        // root's other children.
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                loadingView.getLayoutParams().width,
                loadingView.getLayoutParams().height
        );
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        loadingView.setLayoutParams(layoutParams);
        loadingView.setBackgroundResource(R.drawable.bind_phone_loading_background);
        loadingView.setVisibility(View.GONE);
        if (root != null) {
            root.addView(loadingView);
            root.bringChildToFront(loadingView);
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Handles errors the same way as the bound-phone screen, except that the tip is not cleared
     * first. On failure it cancels the countdown started by onClickGetCode and restores the
     * get-code button; a null error leaves the countdown running.
     */
    @Override
    public void onSendCodeResult(Object model, ApiException erroResponse) {
        if (erroResponse != null) {
            if (erroResponse instanceof ToastException) {
                tvErrorTip.setText(erroResponse.getMessage());
            } else if (erroResponse instanceof VerificationException) {
                if (verificationView == null) {
                    verificationView = VerificationView.INSTANCE(this);
                }
                verificationView.attachToWindow(((VerificationException)erroResponse).getLink());
            } else {
                tvErrorTip.setText("发送验证码失败，请稍后重试");
            }
            countDownDisposable.dispose();
            tvGetCode.setEnabled(true);
            tvGetCode.setText(getString(R.string.get_msg_code));
        }
    }

    /**
     * Mirrors onUpdateResult: restores the button and hides the overlay, then either shows an
     * error tip or runs the success flow.
     */
    @Override
    public void onVerifyResult(Object model, ApiException errorResponse) {
        btnNext.setEnabled(true);
        loadingView.setVisibility(View.GONE);
        loadingView.endLoading();
        if (errorResponse != null) {
            if (errorResponse instanceof ToastException) {
                tvErrorTip.setText(errorResponse.getMessage());
            } else {
                tvErrorTip.setText("未验证成功，请稍后重试");
            }
        } else {
            GWDToast.make(this, 0, -1, "绑定成功").show();
            setStep(BindStep.SUCCESS);
            startFinishCountdown();
        }
    }

    /**
     * Stores the mode flag under "_is_changed_phone" and copies each params entry as a String
     * extra; a null or empty map adds nothing. A params key of "_is_changed_phone" would overwrite
     * the flag with a String, and getBooleanExtra would then read false.
     */
    public static void start(Context from, boolean isChangedPhone, Map<String, String> params) {
        Intent intent = new Intent(from, GWDBindPhoneActivity.class);
        intent.putExtra("_is_changed_phone", isChangedPhone);
        if (params != null && !params.isEmpty()) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                intent.putExtra(key, value);
            }
        }

        from.startActivity(intent);
    }

    @Override
    public void onBindPhoneResult(Object model, ApiException erroResponse) {
        PhoneBindHelper.handleBindPhoneResult(this, model, erroResponse);
    }

    /**
     * Returns early if already on this step. INIT shows the entry form, and SUCCESS swaps it for
     * the second layout.
     */
    private void setStep(BindStep step) {
        if (this.step == step) {
            return;
        }
        this.step = step;
        switch (step) {
            case INIT:{
                stepOneLayout.setVisibility(View.VISIBLE);
                stepTwoLayout.setVisibility(View.GONE);
                break;
            }
            case SUCCESS:{
                stepTwoLayout.setVisibility(View.VISIBLE);
                stepOneLayout.setVisibility(View.GONE);

                break;
            }
        }
    }
}
