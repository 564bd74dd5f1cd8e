/*
 * Shows the coupon help screen: it inflates the help layout, binds its views, closes on the back
 * button and, when needMarginTop allows, moves the app bar down by the status bar height.
 */
package com.gallavan.app.coupon.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.coupon.R;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.ScreenUtil;

public class IndexTaoCouponHelpActivity extends CommonBaseMVPActivity {

    @BindView(R.id.header_layout)
    View headerLayout;

    @BindView(R.id.appbar)
    View appbar;

    protected void applyStatusBarHeight(int statusBarHeight) {

        // The cast requires the app bar to sit in a ConstraintLayout; any other parent fails with
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) appbar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        appbar.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.back)
    void onBackButtonClick() {

        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.coupon_activity_index_help);

        // Binding must come after setContentView and before applyStatusBarHeight, which reads the
        // bound appbar.
        ButterKnife.bind(this);

        if (needMarginTop()) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            applyStatusBarHeight(statusBarHeight);
        }
    }
}
