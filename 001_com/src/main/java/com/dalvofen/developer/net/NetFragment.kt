/*
 * Shows a developer screen for network settings and binds it to NetViewModel. The ZL and Charles
 * switches and a collapsible IP editor are driven by LiveData observers. Clicks send the new state
 * or text back to the view model. The IP edit box and its save button start hidden and are hidden
 * again on every resume, and each resume also reloads all settings from storage.
 */
package com.dalvofen.developer.net

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dalvofen.developer.DeveloperBaseFragment
import com.dalvofen.developer.databinding.DeveloperFragmentNetBinding

class NetFragment : DeveloperBaseFragment<DeveloperFragmentNetBinding>() {

    private val viewModel: NetViewModel by viewModels()

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DeveloperFragmentNetBinding {
        return DeveloperFragmentNetBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers push stored values into the switches, so a change the view model makes to one
        // switch also shows on the other switch.
        viewModel.zlSwitchState.observe(viewLifecycleOwner) { isOn ->

            viewBinding.switchZl.isChecked = isOn
        }
        viewModel.charlesSwitchState.observe(viewLifecycleOwner) { isOn ->
            viewBinding.switchCharles.isChecked = isOn
        }

        // 观察 IP 配置
        viewModel.ipConfigLiveData.observe(viewLifecycleOwner) { ipConfig ->
            // 设置内容并将光标移到末尾
            viewBinding.edTextIpConfig.setText(ipConfig)
            // Puts the cursor after the last character, for example at index 11 for an
            // 11-character address.
            viewBinding.edTextIpConfig.setSelection(ipConfig.length)
        }
        viewBinding.switchZl.setOnClickListener {
            // isChecked is read after the switch has already toggled, so it holds the state the
            // user asked for.
            viewModel.toggleZL(viewBinding.switchZl.isChecked)
        }
        viewBinding.switchCharles.setOnClickListener {
            viewModel.toggleCharles(viewBinding.switchCharles.isChecked)
        }
        viewBinding.tvRefreshNetAppConfig.setOnClickListener {
            viewModel.refreshNetAppConfig()
        }
        viewBinding.tvRefreshNetAppConfigRegx.setOnClickListener {
            viewModel.refreshNetAppConfigRegx()
        }
        viewBinding.ipConfigHeader.setOnClickListener {
            // Both views flip from their own current visibility. They stay in step because both
            // start hidden and always change together.
            viewBinding.edTextIpConfig.visibility =
                if (viewBinding.edTextIpConfig.visibility == View.VISIBLE)
                    View.GONE
                else View.VISIBLE
            viewBinding.tvSaveIpConfig.visibility =
                if (viewBinding.tvSaveIpConfig.visibility == View.VISIBLE)
                    View.GONE
                else View.VISIBLE

        }

        // 初始状态隐藏编辑框
        viewBinding.edTextIpConfig.visibility = View.GONE
        viewBinding.tvSaveIpConfig.visibility = View.GONE
        viewBinding.tvSaveIpConfig.setOnClickListener {
            // 保存 IP 配置
            val text = viewBinding.edTextIpConfig.text?.toString()
            // If the text is null, null is passed on to the view model.
            viewModel.saveIpConfig(text)
        }
    }

    override fun onResume() {
        super.onResume()
        viewBinding.edTextIpConfig.visibility = View.GONE
        viewBinding.tvSaveIpConfig.visibility = View.GONE
        // This reload makes the observer call setText again, which replaces any unsaved text in
        // the edit box.
        viewModel.refreshAllConfigs()
    }
}
