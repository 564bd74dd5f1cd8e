/*
 * Adds a ComeBackLayout on top of the URL product detail screen, attaching it to the window in
 * onCreate and detaching it in onDestroy.
 */
package com.gallavan.app.detail.activity;

import android.os.Bundle;

import com.gallavan.app.detail.widget.ComeBackLayout;

public class GWDComeBackUrlActivity extends UrlProductDetailActivity {
    private ComeBackLayout comeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        comeBackLayout = new ComeBackLayout(this);
        comeBackLayout.attachToWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the detach when no layout was created.
        if (comeBackLayout != null) {
            comeBackLayout.detachFromWindow();
        }
    }
}
