/*
 * Screen reached at /price/protection/helper. It shows its layout, wires the back button to
 * finish, and hands itself and the "p" parameter to the service found at
 * /price/protection/service, which opens the protection page. param is filled by this class's
 * ARouter injector.
 */
package com.gallavan.price.protection.ui;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.core.observer.ObserverRegistry;
import com.gallavan.core.ui.IGWDUIConfig;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.price.protection.R;
import com.gallavan.router.price.protection.IPriceProtectionSevice;

@Route(path = "/price/protection/helper")
public class PriceProtectionHelperActivity extends CommonBaseMVPActivity {
    @Autowired(name = "p")
    String param;

    private IPriceProtectionSevice service;

    @OnClick
    void onClickBack(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.price_protection_activity_helper);
        ButterKnife.bind(this);

        service = (IPriceProtectionSevice)ARouter.getInstance().build("/price/protection/service").navigation();
        // If no service is registered at that path, nothing is opened and only this screen's
        // layout shows.
        if (service != null) {
            service.openProtectionPage(this,param);
        }
        ObserverRegistry.getInstance().track(this);
    }

    @Override
    protected void onDestroy() {
        ObserverRegistry.getInstance().track(this);
        super.onDestroy();
    }

    @Override
    public IGWDUIConfig.UIType getType() {
        return IGWDUIConfig.UIType.Worth;
    }

    @Override
    protected boolean needMarginTop() {
        return false;
    }
}
