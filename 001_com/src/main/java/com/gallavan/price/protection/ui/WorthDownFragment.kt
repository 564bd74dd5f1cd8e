package com.gallavan.price.protection.ui

import android.os.Bundle
import android.view.View
import com.gallavan.price.protection.vm.WorthViewModel

/**
 * The "可价保" tab of WorthFragment: the protected purchases whose price has dropped.
 */
class WorthDownFragment : WorthBaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.tabIndex = WorthViewModel.DOWN
        viewBinding.tvEmptyTip.text = "暂无可价保商品"
    }
}
