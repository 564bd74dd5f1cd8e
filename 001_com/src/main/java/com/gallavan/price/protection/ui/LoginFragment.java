/*
 * Shows a login prompt whose submit button starts the login flow through RouterManager with
 * request code 17. The layout comes from getLayoutId, and initView binds the click handler to the
 * root view.
 */
package com.gallavan.price.protection.ui;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.R2;
import com.gyf.immersionbar.ImmersionBar;

public class LoginFragment extends CommonBaseMVPFragment {


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.price_protection_login_fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
    }

    @OnClick(R2.id.submit)
    void onClickSubmit() {
        RouterManager.shared()
                .login(getActivity(), 17, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume, so the dark status bar text returns whenever the fragment
        // becomes visible again.
        ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();
    }

}
