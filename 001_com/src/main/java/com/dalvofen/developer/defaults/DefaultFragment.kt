/*
 * Runs a developer settings screen with three switches and three copyable values, all backed by
 * one activity-scoped DeveloperHomeViewModel. Taps go one way: each listener passes the switch's
 * new checked state, or a copy request, to the view model. State comes back the other way: each
 * widget has its own coroutine that watches one field of developerHomeFlow and writes it into the
 * view. A separate collector turns ShowToast events from singleEvent into toasts.
 */
package com.dalvofen.developer.defaults

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dalvofen.developer.DeveloperBaseFragment
import com.dalvofen.developer.databinding.DeveloperFragmentDefaultBinding
import com.dalvofen.developer.vm.DeveloperHomeViewModel
import com.dalvofen.developer.vm.SingleEvent
import com.gallavan.core.AppManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * - @Description  默认
 */
internal class DefaultFragment: DeveloperBaseFragment<DeveloperFragmentDefaultBinding>() {

    /**
     * Scoped to the host activity, so other fragments under the same activity share this instance
     * and its state. Being lazy, it must first be read after the fragment is attached, which
     * onViewCreated ensures.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(DeveloperHomeViewModel::class.java)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): DeveloperFragmentDefaultBinding {
        // Passes false so the fragment attaches the returned root itself.
        return DeveloperFragmentDefaultBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A click listener rather than a checked-change listener, so setting isChecked from the
        // flow below does not call back into the view model and cause a loop.
        viewBinding.switchOpenDeveloper.setOnClickListener {
            viewModel.toggleDeveloper(viewBinding.switchOpenDeveloper.isChecked)
        }
        viewBinding.switchForceClipboardText.setOnClickListener {
            viewModel.toggleForceClipboardText(viewBinding.switchForceClipboardText.isChecked)
        }
        viewBinding.switchForceHuaweiChannel.setOnClickListener {
            viewModel.toggleForceHuaweiChannel(viewBinding.switchForceHuaweiChannel.isChecked)
        }
        viewBinding.tvUmengTjCopy.setOnClickListener {
            viewModel.copyUMengTJValue()
        }
        viewBinding.tvUmengPushCopy.setOnClickListener {
            viewModel.copyUMengPushValue()
        }
        viewBinding.tvUmengOaidCopy.setOnClickListener {
            viewModel.copyUMengOaidValue()
        }

        // Each collector maps to a single field and drops repeats, so a change in another field,
        // such as a new push value, does not rewrite this switch. The viewLifecycleOwner scope
        // stops collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.developerHomeFlow.map {
                it.isOpenDeveloper
            }.distinctUntilChanged().collect {
                viewBinding.switchOpenDeveloper.isChecked = it
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.developerHomeFlow.map {
                it.forceClipboardText
            }.distinctUntilChanged().collect {
                viewBinding.switchForceClipboardText.isChecked = it
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.developerHomeFlow.map {
                it.forceHuaweiChannel
            }.distinctUntilChanged().collect {
                viewBinding.switchForceHuaweiChannel.isChecked = it
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.developerHomeFlow.map {
                it.umengData.tjValue
            }.distinctUntilChanged().collect {
                viewBinding.tvUmengTjValue.text = it
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.developerHomeFlow.map {
                it.umengData.pushValue
            }.distinctUntilChanged().collect {
                viewBinding.tvUmengPushValue.text = it
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.developerHomeFlow.map {
                it.umengData.oaidValue
            }.distinctUntilChanged().collect {
                viewBinding.tvUmengOaidValue.text = it
            }
        }
        // Only ShowToast is handled. Any other event is consumed and ignored. The toast uses the
        // shared context from AppManager rather than this fragment's own context.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.singleEvent.collect {
                when (it) {
                    is SingleEvent.ShowToast -> {
                        Toast.makeText(AppManager.shared().sharedContext(), it.message, Toast.LENGTH_SHORT).show()
                    }
                    else -> {}
                }
            }
        }
    }
}
