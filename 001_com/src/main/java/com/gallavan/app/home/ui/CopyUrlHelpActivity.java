/*
 * Help screen for the copy-URL feature: a back button closes it, and an experience button opens
 * the URL product detail page for the demo URL from CopyUrlViewModel, using fixed analytics event
 * ids.
 */
package com.gallavan.app.home.ui;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.databinding.ActivityCopyUrlHelpBinding;
import com.gallavan.app.home.vm.CopyUrlViewModel;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.UMengUtil;

public class CopyUrlHelpActivity extends BaseActivity<ActivityCopyUrlHelpBinding> {

    private CopyUrlViewModel copyUrlViewModel;

    @Override
    public ActivityCopyUrlHelpBinding createViewBinding() {
        return ActivityCopyUrlHelpBinding.inflate(getLayoutInflater());
    }

    /**
     * Pushes the app bar down by the height the base class passes in. It edits the existing
     * ConstraintLayout params, so the bar's other constraints stay as they are.
     */
    @Override
    protected void marginTopHeight(int topHeight) {
        super.marginTopHeight(topHeight);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
            getViewBinding().appBar.getLayoutParams();
        params.topMargin = topHeight;
        getViewBinding().appBar.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMengUtil.getInstance(this).commit("400013");
        StatusBarUtil.isDarkFont(this, false);
        // Scoped to this activity, so the view model lives as long as the activity, not the
        // current view.
        copyUrlViewModel = new ViewModelProvider(this).get(CopyUrlViewModel.class);
        getViewBinding().back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getViewBinding().experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The demo URL is read at click time, so each tap uses the view model's current
                // value.
                String url = copyUrlViewModel.getDemoUrl();
                UrlDetailParam param = new UrlDetailParam.Builder().setUrl(url)
                    .setEventId("400007","400006","400008","400019")
                    .setRebateEvenID("400020","400021","400022","400023")
                    .build();
                RouterManager.shared().urlProductDetail(CopyUrlHelpActivity.this, param, null);
            }
        });
    }
}
