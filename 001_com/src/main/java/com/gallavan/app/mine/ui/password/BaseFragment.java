/*
 * Base for fragments in this package that supplies a PhoneProvider and ties view binding to the
 * fragment's view lifecycle. initView binds the fragment to the root view and keeps the returned
 * Unbinder. onDestroyView releases that Unbinder before the superclass tears the view down.
 */
package com.gallavan.app.mine.ui.password;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gallavan.app.mine.provider.PhoneProvider;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;

public abstract class BaseFragment extends CommonBaseMVPFragment {

    protected PhoneProvider phoneProvider;

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is created only when absent, so one assigned before onCreate is kept.
        if (phoneProvider == null) {
            phoneProvider = new PhoneProvider();
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        unbinder = ButterKnife.bind(this, root);
    }
}
