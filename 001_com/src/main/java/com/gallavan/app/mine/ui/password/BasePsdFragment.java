/*
 * Base for the password-recovery fragments: it declares the bus key for back clicks and gives each
 * fragment a PhoneProvider, created once in onCreate and kept if already set.
 */
package com.gallavan.app.mine.ui.password;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.mine.provider.PhoneProvider;
import com.gallavan.core.ui.BaseFragment;

public abstract class BasePsdFragment<VB extends ViewBinding> extends BaseFragment<VB> {

    // 返回
    public  final static String MSG_CLICK_BACK_DID_CHANGED = "_msg_click_back_did_changed";

    protected PhoneProvider phoneProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (phoneProvider == null) phoneProvider = new PhoneProvider();
    }
}
