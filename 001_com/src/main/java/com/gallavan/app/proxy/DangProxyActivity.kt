/*
 * Shows a loading page while ProxyViewModel handles the launching intent, then closes itself when
 * the state asks it to. onCreate starts the state collectors before it sends InitIntentDatas with
 * this activity and its intent. Each collector maps the state to a single flag, so only changes in
 * that flag reach the UI.
 */
package com.gallavan.app.proxy

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.gallavan.app.databinding.ActivityDangProxyBinding
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.view.StatePageView
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DangProxyActivity: BaseActivity<ActivityDangProxyBinding>() {
    /**
     * The view model is built by its plain constructor on first use in registerViewModels, so each
     * activity instance gets its own.
     */
    private val viewModel: ProxyViewModel by lazy { ProxyViewModel() }

    override fun createViewBinding(): ActivityDangProxyBinding {
        return ActivityDangProxyBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerViewModels()
        viewModel.processIntent(ProxyIntent.InitIntentDatas(activity = this, _intent = intent))
    }

    private fun registerViewModels() {
        lifecycleScope.launch {
            viewModel.state
                .map { it.isLoading }
                .distinctUntilChanged()
                .collect {
                    // distinctUntilChanged means repeated isLoading values never call show or hide
                    // again.
                    if (it) {
                        viewBinding.statePageView.show(StatePageView.State.loading)
                    } else {
                        viewBinding.statePageView.hide()
                    }
                }
        }

        lifecycleScope.launch {
            viewModel.state
                .map { it.finishPage }
                .distinctUntilChanged()
                .collect {
                    // A false finishPage does nothing, so the page stays open until the view model
                    // sets the flag to true.
                    if (it) {
                        finish()
                    }
                }
        }
    }
}
