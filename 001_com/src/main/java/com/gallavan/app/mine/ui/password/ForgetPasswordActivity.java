/*
 * Runs the forgot-password flow as fragments swapped in one container. A home fragment for phone
 * or email input comes first, and the activity reacts to back, pick-method and next clicks that
 * fragments post on three LiveEventBus channels, with the sender fragment as payload. The picker
 * popup switches the home fragment between phone and email, and next pushes a code fragment or an
 * email fragment onto the back stack. currentFragment tracks what the container shows and drives
 * back handling, together with a shared flag that lets a verification step take the back key. A
 * RESULT_OK result for INTO_RESET_PASSWORD closes the whole flow.
 */
package com.gallavan.app.mine.ui.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.R;
import com.gallavan.app.common.widget.SinglePopView;
import com.gallavan.app.databinding.ActivityForgetPasswordBinding;
import com.gallavan.app.mine.model.VerificationViewModel;
import com.gallavan.app.mine.provider.EmailProvider;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDLogoView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity<ActivityForgetPasswordBinding> implements SinglePopView.Callback {

    /**
     * Request code for the reset-password step; onActivityResult closes the flow when that step
     * returns RESULT_OK.
     */
    public static final int INTO_RESET_PASSWORD = 1001;

    /**
     * Kept in step with the container by each replace and by the pop in
     * onMsgCodeFragmentDataChanged; onBackPressed and getCurrentFragment read it.
     */
    private BasePsdFragment currentFragment;
    /**
     * Starts as PHONE to match the first fragment, which is why the setState call at the end of
     * onCreate changes nothing.
     */
    private ForgetPwdHomeFragment.State state = ForgetPwdHomeFragment.State.PHONE;
    private EmailProvider emailProvider;
    private GWDLogoView gwdLogoView;
    private VerificationViewModel verificationViewModel;
    /**
     * Last non-null value of the shared verification LiveData; while true the back key is consumed
     * and the flag is cleared instead of navigating.
     */
    private boolean interceptBack;

    @Override
    public ActivityForgetPasswordBinding createViewBinding() {
        return ActivityForgetPasswordBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void marginTopHeight(int topHeight) {
        super.marginTopHeight(topHeight);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getViewBinding().framelayout.getLayoutParams();
        params.topMargin = LayoutUtils.statusBarHeight(getApplicationContext());
        getViewBinding().framelayout.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.isDarkFont(this, true);

        // Scoped to this activity, so any fragment that requests the same class with the activity
        // as owner shares this instance and its LiveData.
        verificationViewModel = new ViewModelProvider(this).get(VerificationViewModel.class);
        verificationViewModel.getVerificationLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean intercept) {
                if (intercept != null) {
                    interceptBack = intercept;
                }
            }
        });

        // The first fragment is not put on the back stack, so back from it arrives as the home
        // fragment's event and finishes the activity.
        currentFragment = ForgetPwdHomeFragment.getInstance(ForgetPwdHomeFragment.State.PHONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, currentFragment).commit();

        // The payload is the sender fragment, and its type decides the action: back from the home
        // fragment closes the activity, back from the code fragment pops it, and other types are
        // ignored.
        LiveEventBus.get(BasePsdFragment.MSG_CLICK_BACK_DID_CHANGED, BasePsdFragment.class)
                .observe(this, new Observer<BasePsdFragment>() {
                    @Override
                    public void onChanged(BasePsdFragment basePsdFragment) {
                        if (basePsdFragment instanceof ForgetPwdHomeFragment) {
                            onHomeFragmentDataChanged(BasePsdFragment.MSG_CLICK_BACK_DID_CHANGED, basePsdFragment);
                        } else if (basePsdFragment instanceof GWDMsgCodeFragment) {
                            onMsgCodeFragmentDataChanged(BasePsdFragment.MSG_CLICK_BACK_DID_CHANGED);
                        }
                    }
                });
        // Position and next clicks are acted on only when sent by the home fragment.
        LiveEventBus.get("_msg_click_position_did_changed", BasePsdFragment.class)
                .observe(this, new Observer<BasePsdFragment>() {
                    @Override
                    public void onChanged(BasePsdFragment basePsdFragment) {
                        if (basePsdFragment instanceof ForgetPwdHomeFragment) {
                            onHomeFragmentDataChanged("_msg_click_position_did_changed", basePsdFragment);
                        }
                    }
                });
        LiveEventBus.get("_msg_click_next_btn_did_changed", BasePsdFragment.class)
                .observe(this, new Observer<BasePsdFragment>() {
                    @Override
                    public void onChanged(BasePsdFragment basePsdFragment) {
                        if (basePsdFragment instanceof ForgetPwdHomeFragment) {
                            onHomeFragmentDataChanged("_msg_click_next_btn_did_changed", basePsdFragment);
                        }
                    }
                });
        // Codes 0 and 1 are the values onItemDataClick maps to PHONE and EMAIL, so the two places
        // must stay in step.
        List<SinglePopView.Data> data = new ArrayList<>();
        data.add(new SinglePopView.Data(0, getString(R.string.gwd_phone)));
        data.add(new SinglePopView.Data(1, getString(R.string.gwd_email)));
        getViewBinding().singlePopView.setData(data);
        getViewBinding().singlePopView.reloadData();
        getViewBinding().singlePopView.setCallback(this);

        if (emailProvider == null) emailProvider = new EmailProvider();

        setupLoading();
        setState(ForgetPwdHomeFragment.State.PHONE);
    }

    private void setupLoading() {
        gwdLogoView = new GWDLogoView(this);
        // Sized from the logo view's own layout params and constrained on all four sides to centre
        // it; it starts hidden and is drawn in front of existing children.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(gwdLogoView.getLayoutParams().width, gwdLogoView.getLayoutParams().height);
        params.topToTop = ConstraintSet.PARENT_ID;
        params.bottomToBottom = ConstraintSet.PARENT_ID;
        params.startToStart = ConstraintSet.PARENT_ID;
        params.endToEnd = ConstraintSet.PARENT_ID;
        gwdLogoView.setLayoutParams(params);
        gwdLogoView.setBackgroundResource(R.drawable.logo_view);
        gwdLogoView.setVisibility(View.GONE);
        getViewBinding().root.addView(gwdLogoView);
        getViewBinding().root.bringChildToFront(gwdLogoView);
    }

    /********************************************* MsgCodeFragment ****************************************************/
    // MsgCodeFragment
    private void onMsgCodeFragmentDataChanged(String msg) {
        if (msg.equals(BasePsdFragment.MSG_CLICK_BACK_DID_CHANGED)) {
            // popBackStackImmediate runs the pop synchronously, so the lookup below already finds
            // the restored home fragment rather than the code fragment being removed.
            getSupportFragmentManager().popBackStackImmediate();
            currentFragment = (BasePsdFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout);
        }
    }

    /********************************************* HomeFragment ****************************************************/
    // HomeFragment
    private void onHomeFragmentDataChanged(String msg, BasePsdFragment fragment) {
        if (msg.equals(BasePsdFragment.MSG_CLICK_BACK_DID_CHANGED)) {
            finish();
        } else if (msg.equals("_msg_click_position_did_changed")) {
            // 显示popView
            getViewBinding().singlePopView.show();
        } else if (msg.equals("_msg_click_next_btn_did_changed")) {
            // Only home fragments reach this branch, because both observers that pass this message
            // check the type first.
            ForgetPwdHomeFragment homeFragment = (ForgetPwdHomeFragment) fragment;
            String inputContent = homeFragment.getInputContent();
            // The chosen method picks the next step: phone opens the code fragment with the
            // entered number, and email opens the email fragment with the input and nickname. Both
            // steps go on the back stack, so back returns to the home fragment with the reverse
            // slide animations.
            switch (state) {
                case PHONE: {
                    currentFragment = GWDMsgCodeFragment.getInstance(inputContent);
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                    R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.framelayout, currentFragment)
                            .addToBackStack(null)
                            .commit();
                    break;
                }
                case EMAIL: {
                    currentFragment = GWDEmailFragment.getInstance(inputContent, homeFragment.getNickname());
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                    R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.framelayout, currentFragment)
                            .addToBackStack(null)
                            .commit();
                    break;
                }
            }
        }
    }

    /********************************************* SinglePopView ****************************************************/
    // SinglePopView
    @Override
    public void onItemDataClick(SinglePopView.Data data) {
        // Codes other than 0 or 1 change nothing, but the popup is hidden in every case.
        switch (data.getCode()) {
            case 0: {
                setState(ForgetPwdHomeFragment.State.PHONE);
                break;
            }
            case 1: {
                setState(ForgetPwdHomeFragment.State.EMAIL);
                break;
            }
        }
        getViewBinding().singlePopView.hide();
    }

    private void setState(ForgetPwdHomeFragment.State next) {
        // Ignores null and the current method, so reselecting keeps the existing fragment and its
        // input; a real change replaces the home fragment without a back stack entry.
        if (next == null || state == next) return;
        state = next;
        ForgetPwdHomeFragment fragment = ForgetPwdHomeFragment.getInstance(state);
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Order matters: a pending verification and then an open popup take the back key before
        // any fragment navigation; posting false clears interceptBack later, through the observer
        // in onCreate.
        if (interceptBack) {
            verificationViewModel.getVerificationLiveData().postValue(false);
            return;
        }
        if (getViewBinding().singlePopView.isShown()) {
            getViewBinding().singlePopView.hide();
            return;
        }
        if (currentFragment == null) {
            super.onBackPressed();
            return;
        }
        // Back from the email step closes the whole flow instead of returning to the home
        // fragment; other fragments get the default handling, which pops the back stack when it
        // has an entry.
        if (currentFragment instanceof GWDEmailFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public BasePsdFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and RESULT_OK must match, so a cancelled reset leaves the flow
        // open.
        if (resultCode == RESULT_OK && requestCode == INTO_RESET_PASSWORD) {
            finish();
        }
    }
}
