/*
 * Works as a pass-through screen: it shows a loading page, builds a CategoryParam from the
 * incoming uri and calls parse on it, then finishes in the same onCreate whether or not a uri was
 * present. The app bar offset follows the same pattern as the category screens.
 */
package com.gallavan.app.detail.activity.products;

import android.net.Uri;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.detail.databinding.DetailActivityProductsTradeBinding;
import com.gallavan.app.detail.router.CategoryParam;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.view.StatePageView;

@Deprecated
public class ProductsTradeActivity extends BaseActivity<DetailActivityProductsTradeBinding> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         getViewBinding().statePageView.show(StatePageView.State.loading);
        // Hand the incoming uri to CategoryParam and close this screen
        Uri uri = getIntent().getData();
        if (uri != null) {
            CategoryParam param = new CategoryParam.Builder().setUri(uri).build();
            // build may return null, and then nothing is parsed.
            if(param != null){
                param.parse();
            }
        }
        // finish runs on every path, including a missing uri.
        finish();
    }

    @Override
    protected void marginTopHeight(int statusBarHeight) {
        super.marginTopHeight(statusBarHeight);
        // The cast needs the app bar to sit in a ConstraintLayout; its top margin is set to the
        // status bar height.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appbar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        getViewBinding().appbar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loading page that onCreate showed.
        getViewBinding().statePageView.hide();
    }

    @Override
    public DetailActivityProductsTradeBinding createViewBinding() {
        return DetailActivityProductsTradeBinding.inflate(getLayoutInflater());
    }
}
