/*
 * Edits the user's nickname: the current name arrives as an Intent extra and is placed in an
 * editable field with a clear button. Submitting hides the keyboard, disables the button and shows
 * a centred loading animation. It then hands the new name to PersonInfoProvider and starts the
 * update. The static WeakUpdatePersonDataGet callback hides the loading view and re-enables the
 * button. It then either shows an error or logs an analytics event and closes the screen.
 */
package com.gallavan.app.mine.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.databinding.ActivityUpdateNickNameBinding;
import com.gallavan.app.mine.provider.PersonInfoProvider;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDLogoView;

import java.lang.ref.WeakReference;

public class UpdateNickNameActivity extends BaseActivity<ActivityUpdateNickNameBinding> {

    private PersonInfoProvider provider;
    protected GWDLogoView mLoadingView;

    /**
     * The nickname extra is required: onCreate finishes immediately when it is missing.
     */
    public static void startUpdateNickName(Context context, String nickName) {
        Intent intent = new Intent(context, UpdateNickNameActivity.class);
        intent.putExtra(NICK_NAME, nickName);
        context.startActivity(intent);
    }

    @Override
    public ActivityUpdateNickNameBinding createViewBinding() {
        return ActivityUpdateNickNameBinding.inflate(getLayoutInflater());
    }

    /**
     * The top margin comes from LayoutUtils.statusBarHeight rather than from the statusBarHeight
     * argument. The cast requires appbar to sit in a LinearLayout.
     */
    @Override
    protected void marginTopHeight(int statusBarHeight) {
        super.marginTopHeight(statusBarHeight);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getViewBinding().appbar.getLayoutParams();
        layoutParams.topMargin = LayoutUtils.statusBarHeight(getApplicationContext());
        getViewBinding().appbar.setLayoutParams(layoutParams);
    }

    private static final String NICK_NAME = "_nick_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this,true);
        String nickName = getIntent().getStringExtra(NICK_NAME);
        if (nickName == null) {
            finish();
            return;
        }
        getViewBinding().nickName.setText(nickName);
        // Puts the cursor at the end of the existing name, e.g. position 5 for a 5-character name.
        getViewBinding().nickName.setSelection(nickName.length());
        if (provider == null) {
            provider = new PersonInfoProvider();
        }
        mLoadingView = new GWDLogoView(this);
        // Keeps the logo view's own width and height and constrains all four edges to the parent,
        // which centres it in root.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(mLoadingView.getLayoutParams().width,mLoadingView.getLayoutParams().height);
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        mLoadingView.setLayoutParams(params);
        mLoadingView.setBackgroundResource(com.gallavan.app.R.drawable.logo_view);
        mLoadingView.setVisibility(View.GONE);
        // Added last and brought to front so that, once visible, it draws over the form. It starts
        // hidden.
        if (getViewBinding().root != null) {
            getViewBinding().root.addView(mLoadingView);
            getViewBinding().root.bringChildToFront(mLoadingView);
        }
        getViewBinding().sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSure();
            }
        });
        getViewBinding().nickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = getViewBinding().nickName.getText().toString();
                getViewBinding().clearBtn.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
            }
        });
        getViewBinding().clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewBinding().nickName.setText(null);
            }
        });
    }

    private void onClickSure() {
        KeyboardUtil.hideSoftInput(this);
        getViewBinding().sure.setEnabled(false);
        getViewBinding().errorTip.setText(null);
        // The name is set on the provider first and then sent by updateData, so updateNickName
        // must come before updateData.
        provider.updateNickName(getViewBinding().nickName.getText().toString());
        provider.updateData(new WeakUpdatePersonDataGet(this));
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startAnimating();
    }

    /**
     * Holds the activity weakly, so a slow update cannot keep a closed screen in memory. Results
     * after it is gone are ignored.
     */
    private static class WeakUpdatePersonDataGet implements PersonInfoProvider.CallBack {

        private WeakReference<UpdateNickNameActivity> weakReference;

        public WeakUpdatePersonDataGet(UpdateNickNameActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onUpdateInfoDone(Object data, ApiException e) {
            if (weakReference.get() == null) {
                return;
            }
            // Every result stops the loading animation and re-enables the button, undoing
            // onClickSure.
            weakReference.get().mLoadingView.setVisibility(View.GONE);
            weakReference.get().mLoadingView.endAnimating();
            weakReference.get().getViewBinding().sure.setEnabled(true);
            if (e != null) {
                // A ToastException shows its own message. Any other failure shows a fixed failure
                // message.
                if (e instanceof ToastException) {
                    weakReference.get().getViewBinding().errorTip.setText(e.getMessage());
                }else {
                    weakReference.get().getViewBinding().errorTip.setText("修改昵称失败，请稍后重试");
                }
            }else {
                // On success an analytics event is logged and the screen closes. No result is
                // returned to the caller.
                UMengCodePush.pushEvent(weakReference.get(), Event.PERSON_ACCOUNT_UPDATE_NICKNAME_SUCCESS);
                weakReference.get().finish();
            }
        }
    }
}
