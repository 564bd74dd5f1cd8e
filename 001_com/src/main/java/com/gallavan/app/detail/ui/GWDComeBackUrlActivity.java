/*
 * Opens a URL-based product detail page through the ARouter route declared on the class. It reuses
 * `UrlProductDetailActivity` unchanged. It also pairs a `ComeBackHelper` with the activity's
 * lifecycle, attaching it after `super.onCreate` and detaching it in `onDestroy`.
 */
package com.gallavan.app.detail.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.app.detail.activity.UrlProductDetailActivity;
import com.gallavan.app.detail.widget.ComeBackHelper;

/**
 * ARouter looks this class up by the exact path string, so the callers' route strings must match
 * it character for character.
 */
@Route(path = "/detail/ui/url/comback")
public class GWDComeBackUrlActivity extends UrlProductDetailActivity {
    private ComeBackHelper comeBackHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created after `super.onCreate`, so the helper is given an activity whose parent setup
        // has already run.
        comeBackHelper = new ComeBackHelper(this);
        comeBackHelper.attach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The guard covers an `onDestroy` that arrives without the helper having been created, for
        // example when `super.onCreate` threw.
        if (comeBackHelper != null) {
            comeBackHelper.detach();
        }
    }
}
