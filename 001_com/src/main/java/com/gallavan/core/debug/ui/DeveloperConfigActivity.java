/*
 * Shows the developer settings screen as a vlayout list. onCreate installs a VirtualLayoutManager
 * and DelegateAdapter, updateAdapters adds each section adapter in display order, and updateData
 * fills them from a fresh DeveloperConfigModel. The activity handles the adapters' callbacks.
 * Switch toggles persist through DeveloperManager, with the test-network and capture flags kept
 * mutually exclusive, and the debug-mode callback stores its flag. Clicks on the refresh rows ask
 * the router's IMainService to refresh app configuration.
 */
package com.gallavan.core.debug.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.core.debug.adapter.CopyConfigAdapter;
import com.gallavan.core.debug.adapter.FooterConfigAdapter;
import com.gallavan.core.debug.adapter.HeaderConfigAdapter;
import com.gallavan.core.debug.adapter.SameImageAdapter;
import com.gallavan.core.debug.adapter.SwitchConfigAdapter;
import com.gallavan.core.debug.adapter.TextConfigAdapter;
import com.gallavan.core.debug.model.DeveloperConfigModel;
import com.gallavan.core.debug.model.DeveloperManager;
import com.gallavan.core.net.NetWorkConfig;
import com.gallavan.core.router.developer.DeveloperRouterManager;
import com.gallavan.core.ui.GWDBaseActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.DividerDelegateAdapter;
import com.gallavan.router.main.IMainService;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;

public class DeveloperConfigActivity extends GWDBaseActivity implements HeaderConfigAdapter.CallBack,
        SwitchConfigAdapter.CallBack, TextConfigAdapter.Callback {
    private static final String TAG = "DeveloperConfigActivity";
    RecyclerView recyclerView;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;

    private HeaderConfigAdapter headerConfigAdapter;
    private FooterConfigAdapter footerConfigAdapter;


    //网络接口请求环境
    private SwitchConfigAdapter netConfigAdapter;

    //抓包
    private SwitchConfigAdapter captureNetAdapter;

    //分辨率
    private CopyConfigAdapter screenAdapter;

    //商品
    private SwitchConfigAdapter productAdapter;

    //友盟设备
    private CopyConfigAdapter umengConfigAdapter;

    //刷新配置
    private TextConfigAdapter mTextConfigAdapter;

    //刷新 共享配置
    private TextConfigAdapter mConfigRegxAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_config);
        StatusBarUtil.isDarkFont(this,true);

        recyclerView = findViewById(R.id.recycler_view);

        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

        // The adapters must exist before updateData hands them items; reversing these two calls
        // would dereference null fields.
        updateAdapters();

        updateData();
    }

    private void updateAdapters() {
        headerConfigAdapter = new HeaderConfigAdapter();
        headerConfigAdapter.setCallBack(this);
        // Sections appear on screen in the order their adapters are added, so the sequence of
        // addAdapter calls sets the layout.
        delegateAdapter.addAdapter(headerConfigAdapter);


        // Separator built from a 1dp size, the #F5F5F5 color and 15/5/15/5 dp spacing values; the
        // same separator is repeated between sections.
        delegateAdapter.addAdapter(new DividerDelegateAdapter(
                LayoutUtils.dpToPx(this, 1),
                Color.parseColor("#F5F5F5"),
                LayoutUtils.dpToPx(this, 15),
                LayoutUtils.dpToPx(this, 5),
                LayoutUtils.dpToPx(this, 15),
                LayoutUtils.dpToPx(this, 5)));

        //test net
        netConfigAdapter = new SwitchConfigAdapter();
        netConfigAdapter.setCallBack(this);
        delegateAdapter.addAdapter(netConfigAdapter);

        //抓包
        captureNetAdapter = new SwitchConfigAdapter();
        captureNetAdapter.setCallBack(this);
        delegateAdapter.addAdapter(captureNetAdapter);

        delegateAdapter.addAdapter(new DividerDelegateAdapter(
                LayoutUtils.dpToPx(this, 1),
                Color.parseColor("#F5F5F5"),
                LayoutUtils.dpToPx(this, 15),
                LayoutUtils.dpToPx(this, 5),
                LayoutUtils.dpToPx(this, 15),
                LayoutUtils.dpToPx(this, 5)));

        //友盟
        umengConfigAdapter = new CopyConfigAdapter();
        // Registers no callback, unlike the switch and text adapters.
        delegateAdapter.addAdapter(umengConfigAdapter);

        delegateAdapter.addAdapter(new DividerDelegateAdapter(
                LayoutUtils.dpToPx(this, 1),
                Color.parseColor("#F5F5F5"),
                LayoutUtils.dpToPx(this, 15),
                LayoutUtils.dpToPx(this, 5),
                LayoutUtils.dpToPx(this, 15),
                LayoutUtils.dpToPx(this, 5)));


        //设备信息和分辨率
        screenAdapter = new CopyConfigAdapter();
        delegateAdapter.addAdapter(screenAdapter);

        delegateAdapter.addAdapter(new DividerDelegateAdapter(
                LayoutUtils.dpToPx(this, 1),
                Color.parseColor("#F5F5F5"),
                LayoutUtils.dpToPx(this, 15),
                LayoutUtils.dpToPx(this, 5),
                LayoutUtils.dpToPx(this, 15),
                LayoutUtils.dpToPx(this, 5)));


        //商品相关
        productAdapter = new SwitchConfigAdapter();
        productAdapter.setCallBack(this);
        delegateAdapter.addAdapter(productAdapter);

        mTextConfigAdapter = new TextConfigAdapter();
        mTextConfigAdapter.setCallback(this);
        delegateAdapter.addAdapter(mTextConfigAdapter);

        mConfigRegxAdapter = new TextConfigAdapter();
        mConfigRegxAdapter.setCallback(this);
        delegateAdapter.addAdapter(mConfigRegxAdapter);

        SameImageAdapter sameImageAdapter = new SameImageAdapter();
        // The click callback is empty, so tapping this row does nothing in this activity.
        sameImageAdapter.setCallback(new SameImageAdapter.Callback() {
            @Override
            public void onClickSameImage() {

            }
        });
        delegateAdapter.addAdapter(sameImageAdapter);

        footerConfigAdapter = new FooterConfigAdapter();
        delegateAdapter.addAdapter(footerConfigAdapter);
    }

    private void updateData() {
        DeveloperConfigModel model = new DeveloperConfigModel();
        netConfigAdapter.updateConfig(model.getNetWorkConfig());

        captureNetAdapter.updateConfig(model.getCaptureNetConfig());

        // Besides building the row, getUMengConfig saves the current push token into
        // DeveloperManager.
        umengConfigAdapter.updateConfig(model.getUMengConfig());

        // Passing this activity lets the model add the computed and resource sw rows.
        screenAdapter.updateConfig(model.getScreen(this));

        // getProductDetailConfig returns null, so this adapter receives null.
        productAdapter.updateConfig(model.getProductDetailConfig());

        mTextConfigAdapter.updateConfig(model.getConfigRefresh());

        mConfigRegxAdapter.updateConfig(model.getConfigRegxRefresh());
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onOpenDebugMode(boolean open) {
        // Persists "true" or "false"; debugView is updated only when it is set.
        DeveloperManager.shared().updateConfig(DeveloperManager.Config.DebugMode,String.valueOf(open));

        if(null != debugView) {
            DeveloperRouterManager.INSTANCE.getDeveloperService().debugViewState(this, debugView, open);
        }
    }

    @Override
    public void onSwitchChecked(DeveloperConfigModel.ConfigItem item, boolean isChecked) {
        // Rows without a persisted key, such as those built by the five-argument constructor, are
        // ignored entirely, including the reset below.
        if(null == item.state) return;

        // The toggled value is stored before the exclusion rules below override anything.
        DeveloperManager.shared().updateConfig(item.state,String.valueOf(isChecked));

        DeveloperConfigModel model = new DeveloperConfigModel();
        switch (item.state) {
            case NetworkRequestBeta:
                Log.d(TAG, "onSwitchChecked: ");
                // Turning the test network on forces capture off. Suppose capture is on and the
                // user checks test network: networkRequestBeta becomes "true", captureNet becomes
                // "false", and both rows are rebuilt from storage so the capture switch shows off.
                // Turning the test network off changes nothing else.
                if (isChecked) {
                    DeveloperManager.shared().updateConfig(DeveloperManager.Config.CaptureNet
                            ,String.valueOf(false));
                }
                netConfigAdapter.updateConfig(model.getNetWorkConfig());
                captureNetAdapter.updateConfig(model.getCaptureNetConfig());
                break;
            case CaptureNet:
                Log.d(TAG, "onSwitchChecked: ");
                // Mirror rule: enabling capture clears the test-network flag, and again both rows
                // are rebuilt.
                if (isChecked) {
                    DeveloperManager.shared().updateConfig(DeveloperManager.Config.NetworkRequestBeta,String.valueOf(false));
                }
                netConfigAdapter.updateConfig(model.getNetWorkConfig());
                captureNetAdapter.updateConfig(model.getCaptureNetConfig());
                break;
            default:
                break;
        }

        // Runs after every toggle that has a state, including keys outside the two cases above, so
        // NetWorkConfig is reset after any stored flag changes.
        NetWorkConfig.shared().reset();
    }

    @Override
    public void onClickItemConfig(DeveloperConfigModel.ConfigItem item) {
        if (null == item) {
            return;
        }

        // Only the two refresh rows act; any other config falls through to nothing.
        switch (item.config) {
            case RefreshConfig:
                //刷新配置
                IMainService service = GoRouter.getInstance().getService(IMainService.class);
                // If no IMainService is registered, the click is silently ignored.
                if (service != null) {
                    service.onGetAppConfigRefresh();
                }
                break;
            case RefreshConfigRegex:
                IMainService naviService = GoRouter.getInstance().getService(IMainService.class);
                if (naviService != null) {
                    naviService.onGetConfigRegexFlushCache();
                }
                break;
            default:
                break;
        }
    }
}
