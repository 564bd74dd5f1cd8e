/*
 * Hands the factory out as a Function0, reading it from the activity each time it is invoked.
 */
package com.gallavan.app.detail.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

/**
 * Supplies the activity's default [ViewModelProvider.Factory].
 */
class ViewModelFactoryProvider(private val owner: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = owner.defaultViewModelProviderFactory
}
