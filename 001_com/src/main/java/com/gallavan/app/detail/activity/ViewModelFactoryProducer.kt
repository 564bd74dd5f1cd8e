/*
 * Supplies the activity's default ViewModel factory on demand, read at each invoke rather than at
 * construction.
 */
package com.gallavan.app.detail.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class ViewModelFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
