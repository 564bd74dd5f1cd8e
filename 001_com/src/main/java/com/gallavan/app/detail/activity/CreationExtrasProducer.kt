/*
 * Supplies ViewModel CreationExtras lazily: the given producer wins when present, otherwise the
 * activity's default extras are read.
 */
package com.gallavan.app.detail.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity) : () -> CreationExtras {
    /**
     * Evaluated again on every call.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
