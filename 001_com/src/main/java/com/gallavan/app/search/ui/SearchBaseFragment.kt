/*
 * Base class for search screens, taking a view binding type parameter.
 */
package com.gallavan.app.search.ui

import androidx.viewbinding.ViewBinding

import com.gallavan.core.ui.BaseFragment

abstract class SearchBaseFragment<VB : ViewBinding> : BaseFragment<VB>() {
}
