/*
 * Supplies the activity's default ViewModelProvider.Factory each time it is invoked, for use as a
 * lazy factory producer.
 */
package com.gallavan.app.detail.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider1(private val activity:ComponentActivity): () -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
