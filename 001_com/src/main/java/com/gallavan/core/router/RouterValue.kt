/*
 * Holds the shared source string search_home in a companion object.
 */
package com.gallavan.core.router

class RouterValue {
    companion object {
        val FROM_OF_SEARCH_HOME = "search_home"
    }
}
