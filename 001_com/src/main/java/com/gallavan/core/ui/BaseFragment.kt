package com.gallavan.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding

import com.gallavan.core.ui.mvp.CommonBaseMVPFragment

/**
 * Fragment counterpart of BaseActivity: subclasses supply the binding through createViewBinding,
 * which runs once per view, in onCreateView, with the container the view goes into.
 */
abstract class BaseFragment<VB : ViewBinding> : CommonBaseMVPFragment<ViewDataBinding>() {

    protected abstract fun createViewBinding(container: ViewGroup?): VB

    private var binding: VB? = null

    /** The binding of the current view; reading it before onCreateView or after onDestroyView throws. */
    val viewBinding: VB
        get() = binding ?: throw IllegalStateException("${javaClass.simpleName}: no view yet")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = createViewBinding(container)
        return binding!!.root
    }
}
