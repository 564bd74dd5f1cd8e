/*
 * Activity that supplies QwActivityNewBinding to BaseActivity through createViewBinding and adds
 * nothing else to onCreate.
 */
package com.gallavan.app.qw.debug;

import android.os.Bundle;

import com.gallavan.app.qw.databinding.QwActivityNewBinding;
import com.gallavan.core.ui.BaseActivity;

public class QWActivityNew extends BaseActivity<QwActivityNewBinding> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public QwActivityNewBinding createViewBinding() {
        // No parent is passed, so the binding's root is not attached here.
        return QwActivityNewBinding.inflate(getLayoutInflater());
    }
}
