/*
 * Fragment whose only job is to show a loading indicator while its view exists. onViewCreated
 * starts the loading layout, and onDestroyView dismisses it.
 */
package com.gallavan.app.user.login.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.gallavan.app.user.databinding.UserLoginLoadingFragmentBinding
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.view.GWDLoadingLayout

class LoginLoadingFragment : BaseFragment<UserLoginLoadingFragmentBinding>() {

    override fun createViewBinding(container: ViewGroup?): UserLoginLoadingFragmentBinding =
        UserLoginLoadingFragmentBinding.inflate(layoutInflater, container, false)

    /**
     * Built on first use in onViewCreated, when requireContext no longer throws, and kept for the
     * fragment instance, so a recreated view reuses it.
     */
    private val loadingLayout by lazy {
        GWDLoadingLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingLayout.startLoading(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingLayout.dismiss()
    }
}
