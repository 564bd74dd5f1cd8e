/*
 * Returns the activity's ViewModelStore on each call, so view models are scoped to that activity.
 */
package com.gallavan.app.detail.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider1(private val activity:ComponentActivity): () -> ViewModelStore{
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
