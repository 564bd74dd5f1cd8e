/*
 * Builds the shared part of the login screens: the back button, the list of other login methods,
 * and a license line with two tappable titles that open web pages. Each screen of the activity
 * gets one LoginCommonViewModel scoped to the activity, so a back press or a switch to the phone
 * screen reaches whatever observes it. Tapping a login method goes to the phone screen for SMS.
 * Any other method runs only once the license box is ticked; otherwise a privacy dialog appears,
 * and confirming it ticks the box and replays the same method.
 */
package com.gallavan.app.user.login.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.user.R;
import com.gallavan.app.user.login.model.Auth;
import com.gallavan.app.user.login.vm.LoginCommonViewModel;
import com.gallavan.app.user.login.widget.OtherLoginView;
import com.gallavan.app.user.login.widget.PrivacyDialog;
import com.gallavan.core.AppManager;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.BaseFragment;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

import java.lang.ref.WeakReference;

/**
 * VB is the subclass's view binding. Subclasses supply the license checkbox, and may return null
 * when they have none.
 */
public abstract class LoginCommonFragment<VB extends ViewBinding> extends BaseFragment<VB> {
    private OtherLoginView mAuthView;
    protected LoginCommonViewModel mCommonViewModel;
    private TextView mTVLicense;
    private ImageView mIVBack;
    protected PrivacyDialog mAuthPrivacyDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, not the fragment, so every login fragment in the same activity
        // shares this one instance and its LiveData.
        mCommonViewModel = new ViewModelProvider(requireActivity()).get(LoginCommonViewModel.class);
        
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Looked up before super.onViewCreated, which hands the status bar height to
        // marginTopHeight: that moves the back button below the bar.
        mIVBack = (ImageView) getViewBinding().getRoot().findViewById(R.id.back);
        super.onViewCreated(view, savedInstanceState);

        // These lookups go by id on the root because the binding type is generic. Any of them may
        // be null.
        mAuthView = getViewBinding().getRoot().findViewById(R.id.other_login_view_new);
        mTVLicense = (TextView)getViewBinding().getRoot().findViewById(R.id.tv_license);
        if (mIVBack != null) {
            mIVBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBack();
                }
            });
        }
        // Built anew each time the view is created. Its callback is not set here but in
        // onClickItemAuth, once the method being retried is known.
        mAuthPrivacyDialog = new PrivacyDialog(getActivity());

        if (mAuthView != null) {
            mAuthView.setDataSources(mCommonViewModel.getAuths());
            // The callback reaches the fragment only through a weak reference and does nothing
            // once the fragment has been collected.
            mAuthView.setCallback(new WeakAuthCallback(this));
        }

        if (mTVLicense != null) {
            String user = "《用户协议》";
            String privacy = "《隐私协议》";
            // Each title is placed by indexOf into the formatted text, and its spans cover exactly
            // that title's length. This relies on each title appearing once.
            String text = String.format("登录即代表同意%s、%s", user, privacy);

            SpannableString spannableString = new SpannableString(text);
            int startUser = text.indexOf(user);
            ClickableSpan userSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Card card = GoRouter.getInstance().build("/web/webclient")
                            .withBoolean("_open_user_protocol", true);
                    RouterManager.shared().startActivity(AppManager.shared().sharedContext(), card, null);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Drops the default link underline; the color comes from the
                    // ForegroundColorSpan set over the same range.
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(userSpan, startUser, startUser + user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00B3BE")), startUser, startUser + user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int startPrivacy = text.indexOf(privacy);
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Card card = GoRouter.getInstance().build("/web/webclient")
                            .withBoolean("_open_privacy_agreement", true);
                    RouterManager.shared().startActivity(AppManager.shared().sharedContext(), card, null);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(privacySpan, startPrivacy, startPrivacy + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00B3BE")), startPrivacy, startPrivacy + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A transparent highlight stops a tap from tinting the title's background.
            // LinkMovementMethod is what routes touches to the ClickableSpans; without it the
            // titles would not respond.
            mTVLicense.setHighlightColor(Color.TRANSPARENT);
            mTVLicense.setText(spannableString);
            mTVLicense.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    @Override
    protected void marginTopHeight(int marginTopHeight) {
        super.marginTopHeight(marginTopHeight);
        if (mIVBack != null) {
            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) mIVBack.getLayoutParams();
            // Example: a bar height of 24 px plus the qb_px_17 dimension gives the top margin. The
            // cast assumes the back button sits directly in a ConstraintLayout.
            param.topMargin = marginTopHeight + getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_17);
            mIVBack.setLayoutParams(param);
        }
    }

    /**
     * Empty hook; a subclass overrides it to request the keyboard later.
     */
    protected void showKeybord() {

    }

    private void onClickBack() {
        if (mCommonViewModel != null) {
            // Posts to the shared model instead of acting here, so whoever observes it decides how
            // to leave.
            mCommonViewModel.getNeedQuitLoginLiveData().postValue(true);
        }
    }
    /**
     * A screen with no checkbox counts as already agreed.
     */
    protected boolean isCheckedLicense() {
        if (getCheckBoxOfLicense() == null) {
            return true;
        } else {
            return getCheckBoxOfLicense().isChecked();
        }
    }
    abstract protected CheckBox getCheckBoxOfLicense();

    protected void onClickItemAuth(Auth auth) {
        // SMS skips the license check entirely and records "oneKey" as the page it came from
        // before switching.
        if (auth == Auth.SMS) {
            mCommonViewModel.getFromPageLiveData().postValue("oneKey");
            mCommonViewModel.showPhoneFragment();
        } else {
            if (!isCheckedLicense()) {
                // The callback is replaced on every attempt, so confirming the dialog replays this
                // particular auth.
                mAuthPrivacyDialog.setCallback(new WeakPrivacyDialogCallback(this, auth));
                mAuthPrivacyDialog.show();
            } else {
                mCommonViewModel.showLoading();
                mCommonViewModel.login(auth);
            }
        }

    }

    private class WeakAuthCallback implements OtherLoginView.Callback {
        private WeakReference<LoginCommonFragment> weakReference;
        public WeakAuthCallback(LoginCommonFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onClickItemAuth(Auth auth) {
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            weakReference.get().onClickItemAuth(auth);
        }
    }
    protected class WeakPrivacyDialogCallback implements PrivacyDialog.Callback {
        private WeakReference<LoginCommonFragment> weakReference;
        private Auth auth;
        public WeakPrivacyDialogCallback(LoginCommonFragment f, Auth auth) {
            this.weakReference = new WeakReference<>(f);
            this.auth = auth;
        }

        @Override
        public void onClickPrivacySubmit() {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().getCheckBoxOfLicense().setChecked(true);
            // The box is now ticked, so this second call passes isCheckedLicense and goes straight
            // to loading and login.
            weakReference.get().onClickItemAuth(this.auth);

        }
    }
}
