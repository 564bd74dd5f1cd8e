/*
 * Runs the URL product screen from its base class and shows a loading dialog after the base's
 * onCreate. The dialog is dismissed when the activity is destroyed.
 */
package com.gallavan.app.detail.ui;

import android.os.Bundle;

import com.gallavan.app.common.widget.LoadingDialog;

public class UrlProductProxyActivity extends GWDUrlProductActivity {

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) loadingDialog.dismiss();
    }
}
