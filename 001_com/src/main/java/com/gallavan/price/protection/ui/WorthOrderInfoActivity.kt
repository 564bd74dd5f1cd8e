/*
 * Adapts the shared order-info base screen for editing existing order details. It sets the title
 * and the submit label, hides the plus layout, marks this as the fix-order-info page, and returns
 * false from needRequestBindWX.
 */
package com.gallavan.price.protection.ui

import android.os.Bundle
import com.gallavan.price.protection.databinding.PriceProtectionActivityWorthOrderInfoBinding

class WorthOrderInfoActivity : WorthOrderInfoBaseActivity() {

    override fun createViewBinding(): PriceProtectionActivityWorthOrderInfoBinding {
        return PriceProtectionActivityWorthOrderInfoBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.tvActivityTitle.text = "订单信息"
        viewBinding.submit.text = "保存"
    }

    override fun canShowPlusLayout(): Boolean {
        return false
    }

    override fun isFixOrderInfoPage(): Boolean {
        return true
    }

    override fun needRequestBindWX(): Boolean {
        return false
    }
}
