/*
 * Shows a help screen that plays an animated drawable through Fresco and places the app bar just
 * below the status bar.
 */
package com.gallavan.app.floatball.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.gallavan.app.R;
import com.gallavan.app.databinding.ActivityUserHelpBinding;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.LayoutUtils;

public class UserHelpActivity extends BaseActivity<ActivityUserHelpBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + getPackageName() + "/" + R.drawable.float_user_helper))
                .build();
        getViewBinding().image.setController(controller);
    }

    @Override
    protected void marginTopHeight(int top) {
        super.marginTopHeight(top);
        // Assumes the app bar sits inside a LinearLayout; the cast fails otherwise.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getViewBinding().appbar.getLayoutParams();
        // Uses the measured status bar height rather than the top value passed in.
        params.topMargin = LayoutUtils.statusBarHeight(getApplicationContext());
        getViewBinding().appbar.setLayoutParams(params);
    }

    @Override
    public ActivityUserHelpBinding createViewBinding() {
        return ActivityUserHelpBinding.inflate(getLayoutInflater());
    }
}
