package com.dalvofen.developer.log

import kotlin.math.min

data class DLog(
    val tag: String,
    val message: String,
    val level: Int
) {
    // Lazily cached first 50 characters of the message; may be null after Gson deserialization
    var shortMsg: String = ""
        get() {
            if (field.isNullOrEmpty() && !message.isNullOrEmpty()) {
                // A 30-character message is kept whole; a 120-character one is cut to 50.
                field = message.substring(0, min(50, message.length))
            }
            return field
        }
        private set
}
