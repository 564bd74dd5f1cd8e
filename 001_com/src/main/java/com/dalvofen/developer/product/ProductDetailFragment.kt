/*
 * Shows two radio buttons for picking a detail system UI type and keeps them in step with
 * ProductDetailViewModel. A click sends type 1 or 2 to the view model, which stores it. The
 * fragment watches the view model's state and checks the matching button, so the selection follows
 * the stored value when the view is recreated.
 */
package com.dalvofen.developer.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.dalvofen.developer.DeveloperBaseFragment
import com.dalvofen.developer.databinding.DeveloperFragmentProductDefatilBinding
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ProductDetailFragment :
    DeveloperBaseFragment<DeveloperFragmentProductDefatilBinding>() {
    private val viewModel by viewModels<ProductDetailViewModel>()
    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DeveloperFragmentProductDefatilBinding =
        DeveloperFragmentProductDefatilBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks only forward the type. The button's checked state is set by the collector below
        // from the stored value.
        viewBinding.revealedRadioButton1.setOnClickListener {
            viewModel.toggleRevealedDetailSystemUIType(1)
        }
        viewBinding.revealedRadioButton2.setOnClickListener {
            viewModel.toggleRevealedDetailSystemUIType(2)
        }
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // starts again with the new binding.
        viewLifecycleOwner.lifecycleScope.launch {
            // Only the type is watched. distinctUntilChanged drops emissions where the type is
            // unchanged, so the buttons change only when the type does.
            viewModel.uiState.map { it.revealedUIState.detailSystemUIType }
                .distinctUntilChanged()
                .collect {
                    // Values other than 1 and 2 leave both buttons as they are.
                    when (it) {
                        1 -> {
                            viewBinding.revealedRadioButton1.isChecked = true
                        }
                        2 -> {
                            viewBinding.revealedRadioButton2.isChecked = true
                        }
                    }
                }
        }
    }
}
