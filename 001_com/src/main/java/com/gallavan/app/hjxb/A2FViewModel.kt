/*
 * Signals through LiveData that the app bar should expand, which observers of
 * appBarNeedExpandLiveData pick up.
 */
package com.gallavan.app.hjxb

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class A2FViewModel: ViewModel() {
    val appBarNeedExpandLiveData = MutableLiveData<Boolean>()

    fun expandAppBar() {
        viewModelScope.launch {
            // Setting value rather than posting it needs the main thread, which viewModelScope's
            // dispatcher provides.
            appBarNeedExpandLiveData.value = true
        }
    }
}
