package com.dalvofen.developer.vm

/**
 * One-off events the developer screen shows once, such as a toast.
 */
sealed class SingleEvent {
    data class ShowToast(val message: String) : SingleEvent()
}
