/*
 * Screen for a paged radar list that follows the intelligenceRadarListUIState part of
 * RevealedViewModel's state. Both the success and error states end any running refresh or
 * load-more and hide the state page. Errors are split into network and other failures through
 * ExceptionManager.isNetErr. That split decides whether loading more is shut off and which
 * full-page state a first-page error shows.
 */
package com.gallavan.app.detail.activity.revealed

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.gallavan.app.detail.activity.vm.IntelligenceRadarListUIState
import com.gallavan.app.detail.activity.vm.RevealedViewModel
import com.gallavan.app.detail.databinding.DetailActivityIntelligenceRadarListBinding
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.view.StatePageView
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class IntelligenceRadarListActivity: BaseActivity<DetailActivityIntelligenceRadarListBinding>() {

    private val viewModel: RevealedViewModel by viewModels()

    override fun createViewBinding(): DetailActivityIntelligenceRadarListBinding {
        return DetailActivityIntelligenceRadarListBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)

        registerListeners()
        registerViewModels()
    }

    private fun registerListeners() {
        viewBinding.smartRefreshLayout.setOnRefreshListener { }
        viewBinding.smartRefreshLayout.setOnLoadMoreListener { }
    }

    private fun registerViewModels() {
        // The collection runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            // Mapping and then using distinctUntilChanged lets this block run only when the radar
            // sub-state changes by equality. Updates to other fields of the shared state are
            // skipped.
            viewModel.state.map { it.intelligenceRadarListUIState }
                .distinctUntilChanged()
                .collect { uiState ->
                    when(uiState) {
                        is IntelligenceRadarListUIState.Init -> {

                        }
                        is IntelligenceRadarListUIState.RadarListSuccess -> {
                            // The state does not say whether a pull-to-refresh or a load-more
                            // started the request, so both are finished.
                            viewBinding.smartRefreshLayout.finishRefresh()
                            viewBinding.smartRefreshLayout.finishLoadMore()
                            viewBinding.statePageView.hide()

                            uiState.isFirstPage
                            uiState.list
                        }
                        is IntelligenceRadarListUIState.RadarListError -> {
                            viewBinding.smartRefreshLayout.finishRefresh()
                            viewBinding.smartRefreshLayout.finishLoadMore()
                            viewBinding.statePageView.hide()

                            val isFirstPage = uiState.isFirstPage
                            val exception = uiState.exception

                            // A non-network error is treated as the end of the data, and the
                            // footer switches to no more data. After a network error, load-more
                            // stays available to retry.
                            if (!ExceptionManager.isNetErr(exception)) {
                                viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                            }

                            // Only a first-page failure replaces the page, with the empty state
                            // for other errors or neterr for network errors. A later-page failure
                            // leaves the state page hidden.
                            if (isFirstPage) {
                                if (!ExceptionManager.isNetErr(exception)) {
                                    viewBinding.statePageView.show(StatePageView.State.empty)
                                } else {
                                    viewBinding.statePageView.show(StatePageView.State.neterr)
                                }
                            }
                        }
                        else -> {}
                    }
                }
        }
    }
}
