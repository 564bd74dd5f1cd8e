/*
 * Sets up the default tab of the worth list screen on top of WorthBaseFragment. It marks the
 * shared view model's tab index, adjusts the empty state, and wires the add buttons and site
 * shortcuts to analytics and navigation. It also keeps the adapter's auto flag in step with the
 * view model: states from viewModel.worthUIState set worthAdapter.isAuto, and a bus event makes
 * the view model re-check that state. onResume shows either the light or the dark add buttons each
 * time the fragment comes back.
 */
package com.gallavan.price.protection.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.gallavan.core.ConfigManager
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.util.DarkModeUtils
import com.gallavan.core.util.UMengUtil
import com.gallavan.price.protection.vm.WorthIntent
import com.gallavan.price.protection.vm.WorthUIState
import com.gallavan.price.protection.vm.WorthViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class WorthDefaultFragment : WorthBaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set first, so the shared view model knows which tab this instance represents before any
        // state is collected.
        viewModel.tabIndex = WorthViewModel.DEFAULT

        //Tab
        viewBinding.appBarLayout.visibility = View.VISIBLE

        viewBinding.tvEmptyTip.text = "暂无监控商品"
        // The cast needs emptyLayout to sit directly in a ConstraintLayout, or it throws
        // ClassCastException; assigning layoutParams back applies the new top margin.
        viewBinding.emptyLayout.layoutParams = viewBinding.emptyLayout.layoutParams.apply {
            (this as ConstraintLayout.LayoutParams).topMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_59)
        }

        // The light and dark buttons share one handler; onResume decides which of them is visible.
        viewBinding.worthTabSingleAdd.setOnClickListener {
            onClickTabOfSingleAdd()

        }
        viewBinding.worthTabSingleAddDark.setOnClickListener {
            onClickTabOfSingleAdd()
        }

        viewBinding.worthTabMultiAdd.setOnClickListener {
            onClickTabOfMultiAdd()
        }
        viewBinding.worthTabMultiAddDark.setOnClickListener {
            onClickTabOfMultiAdd()
        }

        viewBinding.tvWorthCenterOfJd.setOnClickListener {
            // All four site shortcuts log the same event code with only the site parameter
            // changed, then pass their own numeric argument to openWorthCenter.
            UMengUtil.getInstance(requireContext()).param("site", "京东").commit("2300003")

            openWorthCenter(3)
        }

        viewBinding.tvWorthCenterOfTmall.setOnClickListener {
            UMengUtil.getInstance(requireContext()).param("site", "天猫").commit("2300003")
            openWorthCenter(83)
        }

        viewBinding.tvWorthCenterOfVip.setOnClickListener {
            UMengUtil.getInstance(requireContext()).param("site", "唯品会").commit("2300003")

            openWorthCenter(129)
        }

        viewBinding.tvWorthCenterOfSuning.setOnClickListener {
            UMengUtil.getInstance(requireContext()).param("site", "苏宁").commit("2300003")

            openWorthCenter(25)
        }

        // Collection is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.worthUIState.collect { collectState ->
                when (collectState) {
                    is WorthUIState.INIT -> {
                        //初始化
                    }
                    is WorthUIState.ToggleAutoState -> {
                        val error = collectState.exception
                        // Applies the toggled auto state to the adapter so the list items reflect
                        // it.
                        worthAdapter.isAuto = collectState.isAuto
                    }

                }
            }
        }

        //监听是否开启自动开通
        LiveEventBus.get<Boolean>("com.gallavan.app.worth.EventCode:TurnOnPP").observe(viewLifecycleOwner) {
            // The Boolean payload is ignored; any post on this key shows auto in the adapter and
            // asks for a re-check, whose result comes back through the worthUIState collector
            // above.
            setWorthAdapterShowAuto(true)
            viewModel.sendIntent(WorthIntent.CheckAutoViewState)
        }
        // When iUserService is null, no profile request is made.
        iUserService?.requestUserSettingProfile()

    }

    /** 单个添加商品 */
    private fun onClickTabOfSingleAdd() {
        UMengUtil.getInstance(requireContext()).commit("2300002")
        UMengCodePush.pushEvent(requireContext(), Event.WORTH_CLICK_ADD_SINGLE)
        //单个添加商品
        val intent = Intent(requireActivity(), AddWorthHomeActivity::class.java)
        // Passes the base fragment's fromPageIntent and taskIdIntent on to the add screen.
        intent.putExtra("fromPage", fromPageIntent)
        intent.putExtra("taskId", taskIdIntent)
        startActivity(intent)
    }

    /** 多个添加商品 */
    private fun onClickTabOfMultiAdd() {
        UMengUtil.getInstance(requireContext()).commit("2300015")
        UMengCodePush.pushEvent(requireContext(), Event.WORTH_CLICK_ADD_MULTI)

        val intent = Intent(requireActivity(), SyncWorthActivity::class.java)
        // The sync screen gets its page address from ConfigManager under the "Url" key.
        intent.putExtra("Url", ConfigManager.shared().getWorthSyncOfJDOrderUrl())
        startActivity(intent)
    }

    companion object {
        /**
         * Stores word, which may be null, under the "word" argument; nothing in this class reads
         * it back.
         */
        fun newInstance(word: String?): WorthDefaultFragment {
            val fragment = WorthDefaultFragment()
            val bundle = Bundle()
            bundle.putString("word", word)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun toggleCategory(categoryId: String?) {
        // Keeps the base category switch and then logs an analytics event.
        super.toggleCategory(categoryId)

        UMengUtil.getInstance(requireContext()).commit("2300020")

    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so a theme change made while away is picked up; only one button of
        // each light/dark pair stays visible.
        if (DarkModeUtils.isDarkMode(requireContext())) {
            viewBinding.worthTabSingleAddDark.visibility = View.VISIBLE
            viewBinding.worthTabMultiAddDark.visibility = View.VISIBLE

            viewBinding.worthTabSingleAdd.visibility = View.GONE
            viewBinding.worthTabMultiAdd.visibility = View.GONE
        } else {
            viewBinding.worthTabSingleAdd.visibility = View.VISIBLE
            viewBinding.worthTabMultiAdd.visibility = View.VISIBLE

            viewBinding.worthTabSingleAddDark.visibility = View.GONE
            viewBinding.worthTabMultiAddDark.visibility = View.GONE
        }
    }
}
