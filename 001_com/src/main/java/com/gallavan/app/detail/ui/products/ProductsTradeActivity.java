/*
 * Acts as a pass-through screen: it shows the loading page, moves the app bar below the status bar
 * when immersive, turns the launching intent's data URI into a CategoryParam and calls parse on
 * it, then finishes within the same onCreate. Without a URI nothing is parsed, but the activity
 * still finishes.
 */
package com.gallavan.app.detail.ui.products;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.router.CategoryParam;
import com.gallavan.core.ui.ListFloatActivity;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.view.StatePageView;

public class ProductsTradeActivity extends ListFloatActivity {
    @BindView(R.id.appbar)
    View appBar;
    @BindView(R.id.state_page_view)
    @Nullable
    StatePageView statePageView;

    @Override
    protected int getLayoutId() {
        return R.layout.detail_activity_products_trade;
    }

    @Override
    protected void applyTopMargin(int topMargin) {
        super.applyTopMargin(topMargin);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
        params.topMargin = topMargin;
        appBar.setLayoutParams(params);
    }

    @OnClick
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        statePageView.showPage(StatePageView.PageState.loading);
        if (isImmersive()) {
            applyTopMargin(ScreenUtil.getSystemStatusBarHeight());
        }
        Uri uri = getIntent().getData();
        // A null URI, or a builder that returns null, skips parsing; finish runs in every case.
        if (uri != null) {
            CategoryParam.Builder builder = new CategoryParam.Builder();
            builder.setUri(uri);

            CategoryParam param = builder.build();
            if (param != null)
                param.parse();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the state page on teardown, which follows the finish call made in onCreate.
        if (statePageView != null)
            statePageView.hide();
    }

}
