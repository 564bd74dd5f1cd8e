/*
 * Base fragment that leaves view inflation to subclasses: onCreateView calls createViewBinding,
 * stores the binding and returns its root.
 */
package com.dalvofen.developer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class DeveloperBaseFragment<VB : ViewBinding> : Fragment() {
    /**
     * Assigned only in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: VB
        protected set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = createViewBinding(inflater, container)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Called once per view creation; the returned binding's root becomes the fragment's view.
     */
    protected abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB
}
