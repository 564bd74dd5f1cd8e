/*
 * Shows one revealed item, chosen by its index, inside a host activity that holds several such
 * pages. onCreate reads the index and the product, and onViewCreated wires a load-timeout callback
 * and a tap-to-close listener and starts collecting the loading flow. onResume then binds the key
 * for this index and asks for preloading. All pages of one activity share a single activity-scoped
 * A2FRevealedViewModel, which keeps the keys, the loading state and a once-only timeout flag.
 */
package com.gallavan.app.detail.activity.revealed

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.gallavan.app.detail.activity.vm.A2FRevealedViewModel
import com.gallavan.app.detail.databinding.DetailRevealedFragmentParentBinding
import com.gallavan.app.detail.widget.RevealedDetailItemView
import com.gallavan.app.enty.Product
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.RegexUtil
import kotlinx.coroutines.launch

class RevealedFragment: BaseFragment<DetailRevealedFragmentParentBinding>() {

    companion object {
        private const val KEY_INDEX = "index"

        /**
         * The index travels in the arguments bundle. The product is set as a plain field; a page
         * the system restores (after a rotation, say) takes it from RevealedKV, as the activity does.
         */
        fun newInstance(product: Product?, index: Int): RevealedFragment {
            val fragment = RevealedFragment()
            fragment.product = product
            fragment.arguments = Bundle().apply { putInt(KEY_INDEX, index) }
            return fragment
        }
    }

    private var product: Product? = null
    /**
     * The view model is scoped to the activity, not the fragment, so every page sees the same one.
     * It needs an attached activity on first access.
     */
    private val a2fViewModel: A2FRevealedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(A2FRevealedViewModel::class.java)
    }
    /**
     * -1 means no index was given. It is passed unchanged to getRevealedDKey and preloading.
     */
    private var index: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle and a missing key both give -1.
        index = arguments?.getInt(KEY_INDEX, -1) ?: -1
        // A product set by newInstance wins. Otherwise the in-memory RevealedKV.product is used,
        // and if that is also null, onResume skips preloading.
        product = product ?: RevealedKV.product
    }

    override fun createViewBinding(container: ViewGroup?): DetailRevealedFragmentParentBinding {
        val viewBinding = DetailRevealedFragmentParentBinding.inflate(layoutInflater, container, false)
        return viewBinding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.revealedDetailItemView.callback = object : RevealedDetailItemView.Callback {
            override fun onLoadImageTimeout() {
                // The flag lives in the shared view model, so the event is pushed at most once
                // across all pages. The flag is set even when the product matches neither branch,
                // so later timeouts skip both checks.
                if (!a2fViewModel.isUMengLoadImageTimeOutFinished()) {
                    if (RegexUtil.isFromUrlProduct(product)) {
                        UMengCodePush.pushEvent(requireContext(), Event.URL_PRODUCT_DETAIL_REVEALED_DETAIL_LOAD_IMAGE_TIMEOUT)
                    } else if (RegexUtil.isFromSearchProduct(product)) {
                        UMengCodePush.pushEvent(requireContext(), Event.SEARCH_PRODUCT_DETAIL_REVEALED_DETAIL_LOAD_IMAGE_TIMEOUT)
                    }
                    a2fViewModel.setUMengLoadImageTimeOutFinished(true)
                }
            }
        }

        viewBinding.revealedDetailItemView.setOnClickListener {
            requireActivity().finish()
        }

        _registerViewModels()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.revealedDetailItemView._onResume()
        // The key is read again on each resume, before preloading starts.
        viewBinding.revealedDetailItemView.revealedDKey = a2fViewModel.getRevealedDKey(index)
        if (product != null) {
            // product is a mutable property, so Kotlin cannot smart-cast it after the null check,
            // hence the !!.
            a2fViewModel.preloading(product!!, index)
        }
    }

    override fun onPause() {
        super.onPause()
        viewBinding.revealedDetailItemView._onPause()
    }

    override fun onDestroyView() {
        // The view is cleared before super so that viewBinding still points at a live view.
        viewBinding.revealedDetailItemView.clear()
        super.onDestroyView()
    }

    protected fun _registerViewModels() {
        lifecycleScope.launch {
            // Each emission sets the loading state and binds the key for this page's index again.
            a2fViewModel.loadingFlow.collect {
                val unick = a2fViewModel.getRevealedDKey(index)?.revealed?.unick
                Log.d("RevealedFragment", "_registerViewModels: ------${unick}")
                viewBinding.revealedDetailItemView.isLoading = it
                viewBinding.revealedDetailItemView.revealedDKey = a2fViewModel.getRevealedDKey(index)
            }
        }
    }
}
