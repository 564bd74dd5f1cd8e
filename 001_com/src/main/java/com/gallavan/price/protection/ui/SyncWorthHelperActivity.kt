/*
 * Static help screen for the sync flow. It inflates its layout, switches the status bar to dark
 * text, and pads its root by the status bar height.
 */
package com.gallavan.price.protection.ui

import android.os.Bundle
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.price.protection.databinding.PriceProtectionActivitySyncWorthHelperBinding

class SyncWorthHelperActivity : BaseActivity<PriceProtectionActivitySyncWorthHelperBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
    }
    override fun createViewBinding(): PriceProtectionActivitySyncWorthHelperBinding {
        return PriceProtectionActivitySyncWorthHelperBinding.inflate(layoutInflater)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    /**
     * Tells the base activity's UI configuration to treat this screen as the Worth type.
     */
    override fun getType(): IGWDUIConfig.UIType {
        return IGWDUIConfig.UIType.Worth
    }
}
