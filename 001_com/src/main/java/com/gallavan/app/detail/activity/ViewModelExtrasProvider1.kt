package com.gallavan.app.detail.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * This runs on every call. Both a null producer and one that returns null fall back to the
 * activity defaults.
 */
class ViewModelExtrasProvider1(private val extrasProducer: (() -> CreationExtras?)?,private val activity:ComponentActivity): () -> CreationExtras{
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        return when {
            // If we were given a producer that yielded extras, use them
            extras != null -> extras
            // Otherwise, use the activity's default extras
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
