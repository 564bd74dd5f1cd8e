package com.gallavan.price.protection.ui

import android.os.Bundle
import android.view.View
import com.gallavan.price.protection.vm.WorthViewModel

/**
 * The "已过期" tab of WorthFragment: the purchases whose protection period has ended.
 */
class WorthOutFragment : WorthBaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.tabIndex = WorthViewModel.OUT
        viewBinding.tvEmptyTip.text = "暂无已过期商品"
    }
}
