/*
 * Phone-number page of the login pager. It shows a consent line with two clickable agreement
 * links, switches a clear button and the text size as the phone field changes, and asks the phone
 * provider for a login code. The start and end of loading are posted as FragmentEvents on the
 * default EventBus so the hosting activity can show its loading view. The provider's reply reaches
 * the fragment only through a weak reference. On success the reply passes the requested number to
 * the code-sent listener; on failure it shows an inline tip or a toast dialog. Hiding the page
 * clears the phone field.
 */
package com.gallavan.app.mine.ui.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;
import com.gallavan.app.R;
import com.gallavan.app.mine.provider.PhoneProvider;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.view.GWDToastDialog;

import java.lang.ref.WeakReference;

@Deprecated
public class GWDFastLoginHomeFragment extends BaseLoginFragment {
    @BindView(R.id.get_code)
    TextView btnGetCode;
    @BindView(R.id.phone_num)
    EditText etPhoneNum;
    @BindView(R.id.tip)
    TextView tvTip;
    @BindView(R.id.license)
    TextView tvLicense;
    @BindView(R.id.clear_btn)
    ImageView ivClear;

    /**
     * Set only through newInstance or setCodeListener. When it is null, a sent code leads nowhere.
     */
    private OnCodeSentListener codeListener;
    /**
     * Created on the first view creation and reused when the view is created again.
     */
    private PhoneProvider phoneProvider;
    private GWDToastDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.gwd_fragment_fast_login_home_layout;
    }

    public static GWDFastLoginHomeFragment newInstance(OnCodeSentListener listener) {
        GWDFastLoginHomeFragment fragment = new GWDFastLoginHomeFragment();
        fragment.setCodeListener(listener);
        return fragment;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        ButterKnife.bind(this, rootView);

        if (phoneProvider == null) {
            phoneProvider = new PhoneProvider();
        }

        // Spans are placed by string lengths rather than fixed indices. The prefix, including its
        // trailing space, is 11 characters. The first link therefore covers 11 to 17, the joining
        // character sits at 17, and the second link covers 18 to 22, the end of the text.
        String license = "登录即注册并代表同意 " + "星辰用户协议" + "和" + "隐私协议";
        SpannableString spanneString = new SpannableString(license);
        spanneString.setSpan(new UnderlineSpan(), "登录即注册并代表同意 ".length(), "登录即注册并代表同意 ".length() + "星辰用户协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanneString.setSpan(new UnderlineSpan(), spanneString.length() - "隐私协议".length(), spanneString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both links open the same web route, and a different boolean extra tells it which
        // document to show.
        spanneString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Card postcard = GoRouter.getInstance()
                        .build("/web/webclient")
                        .withBoolean("_open_user_protocol", true);
                RouterManager.shared().startActivity(getActivity(), postcard, null);
            }
        }, "登录即注册并代表同意 ".length(), "登录即注册并代表同意 ".length() + "星辰用户协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanneString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Card postcard = GoRouter.getInstance()
                        .build("/web/webclient")
                        .withBoolean("_open_privacy_agreement", true);
                RouterManager.shared().startActivity(getActivity(), postcard, null);
            }
        }, spanneString.length() - "隐私协议".length(), spanneString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The grey colour spans all 22 characters, links included.
        spanneString.setSpan(new ForegroundColorSpan(Color.parseColor("#B9BABD")), 0, spanneString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what makes the ClickableSpans respond to taps. The transparent
        // highlight removes the coloured flash on a tapped link.
        tvLicense.setHighlightColor(Color.TRANSPARENT);
        tvLicense.setText(spanneString);

        //链接样式
        tvLicense.setMovementMethod(LinkMovementMethod.getInstance());

        etPhoneNum.addTextChangedListener(new PhoneTextWatcher(this));
    }

    /**
     * 界面将要展示/隐藏 回调
     */
    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);

        // Acts only when the page is hidden. Clearing the field also fires the watcher, which
        // hides the clear button and shrinks the text. The null check covers calls made before the
        // view is bound.
        if (!isVisibleToUser) {
            if (etPhoneNum == null) {
                return;
            }
            etPhoneNum.setText(null);
        }
    }

    /**
     * 获取验证码，跳转到验证码输入页面
     */
    @OnClick(R.id.get_code)
    void onClickGetCode() {
        // Taps on the button are blocked until the reply makes it clickable again, so one request
        // is pending at a time.
        btnGetCode.setClickable(false);
        tvTip.setText(null);
        // The number is trimmed but not checked here, so an empty string is still passed to the
        // provider.
        String phoneNum = etPhoneNum.getText().toString().trim();

        // The activity shows its loading view on this message before the request starts.
        org.greenrobot.eventbus.EventBus.getDefault().post(new FragmentEvent("_msg_is_logding", this));
        SendCodeCallback callback = new SendCodeCallback(this);
        callback.phoneNum = phoneNum;
        phoneProvider.requestMsgCode(phoneNum, "login", callback);
    }

    @OnClick(R.id.clear_btn)
    void onClickClear() {
        etPhoneNum.setText(null);
    }

    public void setCodeListener(OnCodeSentListener codeListener) {
        this.codeListener = codeListener;
    }

    public interface OnCodeSentListener {
        /**
         * The empty default lets implementers ignore the callback.
         */
        default void onCodeSent(String phoneNum) {
        }
    }

    /**
     * 发送验证码回调
     */
    private static class SendCodeCallback implements PhoneProvider.Callback {

        /**
         * Holding the fragment weakly means a late network reply does not keep a discarded
         * fragment in memory. A cleared reference turns the reply into a no-op.
         */
        private WeakReference<GWDFastLoginHomeFragment> fragmentRef;
        private String phoneNum;

        public SendCodeCallback(GWDFastLoginHomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onGetPhoneMsgCodeDone(Object model, ApiException error) {
            if (fragmentRef.get() == null) {
                return;
            }
            // The button is re-enabled and the finished event is posted before the error check, so
            // the activity's loading view stops on both success and failure.
            fragmentRef.get().btnGetCode.setClickable(true);
            fragmentRef.get().tvTip.setText(null);
            org.greenrobot.eventbus.EventBus.getDefault().post(new FragmentEvent("_msg_id_load_finished", fragmentRef.get()));
            if (error != null) {
                // A message-type error is shown inline under the field. A ToastException hides the
                // keyboard and shows its display text in a dialog that is created once and then
                // reused. Any other error shows a fixed inline text.
                if (error.getState() == ApiException.State.CODE_MSG) {
                    fragmentRef.get().tvTip.setText(error.getMessage());
                } else if (error instanceof ToastException) {
                    KeyboardUtil.hideSoftInput(fragmentRef.get().getActivity());

                    if (fragmentRef.get().loadingDialog == null) {
                        fragmentRef.get().loadingDialog = new GWDToastDialog(fragmentRef.get().getActivity());
                    }
                    fragmentRef.get().loadingDialog.show(((ToastException) error).getDisplayMsg());
                } else {
                    fragmentRef.get().tvTip.setText("发送验证码失败，请稍后重新发送");
                }
                return;
            }
            // The number is the one captured when the request was made, not the field's current
            // text.
            if (fragmentRef.get().codeListener != null) {
                fragmentRef.get().codeListener.onCodeSent(phoneNum);
            }
        }
    }

    /**
     * 手机输入框文本改变监听
     */
    private class PhoneTextWatcher implements TextWatcher {

        /**
         * Looks up the fragment through a weak reference on each change. Empty text hides the
         * clear button and sets the field to 13sp; non-empty text shows the button and sets 18sp.
         */
        private WeakReference<GWDFastLoginHomeFragment> fragmentRef;

        public PhoneTextWatcher(GWDFastLoginHomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (TextUtils.isEmpty(s.toString())) {
                fragmentRef.get().ivClear.setVisibility(View.GONE);
                fragmentRef.get().etPhoneNum.setTextSize(13);
            } else {
                fragmentRef.get().ivClear.setVisibility(View.VISIBLE);
                fragmentRef.get().etPhoneNum.setTextSize(18);
            }
        }
    }
}
